/*
 * Runs the game's drawing and turn loop on its own thread, sharing its state with GameActivity
 * through that class's static fields. Before the loop it sets wait_interval_default from the
 * animation-speed preference. Each pass caps the frame rate near 30 per second and lets the
 * computer collect cards once wait_interval has reached zero. It then locks the surface canvas,
 * checks whether the game is over, draws through GameView, and counts wait_interval down by 100
 * ms. The loop ends when setRunning(false) is called or GameActivity.gamerun turns false, in both
 * cases after the current pass finishes.
 */
package com.dravanor.cardwar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Random;

class GameThread extends Thread {
	private static final String TAG = "GameThread";
	private SurfaceHolder surfaceHolder;
	private GameView gameView;
	/**
	 * Volatile, so a call to setRunning from the UI thread is seen by the loop's next condition
	 * check.
	 */
	volatile boolean run = false;
	long timeNow;
	long timeDelta;
	long timePrev = 0;
	long timePrevFrame = 0;
        
	public GameThread(SurfaceHolder surfaceHolder, GameView gameView) {
		this.surfaceHolder = surfaceHolder;
		this.gameView = gameView;		
	}
	public void setRunning(boolean run) {
		this.run = run;			
	}	
	public SurfaceHolder getSurfaceHolder() {
           return surfaceHolder;
    }
	/**
	 * Looks only at the first 32 slots of GameActivity.cards. The game counts as finished when
	 * each of them is -1; slots 32 to 51 are never checked.
	 */
	public boolean GameFinished()
	{
		boolean finished=true;
		for (int i=0;i<32;i++) {
			if(	(GameActivity.cards[i]!=-1)) finished=false; 
		}
		
		return finished;
	}
    /**
     * Returns a value from 0 to range-1. Random.nextInt throws IllegalArgumentException if range
     * is zero or negative.
     */
    public int randomnumber(int range)
    	{
    	Random rand = new Random();
    	int result = rand.nextInt(range);
    	return result;
    	}
    /**
     * The computer takes the pot: one addcards call for the battle plus four more for each war in
     * globalwars. For example, with globalwars 2 it makes 1+8 = 9 calls, adds 2 to computerwarswon
     * and leaves computerbattleswon unchanged. It then recounts both piles and clears
     * computeronmove and notyourturn, which hands the turn back to the player.
     */
    public void makemove()
    {
    	// Copied before any cards are added, so the war count and the loop bound both use the
    	// value that was set when the move began.
    	int globalw = GameActivity.globalwars;
		Log.i(TAG, "makemove()");
    	GameActivity.addcards(GameActivity.cards_computer); 
    	if (globalw==0) GameActivity.computerbattleswon++;
    	GameActivity.computerwarswon=GameActivity.computerwarswon+globalw;
    	for (int i=0;i<globalw*4 ;i++) {
			GameActivity.addcards(GameActivity.cards_computer);				

		}
    	GameActivity.count_cards_human = GameActivity.count_cards(GameActivity.cards_human);    	    	
        GameActivity.count_cards_computer = GameActivity.count_cards(GameActivity.cards_computer);
        GameActivity.computeronmove=false;
   		GameActivity.notyourturn=false;
    }

    
    @SuppressLint("WrongCall")
	@Override
	public void run() {
        
    	Canvas canvas = null;
               			
    	Context ctx = CardWarApp.getAppContext();		 
    	SharedPreferences sharedPref = ctx.getSharedPreferences(ctx.getString(R.string.preference_file), Context.MODE_PRIVATE);

		String profile_animation_speed_default= ctx.getResources().getString(R.string.profile_animation_speed_default);
		String profile_animation_speed = sharedPref.getString(ctx.getResources().getString(R.string.profile_animation_speed), profile_animation_speed_default);
		
		// slow gives 2000 ms, medium 1000 ms and fast 500 ms. Any other stored value leaves
		// wait_interval_default as it was.
		if (profile_animation_speed.equals("slow") == true)			
			GameActivity.wait_interval_default=2000;
		if (profile_animation_speed.equals("medium") == true)			
			GameActivity.wait_interval_default=1000;
		if (profile_animation_speed.equals("fast") == true)			
			GameActivity.wait_interval_default=500;
		
    
       	while (run&&GameActivity.gamerun) {        	            		
        	
        	timeNow = System.currentTimeMillis();
            timeDelta = timeNow - timePrevFrame;
            // Sleeps for whatever is left of the 32 ms frame. For example, if 20 ms have passed
            // since the last frame, it sleeps 12 ms.
            if ( timeDelta < 32 ){ // do at most about 30 fps (32 millisec/frame)
              try {
                Thread.sleep(32 - timeDelta);
              } catch (InterruptedException e) {}
            }
            timePrevFrame = System.currentTimeMillis();
				            
            if (GameActivity.computeronmove==true) {
            	// The computer moves only after the countdown further down has brought
            	// wait_interval to zero, which leaves time for the animation to show first.
            	if (GameActivity.wait_interval==0) {
            		makemove();
        			
            	}
            }
           	
   
            canvas = null;
            try {              
            	canvas = surfaceHolder.lockCanvas(null);
            	synchronized (surfaceHolder) {
                	

                	// At game end it plays the applause, records the elapsed time and stores it in
                	// last_score as whole seconds (95400 ms gives 95). It also clears gamerun, so
                	// the while condition stops the loop after this pass.
                	if (GameFinished() == true) {
                		GameSetup.applause();
                		GameActivity.gameTime = System.currentTimeMillis()-GameActivity.startTime;
                		CardWarMainActivity.last_score=(int)GameActivity.gameTime/1000; 
                		GameActivity.gamerun=false;
                		
                	}
                	// lockCanvas can return null while the surface is not ready. Drawing is then
                	// skipped, but the end-of-game check and the countdown still run.
                	if (canvas!=null) gameView.onDraw(canvas);
                	// Each pass with time left sleeps 100 ms while holding the holder's lock and
                	// takes 100 off wait_interval. A value of 1000 therefore needs ten passes to
                	// reach zero.
                	if(GameActivity.wait_interval > 0) {
                		try {
                			Thread.sleep(100);
                		} catch (InterruptedException e) {
                			e.printStackTrace();
                		}
                		GameActivity.wait_interval=GameActivity.wait_interval-100;
                	}
                }
            	
            	           
            }
            finally {
                // Posting the canvas in finally means it is handed back to the surface even if
                // drawing throws.
                if (canvas != null) {
                	surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            
        }       	
		
	}

	public boolean checkfinished( int mode)
	{
		boolean win=false;
		
		
		return(win);
	}
   	
}
