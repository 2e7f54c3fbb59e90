package com.bramenix.pixelroad;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Skeleton;
import com.seltera.pixelroadfree.LivewallpaperSettings;
import com.seltera.pixelroadfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The wallpaper's start, left out of the default test run (README):
 * mvn -q test -Dtest=WallpaperRun -Drun.seconds=20 [-Drun.location=lat,lon]
 * [-Dpixelroad.weather=http://127.0.0.1:8089] [-Drun.clicks=radioCustom,checkBoxNight,radioCow]
 * It does what Android does: creates the AndroidLauncher service, lets its onCreateApplication make
 * the listener and runs it (here on the headless backend with the GL stand-in). Once a second it
 * prints what the screen shows. Given clicks, halfway through it opens the settings screen, clicks
 * those ids, leaves it and shows the wallpaper again.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRun {

	@Test
	public void run() throws Exception {
		int seconds = Integer.getInteger("run.seconds", 10);
		String location = System.getProperty("run.location", "");
		String clicks = System.getProperty("run.clicks", "");
		if (System.getProperty("pixelroad.weather") == null)
			System.setProperty("pixelroad.weather", "http://127.0.0.1:8089");

		Wallpaper.Launcher launcher = Wallpaper.launcher();
		if (!location.isEmpty()) {
			String[] position = location.split(",");
			Wallpaper.locate(launcher, Double.parseDouble(position[0]), Double.parseDouble(position[1]));
		}
		HeadlessApplication app = Wallpaper.run(launcher, ".prefs/pixelroad-run", 60);
		for (int second = 1; second <= seconds; second++) {
			Thread.sleep(1000);
			if (second == seconds / 2 && !clicks.isEmpty()) {
				ActivityController<LivewallpaperSettings> settings = Robolectric.buildActivity(LivewallpaperSettings.class).setup();
				for (String id : clicks.split(","))
					settings.get().findViewById(R.id.class.getField(id.trim()).getInt(null)).performClick();
				settings.pause().stop().destroy();
				System.out.println("settings: clicked " + clicks);
				app.postRunnable(launcher.listener::resume);
			}
			int at = second;
			app.postRunnable(() -> System.out.println(at + "s " + describe((MainScreen) launcher.listener.getScreen())));
		}
		app.exit();
	}

	static String describe(MainScreen screen) {
		StringBuilder line = new StringBuilder(String.format("hour %.2f sunrise %.2f sunset %.2f condition %d",
				Config.hour, Config.sunrise, Config.sunset, Config.condition));
		line.append(Config.nublado ? " cloudy" : " clear").append(Config.raining ? " rain" : "").append(Config.snowing ? " snow" : "")
				.append(Config.storm ? " storm" : "").append(Config.foggy ? " fog" : "").append(Config.dia ? ", day" : ", night");
		line.append(" | buildings:");
		for (Skeleton building : screen.buildings.skeletons) {
			if (building.getX() < MainScreen.WIDTH && building.getX() + building.findBone("right").getX() > 0)
				line.append(' ').append(building.getData().getName());
		}
		line.append(" | character: ").append(screen.buddy == null ? "none" : screen.buddy.skel.getData().getName());
		line.append(" | road:").append(names(screen.fore.cochesAct));
		line.append(" | eggs:").append(names(screen.fore.easterAct));
		return line.append(String.format(" | unlocked nyan %b cat %b police %b", Config.unlockNyan, Config.unlockCat, Config.unlockPolice)).toString();
	}

	static String names(Array<MiniSpine> spines) {
		StringBuilder names = new StringBuilder();
		for (MiniSpine spine : spines) names.append(' ').append(spine.skel.getData().getName());
		return names.toString();
	}
}
