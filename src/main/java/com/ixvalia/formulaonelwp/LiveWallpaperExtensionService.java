/*
 * Runs an AndEngine live wallpaper with two full-screen picture scenes, each with its own animated
 * effects, and cross-fades between them every backSwitchTime seconds. The engine calls
 * onCreateEngineOptions, onCreateResources, onCreateScene and onPopulateScene in that order, and
 * buildScene then assembles a background layer of scene sprites and a foreground layer of
 * per-scene effect entities. The scene's onManagedUpdate counts time and calls setLayer to swap
 * scenes. A per-frame update handler calls moveLayers, which eases both layers toward the
 * home-screen pixel offset that onOffsetsChanged records. onResume reloads preferences and
 * onConfigurationChanged swaps width and height, and either one rebuilds the whole scene on the
 * update thread when something has changed.
 */
package com.ixvalia.formulaonelwp;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FixedResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.ExpireParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.IGameInterface;

public class LiveWallpaperExtensionService extends BaseLiveWallpaperService {

	/**
	 * Tags stored on the background sprites so setLayer can tell which scene is entering no matter
	 * which index it holds in backgroundArray.
	 */
	private static final int FIRST_SCENE_TAG = 0;
	private static final int SEC_SCENE_TAG = 1;
	
	private static final int RAIN_MAX_COUNT = 1000;
	private static final int RAIN_MIN_RATE = 500;
	private static final int RAIN_MAX_RATE = RAIN_MIN_RATE + 100;
	/**
	 * Screen size in pixels, read from display metrics in onCreateEngineOptions and swapped in
	 * onConfigurationChanged when the orientation flips; all layout is derived from these.
	 */
	private int HEIGHT;
    private int WIDTH;
    private float CENTER_X;
    private static float CENTER_Y;
    /**
     * Recomputed in buildScene as 0.4 times scaleRate; the foreground layer shifts by
     * (offsetScaleRate + parallaxCoff) times the pixel offset, so it slides further than the
     * background and gives the parallax effect.
     */
    private static float parallaxCoff = 0.4f;
    /**
     * onOffsetsChanged sets this to 1 and stores the launcher's horizontal pixel offset in
     * lastPixelOffset; moveLayers and the emitter positions in buildScene multiply the two
     * together.
     */
    private float offsetScaleRate = 1.0f;
    private float lastPixelOffset = 0.0f;
    
    /**
     * Half of firstLayer's width, 960 times scaleRate; the rain and glass-drop emitters are placed
     * relative to it.
     */
    private float firstLayerCenter;
    
    private boolean isPortrait;
    /**
     * HEIGHT divided by 1080, which maps the 1920x1080 artwork to the screen height; for example
     * HEIGHT 1920 gives about 1.778, so the artwork becomes about 3413 px wide.
     */
    private float scaleRate = 0;
	private Scene mScene;
	private Camera mCamera;

	private ITextureRegion mBackgroundRegion;
	private ITextureRegion mBackgroundFerrari;
	private ITextureRegion mBackgroundRenault;
	private ITextureRegion mBackground1Region;
	private ITextureRegion blickRegion;
	private ITextureRegion blick1Region;
	private ITextureRegion bulbRegion;
	private ITextureRegion cameraShotRegion;
	private ITextureRegion mRainRegion;
	private ITextureRegion mDropOnGlassRegion;
	private ITextureRegion mDropOnGlassRegion2;
	private ITextureRegion marinaRegion;
	private ITextureRegion marina1Region;
	private TiledTextureRegion mAnimRegion;
	private TiledTextureRegion mTrottle4Ferrari;
	
	private BatchedPseudoSpriteParticleSystem mRainParticleSystem;
	private SpriteParticleSystem cameraShotParticleSys;
	private SpriteParticleSystem cameraShotParticleSys2;
	private SpriteParticleSystem mDropsOnGlassParticleSys;
	private SpriteParticleSystem mDropsOnGlassParticleSys2;
	
	private RectangleParticleEmitter mRainEmitter;
	private MyRectParticleEmitter cameraShotEmitter;
	private MyRectParticleEmitter cameraShotEmitter2;
	
	private RectangleParticleEmitter mDropsOnGlassEmitter;
	private RectangleParticleEmitter mDropsOnGlassEmitter2;
	
	private Sprite bulbSprite;
	private Sprite bulbSprite2;
	
	private Sprite blickSprite;
	
	Rectangle redRect;
	
	/**
	 * firstLayer holds one effects entity per enabled scene and backgroundLayer holds one sprite
	 * per enabled scene; both lists are filled in the same order, so one index refers to the same
	 * scene in each.
	 */
	private Entity firstLayer, backgroundLayer;
	private ArrayList<Entity> backgroundArray;
	private ArrayList<Entity> effectsArray;
	private float backXPos;
	
	
	/**
	 * Seconds since the last scene switch, advanced by the scene's onManagedUpdate and reset to 0
	 * on every switch.
	 */
	private float timeCounter = 0;
	/**
	 * currentScene indexes the scene on screen; layerOutIndex and layerInIndex are the pair the
	 * next switch will fade out and in, starting as 0 and 1.
	 */
	private int currentScene = 0;
	private int layerOutIndex = currentScene;
	private int layerInIndex = layerOutIndex + 1;
	
	/**
	 * Picks the first scene's variant: 0, 1, or any other value for the third one; each variant
	 * has its own background, bulb positions and throttle animation.
	 */
	private int carForFirstScene = 0;
	
	/**
	 * Preference values, reloaded in onResume; if enabledScensCount is below 2, the timer never
	 * triggers a switch.
	 */
	private boolean isFirstSceneEnabled =true;
	private boolean isSecondSceneEnabled = true;
	private int backSwitchTime = 45;
	private float rainCountSetting = 1.0f;
	private int enabledScensCount = 2;
	
	/**
	 * Shared transition modifiers reused on every switch, which is why setLayer resets them before
	 * registering them. The entering layer scales from 0 to 1 over 1 s while fading in over 2 s;
	 * the leaving layer scales and fades to 0 over 1 s.
	 */
	private final ParallelEntityModifier mMoveInModifier = new ParallelEntityModifier (new ScaleModifier(1.0f, 0, 1.0f), new FadeInModifier(2.0f));
	private final ParallelEntityModifier mMoveOutModifier = new ParallelEntityModifier (new ScaleModifier(1.0f, 1.0f, 0f), new FadeOutModifier(1.0f));
	/**
	 * The effects entities shrink to nothing in 0.5 s and grow back over 1 s, in step with their
	 * background sprites.
	 */
	private final SequenceEntityModifier mEffectsMoveOutModifier = new SequenceEntityModifier(new ScaleModifier(0.5f, 1.0f, 0.0f));
	private SequenceEntityModifier mEffectsMoveInModifier = new SequenceEntityModifier(new ScaleModifier(1.0f, 0.0f, 1.0f));
	
