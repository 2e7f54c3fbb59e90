/*
 * Loads every Spine skeleton the scene uses from one texture atlas into static fields and lists,
 * then hands out random building and underground skeletons on request. load must run before either
 * picker, because it creates the atlas, the SkeletonJson reader and every list, and it resets the
 * two counters that the building picker shares between calls. getSdBuilding mixes rare entries
 * from sdSpecials in among common ones from sdBuildings. Each special it picks moves into sdBanned
 * for a while so it does not repeat soon. getSdUnderGround chooses between two lists with a fixed
 * bias.
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class Assets {
	/**
	 * Every SkeletonJson read in load uses this one atlas, so all attachments take their regions
	 * from it.
	 */
	public static TextureAtlas atlas;
	public static SkeletonJson js;
	public static Array<SkeletonData> sdBuildings;
	public static Array<SkeletonData> sdSpecials;
	/**
	 * Holds specials taken out of sdSpecials by getSdBuilding, oldest at index 0, which is the
	 * next one to go back. Between calls it never holds more than five entries.
	 */
	public static Array<SkeletonData> sdBanned;
	public static Array<SkeletonData> sdUnder;
	public static Array<SkeletonData> sdUnderRef;
	
	public static SkeletonData sdRainDrops;
	public static SkeletonData sdThunder;
	public static SkeletonData sdLizard;
	public static SkeletonData sdNyan;
	public static SkeletonData sdPolice;
	public static SkeletonData sdBus;
	public static SkeletonData sdChick;
	public static SkeletonData sdCow;
	public static SkeletonData sdDogus;
	public static SkeletonData sdHelmetto;
	public static SkeletonData sdJella;
	public static SkeletonData sdMoth;
	public static SkeletonData sdPenguin;
	public static SkeletonData sdRobotto;
	public static SkeletonData sdSheep;
	public static SkeletonData sdSnail;
	public static SkeletonData sdCar;
	public static SkeletonData sdTrees;
	public static SkeletonData sdRoadLights;
	public static SkeletonData sdCars;
	public static SkeletonData sdPoliceCar;
	public static SkeletonData sdAmbulance;
	
	/**
	 * Holds the same instances as the single character fields, in the order they are added, so
	 * index 0 is sdLizard and index 14 is sdSnail.
	 */
	public static Array<SkeletonData> sdChars;
	
	/**
	 * Counts the specials handed out since load. Once it passes five, each further special
	 * releases the oldest banned one.
	 */
	public static int cuentaBaneos;
	/**
	 * Credit toward the next special: each ordinary building adds 2 and each special takes away 5.
	 */
	public static int acumulador;
	
	/**
	 * TextureAtlas creates GL textures, so this must run on the GL context thread. Calling it
	 * again rebuilds every list and resets both counters, which drops all banned specials.
	 */
	public static void load () {
		atlas = new TextureAtlas(Gdx.files.internal("Atlas.atlas"));
		js = new SkeletonJson(atlas);
		cuentaBaneos = 0;
		acumulador = 0;
		
		sdBuildings = new Array<SkeletonData>();
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("Building1.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("Building2.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("Building3.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("Building4.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("Building5.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("Building6.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("Building7.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("Building8.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("House1.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("House2.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("House3.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("House4.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("House5.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("House7.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("House8.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("House9.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("Office1.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("Office2.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("Office3.json")));
		sdBuildings.add(js.readSkeletonData(Gdx.files.internal("Office4.json")));
		
		sdSpecials = new Array<SkeletonData>();
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpBank.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpBurguer.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpCapitol.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpCapsuleCorp.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpCasino.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpCinema.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpClub.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpConstructionSite.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpFireFighters.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpFishBuilding.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpFountain.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpGodzilla.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpHooli.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpHospital.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpJapaneseSchool.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpKingKong.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpLardboy.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpLobster.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpLuckyCat.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpPark.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpPineapple.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpPizzaPlanet.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpPlanetExpress.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpPokeCenter.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpPoliceStation.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpPostOffice.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpSandCrawler.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpScreenBuilding.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpStatuePark.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpSuperSkyScrapper.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpSuspiciousBar.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpTokyoTower.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpTorgueWeapons.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpZoo.json")));
		sdSpecials.add(js.readSkeletonData(Gdx.files.internal("SpAmusementPark.json")));
		
		// Starts empty on each load, and getSdBuilding fills it.
		sdBanned = new Array<SkeletonData>();
		
		sdUnder = new Array<SkeletonData>();
		sdUnder.add(js.readSkeletonData(Gdx.files.internal("UnderFallCavern.json")));
		sdUnder.add(js.readSkeletonData(Gdx.files.internal("UnderFossil.json")));
		sdUnder.add(js.readSkeletonData(Gdx.files.internal("UnderMissileSilo.json")));
		sdUnder.add(js.readSkeletonData(Gdx.files.internal("UnderSewer.json")));
		sdUnder.add(js.readSkeletonData(Gdx.files.internal("UnderUndergroundTrain.json")));
		sdUnder.add(js.readSkeletonData(Gdx.files.internal("UnderWorm.json")));
		
		sdUnderRef = new Array<SkeletonData>();
		sdUnderRef.add(js.readSkeletonData(Gdx.files.internal("UnderRfCthulu.json")));
		sdUnderRef.add(js.readSkeletonData(Gdx.files.internal("UnderRfFez.json")));
		sdUnderRef.add(js.readSkeletonData(Gdx.files.internal("UnderRfHalfLife.json")));
		sdUnderRef.add(js.readSkeletonData(Gdx.files.internal("UnderRfMario.json")));
		sdUnderRef.add(js.readSkeletonData(Gdx.files.internal("UnderRfMetalGear.json")));
		sdUnderRef.add(js.readSkeletonData(Gdx.files.internal("UnderRfMetroid.json")));
		sdUnderRef.add(js.readSkeletonData(Gdx.files.internal("UnderRfMine.json")));
		sdUnderRef.add(js.readSkeletonData(Gdx.files.internal("UnderRfPortal.json")));
		sdUnderRef.add(js.readSkeletonData(Gdx.files.internal("UnderRfPortal.json")));
		sdUnderRef.add(js.readSkeletonData(Gdx.files.internal("UnderRfSonic.json")));
		
		sdRainDrops = js.readSkeletonData(Gdx.files.internal("RainDrops.json"));
		sdThunder = js.readSkeletonData(Gdx.files.internal("Thunder.json"));
		
		sdLizard = js.readSkeletonData(Gdx.files.internal("CharLittleLizard.json"));
		sdNyan = js.readSkeletonData(Gdx.files.internal("CharEasterNyanCat.json"));
		sdPolice = js.readSkeletonData(Gdx.files.internal("CharEasterPolicebox.json"));
		sdBus = js.readSkeletonData(Gdx.files.internal("CharEasterVehicleCat.json"));
		sdCar = js.readSkeletonData(Gdx.files.internal("CharCar.json"));
		sdCow = js.readSkeletonData(Gdx.files.internal("CharCow.json"));
		sdDogus = js.readSkeletonData(Gdx.files.internal("CharCptDogus.json"));
		sdChick = js.readSkeletonData(Gdx.files.internal("CharChick.json"));
		sdHelmetto = js.readSkeletonData(Gdx.files.internal("CharHelmetto.json"));
		sdJella = js.readSkeletonData(Gdx.files.internal("CharJella.json"));
		sdMoth = js.readSkeletonData(Gdx.files.internal("CharMoth.json"));
		sdPenguin = js.readSkeletonData(Gdx.files.internal("CharPenguin.json"));
		sdRobotto = js.readSkeletonData(Gdx.files.internal("CharRobotto.json"));
		sdSheep = js.readSkeletonData(Gdx.files.internal("CharSuperSheep.json"));
		sdSnail = js.readSkeletonData(Gdx.files.internal("CharSnail.json"));
		
		sdChars = new Array<SkeletonData>();
		sdChars.add(sdLizard);
		sdChars.add(sdNyan);
		sdChars.add(sdPolice);
		sdChars.add(sdBus);
		sdChars.add(sdCar);
		sdChars.add(sdCow);
		sdChars.add(sdDogus);
		sdChars.add(sdChick);
		sdChars.add(sdHelmetto);
		sdChars.add(sdJella);
		sdChars.add(sdMoth);
		sdChars.add(sdPenguin);
		sdChars.add(sdRobotto);
		sdChars.add(sdSheep);
		sdChars.add(sdSnail);
		
		sdTrees = js.readSkeletonData(Gdx.files.internal("GroupFrontTree.json"));
		sdRoadLights = js.readSkeletonData(Gdx.files.internal("GroupFrontRoadLight.json"));
		sdCars = js.readSkeletonData(Gdx.files.internal("FrontCar.json"));
		sdPoliceCar = js.readSkeletonData(Gdx.files.internal("SpFrontPoliceCar.json"));
		sdAmbulance = js.readSkeletonData(Gdx.files.internal("SpFrontAmbulance.json"));
	}
	
	/**
	 * Trace from a fresh load with every coin flip false: acumulador goes 0, 2, 4, 6, 8, 10 over
	 * five ordinary buildings, and the sixth call must return a special, leaving 5. A true flip at
	 * 6 or 8 returns a special sooner, leaving 1 or 3.
	 */
	public static SkeletonData getSdBuilding () {
		SkeletonData sd = null;
		//Para que las fuentes especiales solo salgan 1 en 5
		if (acumulador >= 10) {
			acumulador -= 5;
			sd = sdSpecials.get(MathUtils.random(0, sdSpecials.size - 1));
			// The skeleton is removed by identity, so it cannot be drawn again while it sits in
			// sdBanned.
			sdSpecials.removeValue(sd, true);
			sdBanned.add(sd);
			cuentaBaneos++;
		} else if (acumulador >= 5) {
			//Un safe de acumulador para que se cumpla "1 en 5" con mas regularidad
			if (MathUtils.randomBoolean()) {
				acumulador -= 5;
				sd = sdSpecials.get(MathUtils.random(0, sdSpecials.size - 1));
				sdSpecials.removeValue(sd, true);
				sdBanned.add(sd);
				cuentaBaneos++;
			}
		}
					
		//el baneado mas antiguo se devuelve a las disponibles
		if (cuentaBaneos > 5 && sd != null) {
			sdSpecials.add(sdBanned.get(0));
			sdBanned.removeIndex(0);
		}
		
		// Also reached when the coin flip fails.
		if (sd == null) {
			//building random de la lista
			sd = sdBuildings.get(MathUtils.random(0, sdBuildings.size - 1));
			// Only ordinary buildings add credit.
			acumulador += 2;
		}
		
		return sd;
	}
	
	/**
	 * Keeps no state, so the same skeleton can come back on consecutive calls.
	 */
	public static SkeletonData getSdUnderGround () {
		SkeletonData sd;
		// MathUtils.random(10) returns an int from 0 to 10 inclusive, so values 0 to 3 choose
		// sdUnderRef in 4 of 11 cases and sdUnder in the other 7. Within a list, every entry is
		// equally likely.
		if (MathUtils.random(10) < 4) {
			sd = sdUnderRef.get(MathUtils.random(0, sdUnderRef.size - 1));
		} else {
			sd = sdUnder.get(MathUtils.random(0, sdUnder.size - 1));
		}
		
		return sd;
	}
}
