/*
 * A single no-argument callback that implementers receive.
 */
package com.obvifen.x3dgame.lib;

public interface X3DListener {
	public void x3dCallback();
}
