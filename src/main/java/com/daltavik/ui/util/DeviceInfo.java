package com.daltavik.ui.util;

import android.opengl.GLES10;

public class DeviceInfo {

	private static int MAX_TEXTURE_SIZE = 0;
	
	/**
	 * Returns the maximum texture size supported by the device.<br /> 
	 * 	Note that this requires an active OpenGL context:<br /> 
	 * 		glGetIntegerv(GL_MAX_TEXTURE_SIZE, &maxTextureSize)<br /> 
	 * Falls back to 2048 when the query yields nothing.
	 */
	public static int getMaxTextureSize() {
		// Zero means not yet queried. A zero result becomes 2048, so once read, the value is never
		// zero again.
		if(MAX_TEXTURE_SIZE == 0) {
			int maxTextureSize[] = new int[1];
			GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
		 	MAX_TEXTURE_SIZE = maxTextureSize[0];
		 	if(MAX_TEXTURE_SIZE == 0) {
		 		MAX_TEXTURE_SIZE = 2048;
		 	}
		}
		return MAX_TEXTURE_SIZE;
	}
}
