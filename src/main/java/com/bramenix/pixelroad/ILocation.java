/*
 * Declares a getLocation call that returns a String and an unlock call that takes no arguments and
 * returns nothing.
 */
package com.bramenix.pixelroad;

public interface ILocation {
	String getLocation();
	void unlock();
}
