/*
 * Stand-in for Unity's UnityPlayerActivity: an Activity whose content is the UnityPlayer view
 * (a stand-in too, see UnityPlayer). The engine itself is not part of this project.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's, this activity passes no pause, resume or quit on to the player.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
