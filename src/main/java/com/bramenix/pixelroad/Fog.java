/*
 * Draws a tiling fog texture at the screen centre, scrolling it sideways and pulsing its opacity
 * over time.
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;

public class Fog {
	
	public Sprite spr;
	float timer;
	
	public Fog () {
		spr = new Sprite(new Texture(Gdx.files.internal("Fog.png")));
		spr.getTexture().setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		spr.setPosition(MainScreen.WIDTH / 2, MainScreen.HEIGHT / 2);
		spr.setCenter(MainScreen.WIDTH / 2, MainScreen.HEIGHT / 2);
	}
	
	/**
	 * timer grows 0.14 per unit of delta. With Repeat wrap, the U range from timer%2 to 1+timer%2
	 * shows one texture width, shifted by that amount. Alpha pulses between 0.25 and 0.35.
	 */
	public void draw (Batch batch, float delta) {
		timer += delta * 0.14f;
		spr.setU(timer % 2);
		spr.setU2(1 + timer % 2);
		spr.draw(batch, 0.25f + Math.abs(MathUtils.sin(timer * 3)) * 0.1f);
	}

}