	/**
	 * Bulb blink cycle of 0.8 + 0.3 + 0.8 + 0.3 = 2.2 s, looped forever; the second bulb starts
	 * with a fade-out and runs a shorter 1.4 s cycle, so the two bulbs drift out of step.
	 */
	private final SequenceEntityModifier bulbModifer = new SequenceEntityModifier(
			new FadeInModifier(0.8f), new DelayModifier(0.3f), new FadeOutModifier(0.8f), new DelayModifier(0.3f));
	private final LoopEntityModifier bulbLoopModifer = new LoopEntityModifier(bulbModifer);
	
	private final SequenceEntityModifier bulbModifer2 = new SequenceEntityModifier(
			new FadeOutModifier(0.4f), new DelayModifier(0.3f), new FadeInModifier(0.4f), new DelayModifier(0.3f));
	private final LoopEntityModifier bulbLoopModifer2 = new LoopEntityModifier(bulbModifer2);
	
	// The second scene's bulb runs the first bulb's 2.2 s cycle in its own instance, since a
	// modifier registered on two sprites would advance twice per frame.
	private final LoopEntityModifier carBulbLoopModifer = new LoopEntityModifier(new SequenceEntityModifier(
			new FadeInModifier(0.8f), new DelayModifier(0.3f), new FadeOutModifier(0.8f), new DelayModifier(0.3f)));
	
	/**
	 * Both marina cycles last 25 s and never overlap: marina1 fades in over 0–4 s, holds until 7 s
	 * and is gone by 11 s, while marina waits until 14 s, then fades in, holds and is gone by 25
	 * s.
	 */
	private final SequenceEntityModifier marinaModifer = new SequenceEntityModifier (
			new DelayModifier(14.0f), new FadeInModifier(4.0f), new DelayModifier(3.0f), new FadeOutModifier(4.0f));
	private final LoopEntityModifier marinaLoopModifer = new LoopEntityModifier (marinaModifer);
	
	
	private final SequenceEntityModifier marina1Modifer = new SequenceEntityModifier (
			new FadeInModifier(4.0f), new DelayModifier(3.0f), new FadeOutModifier(4.0f), new DelayModifier(14.0f));
	private final LoopEntityModifier marina1LoopModifer = new LoopEntityModifier (marina1Modifer);
	
	
	/**
	 * The three glint cycles last 12 s, 13 s and 15 s, so their fades keep shifting against each
	 * other instead of repeating together.
	 */
	private final SequenceEntityModifier blickModifer = new SequenceEntityModifier (
			new FadeInModifier(3.5f), new DelayModifier(3.0f), new FadeOutModifier(3.5f), new DelayModifier(2.0f));
	private final LoopEntityModifier blickLoopModifer = new LoopEntityModifier (blickModifer);
	
	private final SequenceEntityModifier blick1Modifer = new SequenceEntityModifier (
			new DelayModifier(3.0f), new FadeInModifier(3.5f), new DelayModifier(3.0f), new FadeOutModifier(3.5f));
	private final LoopEntityModifier blick1LoopModifer = new LoopEntityModifier (blick1Modifer);
	
	private final SequenceEntityModifier blick2Modifer = new SequenceEntityModifier (
			new DelayModifier(5.0f), new FadeInModifier(3.5f), new DelayModifier(3.0f), new FadeOutModifier(3.5f));
	private final LoopEntityModifier blick2LoopModifer = new LoopEntityModifier (blick2Modifer);
	
