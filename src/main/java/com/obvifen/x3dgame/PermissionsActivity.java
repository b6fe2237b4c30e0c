/*
 * Shows a full-screen splash image and only starts MainActivity once WRITE_EXTERNAL_STORAGE is
 * granted, or at once below API 23. Each onResume repeats the check. If the permission is missing,
 * a task runs after 500 ms and shows one of two dialogs: a confirm dialog that makes the runtime
 * request, or, once canAsk is false, a choice dialog that leads to the app's settings page.
 * onRequestPermissionsResult updates canAsk, which the next delayed task reads.
 */
package com.obvifen.x3dgame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obvifen.lib.ChoiceDialog;
import com.obvifen.lib.ConfirmDialog;
import com.obvifen.x3dgame.lib.X3DListener;
import com.obvifen.x3dgame.lib.X3DResUtil;

import java.io.IOException;
import java.io.InputStream;

public class PermissionsActivity extends Activity
{
	
	private ImageView mImageView;
	/**
	 * Set to this activity in onCreate; the dialogs and callbacks cast it to Activity.
	 */
	private Context permissionContext = null;
	private static final String TAG = "===PermissionsActivity===";
	/**
	 * Request code that links the request made in requireStoragePermission to the branch in
	 * onRequestPermissionsResult.
	 */
	private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 555;
	/**
	 * Starts true so the first check asks; it is only changed after a denial.
	 */
	private boolean canAsk=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		permissionContext = this;
		// Must run before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LayoutInflater inflater = LayoutInflater.from(this);

		Resources resource = getResources();
		
		String pkgName = this.getPackageName();
		// Views are looked up by name through getIdentifier, so the layout and view id must exist
		// under these names in this package.
		View x3dlayout = inflater.inflate(resource.getIdentifier("permissions_layout", "layout", pkgName), null);
		
		setContentView(x3dlayout);
		InputStream is = null;
		try
		{
			is = this.getAssets().open("bin/Data/splash.png");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		mImageView = (ImageView) x3dlayout.findViewById(resource.getIdentifier("permissionImageView", "id", pkgName));
		// If the splash asset failed to open, is stays null and the view gets no image.
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		mImageView.setImageBitmap(bitmap);
		// The stream is closed only after decodeStream has read the whole bitmap.
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void onRequestPermissionsResult(	int requestCode, String[] permissions, int[] grantResults)
	{
		switch(requestCode)
		{
			case PERMISSION_WRITE_EXTERNAL_STORAGE:
			{
				// An empty grantResults array means the request was cancelled, and it is handled
				// as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
				{
					Log.d(TAG, "Storage Permission Granted");
				} 
				else 
				{
					Log.d(TAG, "Storage Permission Denied");
					// false when the user chose not to be asked again
					canAsk = ((Activity)permissionContext).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					Log.d(TAG, "canAsk = " + canAsk);
				}	
			}
		}
	}

	
	/**
	 * The listener makes the request on mContext, so it must be an Activity; the result comes back
	 * to that activity's onRequestPermissionsResult.
	 */
	public void requireStoragePermission(final Context mContext)
	{
	    X3DListener ConfirmListener = new X3DListener()
	    {
	      @Override
	      public void x3dCallback()
	      {
			((Activity)mContext).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_WRITE_EXTERNAL_STORAGE);
	      }
	    };
	    
	    ConfirmDialog.start(mContext, ConfirmListener, mContext.getString(X3DResUtil.getStringId(mContext, "permission.WRITE_EXTERNAL_STORAGE.title")), mContext.getString(X3DResUtil.getStringId(mContext, "permission.WRITE_EXTERNAL_STORAGE.desc")));
	}
	
	/**
	 * The listener sends the user to the system details page for this package, where the
	 * permission can be granted by hand.
	 */
	public void denyPermissionChoice(final Context mContext)
	{
		final String title = "permission.denied.title";
		X3DListener choiceListener = new X3DListener()
		{
			@Override
			public void x3dCallback()
			{
			// open this app's page in the system settings
		        String packageName = mContext.getPackageName();
		        Uri packageURI = Uri.parse("package:" + packageName);
		        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
		        mContext.startActivity(intent);
			}
		};
		ChoiceDialog.start(mContext, choiceListener, title, mContext.getString(X3DResUtil.getStringId(mContext, "permission.WRITE_EXTERNAL_STORAGE.denied")), false);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		Log.d(TAG, "onResume");

		// Below API 23 permissions are granted at install time, so there is nothing to check.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			Log.d(TAG, "Android API Level<23. Directly goMainActivity");
			goMainActivity();
		}
		/*
		 *This is for android M.Check if it's granted and if asked.
		 */
		else
		{
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
				// The Handler is created on the main thread, so the delayed task and its dialogs
				// run on the UI thread.
				final Handler commonHandler = new Handler();
				commonHandler.postDelayed(new Runnable()
				{
					@Override
					public void run() 
					{
						if(canAsk)
						{
							Log.d(TAG, "Storage Permission is not granted: start requiring");
							requireStoragePermission(permissionContext);
						}
						else
						{
							Log.d(TAG, "User set No Longer Ask. Have to make a choice.");
							denyPermissionChoice(permissionContext);
						}
					}
				}, 500);
			} 
			else
			{
				Log.d(TAG, "Storage Permission has already been granted.");
				goMainActivity();
			}
		    
		}

	}
	
	/**
	 * Passing 0, 0 turns off the transition animation, and finish removes this activity so Back
	 * does not return to it.
	 */
	private void goMainActivity()
	{
		Log.d(TAG, "goMainActivity");
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		((Activity)permissionContext).overridePendingTransition(0, 0);
		finish(); 
	}
	
}
