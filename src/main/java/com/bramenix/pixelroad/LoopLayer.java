/*
 * Scrolls a repeating image by drawing three copies of one atlas region side by side and moving
 * them left by vel units per second. When the leftmost copy is far enough off screen it jumps to
 * the right end and the array is rotated, so the copies keep going indefinitely. update swaps the
 * region on all three copies and adds a 1-unit lift for regions whose name contains "Snow".
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

public class LoopLayer {

    public Array<Sprite> sprites;
    public float vel, offY;
    public float iniY;

    /**
     * Copies start at x -100, W-102 and 2W-102 for a region width W. For example, W 200 gives
     * -100, 98 and 298, so the first two overlap by 2 units.
     */
    public LoopLayer(String tex, float vel) {
        this.vel = vel;
        sprites = new Array<>();
        Sprite spr, spr2, spr3;
        spr = new Sprite(Assets.atlas.findRegion(tex));
        spr.setOrigin(0, 0);
        spr.setPosition(-100, 0);

        spr2 = new Sprite(Assets.atlas.findRegion(tex));
        spr2.setOrigin(0, 0);
        spr2.setPosition(spr.getWidth() - 2 - 100, 0);

        spr3 = new Sprite(Assets.atlas.findRegion(tex));
        spr3.setOrigin(0, 0);
        spr3.setPosition(spr.getWidth() * 2 - 2 - 100, 0);

        sprites.add(spr);
        sprites.add(spr2);
        sprites.add(spr3);

        iniY = 0;
    }

    /**
     * Same layout as above, but every copy sits at the given iniY instead of 0.
     */
    public LoopLayer(String tex, float vel, int iniY) {
        this.vel = vel;
        sprites = new Array<>();
        Sprite spr, spr2, spr3;
        spr = new Sprite(Assets.atlas.findRegion(tex));
        spr.setOrigin(0, 0);
        spr.setPosition(-100, iniY);

        spr2 = new Sprite(Assets.atlas.findRegion(tex));
        spr2.setOrigin(0, 0);
        spr2.setPosition(spr.getWidth() - 2 - 100, iniY);

        spr3 = new Sprite(Assets.atlas.findRegion(tex));
        spr3.setOrigin(0, 0);
        spr3.setPosition(spr.getWidth() * 2 - 2 - 100, iniY);

        sprites.add(spr);
        sprites.add(spr2);
        sprites.add(spr3);

        this.iniY = iniY;
    }

    public void draw(Batch batch, float delta) {
        // Sets ordinary alpha blending on the batch before drawing. The setting stays on the batch
        // for whatever draws next.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        for (Sprite spr : sprites) {
            // Y is reset each frame to iniY + offY, so an offset set by update takes effect on the
            // next draw.
            spr.setPosition(spr.getX() - vel * delta, iniY + offY);
            spr.draw(batch);
        }
        // move a sprite that left the screen to the end and rotate the order
        if (sprites.get(0).getX() < -sprites.get(0).getWidth() - 120) {
            sprites.get(0).setPosition(sprites.get(2).getX() + sprites.get(0).getWidth() - 2, sprites.get(0).getY());
            Sprite aux;
            aux = sprites.get(0);
            sprites.set(0, sprites.get(1));
            sprites.set(1, sprites.get(2));
            sprites.set(2, aux);
        } else if (sprites.get(1).getX() < -sprites.get(1).getWidth() - 120) {
            sprites.get(1).setPosition(sprites.get(0).getX() + sprites.get(1).getWidth() - 2, sprites.get(1).getY());
            Sprite aux;
            aux = sprites.get(0);
            sprites.set(0, sprites.get(1));
            sprites.set(1, sprites.get(2));
            sprites.set(2, aux);
        } else if (sprites.get(2).getX() < -sprites.get(2).getWidth() - 120) {
            sprites.get(2).setPosition(sprites.get(1).getX() + sprites.get(2).getWidth() - 2, sprites.get(2).getY());
            Sprite aux;
            aux = sprites.get(0);
            sprites.set(0, sprites.get(1));
            sprites.set(1, sprites.get(2));
            sprites.set(2, aux);
        }
    }

    /**
     * The region name decides offY: 1 for any name containing "Snow", otherwise 0.
     */
    public void update(String tex) {
        offY = 0;
        if (tex.contains("Snow")) {
            offY = 1;
        }
        sprites.get(2).setRegion(Assets.atlas.findRegion(tex));
        sprites.get(1).setRegion(Assets.atlas.findRegion(tex));
        sprites.get(0).setRegion(Assets.atlas.findRegion(tex));
    }
}