	/**
	 * Car glint brightness cycle of 1 + 10 + 4 + 13 + 1 = 29 s, combined in buildScene with a
	 * separate 14 s movement loop.
	 */
	private final SequenceEntityModifier carBlickModifer = new SequenceEntityModifier (
			new DelayModifier(1.0f), new FadeInModifier(10.0f), new DelayModifier(4.0f), new FadeOutModifier(13.0f), new DelayModifier(1.0f));
	private final LoopEntityModifier carBlickLoopModifer = new LoopEntityModifier (carBlickModifer);
	
	
    /**
     * Uses a camera of exactly WIDTH x HEIGHT with a fixed resolution of the same size, so one
     * world unit equals one screen pixel, and also initialises the preferences singleton that
     * onResume queries.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {
    	
    	DisplayMetrics dm = getResources().getDisplayMetrics();

        HEIGHT = dm.heightPixels;
        WIDTH = dm.widthPixels;
        // Integer division happens before the float conversion, so an odd size rounds down; for
        // example a width of 1081 gives 540, not 540.5.
        CENTER_X = WIDTH / 2;
        CENTER_Y = HEIGHT / 2;
        isPortrait = HEIGHT > WIDTH;
        

        mCamera = new Camera(0, 0, WIDTH, HEIGHT);
        Log.i("f1lvp", "create engine");
        
        final EngineOptions engineOptions =  new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, 
                new FixedResolutionPolicy(WIDTH, HEIGHT),
                mCamera);
        
        LiveWallpaperPreferences.getInstance().initPreferences(this);
        
        return engineOptions;
    }


    @Override
    public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) {
    	// Asset names such as "bg6.jpg" are resolved under gfx/ from here on.
    	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
    	
    	// Each full background gets its own 1920x1080 atlas in 16-bit RGB_565, a format with no
    	// alpha channel, which suits opaque JPEG pictures.
    	BuildableBitmapTextureAtlas  bitmapBackAtlas = new BuildableBitmapTextureAtlas(
    			this.mEngine.getTextureManager(), 1920, 1080, BitmapTextureFormat.RGB_565);
    	BuildableBitmapTextureAtlas  bitmapBackFerrariAtlas = new BuildableBitmapTextureAtlas(
    			this.mEngine.getTextureManager(), 1920, 1080, BitmapTextureFormat.RGB_565);
    	BuildableBitmapTextureAtlas  bitmapBackRenaultAtlas = new BuildableBitmapTextureAtlas(
    			this.mEngine.getTextureManager(), 1920, 1080, BitmapTextureFormat.RGB_565);
    	BuildableBitmapTextureAtlas  bitmapBack1Atlas = new BuildableBitmapTextureAtlas(
    			this.mEngine.getTextureManager(), 1920, 1080, BitmapTextureFormat.RGB_565);
    	// The small images are packed together: the bulb and the flash share one atlas, the two
    	// glints share another, and the three drop images share a third.
    	BuildableBitmapTextureAtlas  bulbAtlas = new BuildableBitmapTextureAtlas(
    			this.mEngine.getTextureManager(), 70, 40, TextureOptions.NEAREST);
    	
    	BuildableBitmapTextureAtlas  blickAtlas = new BuildableBitmapTextureAtlas(
    			this.mEngine.getTextureManager(), 960, 760, TextureOptions.NEAREST);
    	BuildableBitmapTextureAtlas  bitmapRainBigAtlas = new BuildableBitmapTextureAtlas(
    			this.mEngine.getTextureManager(), 320, 240, TextureOptions.NEAREST);

    	BuildableBitmapTextureAtlas  marinaAtlas = new BuildableBitmapTextureAtlas(
    			this.mEngine.getTextureManager(), 440, 285, TextureOptions.BILINEAR);
    	
    	// The two animation strips use plain atlases with their tiled regions placed at 0,0, so
    	// they are only loaded and never built.
    	BitmapTextureAtlas  animAtlas = new BitmapTextureAtlas(getTextureManager(), 
    			215,105, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    	
    	BitmapTextureAtlas  trottle4FerrariAtlas = new BitmapTextureAtlas(getTextureManager(), 
    			223,105, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    	
        mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapBackAtlas,this, "bg6.jpg");
        mBackgroundFerrari = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        		bitmapBackFerrariAtlas, this, "backgr_ferrari.jpg");
        mBackgroundRenault = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        		bitmapBackRenaultAtlas, this, "backgr_renault.jpg");
        
        mBackground1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        		bitmapBack1Atlas,this, "backgr_marina_v2.jpg");
        bulbRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        		bulbAtlas,this, "bulb2.png");
        blickRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        		blickAtlas,this, "blick.png");
        blick1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        		blickAtlas,this, "blick2.png");
        cameraShotRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        		bulbAtlas,this, "photo_shot3.png");
        mRainRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        		bitmapRainBigAtlas,this, "rain_drop4.png");
        mDropOnGlassRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        		bitmapRainBigAtlas,this, "rain_drop_on_glass.png");
        
        mDropOnGlassRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        		bitmapRainBigAtlas,this, "rain_drop2.png");
        marinaRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        		marinaAtlas,this, "marina.png");
        marina1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
        		marinaAtlas,this, "marina1.png");
        // Each strip is cut into 1 column by 7 rows of frames, matching the seven frame durations
        // passed to animate in buildScene.
        mAnimRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(animAtlas, getAssets(), "anim2.png", 0, 0, 1, 7);
        mTrottle4Ferrari = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(trottle4FerrariAtlas, getAssets(), "animTrottleFerrariAndRenault.png", 0, 0, 1, 7);
        
        // build packs the regions queued by createFromAsset into each buildable atlas and must run
        // before load, which uploads the atlas.
        try {
        	bitmapBackAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
        	bitmapBackFerrariAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
        	bitmapBackRenaultAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
            bitmapBack1Atlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
            bulbAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 1));
            bitmapRainBigAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
            marinaAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 1));
            blickAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 1));
            bitmapBackAtlas.load();
            bitmapBackFerrariAtlas.load();
            bitmapBackRenaultAtlas.load();
            bitmapBack1Atlas.load();
            bulbAtlas.load();
            bitmapRainBigAtlas.load();
            animAtlas.load();
            trottle4FerrariAtlas.load();
            marinaAtlas.load();
            blickAtlas.load();
            
            
        } catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
        	// A packing failure is only printed; control falls through to the callback and skips
        	// the load calls that come after the failing build.
        	e.printStackTrace();
        }

        // Signals that resources are ready so the engine can move on to onCreateScene.
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
    	Log.i("f1lvp", "on create scene");
    	// The switching logic runs in onManagedUpdate before the children update, so a switch
    	// registers its modifiers in the same frame.
    	mScene = new Scene(){
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				
				// With only one enabled scene the timer keeps growing but no switch ever happens.
				if(timeCounter>=backSwitchTime && enabledScensCount > 1){
					
					setLayer(layerInIndex, layerOutIndex);
					currentScene = layerInIndex;
					
					timeCounter = 0;
					
					
					// With two scenes, in=1 and out=0 at first; after that switch in reaches
					// enabledScensCount-1, so they become in=0 and out=1, then back to 1 and 0,
					// alternating forever.
					if(layerInIndex >= enabledScensCount - 1){
						layerInIndex = 0;
						layerOutIndex = enabledScensCount - 1;
					}else{
						layerInIndex ++;
						layerOutIndex = layerInIndex - 1;
					}
				}
	
				// The timer is advanced after the check, so the switch fires on the first frame
				// after the accumulated time reaches backSwitchTime.
				timeCounter += pSecondsElapsed;
					
				// Without the super call no child, modifier or particle system of the scene would
				// update.
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
    	// Drives the parallax easing of both layers once per engine update.
    	mScene.registerUpdateHandler(new IUpdateHandler (){

			@Override
			public void onUpdate(float secondsElapsed) {
				moveLayers();
			}

			@Override
			public void reset() {
			}
    		
    	});
    	
        // Hands the empty scene to the engine; its content is added later in onPopulateScene.
        pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
    }

    @Override
    public void onPopulateScene(final Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) {
    	// Builds everything into mScene and then reports completion.
    	buildScene(this.mScene);	
	    pOnPopulateSceneCallback.onPopulateSceneFinished();
    }
    
    
    
    /**
     * Builds the whole display from nothing. It is called from onPopulateScene, and from the
     * rebuild runnables after mScene's children have been detached. It needs loaded textures, the
     * screen fields and the preference fields, and it reads currentScene to decide which scene
     * shows first.
     */
    public void buildScene(Scene scene)
    {
    	// Every size and position below is given in 1920x1080 artwork units multiplied by this
    	// factor.
    	scaleRate = HEIGHT/1080f;
    	parallaxCoff = 0.4f * scaleRate;
    	Log.i("f1lvp", "on populate scene");
    	// Works out to (960 - 400) times scaleRate, for example 560 at scaleRate 1; the background
    	// sprites sit 400*scaleRate further right, which is the artwork's horizontal midpoint.
    	backXPos = 1920*scaleRate*0.5f - 400*scaleRate;
    	// In portrait the layer starts at the same target moveLayers eases toward, so a rebuild
    	// does not jump; in landscape it is centred and moveLayers never moves it.
    	if(isPortrait)
    		backgroundLayer =  new Entity(backXPos +  lastPixelOffset*offsetScaleRate, CENTER_Y, 1920*scaleRate, 1080*scaleRate);
    	else
    		backgroundLayer =  new Entity(CENTER_X, CENTER_Y, 1920*scaleRate, 1080*scaleRate);
    	
    	backgroundArray = new ArrayList<Entity>();
    	
    	// The first scene is added before the second, so with both enabled it sits at index 0; the
    	// tags record which scene is which when only one of them is enabled.
    	if(isFirstSceneEnabled){
    		if(carForFirstScene==0)
    			backgroundArray.add(new Sprite(backXPos + 400*scaleRate, CENTER_Y, 
    					1920*scaleRate, 1080*scaleRate, mBackgroundRegion, this.mEngine.getVertexBufferObjectManager()));	
    		else if(carForFirstScene==1)
    			backgroundArray.add(new Sprite(backXPos + 400*scaleRate, CENTER_Y, 
    					1920*scaleRate, 1080*scaleRate, mBackgroundFerrari, this.mEngine.getVertexBufferObjectManager()));	
    		else
    			backgroundArray.add(new Sprite(backXPos + 400*scaleRate, CENTER_Y, 
    					1920*scaleRate, 1080*scaleRate, mBackgroundRenault, this.mEngine.getVertexBufferObjectManager()));	
    		backgroundArray.get(backgroundArray.size()-1).setTag(FIRST_SCENE_TAG);
    	}
    	if(isSecondSceneEnabled){
    		backgroundArray.add(new Sprite(backXPos + 400*scaleRate, CENTER_Y, 
    				1920*scaleRate, 1080*scaleRate, mBackground1Region, this.mEngine.getVertexBufferObjectManager()));
    		backgroundArray.get(backgroundArray.size()-1).setTag(SEC_SCENE_TAG);
    	}
    	
    	// Every scene starts hidden at alpha 0 and scale 0; only currentScene is shown below, and
    	// the others appear when setLayer's in-modifier scales and fades them up.
    	for(int i = 0; i < backgroundArray.size(); i++){
    		backgroundArray.get(i).setAlpha(0);
    		backgroundArray.get(i).setScale(0);
    		backgroundLayer.attachChild(backgroundArray.get(i));
    	}
    	
    	// currentScene must index an entry of backgroundArray; onResume resets it to 0 whenever
    	// the set of enabled scenes changes.
    	backgroundArray.get(currentScene).setAlpha(1);
    	backgroundArray.get(currentScene).setScale(1);
    	
    	
    	scene.attachChild(backgroundLayer);
    	
    	firstLayer = new Entity(CENTER_X, CENTER_Y, 1920*scaleRate, 1080*scaleRate);
    	firstLayerCenter = firstLayer.getWidth()/2;
    	effectsArray = new ArrayList<Entity>();
    	
    	// Each enabled scene gets one empty effects entity, added in the same order as
    	// backgroundArray so setLayer can use one index for both lists.
    	if(isFirstSceneEnabled){
    		effectsArray.add(new Entity());
	    	if(carForFirstScene == 0){
		    	// Positions are fractions of the scaled 1920x1080 artwork, so each bulb stays on
		    	// the same spot of the picture at any scaleRate; each carForFirstScene value has
		    	// its own set.
		    	bulbSprite = new Sprite(1920*scaleRate*0.525f, 1080*scaleRate*0.495f, 60*scaleRate, 60*scaleRate, bulbRegion, this.mEngine.getVertexBufferObjectManager());
		    	bulbSprite2 = new Sprite(1920*scaleRate*0.697f, 1080*scaleRate*0.503f, 25*scaleRate, 25*scaleRate, bulbRegion, this.mEngine.getVertexBufferObjectManager());
	    	}else if(carForFirstScene == 1){
	    		bulbSprite = new Sprite(1920*scaleRate*0.5115f, 1080*scaleRate*0.4963f, 60*scaleRate, 60*scaleRate, bulbRegion, this.mEngine.getVertexBufferObjectManager());
		    	bulbSprite2 = new Sprite(1920*scaleRate*0.676f, 1080*scaleRate*0.5065f, 25*scaleRate, 25*scaleRate, bulbRegion, this.mEngine.getVertexBufferObjectManager());  
	    	}else{
	    		bulbSprite = new Sprite(1920*scaleRate*0.4906f, 1080*scaleRate*0.4833f, 60*scaleRate, 60*scaleRate, bulbRegion, this.mEngine.getVertexBufferObjectManager());
		    	bulbSprite2 = new Sprite(1920*scaleRate*0.6469f, 1080*scaleRate*0.4917f, 25*scaleRate, 25*scaleRate, bulbRegion, this.mEngine.getVertexBufferObjectManager());  
	    	}
	    	// The loop modifiers are fields kept across rebuilds, so each is reset before it is
	    	// registered again to restart its cycle.
	    	bulbLoopModifer.reset();
	    	bulbSprite.registerEntityModifier(bulbLoopModifer);
	    	
	    	bulbLoopModifer2.reset();
	    	bulbSprite2.registerEntityModifier(bulbLoopModifer2);
	    	
		   	// Flash particles are spawned at 18 to 22 per second with at most 40 alive; each lives
		   	// 0.5 s, is scaled 0.8 to 1.3 times scaleRate, and fades from alpha 1 to 0 over its
		   	// life.
		   	cameraShotEmitter = new MyRectParticleEmitter(1073.92f*1.5f*scaleRate, 432f*1.5f*scaleRate, 700f*scaleRate,  30f*1.5f*scaleRate);
		   	cameraShotParticleSys = new SpriteParticleSystem(cameraShotEmitter, 	18f, 22f, 40,	cameraShotRegion, 
						this.mEngine.getVertexBufferObjectManager()); 
		   	cameraShotParticleSys.addParticleInitializer(new ExpireParticleInitializer<Sprite>(0.5f));
	   		cameraShotParticleSys.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.8f*scaleRate, 1.3f*scaleRate));
	   		cameraShotParticleSys.addParticleModifier(new AlphaParticleModifier<Sprite>(0.0f, 0.5f, 1.0f, 0f));
	   	   	// Every particle system is built paused with spawning off and updates ignored; it is
	   	   	// started at the end of this method or by setLayer.
	   	   	cameraShotParticleSys.setParticlesSpawnEnabled(false);
	   	   	cameraShotParticleSys.setIgnoreUpdate(true);
	   	   	
