/*
 * Rain effect built from two fixed pools, 150 streak sprites and 10 Spine raindrops, each split
 * into free and active arrays. draw spawns from the free arrays on timers, moves and draws every
 * active item, then returns finished ones through a Borra array so the active array is not changed
 * while it is iterated. One random interval, tSpawn, paces both streaks and raindrops.
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonRenderer;

public class Rain {

    public Array<MiniParticle> particlesAct, particlesFree, particlesBorra;
    public Array<MiniSpine> spineAct, spineFree, spineBorra;
    float timer, timer2, tMin = 0f, tMax = 0.06f, tSpawn;
    public MiniParticle pAux;
    public MiniSpine sAux;
    SkeletonRenderer sr;

    public Rain(){
        particlesAct = new Array<MiniParticle>();
        particlesFree = new Array<MiniParticle>();
        particlesBorra = new Array<MiniParticle>();
        for(int i = 0; i < 150; i++) {
            // Each particle gets one of eleven regions at build time and keeps it across respawns.
            particlesFree.add(new MiniParticle(Assets.atlas.findRegion("MeteoEffects/RainParticles/Rain"+MathUtils.random(1,11))));
        }
        spineAct = new Array<MiniSpine>();
        spineFree = new Array<MiniSpine>();
        spineBorra = new Array<MiniSpine>();
        for(int i = 0; i < 10; i++) {
            spineFree.add(new MiniSpine(Assets.sdRainDrops));
        }
        sr = new SkeletonRenderer();
    }

    public void draw(Batch batch, float delta){
        timer += delta;
        timer2 += delta;
        // A burst takes up to five particles, so it fires only while at least five are free;
        // tSpawn is redrawn between 0 and 0.06 seconds each burst.
        if(timer > tSpawn && particlesFree.size > 4){
            tSpawn = MathUtils.random(tMin,tMax);

            pAux = particlesFree.get(MathUtils.random(particlesFree.size - 1));
            particlesFree.removeValue(pAux,true);
            particlesAct.add(pAux);
            pAux.spawn(MathUtils.random(20,70), MathUtils.random(150, 160),-150,-150);

            pAux = particlesFree.get(MathUtils.random(particlesFree.size - 1));
            particlesFree.removeValue(pAux,true);
            particlesAct.add(pAux);
            pAux.spawn(MathUtils.random(70,120), MathUtils.random(150, 160),-150,-150);

            pAux = particlesFree.get(MathUtils.random(particlesFree.size - 1));
            particlesFree.removeValue(pAux, true);
            particlesAct.add(pAux);
            pAux.spawn(MathUtils.random(120, 180), MathUtils.random(150,160), -150,-150);

            // In landscape the viewport shows more width, so two extra streaks start beyond the
            // right and left edges of the 90-unit world.
            if(Gdx.graphics.getWidth() > Gdx.graphics.getHeight()){
                pAux = particlesFree.get(MathUtils.random(particlesFree.size - 1));
                particlesFree.removeValue(pAux,true);
                particlesAct.add(pAux);
                pAux.spawn(MathUtils.random(190,250), MathUtils.random(150, 160),-150,-150);

                pAux = particlesFree.get(MathUtils.random(particlesFree.size - 1));
                particlesFree.removeValue(pAux,true);
                particlesAct.add(pAux);
                pAux.spawn(MathUtils.random(-50,10), MathUtils.random(150, 160),-150,-150);
            }
            timer = 0;
        }
        for(MiniParticle p: particlesAct){
            p.draw(batch,delta);

            // Streaks start at y 150 to 160 and fall 150 times peso units per second, so reaching
            // y 60 takes about 0.4 to 0.53 seconds.
            if(p.sprite.getY() < 60){
                particlesBorra.add(p);
            }
        }
        if(particlesBorra.size > 0){
            for(MiniParticle p: particlesBorra){
                particlesAct.removeValue(p, true);
                particlesFree.add(p);
            }
            particlesBorra.clear();
        }

        /**
        SPINE RAINDROPS
         */

        if(timer2 > tSpawn * 0.1f && spineFree.size > 0){
            // The threshold is a tenth of tSpawn, at most 0.006 seconds, so in practice one
            // raindrop starts per frame until all ten are active.
            sAux = spineFree.get(0);
            spineFree.removeValue(sAux,true);
            spineAct.add(sAux);
                if(Gdx.graphics.getWidth() > Gdx.graphics.getHeight()){
                    // Raindrops start at y 60, where streaks are recycled, and drift left at 22
                    // units per second.
                    sAux.spawn(MathUtils.random(-60,150), 60,-22,0);
                } else {
                    sAux.spawn(MathUtils.random(0,90), 60,-22,0);
                }
            timer2 = 0;
        }

        for(MiniSpine s: spineAct){
            s.draw(batch,sr,delta);

            // A raindrop is freed when track 0 is empty or its non-looping animation has
            // completed.
            if(!(s.state.getCurrent(0) != null && !s.state.getCurrent(0).isComplete()))
                spineBorra.add(s);
        }
        if(spineBorra.size > 0){
            for(MiniSpine s: spineBorra){
                spineAct.removeValue(s, true);
                spineFree.add(s);
            }
            spineBorra.clear();
        }
    }
}
