/*
 * Drives the wallpaper's listener on the headless backend that Wallpaper sets up, one fresh scene
 * per test, and checks what MainScreen and Config hold after settings change, frames render and
 * weather answers arrive. start builds the listener with an empty preferences folder and waits for
 * the first weather answer. Tests then change Config fields and call applySettings, which does
 * what closing the settings screen does: the next resume saves Config and builds a new MainScreen.
 * Since run is given -1, no loop draws: frames() runs posted work and renders by hand.
 */
package com.bramenix.pixelroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.seltera.pixelroadfree.AndroidLauncher;
import com.seltera.pixelroadfree.LivewallpaperSettings;
import com.seltera.pixelroadfree.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import standin.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * Folder under the user's home; start deletes it before each test so no earlier test's saved
	 * settings are loaded.
	 */
	static final String PREFERENCES = ".prefs/pixelroad-tests";
	static HttpServer weather;

	Wallpaper.Launcher launcher;
	HeadlessApplication app;
	AndroidLauncher.MyLiveWallpaperListener listener;

	@Before
	public void start() throws Exception {
		// The server starts once per JVM on a free port (0), and its address goes into the
		// pixelroad.weather property; later tests reuse it.
		if (weather == null) {
			weather = WeatherServer.start(0, Path.of("stubs/weather.properties"));
			System.setProperty("pixelroad.weather", "http://127.0.0.1:" + weather.getAddress().getPort());
		}
		deleteAll(new File(System.getProperty("user.home"), PREFERENCES));
		// Permits left by an earlier test would let awaitWeather return before this scene's own
		// answer came.
		Wallpaper.answers.drainPermits();
		launcher = Wallpaper.launcher();
		// With -1, run returns only after create() has finished on the main-loop thread, so every
		// later render runs on this thread in the order the test calls it.
		app = Wallpaper.run(launcher, PREFERENCES, -1);
		listener = launcher.listener;
		// create() asked for the weather once; waiting here keeps that answer from landing in the
		// middle of a test.
		awaitWeather();
		// The settings that most tests start from: custom time and weather, so nothing is asked.
		Config.realWeather = false;
		Config.realTime = false;
	}

	static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) for (File child : children) deleteAll(child);
		file.delete();
	}

	/** Waits for the weather answer, then runs what it left for the render thread. */
	void awaitWeather() throws InterruptedException {
		// The wrapped listener releases one permit per answer, failure or cancellation; 20 s
		// bounds the wait on a server that never replies.
		assertTrue("no weather answer", Wallpaper.answers.tryAcquire(20, TimeUnit.SECONDS));
		app.executeRunnables();
	}

	MainScreen screen() {
		return (MainScreen) listener.getScreen();
	}

	/** What Android does when the wallpaper shows again after the settings screen closed. */
	void applySettings() throws InterruptedException {
		// resume rebuilds only while needReset is set; it clears the flag, writes Config and
		// replaces the screen, so screen() afterwards returns the new MainScreen.
		AndroidLauncher.MyLiveWallpaperListener.needReset = true;
		listener.resume();
		// Only real weather makes the new scene ask; with custom weather no answer comes and the
		// wait would time out.
		if (Config.realWeather) awaitWeather();
	}

	void frames(int count, float delta) {
		for (int i = 0; i < count; i++) {
			// Posted work runs first, so a weather result is applied before the frame that should
			// show it.
			app.executeRunnables();
			screen().render(delta);
		}
	}

	@Test
	public void theCityScrollsWithBuildingsTrafficAndTheChosenCharacter() throws Exception {
		// 5 is the cow, as the settings test's radioCow click shows.
		Config.character = 5;
		applySettings();
		MainScreen screen = screen();
		assertEquals("CharCow", screen.buddy.skel.getData().getName());

		Skeleton first = screen.buildings.skeletons.first();
		int row = screen.buildings.skeletons.size;
		float x = first.getX();
		screen.render(1);
		assertTrue(first.getX() < x);

		MiniSpine car = null, roadside = null;
		boolean carBack = false, roadsideGone = false;
		// The first car leaves the screen within 101 s, the first light or tree within 22 s.
		for (int i = 0; i < 110; i++) {
			screen.render(1);
			// The row's length holds on every frame: each building that leaves is replaced.
			assertEquals(row, screen.buildings.skeletons.size);
			if (car == null && screen.fore.cochesAct.size > 0) car = screen.fore.cochesAct.first();
			if (roadside == null && screen.fore.spineAct.size > 0) roadside = screen.fore.spineAct.first();
			// A car that leaves goes back to the free pool, while a light or tree is just removed
			// from spineAct.
			carBack |= car != null && screen.fore.cochesFree.contains(car, true);
			roadsideGone |= roadside != null && !screen.fore.spineAct.contains(roadside, true);
		}
		// After 111 s of rendering the first building has scrolled off and been removed.
		assertFalse(screen.buildings.skeletons.contains(first, true));
		assertTrue(carBack);
		assertTrue(roadsideGone);

		// 100 is the none choice, so the new scene has no buddy; three frames check that it
		// renders without one.
		Config.character = 100;
		applySettings();
		assertNull(screen().buddy);
		frames(3, 1);
	}

	@Test
	public void customTimeOfDayPaintsItsSkyAndRealTimeTakesTheClock() throws Exception {
		// dayTime 0, 1 and 2 are the day, night and sunset boxes, as the settings test shows; only
		// night clears dia.
		Config.dayTime = 0;
		applySettings();
		assertTrue(Config.dia);
		assertEquals(new Color(0.29411766f, 0.69411767f, 0.972549f, 1f), Config.skyColor);

		Config.dayTime = 1;
		applySettings();
		assertFalse(Config.dia);
		assertEquals(new Color(0.14901961f, 0.11764706f, 0.27058825f, 1f), Config.skyColor);

		Config.dayTime = 2;
		applySettings();
		assertTrue(Config.dia);
		assertEquals(new Color(1f, 0.5882353f, 0f, 1f), Config.skyColor);

		// In a zone that keeps summer time today, the clock's hour already holds it.
		TimeZone zone = TimeZone.getDefault(), summer = TimeZone.getTimeZone("Europe/Madrid");
		// Sydney's summer time falls in the other half of the year, so the test normally runs in a
		// zone that is keeping summer time.
		if (!summer.inDaylightTime(new Date())) summer = TimeZone.getTimeZone("Australia/Sydney");
		TimeZone.setDefault(summer);
		try {
			Config.realTime = true;
			applySettings();
			Calendar now = Calendar.getInstance();
			float hour = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60f;
			float off = Math.abs(hour - Config.hour);
			// The difference wraps at midnight, so 23.99 against 0.01 counts as 0.02 h; the bound
			// is 1.5 minutes.
			assertTrue(hour + " but " + Config.hour, Math.min(off, 24 - off) < 1.5f / 60);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void theSkyBranchesAreStrictAtTheirBoundaries() {
		MainScreen screen = screen();
		// With sunrise 8 and sunset 20, the hours 8 and 20 themselves are night, the evening
		// colour holds just after each (8.1, 20.5) but not at 21.3, and 12 is day; dia is false
		// exactly when the sky is night.
		Config.sunrise = 8;
		Config.sunset = 20;
		Map<Float, Color> skies = new HashMap<>();
		Color evening = new Color(1f, 0.5882353f, 0f, 1f), night = new Color(0.14901961f, 0.11764706f, 0.27058825f, 1f);
		skies.put(8f, night);
		skies.put(8.1f, evening);
		skies.put(12f, new Color(0.29411766f, 0.69411767f, 0.972549f, 1f));
		skies.put(20f, night);
		skies.put(20.5f, evening);
		skies.put(21.3f, night);
		for (Map.Entry<Float, Color> sky : skies.entrySet()) {
			Config.hour = sky.getKey();
			screen.updateSky();
			assertEquals("hour " + sky.getKey(), sky.getValue(), Config.skyColor);
			assertEquals("hour " + sky.getKey(), sky.getValue() != night, Config.dia);
		}
	}

	@Test
	public void customWeatherBringsCloudsRainSnowThunderAndFog() throws Exception {
		Config.raining = Config.snowing = Config.storm = Config.foggy = true;
		applySettings();
		// All four flags give condition 37 and cloudy; ground.offY is static and reads 1 under
		// this sky, 0 once it clears.
		assertEquals(37, Config.condition);
		assertTrue(Config.nublado);
		assertEquals(1, MainScreen.ground.offY, 0);
		// Ten frames at 30 per second are enough for rain and snow particles to spawn and thunder
		// and fog to start.
		frames(10, 1 / 30f);
		MainScreen screen = screen();
		assertTrue(screen.rain.particlesAct.size > 0);
		assertTrue(screen.snow.particlesAct.size > 0);
		assertNotNull(screen.thunder.state.getCurrent(0));
		assertTrue(screen.fog.timer > 0);

		// updateSky keeps the cloudy box's flag set while the sky is cloudy, so it is cleared too.
		Config.raining = Config.snowing = Config.storm = Config.foggy = Config.nublado = false;
		applySettings();
		assertEquals(34, Config.condition);
		assertFalse(Config.nublado);
		assertEquals(0, MainScreen.ground.offY, 0);
	}

	@Test
	public void realWeatherCodesSetTheOverlappingFlags() {
		Config.realWeather = true;
		// Each row checks one code's four flags; a code can set several, as 8 sets rain, snow and
		// fog.
		int[][] codes = {
				// code, raining, snowing, storm, foggy
				{5, 1, 1, 0, 0}, {3, 1, 0, 1, 0}, {8, 1, 1, 0, 1}, {16, 0, 1, 0, 0}, {20, 0, 0, 0, 1},
				{41, 0, 1, 0, 1}, {47, 1, 0, 1, 0}, {34, 0, 0, 0, 0}, {44, 0, 0, 0, 0}};
		for (int[] code : codes) {
			Config.condition = code[0];
			Config.calculateCondition();
			String at = "code " + code[0];
			assertEquals(at, code[1] == 1, Config.raining);
			assertEquals(at, code[2] == 1, Config.snowing);
			assertEquals(at, code[3] == 1, Config.storm);
			assertEquals(at, code[4] == 1, Config.foggy);
		}
	}

	@Test
	public void aCarCharacterLightsUpOnResumeAtNightOnly() throws Exception {
		// Night with a car character; the first resume rebuilds, the second is the plain resume
		// that sets the lights.
		Config.character = 4;
		Config.dayTime = 1;
		applySettings();
		listener.resume();
		Skeleton car = screen().buddy.skel;
		assertEquals(1, car.findSlot("light1").getColor().a, 0);
		assertEquals(1, car.findSlot("light2").getColor().a, 0);

		// Only dayTime changes, without a rebuild; the plain resume picks it up and turns the
		// lights off.
		Config.dayTime = 0;
		listener.resume();
		assertEquals(0, car.findSlot("light1").getColor().a, 0);
		assertEquals(0, car.findSlot("light2").getColor().a, 0);
	}

	@Test
	public void anEasterEggThatCrossesTheScreenUnlocksItsCharacterForGood() throws Exception {
		applySettings();
		LoopForeGround fore = screen().fore;
		// A zero spawn timer makes the next render spawn an egg; 15 one-second frames then let it
		// cross and set its unlock flag.
		fore.tSpawnEaster = 0;
		screen().render(0.1f);
		MiniSpine egg = fore.easterAct.first();
		frames(15, 1);

		int button;
		// Which egg comes is random, so each branch picks its flag and settings button; clearing
		// the flag shows the unlock lives on in the saved preferences.
		if (egg == fore.nyan) {
			assertTrue(Config.unlockNyan);
			Config.unlockNyan = false;
			button = R.id.radioNyan;
		} else if (egg == fore.policebox) {
			assertTrue(Config.unlockPolice);
			Config.unlockPolice = false;
			button = R.id.radioPolice;
		} else {
			assertTrue(Config.unlockCat);
			Config.unlockCat = false;
			button = R.id.radioBus;
		}
		// unlock, and so Config.write, ran exactly once.
		assertEquals(1, launcher.unlocks);

		// create() reloads Config from the preferences written at unlock, setting the flag again;
		// the settings screen then enables that button.
		listener.create();
		LivewallpaperSettings settings = Robolectric.buildActivity(LivewallpaperSettings.class).setup().get();
		assertTrue(settings.findViewById(button).isEnabled());
	}

	@Test
	public void closingTheSettingsSavesThemAndStartsANewScene() throws Exception {
		MainScreen old = screen();
		// Without needReset, resume keeps the same screen.
		listener.resume();
		assertSame(old, screen());

		Config.character = 7;
		applySettings();
		assertNotSame(old, screen());
		assertEquals("CharChick", screen().buddy.skel.getData().getName());
		assertFalse(AndroidLauncher.MyLiveWallpaperListener.needReset);
		// The saved preference shows that resume wrote Config before building the scene.
		assertEquals(7, Gdx.app.getPreferences("PR preferences").getInteger("character"));
	}

	@Test
	public void theFrameRateSettingPacesRender() throws Exception {
		// 25 FPS means at least 40 ms a frame; one untimed frame runs before timing starts.
		Config.FPS = 25;
		applySettings();
		screen().render(0.1f);
		long start = System.nanoTime();
		frames(10, 0.1f);
		long took = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
		// 40 ms a frame, less what the whole-millisecond clock can cut from each.
		assertTrue("10 frames took " + took + " ms", took >= 385);
	}

	@Test
	public void theForegroundTrafficShowsOnlyWhenChosen() throws Exception {
		// With the foreground off, no car ever enters the road list.
		Config.foreground = false;
		applySettings();
		frames(3, 1);
		assertEquals(0, screen().fore.cochesAct.size);

		Config.foreground = true;
		applySettings();
		frames(3, 1);
		assertTrue(screen().fore.cochesAct.size > 0);
	}

	@Test
	public void specialBuildingsComeNowAndThenAndDoNotRepeatSoon() {
		Map<SkeletonData, Integer> lastSpecial = new HashMap<>();
		int regularRun = 0, specials = 0;
		// Over 3000 draws: never more than five regular buildings in a row, a special one never
		// recurs within five specials, and more than 500 specials show they are common.
		for (int i = 0; i < 3000; i++) {
			SkeletonData building = Assets.getSdBuilding();
			if (Assets.sdBuildings.contains(building, true)) {
				regularRun++;
				assertTrue(regularRun <= 5);
			} else {
				regularRun = 0;
				Integer last = lastSpecial.put(building, specials);
				assertTrue(last == null || specials - last > 5);
				specials++;
			}
		}
		assertTrue(specials > 500);
	}

	@Test
	public void realWeatherTakesTheNearestPlacesConditionAndDaylight() throws Exception {
		Config.realWeather = true;
		Config.realTime = true;
		// The server answers for the table row nearest the position: here code 11 with sunrise
		// 8:31 and sunset 18:02, which real time takes over.
		Wallpaper.locate(launcher, 42.3, -8.6);
		applySettings();
		assertEquals(11, Config.condition);
		assertEquals(8 + 31 / 60f, Config.sunrise, 1e-4);
		assertEquals(18 + 2 / 60f, Config.sunset, 1e-4);
		assertTrue(Config.nublado);
		assertTrue(Config.raining);
		frames(3, 1 / 30f);
		assertTrue(screen().rain.particlesAct.size > 0);

		// A new position and a plain resume: the same scene asks again without being rebuilt.
		Wallpaper.locate(launcher, 37.3, -6.1);
		listener.resume();
		awaitWeather();
		assertEquals(32, Config.condition);
		assertFalse(Config.nublado);
		assertFalse(Config.raining);
	}

	@Test
	public void weatherAnswersWithoutResultsOrWithAnErrorChangeNothingButTheSky() throws Exception {
		Config.realWeather = true;
		Config.realTime = true;
		applySettings();
		Color sky = Config.skyColor;
		// No position has been set, so getLocation returns "" and the server sends no results.
		screen().checkWeather(launcher.getLocation());
		// The answer comes on the network thread; the sky is repainted on the render thread.
		assertTrue(Wallpaper.answers.tryAcquire(20, TimeUnit.SECONDS));
		assertSame(sky, Config.skyColor);
		frames(2, 0.5f);
		// The condition keeps its value, but later frames replace the sky Color object.
		assertEquals(34, Config.condition);
		assertNotSame(sky, Config.skyColor);

		String address = System.getProperty("pixelroad.weather");
		// A path the server does not serve gives an error; condition 11, the cloudy flag and
		// sunrise 8 stay as they were.
		System.setProperty("pixelroad.weather", address + "/gone");
		try {
			Wallpaper.locate(launcher, 37.3, -6.1);
			Config.condition = 11;
			screen().checkWeather(launcher.getLocation());
			awaitWeather();
		} finally {
			System.setProperty("pixelroad.weather", address);
		}
		assertEquals(11, Config.condition);
		assertTrue(Config.nublado);
		assertEquals(8, Config.sunrise, 0);
	}

	@Test
	public void customTimeKeepsItsOwnDaylightUnderRealWeather() throws Exception {
		Config.realWeather = true;
		Wallpaper.locate(launcher, 42.3, -8.6);
		// Real weather with custom time takes the code but keeps the custom sunrise 8 and sunset
		// 20.
		applySettings();
		assertEquals(11, Config.condition);
		assertEquals(8, Config.sunrise, 0);
		assertEquals(20, Config.sunset, 0);
	}
}
