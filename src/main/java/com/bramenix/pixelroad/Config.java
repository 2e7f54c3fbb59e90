/*
 * Holds time-of-day, weather and character settings as static fields shared across the program,
 * and persists most of them in the "PR preferences" store. load reads each saved key with a
 * default, and write stores the same keys back and flushes. The sky and shader colours and lat and
 * lon are never saved. calculateCondition keeps the numeric condition code and the four weather
 * flags in step: it derives the flags from the code when realWeather is on, and a code from the
 * flags when it is off.
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

public class Config {
	
	public static float sunrise = 8, sunset = 20;
	/**
	 * calculateCondition tests only certain values and ranges, and 34 matches none of them, so it
	 * raises no flag.
	 */
	public static int condition = 34;
	public static boolean nublado;
	public static boolean dia = true;
	public static boolean snowing;
	public static boolean raining;
	public static boolean storm;
	public static boolean foggy;
	
	public static Color skyColor = new Color(38f / 255f, 30f / 255f, 69f / 255f, 1);
	
	public static boolean realTime = true;
	public static boolean realWeather = true;
	public static float hour;
	
	public static boolean foreground;
	public static Color shaderColor = new Color(0, 0, 0, 0);
	
	public static int dayTime = 0;
	public static int character = 0;
	
	public static boolean unlockNyan;
	public static boolean unlockCat;
	public static boolean unlockPolice;
	
	public static int FPS = 60;
	
	public static double lat, lon;
	
	public static void calculateCondition () {
		if (realWeather) {
			//se traduce el codigo de condition a lluvia, nieve, tormenta y niebla
			snowing = false; 
			raining = false;
			storm = false;
			foggy = false;
			// The tests are independent, so one code can raise several flags: 5 sets raining and
			// snowing, 8 sets raining, snowing and foggy, and 45 sets raining and storm.
			if ((condition >= 0 && condition <= 12) || condition == 18 || condition == 17 || condition == 35 ||
					(condition >= 37 && condition <= 40) || condition == 45 || condition == 47) {
				raining = true;
			} 
			if (condition == 5 || condition == 7 || condition == 8 || (condition >= 13 && condition <= 17) || 
					condition == 41 || condition == 42 || condition == 43) {
				snowing = true;
			} 
			if (condition == 3 || condition == 4 || condition == 37 || condition == 38 || condition == 39
					|| condition == 45 || condition == 47) {
				storm = true;
			} 
			if (condition == 8 || condition == 9 || condition == 10 || condition == 20 || condition == 21 ||
					condition == 22 || condition == 23 || condition == 41 || condition == 43) {
				foggy = true;
			} 
		} else {
			// With manual weather the code is reduced to two values: 37 if any flag is set,
			// including nublado, and 34 otherwise. Fed back through the realWeather branch, 37
			// would set raining and storm.
			condition = 34;
			if (snowing || raining || storm || foggy || nublado) condition = 37;
		}
	}
	
	/**
	 * Each default matches the field's starting value, except foreground, which loads as true when
	 * its key is absent.
	 */
	public static void load () {
		Preferences prefs = Gdx.app.getPreferences("PR preferences");
		hour = prefs.getFloat("hour", 12);
		sunrise = prefs.getFloat("sunrise", 8);
		sunset = prefs.getFloat("sunset", 20);
		condition = prefs.getInteger("condition", 34);
		nublado = prefs.getBoolean("nublado", false);
		dia = prefs.getBoolean("dia", true);
		snowing = prefs.getBoolean("snowing", false);
		raining = prefs.getBoolean("raining", false);
		storm = prefs.getBoolean("storm", false);
		foggy = prefs.getBoolean("foggy", false);
		realTime = prefs.getBoolean("realTime", true);
		realWeather = prefs.getBoolean("realWeather", true);
		foreground = prefs.getBoolean("foreground", true);

		dayTime = prefs.getInteger("dayTime", 0);
		character = prefs.getInteger("character", 0);
		unlockNyan = prefs.getBoolean("unlockNyan", false);
		unlockCat = prefs.getBoolean("unlockCat", false);
		unlockPolice = prefs.getBoolean("unlockPolice", false);

		FPS = prefs.getInteger("FPS", 60);
	}
	
	/**
	 * The keys must match those read in load. flush commits the puts, and until it runs they may
	 * not reach storage.
	 */
	public static void write () {
		Preferences prefs = Gdx.app.getPreferences("PR preferences");
		prefs.putFloat("hour", hour);
		prefs.putFloat("sunrise", sunrise);
		prefs.putFloat("sunset", sunset);
		prefs.putInteger("condition", condition);
		prefs.putBoolean("nublado", nublado);
		prefs.putBoolean("dia", dia);
		prefs.putBoolean("snowing", snowing);
		prefs.putBoolean("raining", raining);
		prefs.putBoolean("storm", storm);
		prefs.putBoolean("foggy", foggy);
		prefs.putBoolean("realTime", realTime);
		prefs.putBoolean("realWeather", realWeather);
		prefs.putBoolean("foreground", foreground);
		
		prefs.putInteger("dayTime", dayTime);
		prefs.putInteger("FPS", FPS);
		
		prefs.putInteger("character", character);
		prefs.putBoolean("unlockNyan", unlockNyan);
		prefs.putBoolean("unlockCat", unlockCat);
		prefs.putBoolean("unlockPolice", unlockPolice);
		
		prefs.flush();
	}
}
