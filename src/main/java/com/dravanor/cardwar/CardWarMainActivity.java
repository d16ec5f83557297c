package com.dravanor.cardwar;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Launcher screen. It records the display metrics and the heap class that the other screens read,
 * and starts a game, the scoreboard or the help screen.
 */
public class CardWarMainActivity extends Activity {
	public static int last_score=0;
	public static DisplayMetrics outMetrics = new DisplayMetrics();
	public static int heightPixels;
	public static float scaledDensity;
	// memory class of the heap in MB
	public static int heapsize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		heightPixels = outMetrics.heightPixels;
		scaledDensity = outMetrics.scaledDensity;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		heapsize = am.getMemoryClass();
		setContentView(R.layout.activity_main);
	}

	public void easyAction(View view) {
		startGame("E");
	}

	public void mediumAction(View view) {
		startGame("M");
	}

	public void hardAction(View view) {
		startGame("H");
	}

	public void scoresAction(View view) {
		showScores();
	}

	public void helpAction(View view) {
		startActivity(new Intent(this, HelpActivity.class));
	}

	/**
	 * The level code is both the game type and the level: "E", "M" or "H".
	 */
	public void startGame(String level) {
		Intent intent = new Intent(this, GameActivity.class);
		intent.putExtra("PLAY_MESSAGE", level);
		intent.putExtra("LEVEL_MESSAGE", level);
		startActivityForResult(intent, 1);
	}

	/**
	 * Opens the scoreboard of the level last played, or of "E" before any game.
	 */
	public void showScores() {
		Intent intent = new Intent(this, ScoreBoardActivity.class);
		if (GameActivity.play_type == null)
			intent.putExtra("PLAY_MESSAGE", "E");
		else
			intent.putExtra("PLAY_MESSAGE", GameActivity.play_type);
		startActivity(intent);
	}

	/**
	 * A game that comes back with a score opens its scoreboard, where the player enters a name.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (last_score > 0)
			showScores();
	}
}
