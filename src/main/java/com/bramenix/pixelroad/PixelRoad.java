/*
 * Game entry that keeps the location provider and opens a MainScreen with it in create; Game
 * forwards resume to that screen.
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.Game;

public class PixelRoad extends Game {

	ILocation location;

	public PixelRoad(ILocation location) {
		this.location = location;
	}

	@Override
	public void create () {
		setScreen(new MainScreen(location));
	}

	@Override
	public void resume() {
		super.resume();
	}
}
