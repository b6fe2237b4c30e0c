/*
 * Contract for a named handler that turns a data string into a reply.
 */
package com.obvifen.x3dgame.lib;

public interface PlatformInterface {
	String PlatformFunc(String data, String callback);
}
