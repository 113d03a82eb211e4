/*
 * Android entry point: starts analytics before the activity is created, then runs GameApp with a
 * libGDX config. The config turns off the accelerometer and compass, uses immersive mode and a
 * wakelock, and sets 8 stencil bits. One GameSdkBridge is shared with the game.
 */
package com.zennerel.idle.color.jelly;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class MainActivity extends AndroidApplication {
	private GameSdkBridge sdkBridge;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		unnamed.AnalyticsManager.init(getApplicationContext());
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useImmersiveMode = true;
		config.useWakelock = true;
		config.stencil = 8;
		sdkBridge = new GameSdkBridge(this);
		initialize(new GameApp(this.sdkBridge), config);
		sdkBridge.onIdle();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The empty body means the system back action does nothing here.
	 */
	@Override
	public void onBackPressed()
	{
	}

}
