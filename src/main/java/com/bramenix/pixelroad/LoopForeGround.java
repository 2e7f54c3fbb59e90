/*
 * Draws the roadside foreground each frame in three independent groups: batches of road lights or
 * trees, a pool of cars driving in either direction, and rare easter-egg characters whose first
 * pass across the screen unlocks them. Each group has its own timer, advanced by delta in draw,
 * and its own random spawn delay. Each group moves MiniSpine objects between a free array and an
 * active array, and returns or drops them once they pass the screen edge. Spawn positions read the
 * ground layer held by MainScreen, and unlocks write flags in Config.
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonRenderer;

public class LoopForeGround {

    /**
     * Lights or trees on screen now, those of the current batch still waiting to spawn, and the
     * ones marked for removal this frame.
     */
    public Array<MiniSpine> spineAct = new Array<>();
    public Array<MiniSpine> spineFree = new Array<>();
    public Array<MiniSpine> spineBorra = new Array<>();
    public MiniSpine sAux;
    /**
     * True when the current batch is trees. Its negation is passed to spawnFore for every piece of
     * that batch.
     */
    boolean trees;
    /**
     * Random delays for the next batch, car and easter egg. They start at 0, so the first batch
     * and the first car come on the first frame.
     */
    float tSpawn, tSpawnCoche, tSpawnEaster;
    /**
     * space is the gap in seconds between pieces of a batch: 0.7 for lights, 0.2 for trees.
     */
    float tMin = 0, tMax = 0.6f, space;
    float timer, timer2, timer3, timer4;
    // auxs coches
    public Array<MiniSpine> cochesFree = new Array<>();
    public Array<MiniSpine> cochesAct = new Array<>();
    public Array<MiniSpine> cochesBorra = new Array<>();
    // easter eggs
    public Array<MiniSpine> easterFree = new Array<>();
    public Array<MiniSpine> easterAct = new Array<>();
    /**
     * Kept as fields so the unlock checks below can tell each egg apart by reference.
     */
    public MiniSpine nyan, policebox, vehiclecat;
    SkeletonRenderer sr;


    /**
     * Fills the car pool with fourteen cars: two police cars, two ambulances and ten generic cars.
     * It also creates the three eggs and makes the first egg wait 60 to 300 seconds.
     */
    public LoopForeGround() {

        // creamos coches

        cochesFree.add(new MiniSpine(Assets.sdPoliceCar));
        cochesFree.add(new MiniSpine(Assets.sdAmbulance));
        cochesFree.add(new MiniSpine(Assets.sdPoliceCar));
        cochesFree.add(new MiniSpine(Assets.sdAmbulance));
        for (int i = 0; i < 10; i++) {
            cochesFree.add(new MiniSpine(Assets.sdCars));
        }
        // creamos easter eggs
        nyan = new MiniSpine(Assets.sdNyan);
        policebox = new MiniSpine(Assets.sdPolice);
        vehiclecat = new MiniSpine(Assets.sdBus);
        tSpawnEaster = MathUtils.random(60, 300);

        easterFree.add(nyan);
        easterFree.add(vehiclecat);
        easterFree.add(policebox);

        // renderer
        sr = new SkeletonRenderer();

    }

    public void draw(Batch batch, float delta) {
        timer += delta;
        timer2 += delta;
        timer3 += delta;
        timer4 += delta;

        // start a new batch of road lights or trees once the previous one has left the screen
        if(timer > tSpawn && spineAct.size == 0) {
            timer = 0;
            tSpawn = MathUtils.random(0,10);
            // Drops any pieces of the previous batch that never spawned.
            spineFree.clear();

            trees = MathUtils.randomBoolean();

            if(!trees) {
                int r;
                r = MathUtils.random(8, 20);

                for(int i = 0; i < r; i++) {
                    spineFree.add(new MiniSpine(Assets.sdRoadLights));
                }

                space = 0.7f;
            }
            else {
                int r;
                r = MathUtils.random(6, 15);
                for(int i = 0; i < r; i++) {
                    spineFree.add(new MiniSpine(Assets.sdTrees));
                }
                space = 0.2f;
            }
        }

        // Spawns one piece every space seconds. For example, 20 lights at 0.7 s each take 14 s to
        // feed in.
        if(timer2 > space && spineFree.size > 0) {
            sAux = spineFree.get(0);
            spineFree.removeValue(sAux, true);
            spineAct.add(sAux);
            // The x value is 240 plus the fractional part of the ground sprite's x. For example, a
            // ground x of -37.4 gives -37.4 - (-37) = -0.4, so the piece starts at 239.6, keeping
            // the same sub-pixel offset as the road.
            sAux.spawnFore(240 + MainScreen.ground.sprites.get(0).getX() - (int) MainScreen.ground.sprites.get(0).getX(), 60, -22 , 0, !trees);
            timer2 = 0;
        }

        for(MiniSpine s : spineAct) {
            s.draw(batch, sr, delta);
            if(s.skel.getX() < -200) {
                spineBorra.add(s);
            }
        }
        // Removal is deferred until after the loop so spineAct does not change while it is being
        // iterated.
        if(spineBorra.size > 0) {
            for(MiniSpine s : spineBorra) {
                spineAct.removeValue(s, true);
            }
            spineBorra.clear();
        }

        // ------ COCHES ------

        if (timer3 > tSpawnCoche && cochesFree.size > 0) {
            timer3 = 0;
            tSpawnCoche = MathUtils.random(2,10);
            MiniSpine ms = cochesFree.random();
            cochesFree.removeValue(ms, true);
            cochesAct.add(ms);
            // A car starts either on the left at x -100 with a value of 4 to 10, or on the right
            // at x 200 with -10 to -4. The removal test below reads the direction from vel.x.
            boolean right = MathUtils.randomBoolean();
            if (right) {
                ms.spawnCar(-100, 60, MathUtils.random(4, 10), 0);
            } else {
                ms.spawnCar(200, 60, MathUtils.random(-10, -4), 0);
            }
        }

        for (MiniSpine s : cochesAct) {
            s.draw(batch, sr, delta);
            // A car goes back to the pool once it passes x 200 moving right or x -200 moving left,
            // after the loop, so that no car is skipped.
            if (s.vel.x > 0 && s.skel.getX() > 200) {
                cochesBorra.add(s);
            } else if (s.vel.x < 0 && s.skel.getX() < -200) {
                cochesBorra.add(s);
            }
        }
        // Finished cars go back to the free pool, so the same fourteen objects are reused for the
        // whole run.
        for (MiniSpine s : cochesBorra) {
            cochesFree.add(s);
            cochesAct.removeValue(s, true);
        }
        cochesBorra.clear();


        // ------- EASTER EGGS --------

        if (timer4 > tSpawnEaster && easterFree.size > 0) {
            timer4 = 0;
            tSpawnEaster = MathUtils.random(60, 300);
            // Config.character limits the choice to two of the three eggs: 1 allows police box or
            // vehiclecat, 2 allows nyan or vehiclecat, 3 allows police box or nyan. Any other
            // value allows all three.
            if (Config.character == 1) {
                int r = MathUtils.random(0, 1);
                if (r == 0) {
                    policebox.spawnChar(-100, 70);
                    policebox.vel.x = 10;
                    easterFree.removeValue(policebox, true);
                    easterAct.add(policebox);
                } else if (r == 1) {
                    vehiclecat.spawnChar(-100, 60);
                    vehiclecat.vel.x = 10;
                    easterFree.removeValue(vehiclecat, true);
                    easterAct.add(vehiclecat);
                }
            }
            else if (Config.character == 2) {
                int r = MathUtils.random(0, 1);
                if (r == 0) {
                    nyan.spawnChar(-100, 70);
                    nyan.vel.x = 10;
                    easterFree.removeValue(nyan, true);
                    easterAct.add(nyan);
                } else if (r == 1) {
                    vehiclecat.spawnChar(-100, 60);
                    vehiclecat.vel.x = 10;
                    easterFree.removeValue(vehiclecat, true);
                    easterAct.add(vehiclecat);
                }
            }
            else if (Config.character == 3) {
                int r = MathUtils.random(0, 1);
                if (r == 0) {
                    policebox.spawnChar(-100, 70);
                    policebox.vel.x = 10;
                    easterFree.removeValue(policebox, true);
                    easterAct.add(policebox);
                } else if (r == 1) {
                    nyan.spawnChar(-100, 70);
                    nyan.vel.x = 10;
                    easterFree.removeValue(nyan, true);
                    easterAct.add(nyan);
                }
            }
            else {
                int r = MathUtils.random(0, 2);
                if (r == 0) {
                    policebox.spawnChar(-100, 70);
                    policebox.vel.x = 10;
                    easterFree.removeValue(policebox, true);
                    easterAct.add(policebox);
                } else if (r == 1) {
                    nyan.spawnChar(-100, 70);
                    nyan.vel.x = 10;
                    easterFree.removeValue(nyan, true);
                    easterAct.add(nyan);
                } else if (r == 2) {
                    vehiclecat.spawnChar(-100, 60);
                    vehiclecat.vel.x = 10;
                    easterFree.removeValue(vehiclecat, true);
                    easterAct.add(vehiclecat);
                }
            }
        }
        for (MiniSpine s : easterAct) {
            s.draw(batch, sr, delta);
            // The first time nyan passes x 0 with its flag unset, the flag is set and the location
            // unlock runs. The flag keeps it from running again. The two checks below do the same
            // for the other eggs.
            if (s == nyan && !Config.unlockNyan && s.skel.getX() > 0) {
                Config.unlockNyan = true;
                MainScreen.location.unlock();
            }
            if (s == vehiclecat && !Config.unlockCat && s.skel.getX() > 0) {
                Config.unlockCat = true;
                MainScreen.location.unlock();
            }
            if (s == policebox && !Config.unlockPolice && s.skel.getX() > 0) {
                Config.unlockPolice = true;
                MainScreen.location.unlock();
            }
            // Past x 220 the egg is off screen and returns to the free pool.
            if (s.skel.getX() > 220) {
                easterFree.add(s);
                easterAct.removeValue(s, true);
            }
        }
    }
}
