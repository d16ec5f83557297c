/*
 * Plays the game's sound effects and builds the starting card arrays, all through static members.
 * Each sound method first reads the sound setting from shared preferences and compares it with
 * sound_on. Only if they match does it act: the effect methods release the current MediaPlayer
 * through stopPlaying before creating and starting a new one, so mp holds at most one live player.
 * cardsinit and deckclear return fresh 52-slot int arrays in which -1 marks an empty slot.
 */
package com.dravanor.cardwar;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

public class GameSetup {
	private static final String TAG = "GameSetup";
	
	static boolean renderScreen;
	static boolean showPut;
	/**
	 * Shared by every sound method. It is null until the first effect plays and again after
	 * stopPlaying releases it.
	 */
	public static MediaPlayer mp = null;
	/**
	 * Set to true only together with a new player in mp. stopPlaying releases mp only while this
	 * is true.
	 */
	static boolean mediaplayer_init=false;
	/**
	 * Holds the value most recently read by any sound method. It is overwritten on every call and
	 * not read anywhere else.
	 */
	static String profile_introon;
	static String profile_soundon;
	/**
	 * The setting matches only when the stored string equals this value, which the static block
	 * sets to "on"; any other stored value or default means silence.
	 */
	static String sound_on;
	
	static {
		renderScreen = true; 
		showPut = true; 
		profile_introon = "on"; 
		sound_on = "on";
	}

	public GameSetup(int mode) {
	}

	public static void applause() {		
		Context context = CardWarApp.getAppContext(); 
		SharedPreferences sharedPref = context.getSharedPreferences(context.getResources().getString(R.string.preference_file), Context.MODE_PRIVATE); 				
		String profile_soundon_default= context.getResources().getString(R.string.profile_soundon_default);
		profile_soundon=  sharedPref.getString(context.getResources().getString(R.string.profile_soundon), profile_soundon_default);
		
		// The preference is read again on every call, so a settings change takes effect on the
		// next sound without any restart.
		if (	profile_soundon.equals(sound_on)==true) {	      		
			// The previous player is released before the new one is assigned; otherwise its
			// reference would be lost while it was still holding media resources.
			stopPlaying();
			mp = MediaPlayer.create(CardWarApp.getAppContext(), R.raw.applause);		
			mediaplayer_init=true;
			mp.start();
		}

    }
	public static void sound_off() {		
		Context context = CardWarApp.getAppContext(); 
		SharedPreferences sharedPref = context.getSharedPreferences(context.getResources().getString(R.string.preference_file), Context.MODE_PRIVATE); 				
		String profile_soundon_default= context.getResources().getString(R.string.profile_soundon_default);
		profile_soundon=  sharedPref.getString(context.getResources().getString(R.string.profile_soundon), profile_soundon_default);
		
		if (	profile_soundon.equals(sound_on)==true) {	      		
			stopPlaying();		
		}

    }
	/**
	 * reset, then release, then null: after release the object can't be used again, so clearing mp
	 * and the flag stops a later call from touching it.
	 */
	private static void stopPlaying() {
           if (mp != null) {
        	   if (mediaplayer_init== true) {
        		   mp.reset();
        		   mp.release();
        		   mp = null;
        		   mediaplayer_init=false;
        	   }
           }
    }
	/**
	 * Makes the same preference comparison as the effect methods but only reports it: true exactly
	 * when the stored sound setting equals "on".
	 */
	public static boolean soundon() {		
		Context context = CardWarApp.getAppContext(); 
		SharedPreferences sharedPref =  context.getSharedPreferences(context.getResources().getString(R.string.preference_file), Context.MODE_PRIVATE); 				
		String profile_soundon_default= context.getResources().getString(R.string.profile_soundon_default);
		profile_soundon=  sharedPref.getString(context.getResources().getString(R.string.profile_soundon), profile_soundon_default);
		
		if (	profile_soundon.equals(sound_on)==true) {	      		
			return(true);		
		} else {
			return(false);
		}

    }
	public static void sound_shuffle() {		
		Context context = CardWarApp.getAppContext(); 
		SharedPreferences sharedPref = context.getSharedPreferences(context.getResources().getString(R.string.preference_file), Context.MODE_PRIVATE); 				
		String profile_soundon_default= context.getResources().getString(R.string.profile_soundon_default);
		profile_soundon=  sharedPref.getString(context.getResources().getString(R.string.profile_soundon), profile_soundon_default);
		
		if (	profile_soundon.equals(sound_on)==true) {	      		
			stopPlaying();
			mp = MediaPlayer.create(CardWarApp.getAppContext(), R.raw.shufflingcards);		
			mediaplayer_init=true;
			mp.start();
		}

    }
	
	public static void sound_open() {		
		Context context = CardWarApp.getAppContext(); 
		SharedPreferences sharedPref = context.getSharedPreferences(context.getResources().getString(R.string.preference_file), Context.MODE_PRIVATE); 				
		String profile_soundon_default= context.getResources().getString(R.string.profile_soundon_default);
		profile_soundon=  sharedPref.getString(context.getResources().getString(R.string.profile_soundon), profile_soundon_default);
		
		if (	profile_soundon.equals(sound_on)==true) {	      		
			stopPlaying();
			mp = MediaPlayer.create(CardWarApp.getAppContext(), R.raw.open);		
			mediaplayer_init=true;
			mp.start();
		}

    }
	/**
	 * Returns the starting deck for a game type as card values in a 52-slot array. Values are
	 * taken as four blocks of 13 (0–12, 13–25, 26–38, 39–51), and the highest cards of each block
	 * are used. Type 1 fills 20 slots: 8–12, 21–25, 34–38 and 47–51. Type 2 fills 32 slots: 5–12,
	 * 18–25, 31–38 and 44–51. Type 3 fills all 52 slots with 0–51 in order. Any other type leaves
	 * every slot at -1.
	 */
	public static int[] cardsinit(int type)
	{
		int cards[]={-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
		for (int i=0;i<52;i++) cards[i]=-1;
		if (type==1) {
			for (int i=0;i<5;i++) {
				cards[i]=8+i;
				cards[5+i]=21+i;
				cards[10+i]=34+i;
				cards[15+i]=47+i;				
			}
		}
		if (type==2) {
			for (int i=0;i<8;i++) {
				cards[i]=5+i;
				cards[8+i]=18+i;
				cards[16+i]=31+i;
				cards[24+i]=44+i;				
			}
		}
		if (type==3) {
			for (int i=0;i<13;i++) {
				cards[i]=i;
				cards[13+i]=13+i;
				cards[26+i]=26+i;
				cards[39+i]=39+i;				
			}
		}
		return(cards);
	}
	/**
	 * The type argument is ignored. It always returns a new array whose 52 slots are all -1,
	 * meaning an empty pile.
	 */
	public static int[] deckclear(int type)
	{
		int cards[]={-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
		for (int i=0;i<52;i++) cards[i]=-1;	
		return(cards);
	}
}
