package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by TakePhoto: the "type" extra "camera" opens the camera, any other the photo library.
 * The picked image reaches the game through ImagePickerHelper as usual.
 */
public class ImagePicker extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra is not "camera", so it opens the photo library.
		if ("camera".equals(getIntent().getStringExtra("type"))) {
			ImagePickerHelper.openCamera();
		} else {
			ImagePickerHelper.openPhotoLibrary();
		}
		finish();
	}
}
