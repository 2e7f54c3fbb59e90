/*
 * Settings screen for the live wallpaper. When created, it reads shared static values from Config
 * into its widgets, and each widget listener writes changes straight back into Config. It covers
 * time-of-day mode, weather mode and flags, the chosen character, frame rate and a foreground
 * flag, plus a button that opens a store page. The three time-of-day boxes keep each other
 * mutually exclusive through their own listeners, and onRadioButtonClicked clears the character
 * buttons before setting the clicked one. Leaving the screen sets
 * AndroidLauncher.MyLiveWallpaperListener.needReset, which is the one signal this class sends to
 * the wallpaper side.
 */
package com.seltera.pixelroadfree;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.badlogic.gdx.utils.Array;
import com.bramenix.pixelroad.Config;

/**
 * The activity holds no settings of its own, since every value lives in static Config fields. Any
 * other code reading Config sees a change as soon as a listener fires, before onPause runs.
 */
public class LivewallpaperSettings extends Activity {

	/**
	 * Holds every character button, added in onCreate in the order they are looked up.
	 * onRadioButtonClicked walks this list to uncheck them all, so a button left out would stay
	 * checked next to the new choice.
	 */
	Array<RadioButton> chars;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any findViewById, because every lookup below searches the settings
		// layout inflated here.
		setContentView(R.layout.settings);

		// The root is cast to RelativeLayout, so the view with this id must be one for the
		// rule-based params used below to apply.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);

		// donate version button
		Button buy1 = new Button(this);
		// The button is built in code, not in the layout, so its place on screen comes only from
		// the params added below.
		buy1.setText("    GET DONATE VERSION    ");
		// LightingColorFilter multiplies each channel by the first color and adds the second.
		// White leaves the drawable's colors as they are, and blue is added on top, tinting the
		// stock button background.
		buy1.getBackground().setColorFilter(
				new LightingColorFilter(Color.WHITE, Color.BLUE));

