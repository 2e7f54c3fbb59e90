/*
 * Opens the settings activity under Robolectric and checks that each control writes its Config
 * field as it changes, that the real/custom choices enable or disable their boxes, and that
 * pausing the activity raises needReset for the wallpaper's next resume. Config fields are static,
 * so defaults() resets the fields these tests read before each test. open() builds a fresh
 * activity from Config, so a test wanting another start sets Config before calling open().
 */
package com.seltera.pixelroadfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.bramenix.pixelroad.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LivewallpaperSettingsTest {

	/**
	 * The two addresses the donate button may open; the donate test registers a handler for each
	 * so the intents resolve.
	 */
	static final String MARKET = "market://details?id=com.seltera.pixelroadfull";
	static final String WEB = "http://play.google.com/store/apps/details?id=com.seltera.pixelroadfull";

	ActivityController<LivewallpaperSettings> controller;
	LivewallpaperSettings screen;

	@Before
	public void defaults() {
		Config.realTime = true;
		Config.realWeather = true;
		Config.dayTime = 0;
		Config.character = 0;
		Config.unlockNyan = Config.unlockCat = Config.unlockPolice = false;
		Config.raining = Config.snowing = Config.storm = Config.foggy = Config.nublado = false;
		Config.foreground = true;
		Config.FPS = 60;
		// Cleared so that only a pause inside a test can raise it.
		AndroidLauncher.MyLiveWallpaperListener.needReset = false;
	}

	void open() {
		controller = Robolectric.buildActivity(LivewallpaperSettings.class).setup();
		screen = controller.get();
	}

	<T extends View> T view(int id) {
		// The generic return lets a caller take the view as the type it needs without a cast.
		return screen.findViewById(id);
	}

	void click(int id) {
		view(id).performClick();
	}

	boolean checked(int id) {
		return this.<CompoundButton>view(id).isChecked();
	}

	@Test
	public void settingsChosenOnTheScreenGoToConfigAndLeavingAsksForAReset() {
		open();
		click(R.id.radioCustom);
		click(R.id.checkBoxNight);
		click(R.id.radioCustomWeather);
		click(R.id.checkBoxRain);
		click(R.id.radioCow);
		// Pausing is leaving the screen: the clicked values stay in Config and the wallpaper is
		// asked to rebuild.
		controller.pause();

		assertFalse(Config.realTime);
		assertEquals(1, Config.dayTime);
		assertFalse(Config.realWeather);
		assertTrue(Config.raining);
		assertEquals(5, Config.character);
		assertTrue(AndroidLauncher.MyLiveWallpaperListener.needReset);
	}

	@Test
	public void timeBoxesAreOneGroupWithOneAlwaysCheckedAndOnlyForCustomTime() {
		open();
		// With real time the day box shows as checked (dayTime 0), but every time box is disabled.
		assertTrue(checked(R.id.checkBoxDay));
		assertFalse(view(R.id.checkBoxDay).isEnabled());
		assertFalse(view(R.id.checkBoxSunset).isEnabled());

		click(R.id.radioCustom);
		assertTrue(view(R.id.checkBoxDay).isEnabled());
		assertTrue(view(R.id.checkBoxSunset).isEnabled());

		click(R.id.checkBoxSunset);
		assertEquals(2, Config.dayTime);
		assertFalse(checked(R.id.checkBoxDay));
		assertFalse(checked(R.id.checkBoxNight));

		// Clearing the only checked box checks it again.
		click(R.id.checkBoxSunset);
		assertTrue(checked(R.id.checkBoxSunset));
		assertEquals(2, Config.dayTime);

		click(R.id.checkBoxDay);
		assertEquals(0, Config.dayTime);
		assertFalse(checked(R.id.checkBoxSunset));

		click(R.id.radioReal);
		assertTrue(Config.realTime);
		assertFalse(view(R.id.checkBoxNight).isEnabled());
	}

	@Test
	public void weatherBoxesWriteTheirFlagsOnlyForCustomWeather() {
		open();
		// These five boxes are enabled only under custom weather, and each click toggles its flag.
		int[] boxes = {R.id.checkBoxRain, R.id.checkBoxSnow, R.id.checkBoxStormy, R.id.checkBoxFoggy, R.id.checkBoxCloudy};
		for (int box : boxes) assertFalse(view(box).isEnabled());

		click(R.id.radioCustomWeather);
		assertFalse(Config.realWeather);
		for (int box : boxes) {
			assertTrue(view(box).isEnabled());
			click(box);
		}
		assertTrue(Config.raining && Config.snowing && Config.storm && Config.foggy && Config.nublado);

		click(R.id.checkBoxSnow);
		assertFalse(Config.snowing);

		click(R.id.radioRealWeather);
		assertTrue(Config.realWeather);
		for (int box : boxes) assertFalse(view(box).isEnabled());
	}

	@Test
	public void aCharacterClickChecksOnlyThatButton() {
		// 100 is the none choice; the clicks below show radioPenguin writes 11 and radioLizard 0.
		Config.character = 100;
		open();
		assertTrue(checked(R.id.radioNone));

		click(R.id.radioPenguin);
		assertEquals(11, Config.character);
		assertTrue(checked(R.id.radioPenguin));
		assertFalse(checked(R.id.radioNone));

		click(R.id.radioLizard);
		assertEquals(0, Config.character);
		assertFalse(checked(R.id.radioPenguin));

		click(R.id.radioNone);
		assertEquals(100, Config.character);
		assertFalse(checked(R.id.radioLizard));
	}

	@Test
	public void lockedCharactersAreDisabledAndLabelledUntilUnlocked() {
		Config.unlockCat = true;
		open();
		// Only unlockCat is set, so radioBus is enabled and unlabelled while nyan and police stay
		// locked and labelled.
		for (int id : new int[] {R.id.radioNyan, R.id.radioPolice}) {
			RadioButton locked = view(id);
			assertFalse(locked.isEnabled());
			assertTrue(locked.getText().toString().endsWith(" (LOCKED)"));
		}
		RadioButton cat = view(R.id.radioBus);
		assertTrue(cat.isEnabled());
		assertFalse(cat.getText().toString().contains("LOCKED"));
	}

	@Test
	public void theSliderMapsToFpsWithAFloorOf25AndTheForegroundBoxIsWritten() {
		Config.FPS = 30;
		open();
		SeekBar fps = view(R.id.seekBarFPS);
		// FPS 30 opens as progress 49; progress 100 and 50 give 61 and 31, while 10 would give
		// less than 25 and yields 25.
		assertEquals(49, fps.getProgress());

		fps.setProgress(100);
		assertEquals(61, Config.FPS);
		fps.setProgress(50);
		assertEquals(31, Config.FPS);
		fps.setProgress(10);
		assertEquals(25, Config.FPS);

		click(R.id.checkBoxFore);
		assertFalse(Config.foreground);
	}

	@Test
	public void donateOpensTheStoreAppOrElseTheWebPage() {
		Application app = RuntimeEnvironment.getApplication();
		// checkActivities makes starting an intent that nothing resolves fail, so which address
		// opens depends on the handlers registered.
		shadowOf(app).checkActivities(true);
		registerHandler(WEB);
		open();
		ViewGroup layout = view(R.id.mainLayout);
		// The donate button is the layout's last child.
		Button donate = (Button) layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(donate.getText().toString().contains("GET DONATE VERSION"));

		// With only the web handler registered, the button opens the web page; once the market
		// handler exists it opens the market address with ACTION_VIEW.
		donate.performClick();
		assertEquals(Uri.parse(WEB), shadowOf(screen).getNextStartedActivity().getData());

		registerHandler(MARKET);
		donate.performClick();
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse(MARKET), market.getData());
	}

	void registerHandler(String uri) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "handler";
		info.activityInfo.name = "Handler";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
	}
}
