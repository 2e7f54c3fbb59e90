/*
 * A sprite that moves in a straight line at its spawn velocity scaled by a random weight; Rain
 * pools these and respawns them rather than creating new ones.
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class MiniParticle {
    public Sprite sprite;
    public Vector2 vel;
    public float peso = 1.2f;


    public MiniParticle(TextureRegion spriteImage) {
        sprite = new Sprite(spriteImage);
        vel = new Vector2();
    }

    public void spawn(float x, float y, float velx, float vely){
        sprite.setPosition(x,y);
        vel.set(velx,vely);
        peso = MathUtils.random(1.2f,1.6f);
    }

    public void draw(Batch batch, float delta){
        // At velocity -150, peso 1.2 and a 1/60 s frame, it moves 3 units left and down.
        sprite.setPosition(sprite.getX() + vel.x * delta * peso, sprite.getY() + vel.y * delta * peso);
        sprite.draw(batch);
    }
}
