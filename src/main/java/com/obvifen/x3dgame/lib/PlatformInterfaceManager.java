/*
 * Keeps a process-wide table from string keys to PlatformInterface handlers and dispatches calls
 * by key. It also sends script callbacks to Unity as JSON. A key must be added with
 * RegistPlatformFunc before CallPlatformFunc can reach its handler.
 */
package com.obvifen.x3dgame.lib;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInterfaceManager {
	private HashMap<String, PlatformInterface> m_platformfuncMap = null;
	private static PlatformInterfaceManager m_instance = null;

	private PlatformInterfaceManager ()
	{
		m_platformfuncMap = new HashMap<String, PlatformInterface> ();
	}

	/**
	 * Lazily creates the single instance; synchronized so two first callers cannot build two
	 * separate tables.
	 */
	public static synchronized PlatformInterfaceManager Instance ()
	{
		if (m_instance == null)
			m_instance = new PlatformInterfaceManager ();

		return m_instance;
	}

	/**
	 * A second registration under the same key replaces the earlier handler.
	 */
	public void RegistPlatformFunc (String key, PlatformInterface func)
	{
		m_platformfuncMap.put(key, func);
	}
	
	public void UnregistPlatformFunc (String key)
	{
		m_platformfuncMap.remove(key);
	}
	
	/**
	 * An unknown key yields "", while a known handler's result is returned as is, which may be
	 * null.
	 */
	public String CallPlatformFunc (String key, String data, String callback)
	{
		PlatformInterface func = m_platformfuncMap.get(key);
		if(func != null)
			return func.PlatformFunc(data, callback);
		else
			return "";
	}
	
	public void CallScriptFunc (String callback, String data)
	{
		// Sends {"callback":c,"data":d} to GameMain.CallScriptFunc; a null data drops that key,
		// and a JSONException skips the send.
		JSONObject json = new JSONObject();
		try {
			json.put("callback", callback);
			json.put("data", data);
			UnityPlayer.UnitySendMessage("GameMain", "CallScriptFunc", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
