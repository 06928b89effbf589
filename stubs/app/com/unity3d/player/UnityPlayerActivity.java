// Stand-in for Unity's activity (com.unity3d.player.UnityPlayerActivity): a plain Activity that
// makes itself UnityPlayer.currentActivity, as the game's code expects.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike Unity's activity, no player view is created or shown.
		UnityPlayer.currentActivity = this;
	}
}
