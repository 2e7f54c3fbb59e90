/*
 * Keeps a fixed pool of 300 snow particles, each given one of six random atlas regions, and moves
 * them between a free list and an active list. Each draw call may spawn a burst from the free
 * list, draws every active particle, then returns those whose sprite has dropped below y 50 to the
 * free list. No particles are created after the constructor.
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class Snow {

    public Array<MiniParticle> particlesAct,particlesFree,particlesBorra;   //grupos de particulas
    public MiniParticle pAux;
    /**
     * timer adds up frame time since the last burst; tSpawn is the random wait, between tMin and
     * tMax seconds, that timer must pass before the next one.
     */
    float timer,tSpawn,tMin=0.0f,tMax=0.1f;

    public Snow() {

        particlesAct=new Array<MiniParticle>();
        particlesFree=new Array<MiniParticle>();
        particlesBorra=new Array<MiniParticle>();

        for (int i=0;i<300;i++)
            particlesFree.add(new MiniParticle(Assets.atlas.findRegion("MeteoEffects/SnowParticles/Snow" + MathUtils.random(1, 6))));

    }

    public void draw(Batch batch, float dt) {

        timer+=dt;

        // Requiring more than four free particles means at least five, the size of the largest
        // burst, so every get below has a particle to take.
        if (timer>tSpawn && particlesFree.size>4) {
            tSpawn=MathUtils.random(tMin,tMax);
            pAux=particlesFree.get(MathUtils.random(particlesFree.size - 1));
            particlesFree.removeValue(pAux, true);
            particlesAct.add(pAux);
            pAux.spawn(MathUtils.random(20, 70), MathUtils.random(150, 160), MathUtils.random(-50, -10), -30);

            pAux=particlesFree.get(MathUtils.random(particlesFree.size - 1));
            particlesFree.removeValue(pAux, true);
            particlesAct.add(pAux);
            pAux.spawn(MathUtils.random(70, 120), MathUtils.random(150, 160), MathUtils.random(-50, -10), -30);

            pAux=particlesFree.get(MathUtils.random(particlesFree.size - 1));
            particlesFree.removeValue(pAux, true);
            particlesAct.add(pAux);
            pAux.spawn(MathUtils.random(120, 180), MathUtils.random(150, 160), MathUtils.random(-50, -10), -30);
            // Landscape screens get two extra particles, one band further right and one starting
            // left of zero, making the burst five instead of three.
            if (Gdx.graphics.getWidth()>Gdx.graphics.getHeight()) {
                pAux=particlesFree.get(MathUtils.random(particlesFree.size - 1));
                particlesFree.removeValue(pAux, true);
                particlesAct.add(pAux);
                pAux.spawn(MathUtils.random(190, 240), MathUtils.random(150, 160), MathUtils.random(-50, -10), -30);

                pAux=particlesFree.get(MathUtils.random(particlesFree.size - 1));
                particlesFree.removeValue(pAux, true);
                particlesAct.add(pAux);
                pAux.spawn(MathUtils.random(-50, 10), MathUtils.random(150, 160), MathUtils.random(-50, -10), -30);
            }
            // Reset only after a burst, so the next wait is counted from this burst.
            timer=0;
        }

        //DIBUJA las particulas y las dibuja a todas
        for (MiniParticle p:particlesAct) {
            p.draw(batch,dt);
            // Particles are only marked here, because removing them from particlesAct inside this
            // loop would change the array being iterated.
            if (p.sprite.getY()<50) particlesBorra.add(p);

        }

        //si hay alguna particula que no se ve en una pantalla se vuelven al grupo de particulas libres
        if (particlesBorra.size>0) {
            for (MiniParticle p : particlesBorra) {
                particlesAct.removeValue(p, true);
                particlesFree.add(p);
            }
            // Cleared so the same particles are not moved again on the next frame.
            particlesBorra.clear();
        }

    }
}
