/*
 * Plays one randomly chosen Spine lightning animation at a time, hung from the top of the screen.
 * The constructor and draw make the same pick: a skin from 1 to 3, an animation from 1 to 10
 * played once, and an x for the thunder bone. draw repeats the pick whenever the track is empty or
 * finished, then updates and renders the skeleton.
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

public class Thunder {

    public Skeleton skel;
    public AnimationState state;
    SkeletonRenderer renderer;


    public Thunder() {

        skel=new Skeleton(Assets.sdThunder);
        AnimationStateData asd= new AnimationStateData(Assets.sdThunder);
        state=new AnimationState(asd);
        renderer = new SkeletonRenderer();

        skel.setSkin(""+MathUtils.random(1,3));
        state.setAnimation(0,"animation"+MathUtils.random(1,10),false);
        skel.findBone("thunder").setPosition(MathUtils.random(10,MainScreen.WIDTH-10),0);

    }

    public void draw(Batch batch,float dt){

        if (state.getCurrent(0) == null || state.getCurrent(0).isComplete()){
            skel.setSkin(""+MathUtils.random(1,3));
            state.setAnimation(0,"animation"+MathUtils.random(1,10),false);
            skel.findBone("thunder").setPosition(MathUtils.random(10,MainScreen.WIDTH-10),0);
        }

        // The root is pinned to the top edge every frame, before the pose is computed.
        skel.getRootBone().setPosition(0,MainScreen.HEIGHT);
        state.update(dt);
        state.apply(skel);
        skel.updateWorldTransform();
        renderer.draw(batch,skel);
    }

}
