/*
 * Shows one Spine skeleton at a time under the road, moving it left by vel units per second while
 * its looping animation plays. Once it passes x -140 it is replaced by a new random skeleton from
 * Assets.getSdUnderGround, placed 220 to 300 units to the right.
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

public class LoopUnderGround {

    SkeletonData sd;
    AnimationState stateAct, stateBorra;
    Skeleton skAct, skBorra = null;
    SkeletonRenderer renderer;
    public float vel;

    public LoopUnderGround(String tex, float vel) {
        this.vel = vel;
        renderer = new SkeletonRenderer();
        sd = Assets.getSdUnderGround();
        skAct = new Skeleton(sd);
        skAct.setSkin("" + MathUtils.random(1, sd.getSkins().size - 1));
        // The first skeleton starts somewhere from x 0 to 100, so the layer is not empty at start.
        skAct.setPosition(MathUtils.random(0, 100), 0);
        stateAct = new AnimationState(new AnimationStateData(sd));
        stateAct.setAnimation(0, "animation1", true);
    }

    public void draw(Batch batch, float delta) {
        skAct.setPosition(skAct.getX() - vel * delta, skAct.getY());
        stateAct.apply(skAct);
        stateAct.update(delta);
        skAct.updateWorldTransform();

        if(skAct.getX() < -140){
            sd = Assets.getSdUnderGround();
            skAct = new Skeleton(sd);
            skAct.setSkin("" + MathUtils.random(1, sd.getSkins().size - 1));
            // Adding the fractional part of the ground sprite's x keeps the new skeleton on the
            // same sub-pixel offset as the road. For example, ground x -12.3 with a random 250
            // gives 249.7.
            skAct.setPosition(MathUtils.random(220, 300) + MainScreen.ground.sprites.get(0).getX() - (int)MainScreen.ground.sprites.get(0).getX(), 0);
            stateAct = new AnimationState(new AnimationStateData(sd));
            stateAct.setAnimation(0, "animation1", true);
        }

        renderer.draw(batch, skAct);

    }
}