		buy1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The market: scheme needs an installed store app. Without one, startActivity
				// throws ActivityNotFoundException and the catch opens the same details page
				// through an http link.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=com.seltera.pixelroadfull")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.seltera.pixelroadfull")));
				}
			}
		});
		// Wrap-content size plus the two rules pins the button to the bottom edge, centered
		// horizontally, on top of whatever the layout already holds there.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(buy1, params);

		final CheckBox dayCheck = (CheckBox) findViewById(R.id.checkBoxDay);
		// Here dayTime 0, 1 and 2 map to the day, night and sunset boxes. Any other value leaves
		// all three unchecked until the user picks one.
		dayCheck.setChecked(Config.dayTime == 0);

		final CheckBox nightCheck = (CheckBox) findViewById(R.id.checkBoxNight);
		nightCheck.setChecked(Config.dayTime == 1);

		final CheckBox sunsetCheck = (CheckBox) findViewById(R.id.checkBoxSunset);
		sunsetCheck.setChecked(Config.dayTime == 2);

		// With the two listeners below, this keeps exactly one time box checked once the user
		// touches any of them. setChecked updates the state before calling the listener, so the
		// checks see the new state. Example: with day checked, unchecking day leaves dayTime at 0,
		// finds night and sunset off, and re-checks day, which fires this listener again with
		// true. Checking night instead sets dayTime to 1 and unchecks day, whose listener then
		// sees night on and does nothing more.
		dayCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only a check writes dayTime. An uncheck keeps the value written by whichever box
				// was checked.
				Config.dayTime = isChecked ? 0 : Config.dayTime;
				if (isChecked) {
					sunsetCheck.setChecked(false);
					nightCheck.setChecked(false);
				}
				if (!sunsetCheck.isChecked() && !nightCheck.isChecked())
					dayCheck.setChecked(true);
			}
		});

		nightCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.dayTime = isChecked ? 1 : Config.dayTime;
				if (isChecked) {
					sunsetCheck.setChecked(false);
					dayCheck.setChecked(false);
				}
				if (!sunsetCheck.isChecked() && !dayCheck.isChecked())
					nightCheck.setChecked(true);
			}
		});

		sunsetCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.dayTime = isChecked ? 2 : Config.dayTime;
				if (isChecked) {
					nightCheck.setChecked(false);
					dayCheck.setChecked(false);
				}
				if (!dayCheck.isChecked() && !nightCheck.isChecked())
					sunsetCheck.setChecked(true);
			}
		});

		RadioButton realRadio = (RadioButton) findViewById(R.id.radioReal);
		realRadio.setChecked(Config.realTime);

		// Real-time mode disables the three manual boxes. This first pass makes the opening state
		// match what the realRadio listener does on later changes.
		if (realRadio.isChecked()) {
			dayCheck.setEnabled(false);
			nightCheck.setEnabled(false);
			sunsetCheck.setEnabled(false);
		} else {
			dayCheck.setEnabled(true);
			nightCheck.setEnabled(true);
			sunsetCheck.setEnabled(true);
		}

		realRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// This listener and the customRadio one both write realTime, each as the opposite
				// of the other's state, so they agree whichever fires last.
				Config.realTime = isChecked;
				if (isChecked) {
					dayCheck.setEnabled(false);
					nightCheck.setEnabled(false);
					sunsetCheck.setEnabled(false);
				} else {
					dayCheck.setEnabled(true);
					nightCheck.setEnabled(true);
					sunsetCheck.setEnabled(true);
				}
			}

		});

		RadioButton customRadio = (RadioButton) findViewById(R.id.radioCustom);
		// Set as the opposite of realTime, so exactly one of the pair shows checked on opening.
		customRadio.setChecked(!Config.realTime);

		customRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.realTime = !isChecked;
			}
		});

		final CheckBox rainyCheck = (CheckBox) findViewById(R.id.checkBoxRain);
		// The five weather boxes are independent flags, unlike the time boxes. Any combination can
		// be stored, including none.
		rainyCheck.setChecked(Config.raining);

		final CheckBox snowyCheck = (CheckBox) findViewById(R.id.checkBoxSnow);
		snowyCheck.setChecked(Config.snowing);

		final CheckBox stormyCheck = (CheckBox) findViewById(R.id.checkBoxStormy);
		stormyCheck.setChecked(Config.storm);

		final CheckBox foggyCheck = (CheckBox) findViewById(R.id.checkBoxFoggy);
		foggyCheck.setChecked(Config.foggy);

		final CheckBox cloudyCheck = (CheckBox) findViewById(R.id.checkBoxCloudy);
		cloudyCheck.setChecked(Config.nublado);

		rainyCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.raining = isChecked;
			}
		});

		snowyCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.snowing = isChecked;

			}
		});

		stormyCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.storm = isChecked;

			}
		});

		foggyCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.foggy = isChecked;

			}
		});

		cloudyCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.nublado = isChecked;

			}
		});
		
		RadioButton realWeatherRadio = (RadioButton) findViewById(R.id.radioRealWeather);
		realWeatherRadio.setChecked(Config.realWeather);

		// Follows the same enable pattern as the time boxes: real weather mode disables all five
		// manual flags, both here on opening and in the listener below.
		if (realWeatherRadio.isChecked()) {
			cloudyCheck.setEnabled(false);
			foggyCheck.setEnabled(false);
			snowyCheck.setEnabled(false);
			rainyCheck.setEnabled(false);
			stormyCheck.setEnabled(false);
		} else {
			cloudyCheck.setEnabled(true);
			foggyCheck.setEnabled(true);
			snowyCheck.setEnabled(true);
			rainyCheck.setEnabled(true);
			stormyCheck.setEnabled(true);
		}

		realWeatherRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.realWeather = isChecked;
				if (isChecked) {
					cloudyCheck.setEnabled(false);
					foggyCheck.setEnabled(false);
					snowyCheck.setEnabled(false);
					rainyCheck.setEnabled(false);
					stormyCheck.setEnabled(false);
				} else {
					cloudyCheck.setEnabled(true);
					foggyCheck.setEnabled(true);
					snowyCheck.setEnabled(true);
					rainyCheck.setEnabled(true);
					stormyCheck.setEnabled(true);
				}
			}

		});

		RadioButton customWeatherRadio = (RadioButton) findViewById(R.id.radioCustomWeather);
		// Set as the opposite of realWeather, so exactly one of the two weather radios shows
		// checked on opening.
		customWeatherRadio.setChecked(!Config.realWeather);

		customWeatherRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.realWeather = !isChecked;
			}
		});
		
		// Rebuilt on every onCreate, so it holds only the buttons of the layout currently shown.
		chars = new Array<RadioButton>();
		
		RadioButton radioLizard = (RadioButton) findViewById(R.id.radioLizard);
		radioLizard.setChecked(Config.character == 0);
		chars.add(radioLizard);

		radioLizard.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Each character listener writes its own code only when checked, and an uncheck
				// leaves Config.character alone. So when onRadioButtonClicked clears every button
				// first and then checks one, the final value is the clicked button's code.
				Config.character = isChecked ? 0 : Config.character;
			}
		});

		RadioButton radioNyan = (RadioButton) findViewById(R.id.radioNyan);
		radioNyan.setChecked(Config.character == 1);
		// A locked character stays visible but disabled, with a suffix added to its label. If it
		// is already the current character, it still shows as checked.
		radioNyan.setEnabled(Config.unlockNyan);
		if(!Config.unlockNyan)
			radioNyan.setText(radioNyan.getText() + " (LOCKED)");
		chars.add(radioNyan);
		
		radioNyan.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 1 : Config.character;
			}
		});
		
		// police station
		RadioButton radioPolice = (RadioButton) findViewById(R.id.radioPolice);
		radioPolice.setChecked(Config.character == 2);
		radioPolice.setEnabled(Config.unlockPolice);
		if(!Config.unlockPolice)
			radioPolice.setText(radioPolice.getText() + " (LOCKED)");
		chars.add(radioPolice);
		
		radioPolice.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 2 : Config.character;
			}
		});

		// cat
		RadioButton radioBus = (RadioButton) findViewById(R.id.radioBus);
		radioBus.setChecked(Config.character == 3);
		radioBus.setEnabled(Config.unlockCat);
		if(!Config.unlockCat)
			radioBus.setText(radioBus.getText() + " (LOCKED)");
		chars.add(radioBus);
		
		radioBus.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 3 : Config.character;
			}
		});
		
		RadioButton radioCar = (RadioButton) findViewById(R.id.radioCar);
		radioCar.setChecked(Config.character == 4);
		chars.add(radioCar);

		radioCar.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 4 : Config.character;
			}
		});
		
		RadioButton radioCow = (RadioButton) findViewById(R.id.radioCow);
		radioCow.setChecked(Config.character == 5);
		chars.add(radioCow);

		radioCow.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 5 : Config.character;
			}
		});
		
		RadioButton radioDogus = (RadioButton) findViewById(R.id.radioDogus);
		// This button is disabled regardless of Config, yet it still shows as checked when
		// character is 6.
		radioDogus.setEnabled(false);
		radioDogus.setChecked(Config.character == 6);
		chars.add(radioDogus);

		radioDogus.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 6 : Config.character;
			}
		});
		
		RadioButton radioChick = (RadioButton) findViewById(R.id.radioChick);
		radioChick.setChecked(Config.character == 7);
		chars.add(radioChick);

		radioChick.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 7 : Config.character;
			}
		});
		
		RadioButton radioHelmetto = (RadioButton) findViewById(R.id.radioHelmetto);
		radioHelmetto.setChecked(Config.character == 8);
		chars.add(radioHelmetto);

		radioHelmetto.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 8 : Config.character;
			}
		});
		
		RadioButton radioJella = (RadioButton) findViewById(R.id.radioJella);
		radioJella.setChecked(Config.character == 9);
		chars.add(radioJella);

		radioJella.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 9 : Config.character;
			}
		});
		
		RadioButton radioMoth = (RadioButton) findViewById(R.id.radioMoth);
		radioMoth.setChecked(Config.character == 10);
		chars.add(radioMoth);

		radioMoth.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 10 : Config.character;
			}
		});
		
		RadioButton radioPenguin = (RadioButton) findViewById(R.id.radioPenguin);
		radioPenguin.setChecked(Config.character == 11);
		chars.add(radioPenguin);

		radioPenguin.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 11 : Config.character;
			}
		});
		
		RadioButton radioRobotto = (RadioButton) findViewById(R.id.radioRobotto);
		radioRobotto.setChecked(Config.character == 12);
		chars.add(radioRobotto);

		radioRobotto.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 12 : Config.character;
			}
		});
		
		RadioButton radioSheep = (RadioButton) findViewById(R.id.radioSheep);
		radioSheep.setChecked(Config.character == 13);
		chars.add(radioSheep);

		radioSheep.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 13 : Config.character;
			}
		});
		
		RadioButton radioSnail = (RadioButton) findViewById(R.id.radioSnail);
		radioSnail.setChecked(Config.character == 14);
		chars.add(radioSnail);

		radioSnail.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 14 : Config.character;
			}
		});
		
		RadioButton radioNone = (RadioButton) findViewById(R.id.radioNone);
		// This button uses 100 rather than 15, so its code is not contiguous with the codes 0 to
		// 14 used above.
		radioNone.setChecked(Config.character == 100);
		chars.add(radioNone);

		radioNone.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.character = isChecked ? 100 : Config.character;
			}
		});

		SeekBar FPS = (SeekBar) findViewById(R.id.seekBarFPS);
		// Progress is FPS scaled by about 5/3, the inverse of the 0.6 factor in the listener.
		// Example: FPS 30 gives 30 * 1.66666 = 49.9998, cut to 49; reading it back, 49 * 0.6 =
		// 29.4, cut to 29, plus 1 gives 30 again. The listener is attached only after this call,
		// so this first positioning does not rewrite Config.FPS.
		FPS.setProgress((int) (Config.FPS * 1.66666f));
		FPS.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Maps progress to a rate, then clamps it from below at 25, so the whole low end
				// of the bar gives 25. Progress 0 yields 1 and progress 39 yields 23 + 1 = 24, and
				// both are raised to 25. Progress 40 gives 24 + 1 = 25 without the clamp.
				Config.FPS = (int) (progress * 0.60f) + 1;
				if (Config.FPS < 25)
					Config.FPS = 25;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

		});

		final CheckBox forecheck = (CheckBox) findViewById(R.id.checkBoxFore);
		// A plain flag copied in both directions, with no link to any other widget.
		forecheck.setChecked(Config.foreground);
		forecheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Config.foreground = isChecked;

			}
		});

	}

	@Override
	protected void onPause() {
		// onPause also runs when the store link opens another activity, so the flag is raised then
		// as well, not only when the user leaves the settings.
		AndroidLauncher.MyLiveWallpaperListener.needReset = true;

		super.onPause();
	}


	/**
	 * Unchecks each button in chars, then checks the view passed in. Each uncheck fires that
	 * button's listener with false, which leaves Config.character as it is, and the final check
	 * writes the clicked button's code. Clicking the current choice unchecks it and checks it
	 * again, ending at the same value. The view is cast to RadioButton, so only radio buttons may
	 * be passed here.
	 */
	public void onRadioButtonClicked(View view) {
		
		for(RadioButton butt : chars)
			butt.setChecked(false);

		RadioButton rb = (RadioButton) view;
		rb.setChecked(true);
	}

	public void onDonateClicked(View view) {

	}
}