	   	   	// A smaller, sparser flash source: 5 to 8 per second with at most 8 alive, and scaled
	   	   	// 0.4 to 0.7.
	   	   	cameraShotEmitter2 = new MyRectParticleEmitter(768f*1.5f*scaleRate, 388.8f*1.5f*scaleRate, 150*scaleRate,  18f*scaleRate);
	   	   	cameraShotParticleSys2 = new SpriteParticleSystem(cameraShotEmitter2, 	5f, 8f, 8,	cameraShotRegion, 
			this.mEngine.getVertexBufferObjectManager()); 
	   	   	cameraShotParticleSys2.addParticleInitializer(new ExpireParticleInitializer<Sprite>(0.5f));
		   	cameraShotParticleSys2.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.4f*scaleRate, 0.7f*scaleRate));
		   	cameraShotParticleSys2.addParticleModifier(new AlphaParticleModifier<Sprite>(0.0f, 0.5f, 1.0f, 0f));
		   	cameraShotParticleSys2.setParticlesSpawnEnabled(false);
		   	cameraShotParticleSys2.setIgnoreUpdate(true);
	       	 
			
			 AnimatedSprite trottleSprite;
	    	if(carForFirstScene == 0)
		    	 trottleSprite = new AnimatedSprite(1920*0.502f*scaleRate, 1080*0.2843f*scaleRate, 215*scaleRate, 15*scaleRate, mAnimRegion, this.mEngine.getVertexBufferObjectManager());
	    	else if(carForFirstScene == 1)
	    		trottleSprite = new AnimatedSprite(1920*0.4995f*scaleRate, 1080*0.3565f*scaleRate, 223*scaleRate, 15*scaleRate, mTrottle4Ferrari, this.mEngine.getVertexBufferObjectManager());
	    	else
	    		trottleSprite = new AnimatedSprite(1920*0.4995f*scaleRate, 1080*0.3806f*scaleRate, 223*scaleRate, 15*scaleRate, mTrottle4Ferrari, this.mEngine.getVertexBufferObjectManager());
		   	// One duration in milliseconds per tile, 1200 ms per cycle in total, with the long 600
		   	// ms hold on the fourth frame.
		   	trottleSprite.animate(new long[] {100, 100, 100, 600, 50, 50, 200});		   	
	       		       	
	   		// Final alpha of the glass drops, used in their alpha modifiers below.
	   		float alpha = 1.0f;
	   		// Centred at firstLayerCenter minus the shifted pixel offset, less 0.15 of the width;
	   		// for example at scaleRate 1, width 1080 and offset 0 that is 960 - 162 = 798. The
	   		// strip is 1 px high at y = HEIGHT, which is the top of the screen because y points
	   		// up, and moveLayers updates its x every frame.
	   		mRainEmitter = new RectangleParticleEmitter(firstLayerCenter + (- lastPixelOffset*(offsetScaleRate + parallaxCoff)) - WIDTH*0.15f, HEIGHT , WIDTH*1.8f, 1.0f);
	   		// Spawn rates and the cap scale with the rain setting; for example 0.5 gives 250 to
	   		// 300 drops per second, capped at (int) 500.
	   		mRainParticleSystem = new BatchedPseudoSpriteParticleSystem(mRainEmitter, RAIN_MIN_RATE*rainCountSetting, RAIN_MAX_RATE*rainCountSetting, (int) (RAIN_MAX_COUNT*rainCountSetting), mRainRegion, this.getVertexBufferObjectManager());
	   		// Drops slant left and fall at 710 to 850 px/s at scaleRate 1. Over their 1.2 s life
	   		// the fastest covers 850*1.2 + 0.5*14*1.44, about 1030 px, roughly one screen height.
	   		mRainParticleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-150.0f*scaleRate, -200.0f*scaleRate, -710.0f*scaleRate, -850.0f*scaleRate));
	   		mRainParticleSystem.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(0.0f, 0.0f, -14.0f*scaleRate, -14.0f*scaleRate));
	   		mRainParticleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(1.2f));
	   		mRainParticleSystem.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.5f*scaleRate, 1.2f*scaleRate));
	   		// Every rain drop gets the same fixed 15 degree rotation.
	   		mRainParticleSystem.addParticleInitializer(new RotationParticleInitializer<Sprite>(15.0f));
	   		mRainParticleSystem.setParticlesSpawnEnabled(false);
	   		mRainParticleSystem.setIgnoreUpdate(true);
	   		
	   		// The portrait band is 2.2 screen widths wide so drops also cover the area that
	   		// panning reveals; in both orientations it is 150*scaleRate tall at the top.
	   		if(isPortrait)
	   			mDropsOnGlassEmitter = new RectangleParticleEmitter(firstLayerCenter + (- lastPixelOffset*(offsetScaleRate + parallaxCoff)), HEIGHT - 150*scaleRate, WIDTH*2.2f, 150*scaleRate);
	   		else
	   			mDropsOnGlassEmitter = new RectangleParticleEmitter(firstLayerCenter + (- lastPixelOffset*(offsetScaleRate + parallaxCoff)), HEIGHT - 150*scaleRate, WIDTH, 150*scaleRate);
	   		// Portrait spawns 1 drop per second with at most 20 alive; landscape spawns 1 to 2 per
	   		// second with at most 30.
	   		if(isPortrait)
	   			mDropsOnGlassParticleSys = new SpriteParticleSystem(mDropsOnGlassEmitter, 1f, 1f, 20,  mDropOnGlassRegion, this.mEngine.getVertexBufferObjectManager()); 
	   		else
	   			mDropsOnGlassParticleSys = new SpriteParticleSystem(mDropsOnGlassEmitter, 1f, 2f, 30,  mDropOnGlassRegion, this.mEngine.getVertexBufferObjectManager()); 
	   		// Drops live 28 to 32 s, start sliding down at 60 to 80 px/s times scaleRate, and fade
	   		// from alpha 0.1 to full during their first second.
	   		mDropsOnGlassParticleSys.addParticleInitializer(new ExpireParticleInitializer<Sprite>(28f, 32f));
	   		mDropsOnGlassParticleSys.addParticleInitializer(new VelocityParticleInitializer<Sprite>(0.0f, 0.0f, -60.0f*scaleRate, -80.0f*scaleRate));
	   		mDropsOnGlassParticleSys.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.08f*scaleRate, 0.11f*scaleRate));
	   		mDropsOnGlassParticleSys.addParticleModifier(new AlphaParticleModifier<Sprite>(0.0f, 1.0f, 0.1f, 1.0f*alpha));
	   		// Swings each drop's vertical speed between its initial speed and zero
	   		mDropsOnGlassParticleSys.addParticleModifier(new IParticleModifier<Sprite>() {
	   			
	   			// One modifier instance serves every drop of this system, so each drop's first
	   			// speed and swing direction are kept per particle and loaded into these fields
	   			// on each update.
	   			boolean isSpeedGrows = false;
	   			
	   			float  maxYSpeed;
	   			float currentSpeed;
	   			final WeakHashMap<Particle<Sprite>, Float> maxYSpeeds = new WeakHashMap<Particle<Sprite>, Float>();
	   			final WeakHashMap<Particle<Sprite>, Boolean> speedGrows = new WeakHashMap<Particle<Sprite>, Boolean>();
	   			
				@Override
				public void onInitializeParticle(final Particle<Sprite> pParticle) {
					
					currentSpeed = pParticle.getPhysicsHandler().getVelocityY();
					maxYSpeed =  pParticle.getPhysicsHandler().getVelocityY();
					maxYSpeeds.put(pParticle, maxYSpeed);
					speedGrows.put(pParticle, false);
				}

				@Override
				public void onUpdateParticle(final Particle<Sprite> pParticle) {
					
					// Reads the particle's current velocity, then moves it 0.5*scaleRate per
					// update. At scaleRate 1, a drop at -60 with isSpeedGrows false climbs to 0 in
					// 120 updates; it is clamped there, the flag flips, and it then falls back to
					// maxYSpeed, where it flips again.
					currentSpeed = pParticle.getPhysicsHandler().getVelocityY();
					maxYSpeed = maxYSpeeds.get(pParticle);
					isSpeedGrows = speedGrows.get(pParticle);
					
					if(isSpeedGrows)
						currentSpeed -= 0.5f*scaleRate;
					else
						currentSpeed += 0.5f*scaleRate;
					
					if(currentSpeed <= maxYSpeed) {
						currentSpeed = maxYSpeed;
						isSpeedGrows = !isSpeedGrows; 
					}
					
					if(currentSpeed >= 0) {
						currentSpeed = 0;
						isSpeedGrows = !isSpeedGrows; 
					}
					speedGrows.put(pParticle, isSpeedGrows);
					
					pParticle.getPhysicsHandler().setVelocityY(currentSpeed);
					
			    	// A drop whose y falls below 0 in its parent's coordinates is expired before
			    	// its lifetime ends.
			    	if(pParticle.getEntity().getY() < 0.0f)
			    		pParticle.setExpired(true);
					
				}
			});
	   		
	   		mDropsOnGlassParticleSys.setParticlesSpawnEnabled(false);
	   		mDropsOnGlassParticleSys.setIgnoreUpdate(true);
	   		
	   		// Second glass-drop layer with the same layout and timing, but with larger drops (0.12
	   		// to 0.17) and a faster start (70 to 80).
	   		if(isPortrait)
	   			mDropsOnGlassEmitter2 = new RectangleParticleEmitter(firstLayerCenter + (- lastPixelOffset*(offsetScaleRate + parallaxCoff)), HEIGHT - 150*scaleRate, WIDTH*2.2f, 150*scaleRate);
	   		else
	   			mDropsOnGlassEmitter2 = new RectangleParticleEmitter(firstLayerCenter + (- lastPixelOffset*(offsetScaleRate + parallaxCoff)), HEIGHT - 150*scaleRate, WIDTH, 150*scaleRate);
	   		if(isPortrait)
	   			mDropsOnGlassParticleSys2 = new SpriteParticleSystem(mDropsOnGlassEmitter2, 1f, 1f, 20,  mDropOnGlassRegion2, this.mEngine.getVertexBufferObjectManager()); 
	   		else
	   			mDropsOnGlassParticleSys2 = new SpriteParticleSystem(mDropsOnGlassEmitter2, 1f, 2f, 30,  mDropOnGlassRegion2, this.mEngine.getVertexBufferObjectManager()); 
	   		mDropsOnGlassParticleSys2.addParticleInitializer(new ExpireParticleInitializer<Sprite>(28f, 32f));
	   		mDropsOnGlassParticleSys2.addParticleInitializer(new VelocityParticleInitializer<Sprite>(0.0f, 0.0f, -70.0f*scaleRate, -80.0f*scaleRate));
	   		mDropsOnGlassParticleSys2.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.12f*scaleRate, 0.17f*scaleRate));
	   		mDropsOnGlassParticleSys2.addParticleModifier(new AlphaParticleModifier<Sprite>(0.0f, 1.0f, 0.1f, 1.0f*alpha));
	   		// A separate modifier instance, so this system's swing state is kept apart from the
	   		// first system's.
	   		mDropsOnGlassParticleSys2.addParticleModifier(new IParticleModifier<Sprite>() {
	   			
	   			boolean isSpeedGrows = false;
	   			
	   			float  maxYSpeed;
	   			float currentSpeed;
	   			final WeakHashMap<Particle<Sprite>, Float> maxYSpeeds = new WeakHashMap<Particle<Sprite>, Float>();
	   			final WeakHashMap<Particle<Sprite>, Boolean> speedGrows = new WeakHashMap<Particle<Sprite>, Boolean>();
	   			
				@Override
				public void onInitializeParticle(final Particle<Sprite> pParticle) {
					
					currentSpeed = pParticle.getPhysicsHandler().getVelocityY();
					maxYSpeed =  pParticle.getPhysicsHandler().getVelocityY();
					maxYSpeeds.put(pParticle, maxYSpeed);
					speedGrows.put(pParticle, false);
				}

				@Override
				public void onUpdateParticle(final Particle<Sprite> pParticle) {
					
					currentSpeed = pParticle.getPhysicsHandler().getVelocityY();
					maxYSpeed = maxYSpeeds.get(pParticle);
					isSpeedGrows = speedGrows.get(pParticle);
					
					if(isSpeedGrows)
						currentSpeed -= 0.5f*scaleRate;
					else
						currentSpeed += 0.5f*scaleRate;
					
					if(currentSpeed <= maxYSpeed) {
						currentSpeed = maxYSpeed;
						isSpeedGrows = !isSpeedGrows; 
					}
					
					if(currentSpeed >= 0) {
						currentSpeed = 0;
						isSpeedGrows = !isSpeedGrows; 
					}
					speedGrows.put(pParticle, isSpeedGrows);
					
					pParticle.getPhysicsHandler().setVelocityY(currentSpeed);
					
			    	if(pParticle.getEntity().getY() < 0.0f)
			    		pParticle.setExpired(true);
					
				}
			});
	   		
	   		mDropsOnGlassParticleSys2.setParticlesSpawnEnabled(false);
	   		mDropsOnGlassParticleSys2.setIgnoreUpdate(true);
	   		
	    	// Rain goes into the effects entity under firstLayer, so it follows the foreground
	    	// parallax. Everything else attaches to the first scene's background sprite so it
	    	// fades and scales with it. The index here is 0, because the first scene is always
	    	// added first to both lists.
	    	effectsArray.get(effectsArray.size()-1).attachChild(mRainParticleSystem);
	    	backgroundArray.get(effectsArray.size()-1).attachChild(mDropsOnGlassParticleSys);
	    	backgroundArray.get(effectsArray.size()-1).attachChild(mDropsOnGlassParticleSys2);
	    	backgroundArray.get(effectsArray.size()-1).attachChild(bulbSprite);
	    	backgroundArray.get(effectsArray.size()-1).attachChild(bulbSprite2);
	    	backgroundArray.get(effectsArray.size()-1).attachChild(trottleSprite);
	    	
	    	backgroundArray.get(effectsArray.size()-1).attachChild(cameraShotParticleSys);
	    	backgroundArray.get(effectsArray.size()-1).attachChild(cameraShotParticleSys2);
	    	
		    firstLayer.attachChild(effectsArray.get(effectsArray.size()-1));

    	}
    	
    	
    	
   // The second scene's effects attach to its background sprite the same way, with an empty
   // effects entity kept for index alignment.
   if(isSecondSceneEnabled) {
	   effectsArray.add(new Entity());
	   
	   
	   
	   Sprite marinaSprite = new Sprite(1920*scaleRate*0.612f, 1080*scaleRate*0.693f, 432*scaleRate, 138*scaleRate, marinaRegion, this.mEngine.getVertexBufferObjectManager());
   	  
	   marinaLoopModifer.reset();
	   // Starts invisible, because FadeInModifier runs from 0 to 1 and the marina cycle begins
	   // with a 14 s delay.
	   marinaSprite.setAlpha(0.0f);
	   marinaSprite.registerEntityModifier(marinaLoopModifer);
	   
	   Sprite marina1Sprite = new Sprite(1920*scaleRate*0.612f, 1080*scaleRate*0.693f, 432*scaleRate, 138*scaleRate, marina1Region, 
			   this.mEngine.getVertexBufferObjectManager());
	   
	   marina1LoopModifer.reset();
	   marina1Sprite.setAlpha(0.0f);
	   marina1Sprite.registerEntityModifier(marina1LoopModifer);
	   
	   // Glint sprites share one texture at different sizes; each starts at alpha 0 and runs its
	   // own loop length.
	   blickSprite = new Sprite(1920*scaleRate*0.413f, 1080*scaleRate*0.919f, 220*scaleRate, 220*scaleRate, blickRegion, this.mEngine.getVertexBufferObjectManager());
	   
	   blickLoopModifer.reset();
	   blickSprite.setAlpha(0.0f);
	   blickSprite.registerEntityModifier(blickLoopModifer);
	   
	   Sprite blick1Sprite = new Sprite(1920*scaleRate*0.820f, 1080*scaleRate*0.905f, 180*scaleRate, 180*scaleRate, blickRegion, this.mEngine.getVertexBufferObjectManager());


	   blick1LoopModifer.reset();
	   blick1Sprite.setAlpha(0.0f);
	   blick1Sprite.registerEntityModifier(blick1LoopModifer);
	   
	   Sprite blick2Sprite = new Sprite(1920*scaleRate*0.9322f, 1080*scaleRate*0.8574f, 140*scaleRate, 140*scaleRate, blickRegion, this.mEngine.getVertexBufferObjectManager());

	   blick2LoopModifer.reset();
	   blick2Sprite.setAlpha(0.0f);
	   blick2Sprite.registerEntityModifier(blick2LoopModifer);
	  
	   
	   // The glint drifts right, then left, then back to its start over 4 + 6 + 4 = 14 s. Y uses
	   // the same 14 s split, so the parallel modifier ends at the start position and loops
	   // without a jump.
	   SequenceEntityModifier carBlickXModifer = new SequenceEntityModifier (
				 new MoveXModifier(4f, 1920*scaleRate*0.595f, 1920*scaleRate*0.605f),
				 new MoveXModifier(6f, 1920*scaleRate*0.605f, 1920*scaleRate*0.585f),
				 new MoveXModifier(4f, 1920*scaleRate*0.585f, 1920*scaleRate*0.595f));
	   
	   SequenceEntityModifier carBlickYModifer = new SequenceEntityModifier (
				 new MoveYModifier(4f, 1080*scaleRate*0.42f, 1080*scaleRate*0.41f),
				 new MoveYModifier(6f, 1080*scaleRate*0.41f, 1080*scaleRate*0.43f),
				 new MoveYModifier(4f, 1080*scaleRate*0.43f, 1080*scaleRate*0.42f));
		
	   ParallelEntityModifier myCarBlickModfer =  new ParallelEntityModifier(carBlickXModifer, carBlickYModifer);
	   LoopEntityModifier myCarBlickLoopModifer = new LoopEntityModifier (myCarBlickModfer); 
	   
	   Sprite blickCarSprite = new Sprite(1920*scaleRate*0.595f, 1080*scaleRate*0.42f, 798*scaleRate, 600*scaleRate, blick1Region, this.mEngine.getVertexBufferObjectManager());

	   // The 29 s brightness loop and the 14 s movement loop run independently on the same sprite,
	   // so fade and position keep drifting against each other.
	   carBlickLoopModifer.reset();
	   myCarBlickLoopModifer.reset();
	   blickCarSprite.setAlpha(0.0f);
	   blickCarSprite.registerEntityModifier(carBlickLoopModifer);
	   blickCarSprite.registerEntityModifier(myCarBlickLoopModifer);
	   
	   Sprite carBulbSprite = new Sprite(1920*scaleRate*0.488f, 1080*scaleRate*0.630f, 40*scaleRate, 40*scaleRate, bulbRegion, this.mEngine.getVertexBufferObjectManager());
	   
	   carBulbLoopModifer.reset();
	   carBulbSprite.setAlpha(0.0f);
	   carBulbSprite.registerEntityModifier(carBulbLoopModifer);
	   
	   
	   
	   // The index is 1 when both scenes are enabled and 0 when only this one is, matching this
	   // scene's entry in backgroundArray.
	   backgroundArray.get(effectsArray.size()-1).attachChild(marinaSprite);
	   backgroundArray.get(effectsArray.size()-1).attachChild(marina1Sprite);
	   backgroundArray.get(effectsArray.size()-1).attachChild(blickSprite);
	   backgroundArray.get(effectsArray.size()-1).attachChild(blick1Sprite);
	   backgroundArray.get(effectsArray.size()-1).attachChild(blick2Sprite);
	   backgroundArray.get(effectsArray.size()-1).attachChild(blickCarSprite);
	   
	   backgroundArray.get(effectsArray.size()-1).attachChild(carBulbSprite);
	   
	   	firstLayer.attachChild(effectsArray.get(effectsArray.size()-1));
   }
	   
	   // Attached after backgroundLayer, so the effects draw on top of the backgrounds.
	   scene.attachChild(firstLayer);
	   
	   
	   // When index 0 is on screen at build time its paused particle systems start now; otherwise
	   // setLayer starts them when that scene fades in.
	   if(currentScene == 0){
		   mRainParticleSystem.setIgnoreUpdate(false);
		   mRainParticleSystem.setParticlesSpawnEnabled(true);
		   cameraShotParticleSys2.setParticlesSpawnEnabled(true);
		   cameraShotParticleSys2.setIgnoreUpdate(false);
		   cameraShotParticleSys.setParticlesSpawnEnabled(true);
		   cameraShotParticleSys.setIgnoreUpdate(false);
		   mDropsOnGlassParticleSys.setParticlesSpawnEnabled(true);
		   mDropsOnGlassParticleSys.setIgnoreUpdate(false);
		   mDropsOnGlassParticleSys2.setParticlesSpawnEnabled(true); 
		   mDropsOnGlassParticleSys2.setIgnoreUpdate(false);
		   
	   }
	
	   // A grey clear colour shows wherever the scaled artwork does not cover the screen.
	   scene.setBackground(new Background(0.3f,0.3f,0.3f));
	   
    }
    
  
    
    /**
     * Snapshots the current settings, reloads them from preferences, and rebuilds only if one of
     * the compared values changed; enabledScensCount is reloaded but not part of the comparison.
     */
    @Override
    protected synchronized void onResume() {
    	float oldRain = rainCountSetting;
    	int oldBakTime = backSwitchTime;
    	int oldCar = carForFirstScene;
    	boolean is1SceneEnabledOld = isFirstSceneEnabled;
    	boolean is2SceneEnabledOld = isSecondSceneEnabled;
    	   	
    	rainCountSetting = LiveWallpaperPreferences.getInstance().getRainCount();
    	backSwitchTime = LiveWallpaperPreferences.getInstance().getBackTime();
    	isFirstSceneEnabled = LiveWallpaperPreferences.getInstance().getIs1SceneEnable();
    	isSecondSceneEnabled = LiveWallpaperPreferences.getInstance().getIs2SceneEnable();
    	enabledScensCount = LiveWallpaperPreferences.getInstance().getEnabledScenesCount();
    	carForFirstScene = LiveWallpaperPreferences.getInstance().getTeam();
    	
    	if(oldRain!=rainCountSetting  || oldBakTime!=backSwitchTime || is1SceneEnabledOld != isFirstSceneEnabled ||
    			is2SceneEnabledOld != isSecondSceneEnabled || oldCar != carForFirstScene){
    		// When the set of enabled scenes changes, the old indices may point past the new
    		// lists, so the cycle restarts at index 0 with the next switch going to index 1.
    		if(isFirstSceneEnabled != is1SceneEnabledOld || isSecondSceneEnabled != is2SceneEnabledOld){
	    		currentScene = 0;
	    		timeCounter = 0;
	    		layerOutIndex = currentScene;
	    		layerInIndex = layerOutIndex + 1;
	    	}
    		// The rebuild runs on the update thread so the scene graph is not changed while the
    		// engine updates it; detachChildren removes both layers before buildScene creates new
    		// ones.
    		mEngine.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					mScene.detachChildren();
					 backgroundArray = null;
					 effectsArray = null;
					 System.gc();
			    	 buildScene(mScene);
				}
			});
    	}
        
        // The base class resume runs after the settings and any rebuild have been scheduled.
        super.onResume();
    }
    

    /**
     * Acts only when the orientation implied by the display metrics differs from isPortrait. It
     * swaps the stored dimensions instead of reading them again; for example 1080x1920 becomes
     * 1920x1080 with centre 960, 540.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
    	
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	
    	if(isPortrait != (dm.heightPixels > dm.widthPixels)){
	    	Log.i("f1lvp", "on conf changed");
	    	int tmp = HEIGHT;
	    	HEIGHT = WIDTH;
	    	WIDTH = tmp;
	        CENTER_X = WIDTH / 2;
	        CENTER_Y = HEIGHT / 2;
            // The camera and isPortrait are updated only when the reported orientation agrees with
            // the swap; the rebuild below is scheduled in either case.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE &&
            		isPortrait) {
            	
                mCamera.set(0, 0, WIDTH, HEIGHT);
                isPortrait = false;
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT &&
            		!isPortrait) {
            		mCamera.set(0, 0, WIDTH, HEIGHT);
            		isPortrait = true;
            }
	    	
	    	mEngine.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					mScene.detachChildren();
					 backgroundArray = null;
					 effectsArray = null;
					 System.gc();
			    	 buildScene(mScene);
				}
			});
   		}
    
    }
    
    /**
     * Only the horizontal pixel offset is kept; moveLayers picks it up on the next frame and eases
     * toward it.
     */
    @Override
    public void onOffsetsChanged(final float xOffset, final float yOffset, final float xOffsetStep, final float yOffsetStep, 
    		final int xPixelOffset, final int yPixelOffset) {
    	
    	offsetScaleRate = 1;
    	lastPixelOffset = xPixelOffset;
    	
    }
    
    /**
     * Starts a cross-fade from indexOut to indexIn; both indices address backgroundArray and
     * effectsArray alike, so the two lists must stay aligned.
     */
    private void setLayer(int indexIn, int indexOut){
    	
    	// The tag is checked rather than the index because the first scene sits at index 0 only
    	// when it is enabled.
    	if(backgroundArray.get(indexIn).getTag() == FIRST_SCENE_TAG){
			mRainParticleSystem.setIgnoreUpdate(true);
			mRainParticleSystem.setParticlesSpawnEnabled(false);
			
			cameraShotParticleSys2.setParticlesSpawnEnabled(false);
			cameraShotParticleSys2.setIgnoreUpdate(true);
			cameraShotParticleSys.setParticlesSpawnEnabled(false);
			cameraShotParticleSys.setIgnoreUpdate(true);
			
			mDropsOnGlassParticleSys.setParticlesSpawnEnabled(false);
			mDropsOnGlassParticleSys.setIgnoreUpdate(true);
			
			mDropsOnGlassParticleSys2.setParticlesSpawnEnabled(false); 
			mDropsOnGlassParticleSys2.setIgnoreUpdate(true);
			
    	}
    	
    	if(backgroundArray.get(indexIn).getTag() == FIRST_SCENE_TAG){
    		
    		mRainParticleSystem.setIgnoreUpdate(false);
    		mRainParticleSystem.setParticlesSpawnEnabled(true);
    		
    		cameraShotParticleSys2.setParticlesSpawnEnabled(true);
			cameraShotParticleSys2.setIgnoreUpdate(false);
			
			cameraShotParticleSys.setParticlesSpawnEnabled(true);
			cameraShotParticleSys.setIgnoreUpdate(false);
			
			mDropsOnGlassParticleSys.setParticlesSpawnEnabled(true);
			mDropsOnGlassParticleSys.setIgnoreUpdate(false);
			
			mDropsOnGlassParticleSys2.setParticlesSpawnEnabled(true); 
			mDropsOnGlassParticleSys2.setIgnoreUpdate(false);
		}
    	
    	final Entity pLayerIn = backgroundArray.get(indexIn);
		
	    final Entity pLayerOut = backgroundArray.get(indexOut);
	    
		// Makes the entering layer visible before its scale and fade modifiers start.
		if(!pLayerIn.isVisible()) {
			pLayerIn.setVisible(true);
		}
		
		// All four transition modifiers are shared fields that finish after one run, so they must
		// be reset before re-registering or the switch would not animate. The leaving layer stays
		// attached at scale 0 and alpha 0.
		mMoveInModifier.reset();
		mMoveOutModifier.reset();
		mEffectsMoveOutModifier.reset();
		mEffectsMoveInModifier.reset();
		
		pLayerIn.registerEntityModifier(mMoveInModifier);
		pLayerOut.registerEntityModifier(mMoveOutModifier);
		// The effects entities shrink and grow alongside their background sprites, which hides the
		// rain when its scene leaves.
		effectsArray.get(indexOut).registerEntityModifier(mEffectsMoveOutModifier);
		effectsArray.get(indexIn).registerEntityModifier(mEffectsMoveInModifier);
		
    }
    
    /**
     * Moves each layer 30% of the remaining distance to its target each frame, which gives
     * exponential easing: an error of 100 px becomes 70, then 49, and about 2.8 px after 10
     * frames. The background pans only in portrait.
     */
    public void moveLayers(){
    	
    	float desiredPos = backXPos + offsetScaleRate*lastPixelOffset; 
    	float currentPos = backgroundLayer.getX();
    	float error = desiredPos - currentPos;
    	if(isPortrait)
    		backgroundLayer.setX(currentPos+error*0.3f);
    	
    	// The foreground target adds parallaxCoff to the offset factor, so it travels further than
    	// the background for the same swipe.
    	desiredPos = CENTER_X + (offsetScaleRate + parallaxCoff)*lastPixelOffset; 
    	currentPos = firstLayer.getX();
    	error = desiredPos - currentPos;
    	firstLayer.setX(currentPos+error*0.3f);
    	
    	// Set directly instead of eased, and shifted opposite to the layer's target offset, so
    	// once the layer settles the two shifts cancel and the rain's source keeps its place on
    	// screen.
    	mRainEmitter.setCenterX(firstLayerCenter + ( -lastPixelOffset*(offsetScaleRate + parallaxCoff)) - WIDTH*0.15f);
    }
}
