package com.bramenix.pixelroad;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.seltera.pixelroadfree.AndroidLauncher;

import org.robolectric.Robolectric;

import java.util.concurrent.Semaphore;

import standin.GLStandIn;

/**
 * Starts the wallpaper as Android does: the AndroidLauncher service is created, its
 * onCreateApplication makes the listener, and the listener runs on libGDX's headless backend with
 * the GL stand-in in place of the device's OpenGL.
 */
public class Wallpaper {

	/** The service, keeping the listener that onCreateApplication hands to initialize. */
	public static class Launcher extends AndroidLauncher {
		public AndroidLauncher.MyLiveWallpaperListener listener;
		public int unlocks;

		@Override
		public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
			this.listener = (AndroidLauncher.MyLiveWallpaperListener) listener;
		}

		@Override
		public void unlock() {
			unlocks++;
			super.unlock();
		}
	}

	/** Released once for each weather answer or failure that MainScreen has been handed. */
	public static final Semaphore answers = new Semaphore(0);

	public static Launcher launcher() {
		Launcher launcher = Robolectric.buildService(Launcher.class).create().get();
		launcher.onCreateApplication();
		return launcher;
	}

	/** Gives the device a last known position, as its network location would. */
	public static void locate(Launcher launcher, double latitude, double longitude) {
		Location where = new Location(LocationManager.NETWORK_PROVIDER);
		where.setLatitude(latitude);
		where.setLongitude(longitude);
		shadowOf((LocationManager) launcher.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, where);
	}

	/**
	 * Runs the listener with preferences in the given folder under the user's home. With
	 * updatesPerSecond below 0 only create() runs, and the caller draws the frames.
	 */
	public static HeadlessApplication run(Launcher launcher, String preferences, int updatesPerSecond) {
		Gdx.gl = Gdx.gl20 = GLStandIn.create();
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = preferences;
		config.updatesPerSecond = updatesPerSecond;
		return new HeadlessApplication(launcher.listener, config) {
			@Override
			protected void mainLoop() {
				Gdx.net = new HeadlessNet(config) {
					@Override
					public void sendHttpRequest(HttpRequest request, HttpResponseListener screen) {
						super.sendHttpRequest(request, new HttpResponseListener() {
							public void handleHttpResponse(HttpResponse response) {
								screen.handleHttpResponse(response);
								answers.release();
							}

							public void failed(Throwable t) {
								screen.failed(t);
								answers.release();
							}

							public void cancelled() {
								screen.cancelled();
								answers.release();
							}
						});
					}
				};
				super.mainLoop();
			}

			{
				if (updatesPerSecond < 0) {
					try {
						mainLoopThread.join();
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		};
	}
}
