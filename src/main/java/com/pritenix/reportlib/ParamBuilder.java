/*
 * Packages upload parameters. The string map is kept as the very map object passed in. The file
 * map is rebuilt from the given one, keeping only entries whose path names an existing regular
 * file.
 */
package com.pritenix.reportlib;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

public class ParamBuilder {
	final String TAG = "ParamBuilder";

	HashMap<String, String> paramFiles;
	HashMap<String, String> paramStrings;
	Context mContext;

	public HashMap<String, String> getParamFile() {
		return paramFiles;
	}

	public HashMap<String, String> getParamString() {
		return paramStrings;
	}

	public ParamBuilder(HashMap<String, String> paramsString,
			HashMap<String, String> paramsFile) {
		paramFiles = new HashMap<String, String>();
		paramStrings = new HashMap<String, String>();

		paramStrings = paramsString;
		paramFiles.clear();

		for (String key : paramsFile.keySet()) {
			String filePath = paramsFile.get(key);
			// A path that is missing or names a directory is dropped: {"crash.log": "/x/missing"}
			// yields an empty file map.
			if (new File(filePath).isFile()) {
				paramFiles.put(key, filePath);
			}
		}
	}

}
