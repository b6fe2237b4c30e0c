package com.obvifen.x3dgame;

import android.os.Bundle;

import com.obvifen.lib.PermissionCallback;
import com.obvifen.lib.PermissionHelper;
import com.obvifen.platform.PlatformSdk;
import com.obvifen.x3dgame.lib.DeviceInfoHelper;
import com.obvifen.x3dgame.lib.PlatformHelper;

public class MainActivity extends X3DGameActivity
{

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      //Let Platform SDK use this savedInstanceState
      PlatformSdk.mActivityInstanceState = savedInstanceState;
      //Initilize Platform SDK
      PlatformHelper.init(new PlatformSdk(this), this);
      //Request listed permissions
      PermissionHelper.init(this);
      //Lib to get device's info
      PermissionHelper.initGetDeviceInfo(this);
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// Runs on every resume, including the return from the system permission dialog.
    	PermissionHelper.permissionResumeInit(this);
    }
    
    
    @Override
    public void onRequestPermissionsResult(int reqID, String[] permissions, int[] result)
    {
      super.onRequestPermissionsResult(reqID, permissions, result);
      // The super call comes first. A request of the lib helpers (DeviceInfoHelper) goes back to
      // its helper; any other is forwarded to PermissionCallback with the same request code.
      if (!DeviceInfoHelper.onRequestPermissionsResult(reqID, result)) {
        PermissionCallback.getPermissions(this, reqID, permissions, result);
      }
    }
}
