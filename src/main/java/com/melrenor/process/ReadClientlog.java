/*
 * Finds client log files in the app's external data folder and maps each existing file's name to
 * its full path. Four candidate paths are built, two directly under files and two under a per-game
 * folder whose name is the first entry listed in its parent folder.
 */
package com.melrenor.process;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 读取Clientlog
 * 考虑到游戏的发布情况，获取客户端log时需要兼容不同路径的log
 * */
public class ReadClientlog extends ReadLogs {
	Context mContext = null;
	
	public ReadClientlog(Context context){
		super(context);
		mContext = context;
	}
	
	public HashMap<String, String> getFilePaths(){
		HashMap<String, String> paramFile = new HashMap<String, String>();
		List<String> paths = getPaths(getGameName());
		for (String fullPath : paths) {
			File tmpFile = new File(fullPath);
			if(tmpFile.exists()){
				// Keys are bare file names, so the four candidate names must stay distinct or a
				// later path would replace an earlier one.
				paramFile.put(tmpFile.getName(), fullPath); 
			}
		}
		return paramFile;
	}
	
	private List<String> getPaths(String gameName){
		List<String> paths = new ArrayList<String>();;
		paths.add(SD_ROOT + "/Android/data/" + pkgName + "/files/x3dgame.log");
		paths.add(SD_ROOT + "/Android/data/" + pkgName + "/files/last_x3dgame.log");
		paths.add(SD_ROOT + "/Android/data/" + pkgName + "/files/obvifen/" + gameName+ "/client.log");
		paths.add(SD_ROOT + "/Android/data/" + pkgName + "/files/obvifen/" + gameName+ "/Cache/last_client.log");
		return paths;
	}
	
	/**
	 * 查找游戏名名字为files->qdazzle下的第一个文件夹
	 * */
	private String getGameName(){
		// Used when the obvifen folder is missing or empty, giving paths that will not exist.
		String gameName = "unknow";
		File[] file = new File(SD_ROOT + "/Android/data/" + pkgName + "/files/obvifen").listFiles();
		if(file != null && file.length >= 1){
			// listFiles gives no fixed order, so with several entries the chosen game name can
			// differ between runs.
			gameName = file[0].getName();
		}
		return gameName;
	}
}
