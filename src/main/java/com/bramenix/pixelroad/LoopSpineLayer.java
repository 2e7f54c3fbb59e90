/*
 * Scrolls a row of Spine buildings to the left. Each building is paired with a copy that keeps
 * only its "light" slots, and each of the pair has its own AnimationState. The arrays skeletons,
 * lights, states and states2 are parallel: index i in each belongs to the same building, and every
 * removal and addition touches all four. The constructor fills the row from x -100 to 340. draw
 * moves, animates and renders each pair and, when one has left the screen, replaces it with a new
 * random building appended after the last one.
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;

public class LoopSpineLayer {

    public Array<Skeleton> skeletons, lights;
    public Array<AnimationState> states, states2;
    Skeleton skAct, ltAct;
    Skeleton skBorra = null, ltBorra = null;
    AnimationState stateAct, stateAct2, stateBorra, stateBorra2, stateRoller;
    public float vel;
    float dist;
    SkeletonRenderer renderer;
    SkeletonData sd;


    public LoopSpineLayer(String tex, float vel) {
        this.vel = vel;
        skeletons = new Array<>();
        lights = new Array<>();
        states = new Array<>();
        states2 = new Array<>();
        renderer = new SkeletonRenderer();
        // One looping state built from the last entry of Assets.sdSpecials and shared by every
        // building whose data name contains "Amusement". It is applied on top of that building's
        // own animation.
        stateRoller = new AnimationState(new AnimationStateData(Assets.sdSpecials.get(Assets.sdSpecials.size - 1)));
        stateRoller.setAnimation(0, "animation2", true);

        dist = -100;

        while(dist < 340) {
            sd = Assets.getSdBuilding();
            Skeleton sk = new Skeleton(sd);
            // The skin name is a random number from 1 to the skin count minus 1, written as a
            // string.
            sk.setSkin("" + MathUtils.random(1, sd.getSkins().size - 1));
            sk.setPosition(dist, 60);
            // The light copy is built from the finished building so it starts with the same pose,
            // and it gets the same skin.
            Skeleton lt = new Skeleton(sk);
            lt.setSkin(sk.getSkin());
            lt.setPosition(dist, 60);
            // the building keeps every slot except the lights
            for(Slot s : sk.getSlots()) {
                if(s.getData().getName().startsWith("light")) {
                    sk.getDrawOrder().removeValue(s, true);
                }
            }
            skeletons.add(sk);
            stateAct = new AnimationState(new AnimationStateData(sd));
            stateAct.setAnimation(0, "animation1", true);
            states.add(stateAct);
            stateAct2 = new AnimationState(new AnimationStateData(sd));
            stateAct2.setAnimation(0, "animation1", true);
            states2.add(stateAct2);
            // the light copy keeps only the lights
            for(Slot s : lt.getSlots()) {
                if(!s.getData().getName().startsWith("light")) {
                    lt.getDrawOrder().removeValue(s, true);
                }
            }
            lights.add(lt);

            // The next building starts at this one's x plus the x of its "right" bone, plus a gap
            // of 0 to 3. For example, a right bone at 48 and a gap of 2 puts the next building 50
            // further on.
            dist += sk.findBone("right").getX() + MathUtils.random(0, 3);
            dist += 0;
        }
        // Takes back the last width, which leaves dist at the last building's x plus its gap.
        dist -= skeletons.get(skeletons.size - 1).findBone("right").getX();
    }

    public void draw(Batch batch, float delta) {
        // Walks from the last building to the first, so buildings further right are drawn first
        // and the leftmost ones end up on top.
        for(int i = skeletons.size - 1; i >= 0; i--) {
            skAct = skeletons.get(i);
            skAct.setPosition(skAct.getX() - vel * delta, skAct.getY());
            stateAct = states.get(i);
            stateAct2 = states2.get(i);
            // Poses the skeleton at the current animation time, then advances the state for the
            // next frame.
            stateAct.apply(skAct);
            stateAct.update(delta);
            if(skAct.getData().getName().contains("Amusement")) {
                stateRoller.apply(skAct);
            }
            skAct.updateWorldTransform();
            ltAct = lights.get(i);
            ltAct.setPosition(ltAct.getX() - vel * delta, ltAct.getY());
            stateAct2.apply(ltAct);
            stateAct2.update(delta);
            ltAct.updateWorldTransform();

            // A building is gone once x < -right - 120. For a right bone at 48 that is below -168.
            // At most one building is recorded per frame; with the reverse walk, a later match at
            // a lower index replaces an earlier one.
            if(skAct.getX() < -skAct.findBone("right").getX() - 20 - 100){
                skBorra = skAct;
                ltBorra = ltAct;
                stateBorra = stateAct;
                stateBorra2 = stateAct2;
            }

            // A non-zero alpha in Config.shaderColor draws the building with MainScreen.hlshader;
            // otherwise with the batch's default shader.
            if(Config.shaderColor.a != 0){
                batch.setShader(MainScreen.hlshader);
            }
            else{
                batch.setShader(null);
            }
            renderer.draw(batch, skAct);
            // Lights are drawn without a shader and only while Config.dia is false.
            if(!Config.dia) {
                batch.setShader(null);
                renderer.draw(batch, ltAct);
            }
        }
        // The shared state advances once a frame, however many buildings use it.
        stateRoller.update(delta);
        // The swap happens after the loop so the index walk above never sees the arrays change.
        // The new building follows the same build steps as in the constructor, placed after the
        // current last one.
        if(skBorra != null) {
            skeletons.removeValue(skBorra, true);
            lights.removeValue(ltBorra, true);
            states.removeValue(stateBorra, true);
            states2.removeValue(stateBorra2, true);
            sd = Assets.getSdBuilding();
            skAct = new Skeleton(sd);
            skAct.setSkin("" + MathUtils.random(1, sd.getSkins().size - 1));
            skAct.setPosition(skeletons.get(skeletons.size - 1).getX() + skeletons.get(skeletons.size - 1).findBone("right").getX() + MathUtils.random(0, 3), 60);
            ltAct = new Skeleton(skAct);
            ltAct.setSkin(skAct.getSkin());
            ltAct.setPosition(skAct.getX(), 60);
            for(Slot s : skAct.getSlots()) {
                if(s.getData().getName().startsWith("light")) {
                    skAct.getDrawOrder().removeValue(s, true);
                }
            }
            skeletons.add(skAct);
            stateAct = new AnimationState(new AnimationStateData(sd));
            stateAct.setAnimation(0, "animation1", true);
            states.add(stateAct);
            stateAct2 = new AnimationState(new AnimationStateData(sd));
            stateAct2.setAnimation(0, "animation1", true);
            states2.add(stateAct2);
            for(Slot s : ltAct.getSlots()) {
                if(!s.getData().getName().startsWith("light")) {
                    ltAct.getDrawOrder().removeValue(s, true);
                }
            }
            lights.add(ltAct);
            skBorra = null;
            ltBorra = null;
        }
    }

    /**
     * Draws only the light skeletons in their current pose, without moving or animating them.
     * Positions and animation advance only in draw.
     */
    public void drawLight(Batch batch, float delta) {
        for(int i = lights.size - 1; i >= 0; i--) {
            ltAct = lights.get(i);
            renderer.draw(batch, ltAct);
        }
    }

}
