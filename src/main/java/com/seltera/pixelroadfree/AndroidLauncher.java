package com.seltera.pixelroadfree;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.bramenix.pixelroad.Config;
import com.bramenix.pixelroad.ILocation;
import com.bramenix.pixelroad.PixelRoad;

/**
 * The wallpaper service that Android's wallpaper picker starts. It hands the game its listener and
 * answers the two ILocation callbacks: the device's position for the weather query, and saving an
 * unlocked character.
 */
public class AndroidLauncher extends AndroidLiveWallpaperService implements ILocation {

	@Override
	public void onCreateApplication() {
		initialize(new MyLiveWallpaperListener(this), new AndroidApplicationConfiguration());
	}

	/**
	 * The last position the device knows, as "lat,lon", or "" when it knows none or may not tell.
	 */
	@Override
	public String getLocation() {
		Location last;
		try {
			last = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			last = null;
		}
		if (last == null) return "";
		Config.lat = last.getLatitude();
		Config.lon = last.getLongitude();
		return Config.lat + "," + Config.lon;
	}

	/**
	 * Saves the unlock flag that LoopForeGround has just set.
	 */
	@Override
	public void unlock() {
		Config.write();
	}

	public static class MyLiveWallpaperListener extends PixelRoad {

		/**
		 * Raised by the settings screen when it closes. The next resume saves the settings and starts
		 * the scene anew with them.
		 */
		public static boolean needReset;

		public MyLiveWallpaperListener(ILocation location) {
			super(location);
		}

		@Override
		public void resume() {
			if (needReset) {
				needReset = false;
				// MainScreen's constructor loads Config, so the settings are written first.
				Config.write();
				// The old scene's textures, shader and stage go before the new scene loads its own.
				getScreen().dispose();
				create();
			} else {
				super.resume();
			}
		}
	}
}
