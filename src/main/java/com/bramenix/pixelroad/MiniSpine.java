/*
 * Wraps one Spine skeleton with its animation state and a constant velocity. A spawn method places
 * it and sets up track 0; draw then moves it by velocity times delta, poses it, advances the
 * animation and renders it.
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;

public class MiniSpine {
    public Skeleton skel;
    public AnimationState state;
    public Vector2 vel;

    public MiniSpine(SkeletonData sd) {
        skel = new Skeleton(sd);
        AnimationStateData asd = new AnimationStateData(sd);
        state = new AnimationState(asd);
        vel = new Vector2();
    }

    public void spawn(float x, float y, float velx, float vely){
        skel.setPosition(x,y);
        // Integer MathUtils.random includes both ends, so the skin is 1, 2 or 3; the animation
        // does not loop, which lets Rain recycle the drop once it completes.
        skel.setSkin(""+MathUtils.random(1,3));
        skel.updateWorldTransform();
        vel.set(velx,vely);
        state.setAnimation(0,"animation",false);
    }

    public void spawnChar(float x, float y){
        skel.setPosition(x,y);
        // Velocity is not set, so it stays at its old value, zero for a new instance.
        state.setAnimation(0,"animation1",true);
    }

    public void spawnFore(float x, float y, float velx, float vely, boolean light){
        skel.setPosition(x,y);
        vel.set(velx,vely);
        skel.setSkin("1");
        skel.updateWorldTransform();
        state.setAnimation(0, "animation1", true);
        // Light slots change only when light is true: hidden by day, shown at night.
        if(light && Config.dia){
            skel.findSlot("light").getColor().a = 0;
            skel.findSlot("light2").getColor().a = 0;
        } else if(light){
            skel.findSlot("light").getColor().a = 1;
            skel.findSlot("light2").getColor().a = 1;
        }
    }

    public void spawnCar(float x, float y, float velx, float vely){
        skel.setPosition(x,y);
        vel.set(velx,vely);
        skel.setSkin("1");
        skel.updateWorldTransform();
        state.setAnimation(0,"animation1",true);
        // Skeletons whose data name starts with Front get one of ten random skins instead of 1.
        if(skel.getData().getName().startsWith("Front")){
            skel.setSkin(""+MathUtils.random(1,10));
            skel.updateWorldTransform();
        }
        if(Config.dia){
            for(Slot s : skel.getSlots()){
                if(s.getData().getName().contains("light")){
                    s.getColor().a = 0;
                }
            }
        } else {
            for(Slot s : skel.getSlots()){
                if(s.getData().getName().contains("light")){
                    s.getColor().a = 1;
                }
            }
        }
    }



    public void draw(Batch batch, SkeletonRenderer renderer, float delta){
        skel.setPosition(skel.getX() + vel.x * delta, skel.getY() + vel.y*delta);
        // The pose is applied before the state advances, and the world transform must be refreshed
        // before rendering.
        state.apply(skel);
        state.update(delta);
        skel.updateWorldTransform();
        renderer.draw(batch,skel);
    }
}
