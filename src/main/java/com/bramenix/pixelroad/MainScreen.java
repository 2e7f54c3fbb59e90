/*
 * Paints a looping pixel street scene whose sky, clouds, weather effects and lighting follow the
 * hour and a weather condition code. The constructor loads assets and Config, builds the layers,
 * sets Config.hour in checkWeather and paints the sky once with updateSky. updateSky turns
 * Config.hour, sunrise, sunset and condition into layer textures, colours and the flags nublado
 * and dia, which render, resume and MiniSpine's spawn methods read. A weather answer arrives on
 * the network thread, fills condition and the sun times, and posts updateSky to the render thread.
 * render draws back to front in three batch passes, then throttles the frame rate.
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MainScreen implements Screen, Net.HttpResponseListener {

    /**
     * World size in units for the ExtendViewport: the stage always shows at least 90 by 160 and
     * extends one axis to match the screen's aspect.
     */
    public static int WIDTH = 90, HEIGHT = 160;
    /**
     * These fields are static, so building a second MainScreen would replace the stage, location,
     * layers and shader of the first.
     */
    public static Stage stage;
    public static ILocation location;
    public static LoopLayer ground, sky, skyline, cloudsBack, cloudsFront;
    public LoopSpineLayer buildings;
    LoopUnderGround underGround;
    public static ShaderProgram hlshader;
    Rain rain;
    Fog fog;
    Thunder thunder;
    Snow snow;
    LoopForeGround fore;
    float aspectRatio;
    MiniSpine buddy;
    SkeletonRenderer renderer;
    /**
     * Target milliseconds per frame, using integer division: at 30 FPS this is 33. It is computed
     * once, when the screen is built.
     */
    private long factor = 1000 / Config.FPS;
    /**
     * start marks the end of the last sleep; now and diff are scratch values used only by sleep.
     */
    private long start = System.currentTimeMillis(), now, diff;
    BitmapFont font;


    public MainScreen(ILocation loc) {
        location = loc;
        stage = new Stage(new ExtendViewport(WIDTH, HEIGHT));
        // The stage is the only processor in the multiplexer, so it receives all input.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(multiplexer);
        // Must run before Rain and the buddy are built, since they read Assets.atlas,
        // Assets.sdRainDrops and Assets.sdChars.
        Assets.load();
        font = new BitmapFont();

        ground = new LoopLayer("FloorLoop", 22);
        sky = new LoopLayer("Skies/SkyDay", 6);
        skyline = new LoopLayer("SkyLines/DaySkyLine", 10);
        cloudsBack = new LoopLayer("Skies/DarkCloudsDayBottom", 8, 128);
        cloudsFront = new LoopLayer("Skies/DarkCloudsDayTop", 16, 133);
        buildings = new LoopSpineLayer("", 18);
        underGround = new LoopUnderGround("", 22);

        // Loaded before checkWeather, which branches on Config.realTime and Config.realWeather.
        Config.load();

        // Sets Config.hour now; with realWeather it also starts a request whose answer triggers
        // another updateSky later.
        checkWeather(loc.getLocation());

        // Paints the sky from the current Config straight away, so the scene is complete before or
        // without a weather answer; sky, skyline, both cloud layers and ground must already exist.
        updateSky();
        hlshader = HLShader.createShader();

        rain = new Rain();
        fog = new Fog();
        thunder = new Thunder();
        snow = new Snow();
        fore = new LoopForeGround();

        // At 100 or above there is no companion and buddy stays null; render repeats this test and
        // resume checks for null.
        if (Config.character < 100) {
            buddy = new MiniSpine(Assets.sdChars.get(Config.character));
            // spawnChar leaves the velocity at zero, so the character stays at 20, 60 while its
            // loop plays.
            buddy.spawnChar(20, 60);
        }

        renderer = new SkeletonRenderer();

    }

    /**
     * Sets Config.hour from the clock or from the dayTime option; only manual mode fixes the sun
     * times here, while realTime leaves them to Config or to the weather answer.
     */
    public void checkWeather(String loc) {
        // In realTime the hour is fractional: HOUR_OF_DAY + MINUTE/60, so 14:30 gives 14.5.
        // HOUR_OF_DAY is local time, summer time included.
        if (Config.realTime) {
            // La hora se obtiene simplemente consultando la hora y fecha actuales en el movil.
            Config.hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + Calendar.getInstance().get(Calendar.MINUTE) / 60f;
        } else {
            // Horas puestas manualmente en las opciones
            Config.sunrise = 8;
            Config.sunset = 20;
            // With sunrise 8 and sunset 20, updateSky's transition is 1.2 hours: 12 lands in the
            // day branch, 23 in night, and 8.5 in dawn, which runs from 8 to 9.2.
            if (Config.dayTime == 0)
                Config.hour = 12;
            else if (Config.dayTime == 1)
                Config.hour = 23;
            else
                Config.hour = 8.5f;
        }
        // Without realWeather nothing is requested and handleHttpResponse does not run for this
        // call.
        if (Config.realWeather) {
            //Consulta a base de datos Yahoo Weather API
            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            // The location text goes between the escaped quotes of the text= filter. The query
            // asks for the condition code and the astronomy data as JSON. The system property
            // pixelroad.weather replaces the scheme and host.
            httpRequest.setUrl(System.getProperty("pixelroad.weather", "https://query.yahooapis.com") + "/v1/public/yql?q=select%20item.condition.code,astronomy%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(1)%20where%20text%3D%22" + loc + "%22)&format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys");
            // Asynchronous: this returns at once, and the outcome reaches handleHttpResponse,
            // failed or cancelled on another thread.
            Gdx.net.sendHttpRequest(httpRequest, this);
        }
    }

    /**
     * Draws one frame back to front: the stage, a default-shader pass for sky, back clouds,
     * thunder and skyline, an hlshader pass for the buildings, and a second default pass for
     * everything in front.
     */
    @Override
    public void render(float delta) {
        /**
         * LIMPIADO BACKGROUND
         */
        Gdx.gl.glClearColor(Config.skyColor.r, Config.skyColor.g, Config.skyColor.b, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // With the clamp, a 3 second stall moves every layer and particle as if only 1 second had
        // passed.
        if (delta > 1) delta = 1; //Para evitar sobrecargas si hay parones por llamadas u otros

    /***********************
     *      DIBUJADO       *
     ***********************/
        stage.act();
        // The stage is drawn first, so the layers drawn next paint over it.
        stage.draw();
        stage.getBatch().setShader(null);
        stage.getBatch().begin();
        /**
         * FONDO CIELO
         */
        sky.draw(stage.getBatch(), delta);

        //Efectos que van debajo de las nubes
        if (Config.nublado) {
            // Back clouds and lightning are drawn only under cloudy skies; storm without nublado
            // draws nothing.
            cloudsBack.draw(stage.getBatch(), delta);

            if (Config.storm) {
                thunder.draw(stage.getBatch(), delta);
            }
        }

        /**
         * SKYLINE
         */
        skyline.draw(stage.getBatch(), delta);

        stage.getBatch().end();

        /**
         * VALIDAR HLSHADER
         */
        stage.getBatch().setShader(hlshader);
        stage.getBatch().begin();
        // Set after begin because begin binds hlshader; every building in this pass is tinted with
        // Config.shaderColor, which updateSky picks per time of day and weather.
        hlshader.setUniformf("v_color", Config.shaderColor);

        //BUILDINGS
        buildings.draw(stage.getBatch(), delta);

        stage.getBatch().end();

        // The rest of the frame uses the default shader, so only the buildings are tinted.
        stage.getBatch().setShader(null);
        stage.getBatch().begin();

        /**
         * FORE
         */
        if (Config.foreground) {
            fore.draw(stage.getBatch(), delta);
            // Restablece el modo de blending tras el dibujado de spine
            stage.getBatch().setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }

        /**
         * PARTICLESS
         */
        if (Config.nublado) {
            // Rain and snow are reachable only under nublado, and cloudsFront is drawn after them
            // so it covers the falling particles.
            if (Config.raining) {
                rain.draw(stage.getBatch(), delta);
            }
            if (Config.snowing) {
                snow.draw(stage.getBatch(), delta);
            }
            cloudsFront.draw(stage.getBatch(), delta);
        }

        /**
         * PERSONAJE
         */
        if (Config.character < 100)
            buddy.draw(stage.getBatch(), renderer, delta);

        /**
         * FLOOR
         */
        ground.draw(stage.getBatch(), delta);

        /**
         * Underground
         */
        underGround.draw(stage.getBatch(), delta);

        /**
         * FOG
         */
        if (Config.foggy) {
            // Fog is drawn after the ground and the character, so it lies over both.
            fog.draw(stage.getBatch(), delta);
        }

        stage.getBatch().end();

        // Si asi lo establece Config.FPS, fuerza a la app a dibujar menos veces por segundo
        // lo que mejora el rendimiento reduciendo el consumo de CPU y GPU
        sleep();
    }

    /**
     * Duerme el tiempo restante del frame si el tiempo transcurrido es menor
     * al calculado a partir de los FRAMES PER SECOND expresados en Config.
     */
    public void sleep() {
        // With FPS 30, factor is 33 ms; if 20 ms passed since start, it sleeps 13 ms. An FPS of 0
        // or less turns the cap off.
        if (Config.FPS > 0) {
            now = System.currentTimeMillis();
            diff = now - start;
            if (diff < factor) {
                try {
                    Thread.sleep(factor - diff);
                } catch (InterruptedException e) {
                }
            }
            // start is reset after sleeping, so the next diff covers the time from here through
            // the next render.
            start = System.currentTimeMillis();
        }
    }


    @Override
    public void resize(int width, int height) {
        // false keeps the viewport from centring the camera; the next line places it at 45, 80,
        // the middle of the world, so any extra width or height is split evenly on both sides.
        stage.getViewport().update(width, height, false);
        stage.getCamera().position.set(WIDTH / 2, HEIGHT / 2, 0.0f);
    }


    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    /**
     * Nothing is saved on pause; resume refreshes time and weather instead.
     */
    @Override
    public void pause() {

    }

    /**
     * The clock has moved while paused, so this recomputes the hour, may request fresh weather,
     * repaints the sky, and then sets the companion car's lights from the new Config.dia.
     */
    @Override
    public void resume() {
        checkWeather(location.getLocation());
        updateSky();
        // Only a buddy whose skeleton data name contains Car is touched: alpha 0 hides light1 and
        // light2 by day, and 1 shows them at night.
        if (buddy != null && buddy.skel.getData().getName().contains("Car")) {
            if (Config.dia) {
                buddy.skel.findSlot("light1").getColor().a = 0;
                buddy.skel.findSlot("light2").getColor().a = 0;
            } else {
                buddy.skel.findSlot("light1").getColor().a = 1;
                buddy.skel.findSlot("light2").getColor().a = 1;
            }
            
        }
    }

    /**
     * Calcula transiciones de cielo y lluvia
     */
    public void updateSky() {

        // Transiciones de SKY
        Config.calculateCondition();
        // A tenth of the daylight span: sunrise 6.5 and sunset 21 give 1.45 hours, so dawn runs
        // from 6.5 to 7.95 and dusk from 21 to 22.45.
        float transition = (Config.sunset - Config.sunrise) / 10f;

        // Cualquier condicion distinta de 19, 24, 25, 29-34, 36 y 44 se trata como nublado

        if (Config.hour > Config.sunrise && Config.hour < Config.sunrise + transition) {
            // AMANECER
            if (Config.condition != 19 && Config.condition != 24 && Config.condition != 25 && (Config.condition < 29 || Config.condition > 34) && Config.condition != 36 && Config.condition != 44) {
                // The cloudy dawn uses the same rainy day assets and colours as the cloudy day and
                // dusk branches; only the clear branches differ.
                sky.update("Skies/SkyRainDay");
                skyline.update("SkyLines/RainDaySkyLine");
                cloudsBack.update("Skies/DarkCloudsDayBottom");
                cloudsFront.update("Skies/DarkCloudsDayTop");
                Config.skyColor = new Color(0.48235294f, 0.6039216f, 0.6901961f, 1f);
                Config.shaderColor = new Color(0.44313726f, 0.45882353f, 0.46666667f, 1f);
                // nublado decides in render whether back clouds, thunder, rain, snow and front
                // clouds are drawn.
                Config.nublado = true;
            } else {
                // The clear dawn shares the evening sky with the clear dusk and leaves both cloud
                // layers as they were, since render skips them while nublado is false.
                sky.update("Skies/SkyEvening");
                skyline.update("SkyLines/EveningSkyLine");
                Config.skyColor = new Color(1f, 0.5882353f, 0f, 1f);
                Config.shaderColor = new Color(0.56078434f, 0.50980395f, 0.4392157f, 1f);
                Config.nublado = false;
            }
            // Dawn, day and dusk all set dia; only the night branch clears it, which switches car
            // lights on in resume and in MiniSpine's spawnFore and spawnCar.
            Config.dia = true;

        } else if (Config.hour > Config.sunrise + transition && Config.hour < Config.sunset) {
            // DIA
            if (Config.condition != 19 && Config.condition != 24 && Config.condition != 25 && (Config.condition < 29 || Config.condition > 34) && Config.condition != 36 && Config.condition != 44) {
                sky.update("Skies/SkyRainDay");
                skyline.update("SkyLines/RainDaySkyLine");
                cloudsBack.update("Skies/DarkCloudsDayBottom");
                cloudsFront.update("Skies/DarkCloudsDayTop");
                Config.skyColor = new Color(0.48235294f, 0.6039216f, 0.6901961f, 1f);
                Config.shaderColor = new Color(0.44313726f, 0.45882353f, 0.46666667f, 1f);
                Config.nublado = true;
            } else {
                sky.update("Skies/SkyDay");
                skyline.update("SkyLines/DaySkyLine");
                Config.skyColor = new Color(0.29411766f, 0.69411767f, 0.972549f, 1f);
                Config.shaderColor = new Color(0f, 0f, 0f, 0f);
                Config.nublado = false;
            }
            Config.dia = true;

        } else if (Config.hour > Config.sunset && Config.hour < Config.sunset + transition) {
            // ATARDECER
            if (Config.condition != 19 && Config.condition != 24 && Config.condition != 25 && (Config.condition < 29 || Config.condition > 34) && Config.condition != 36 && Config.condition != 44) {
                sky.update("Skies/SkyRainDay");
                skyline.update("SkyLines/RainDaySkyLine");
                cloudsBack.update("Skies/DarkCloudsDayBottom");
                cloudsFront.update("Skies/DarkCloudsDayTop");
                Config.skyColor = new Color(0.48235294f, 0.6039216f, 0.6901961f, 1f);
                Config.shaderColor = new Color(0.44313726f, 0.45882353f, 0.46666667f, 1f);
                Config.nublado = true;
            } else {
                sky.update("Skies/SkyEvening");
                skyline.update("SkyLines/EveningSkyLine");
                Config.skyColor = new Color(1f, 0.5882353f, 0f, 1f);
                Config.shaderColor = new Color(0.56078434f, 0.50980395f, 0.4392157f, 1f);
                Config.nublado = false;
            }
            Config.dia = true;

        } else {
            // NOCHE
            if (Config.condition != 19 && Config.condition != 24 && Config.condition != 25 && (Config.condition < 29 || Config.condition > 34) && Config.condition != 36 && Config.condition != 44) {
                // Night takes every hour the three strict ranges above miss, including hours
                // before sunrise and after dusk.
                sky.update("Skies/SkyRainNightClouds");
                skyline.update("SkyLines/RainNightSkyLine");
                cloudsBack.update("Skies/DarkCloudsNightBottom");
                cloudsFront.update("Skies/DarkCloudsNightTop");
                Config.skyColor = new Color(0.1764706f, 0.15294118f, 0.27058825f, 1f);
                Config.shaderColor = new Color(0.22745098f, 0.2509804f, 0.29803923f, 1f);
                Config.nublado = true;
            } else {
                sky.update("Skies/SkyNightClouds");
                skyline.update("SkyLines/NightSkyLine");
                Config.skyColor = new Color(0.14901961f, 0.11764706f, 0.27058825f, 1f);
                Config.shaderColor = new Color(0.27450982f, 0.25882354f, 0.33333334f, 1f);
                Config.nublado = false;
            }
            Config.dia = false;
        }
        if (Config.snowing) {
            // The ground swaps to its snowy texture whenever Config.snowing is set, at any time of
            // day.
            ground.update("FloorLoopSnow");
        } else {
            ground.update("FloorLoop");
        }
    }

    @Override
    public void dispose() {
        // The layers draw from Assets.atlas, which this screen's constructor loaded.
        stage.dispose();
        font.dispose();
        hlshader.dispose();
        fog.spr.getTexture().dispose();
        Assets.atlas.dispose();
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {

        // This runs on the network thread, so the sky is repainted on the render thread, before
        // the next frame. On any non-200 status it is repainted from the current Config and
        // nothing is parsed.
        if (httpResponse.getStatus().getStatusCode() != HttpStatus.SC_OK) {
            // Respuesta de servidor erronea.
            Gdx.app.postRunnable(this::updateSky);
            return;
        }

        JsonReader jsr = new JsonReader();
        // jsv.child() is the root's first member, and getChild("results") returns the first child
        // of its results member, so item and astronomy are read from that entry.
        JsonValue jsv = jsr.parse(httpResponse.getResultAsString());
        // A place the service doesn't know comes back with null results, handled like an error.
        if (jsv.child().getChild("results") == null) {
            Gdx.app.postRunnable(this::updateSky);
            return;
        }

        // The code is stored even when realTime is off, so manually set hours still use the live
        // condition.
        Config.condition = jsv.child().getChild("results").get("item").get("condition").getInt("code");

        // Control characters are stripped and letters upper-cased before parsing, so 7:15 pm
        // becomes 7:15 PM.
        String rise = jsv.child().getChild("results").get("astronomy").getString("sunrise").replaceAll("\\p{Cntrl}", "").toUpperCase();
        String set = jsv.child().getChild("results").get("astronomy").getString("sunset").replaceAll("\\p{Cntrl}", "").toUpperCase();

        SimpleDateFormat sd = new SimpleDateFormat("h:mm a", Locale.US);

        // La hora del server viene en formato AM-PM
        if (Config.realTime) {
            // Only realTime replaces the sun times; manual mode keeps the 8 and 20 that
            // checkWeather set.
            try {
                // Sun times become fractional hours: 6:45 AM parses to hour 6 and minute 45,
                // giving 6.75.
                Config.sunrise = sd.parse(rise).getHours();
                if (rise.contains("pm")) Config.sunrise += 12;
                Config.sunrise += (float) sd.parse(rise).getMinutes() / 60;
                // The a field reads PM, so 7:15 PM gives hour 19 from the parsed Date plus 0.25,
                // making sunset 19.25.
                Config.sunset = sd.parse(set).getHours();
                if (set.contains("pm")) Config.sunset += 12;
                Config.sunset += (float) sd.parse(set).getMinutes() / 60;

            } catch (ParseException e) {
                // A parse failure leaves any sun time not yet written at its old value, and the
                // sky is still repainted below.
                e.printStackTrace();
            }
        }
        // Repaints with the new condition and sun times on the render thread.
        Gdx.app.postRunnable(this::updateSky);
    }

    /**
     * A failed request does nothing more; the sky stays as the updateSky call after checkWeather
     * left it.
     */
    @Override
    public void failed(Throwable t) {

    }

    @Override
    public void cancelled() {

    }
}
