/*
 * Builds one SiftParData per instance from the app's default shared preferences. The constructor
 * registers the defaults from PairIdHolder.preferences. getSiftParData then creates the object
 * lazily and calls update_pref, which reads each setting as a string, parses it to int or float,
 * and passes it to the matching setter in a fixed order. A caller gets the same object every time,
 * filled as far as parsing got on the first call.
 */
package com.torviNor.logo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.vlcvideoview.PairIdHolder;
import com.torviNor.SiftParData;

public class IdentifySetting {

	/**
	 * Null until the first getSiftParData call.
	 */
	SiftParData siftparameter;

	Context context;

	/**
	 * The context is kept because update_pref reads the default preferences through it later, on
	 * the first getSiftParData call.
	 */
	public IdentifySetting(Context con) {
		context = con;
        // With readAgain false, defaults are written only on the first run, and values the user
        // already set are kept.
        PreferenceManager.setDefaultValues(context, PairIdHolder.preferences, false);
	}

	/**
	 * Every setter call goes through siftparameter, so this must run only after that field is
	 * assigned. getSiftParData is its only caller and keeps that order.
	 */
	private void update_pref() {
		// This is the same default preferences file that setDefaultValues filled in the
		// constructor.
		SharedPreferences settingPref = PreferenceManager.getDefaultSharedPreferences(context);

	    try {
	    	// A missing key yields null, and parseInt or parseFloat then throws. The catch ends
	    	// the loading, so setters already called keep their values and the rest keep the
	    	// SiftParData defaults. singledog is set before Scales, so setScales is ignored in
	    	// single-dog mode.
	    	siftparameter.setSingledog( Integer.parseInt( settingPref.getString("singledog", null) ) );
	    	// Float settings use Float.parseFloat, so integer text such as "2" still parses, as
	    	// 2.0. Decimal text such as "1.5" stored for an int setting throws instead and stops
	    	// the loading at that key.
	    	siftparameter.setSigmaRatio( Float.parseFloat( settingPref.getString("sigmaRatio", null) ) );
	    	siftparameter.setKey2_OctaveMax( Integer.parseInt( settingPref.getString("Key2_OctaveMax", null) ) );
	    	siftparameter.setIncrease_ratio( Integer.parseInt( settingPref.getString("increase_ratio", null) ) );
	    	siftparameter.setSqrt_grad( Integer.parseInt( settingPref.getString("sqrt_grad", null) ) );
	    	siftparameter.setEpipolar_filtering( Integer.parseInt( settingPref.getString("epipolar_filtering", null) ) );
	    	siftparameter.setMaxkey2points( Integer.parseInt( settingPref.getString("maxkey2points", null) ) );
	    	siftparameter.setOctaveMax( Integer.parseInt( settingPref.getString("OctaveMax", null) ) );
	    	siftparameter.setDoubleImSize( Integer.parseInt( settingPref.getString("DoubleImSize", null) ) );
	    	siftparameter.setOrder( Integer.parseInt( settingPref.getString("order", null) ) );
	    	siftparameter.setInitSigma( Float.parseFloat( settingPref.getString("InitSigma", null) ) );
	    	siftparameter.setBorderDist( Integer.parseInt( settingPref.getString("BorderDist", null) ) );
	    	siftparameter.setScales( Integer.parseInt( settingPref.getString("Scales", null) ) );
	    	siftparameter.setPeakThresh( Float.parseFloat( settingPref.getString("PeakThresh", null) ) );
	    	siftparameter.setEdgeThresh( Float.parseFloat( settingPref.getString("EdgeThresh", null) ) );
	    	siftparameter.setEdgeThresh1( Float.parseFloat( settingPref.getString("EdgeThresh1", null) ) );
	    	siftparameter.setOriBins( Integer.parseInt( settingPref.getString("OriBins", null) ) );
	    	siftparameter.setOriSigma( Float.parseFloat( settingPref.getString("OriSigma", null) ) );
	    	siftparameter.setOriHistThresh( Float.parseFloat( settingPref.getString("OriHistThresh", null) ) );
	    	siftparameter.setMaxIndexVal( Float.parseFloat( settingPref.getString("MaxIndexVal", null) ) );
	    	siftparameter.setMagFactor( Integer.parseInt( settingPref.getString("MagFactor", null) ) );
	    	siftparameter.setIndexSigma( Float.parseFloat( settingPref.getString("IndexSigma", null) ) );
	    	siftparameter.setIgnoreGradSign( Integer.parseInt( settingPref.getString("IgnoreGradSign", null) ) );
	    	siftparameter.setMatchRatio( Float.parseFloat( settingPref.getString("MatchRatio", null) ) );
	    	siftparameter.setMatchXradius( Float.parseFloat( settingPref.getString("MatchXradius", null) ) );
	    	siftparameter.setMatchYradius( Float.parseFloat( settingPref.getString("MatchYradius", null) ) );
	    	// Only when every key parses do all 27 setters take effect.
	    	siftparameter.setNoncorrectlylocalized( Integer.parseInt( settingPref.getString("noncorrectlylocalized", null) ) );
	    } catch(Exception e){  }
	}

	/**
	 * Preferences are read only on the first call; later calls return the same instance and ignore
	 * later preference changes.
	 */
	public SiftParData getSiftParData(){
		// siftparameter is assigned before update_pref runs, so even a load that stops early
		// returns an object, never null.
		if(siftparameter == null){
			siftparameter = new SiftParData() ;
			update_pref() ;
		}
		return siftparameter ;
	}
}
