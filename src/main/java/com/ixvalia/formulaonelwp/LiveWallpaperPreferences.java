/*
 * Keeps the wallpaper's settings in one shared instance backed by a private SharedPreferences
 * file. initPreferences loads every value into fields once, falling back to the defaults for keys
 * never written, and the getters then read only those cached fields. Each setter updates its field
 * and commits to the file at once, so initPreferences must run before any setter because the
 * editor is created only there.
 */
package com.ixvalia.formulaonelwp;

import android.content.Context;
import android.content.SharedPreferences;

//*********************************************************

public class LiveWallpaperPreferences
{
	//***************************Constants*******************
	private static final String PREFERENCE_NAME = "LWP_PREFS";
	/**
	 * Values saved under an earlier key name are not read if a key string changes; the default is
	 * returned instead.
	 */
	private static final String RAIN_COUNT_KEY = "RAIN_COUNT";
	private static final String TEAM_KEY = "TEAM";
	private static final String BACK_TIME_KEY = "BACK_TIME";
	private static final String ENABLED_SCENES_COUNT = "COUNT_OF_SCENES";
    private static final String IS_FIRST_SCENE_ENABLED = "IS1ENABLE";
    private static final String IS_SECOND_SCENE_ENABLED = "IS2ENABLE";
    
    private static final int DEFAULT_TEAM = 0;
    /**
     * Rain intensity is stored as a fraction; the settings screen shows 1.0 as 100 percent.
     */
    private static final float DEFAULT_RAIN_COUNT = 1.0f;
    /**
     * The settings screen also falls back to 45 for empty, non-numeric or below-1 time input.
     */
    private static final int DEFAULT_BACK_TIME = 45;
    private static final boolean DEFAULT_IS_1_ENABLE = true;
    private static final boolean DEFAULT_IS_2_ENABLE = true;
    private static final int DEFAULT_SCENES_COUNT = 2;
    
    //***************************Constants*******************
	
	//*************************Variables*********************
    private static LiveWallpaperPreferences INSTANCE;
    
    /**
     * Both stay null until initPreferences runs; every setter reuses the one editor.
     */
    private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mSharedPreferencesEditor;
	
	private float mRainCount;
	private int team;
	private int backTime;
	private boolean is1Enabled;
	private boolean is2Enabled;
	private int enabledScenesCount;
	//***********************Private Methods********************
	private LiveWallpaperPreferences(){}
	//**********************Helper Methods*********************
	
	public static LiveWallpaperPreferences getInstance(){
		// Created on the first call; later calls return the same object, so all callers share the
		// cached values.
		if(INSTANCE == null){
			INSTANCE = new LiveWallpaperPreferences();
		}
		return INSTANCE;
	}
	
	//*********************Getters/Setters**********************
	public void initPreferences(Context pContext){
		// The null check makes repeated calls do nothing, so values are read from the file only
		// once, and a later call with another context changes nothing.
		if(mSharedPreferences == null){
			mSharedPreferences = pContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			mSharedPreferencesEditor = mSharedPreferences.edit();
			this.mRainCount = mSharedPreferences.getFloat(RAIN_COUNT_KEY, DEFAULT_RAIN_COUNT);
			this.team = mSharedPreferences.getInt(TEAM_KEY, DEFAULT_TEAM);
			this.backTime = mSharedPreferences.getInt(BACK_TIME_KEY, DEFAULT_BACK_TIME);
			this.is1Enabled = mSharedPreferences.getBoolean(IS_FIRST_SCENE_ENABLED, DEFAULT_IS_1_ENABLE);
			this.is2Enabled = mSharedPreferences.getBoolean(IS_SECOND_SCENE_ENABLED, DEFAULT_IS_2_ENABLE);
			this.enabledScenesCount = mSharedPreferences.getInt(ENABLED_SCENES_COUNT, DEFAULT_SCENES_COUNT);
		}
	}
	
	public float getRainCount(){
		return mRainCount;
	}
	
	public int getTeam(){
		return team;
	}
	
	public int getBackTime(){
		return this.backTime;
	}
	
	public boolean getIs1SceneEnable(){
		return this.is1Enabled;
	}
	
	public boolean getIs2SceneEnable(){
		return this.is2Enabled;
	}
	
	public int getEnabledScenesCount(){
		return this.enabledScenesCount;
	}
	
	public void setRainCount(float pRainCount){
		mRainCount = pRainCount;
		mSharedPreferencesEditor.putFloat(RAIN_COUNT_KEY, mRainCount);
		mSharedPreferencesEditor.commit();
	}
	
	public void setTeam(int team){
		this.team = team;
		mSharedPreferencesEditor.putInt(TEAM_KEY, team);
		mSharedPreferencesEditor.commit();
	}
	
	public void setBackTime(int time){
		this.backTime = time;
		mSharedPreferencesEditor.putInt(BACK_TIME_KEY, this.backTime);
		mSharedPreferencesEditor.commit();
	}
	
	/**
	 * Stores the two scene flags and how many are true. For example, (true, false) gives a count
	 * of 1 and (false, false) gives 0; the settings screen never saves the 0 case.
	 */
	public void setEnabledScenes(boolean is1, boolean is2){
		int tempCount = 0;
		
		if(is1){
			tempCount++;
		}
		if(is2){
			tempCount++;
		}
		enabledScenesCount = tempCount;
		this.is1Enabled = is1;
		this.is2Enabled = is2;
		
		mSharedPreferencesEditor.putBoolean(IS_FIRST_SCENE_ENABLED, this.is1Enabled);
		mSharedPreferencesEditor.putBoolean(IS_SECOND_SCENE_ENABLED, this.is2Enabled);
		mSharedPreferencesEditor.putInt(ENABLED_SCENES_COUNT, this.enabledScenesCount);
		// All three values go out in one commit, so the flags and the count are written together.
		mSharedPreferencesEditor.commit();
		
	}
	//*********************Getters/Setters**********************
}
