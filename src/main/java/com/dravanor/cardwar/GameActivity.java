/*
 * Runs a game of War between the human and the computer. onCreate reads the level from the
 * launching intent, records the screen size and shows a GameView. Touches are routed to exit,
 * shuffle or next-move actions. All game state is kept in static fields, including int arrays of
 * 52 slots where -1 marks an empty slot: the deck, each player's hand, and each player's row of
 * cards on the table. Levels 1, 2 and 3 use 20, 32 and 52 cards. A nextmove call performs at most
 * one table step (lay war cards, take a trick, or lay one card each), then recounts the hands and
 * checks whether either hand is empty.
 */
package com.dravanor.cardwar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import java.util.Random;

public class GameActivity extends Activity  {
	// timing
    public static int wait_interval_default = 2000;
    public static int wait_interval_max = 2000;
    
	/**
	 * Set to wait_interval_default when the computer can take a trick, or to wait_interval_max
	 * while the computer is on move; it is read outside this class.
	 */
	public static int wait_interval=0;
	
	/**
	 * The shuffle animation flags are set to 1 when a hand is shuffled: humanshuffle sets the
	 * human pair and nextmove sets the computer pair.
	 */
	public static int shuffleanimhuman=0;
	public static int shuffleanimhumandir=0;
	public static int shuffleanimcomputer=0;
	public static int shuffleanimcomputerdir=0;

	public static boolean gamefinished;
	public static boolean humanoutofcards;
	public static boolean computeroutofcards;
	public static boolean wardeclared;
	
	/**
	 * Stays -1 until GameFinished decides the game: 0 means the computer ran out of cards, 1 means
	 * the human ran out.
	 */
	public static int winner=-1;
	public static int gamestate;
	public static int player;
	public static int globalwars;
	public static int computertake;
	public static int humanwarswon;
	public static int computerwarswon;
	public static int humanbattleswon;
	public static int computerbattleswon;
	// card deck definition: 52 cards, four suits of 13 values (0-12)
	
	public static int cards[] = {
		    -1, -1, -1, -1, -1, -1, 
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1, 
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1
	};
	/**
	 * Maps a card number 0..51 to a rank 0..12 that repeats every 13 cards, so card 27 has rank 1.
	 * All comparisons go through this table, so equal ranks from different suits tie and start a
	 * war.
	 */
	public static int cardvalue[] = {
		    0, 1, 2, 3, 4, 5,
		    6, 7, 8, 9, 10, 11,
		    12,0, 1, 2, 3, 4,
		    5, 6, 7, 8, 9, 10,
		    11, 12,0, 1, 2, 3, 
		    4, 5, 6, 7, 8, 9,
		    10, 11, 12,0, 1, 2,
		    3, 4, 5, 6, 7, 8,
		    9, 10, 11, 12
	};
	
	/**
	 * A hand holds its cards from index 0 with no gaps, followed by -1 slots. The card at index 0
	 * is played next, and slidecards moves the rest forward.
	 */
	public static int cards_human[] = {
		    -1, -1, -1, -1, -1, -1, 
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1, 
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1
	};


	public static int cards_computer[] = {
		    -1, -1, -1, -1, -1, -1, 
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1, 
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1
	};

	/**
	 * The table row for one player. The first card played is at index 0, and each war adds four
	 * cards after the last used slot, so the face card of column i sits at index i*4.
	 */
	public static int active_cards_human[] = {
		    -1, -1, -1, -1, -1, -1, 
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1, 
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1
	};

	public static int active_cards_computer[] = {
		    -1, -1, -1, -1, -1, -1, 
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1, 
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1, -1, -1,
		    -1, -1, -1, -1
	};

	// hardware 
	static int screenW;
	static int screenH;
	
	public static int humanareax;
	public static int humanareay;
	public static int buttonleft,buttonright,buttonup,buttondown,buttontop;
	
	public static int fullscreenH;
	public static boolean notyourturn;
	
	static int density;
	static float xdpi;
	static float ydpi;
	static int fieldw;
	
	// game related
	GameView gameview;
	static boolean onmove=true;
	static boolean computeronmove=false;
	
	public static int yourturns;
	public static int gameplayed;
	static boolean gamerun=true;
	static String play_type;
	String play_level;
	static int current_play_level;
	static int count_cards_human;
	static int count_cards_computer;
	
	/**
	 * Counts nextmove calls since the last war placement; once it passes the level limit, nextmove
	 * shuffles the computer's hand.
	 */
	public static int stepsfromwar;

	//timer 
	static long startTime = 0;
	static long gameTime = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       
        Intent intent = getIntent();
        play_type = intent.getStringExtra("PLAY_MESSAGE");  
        play_level = intent.getStringExtra("LEVEL_MESSAGE");  
     
        // Any level code other than "M" or "H" leaves the game at level 1.
        current_play_level=1;
        startTime = 0;
        
        if (play_level.equals("M")) 
            current_play_level = 2;
        if (play_level.equals("H")) 
            current_play_level = 3;
        
        // The deck is filled for the chosen level before the screen metrics or the view are set
        // up.
        cards = GameSetup.cardsinit(current_play_level);

        super.onCreate(savedInstanceState);
        gameview = new GameView(this);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int h = displaymetrics.heightPixels;
        int w = displaymetrics.widthPixels;
        screenW=w;
        screenH=h;
        fullscreenH = h;
        density=displaymetrics.densityDpi;
        xdpi=displaymetrics.xdpi;
        ydpi=displaymetrics.ydpi;
        
        // One tenth of the screen width in pixels.
        fieldw = screenW/10;
        yourturns=0;
        gameplayed=0;
        onmove=true;
        computeronmove=false;
        // Static fields keep their values while the class stays loaded, so the game flags are
        // reset here for each new game instead of relying on their initializers.
        gamestate=1;
        gamefinished=false;
        gamerun=true;
        setContentView(gameview);
    }
   public static void shuffle_cards() { 
       Random rand = new Random();
	   Log.i("GameActivity", "shuffle 2"); 
       int rand1=0;
       int rand2=0;
       int hold;
       // Sets the highest deck index for each level: 51, 31 or 19, which gives 52, 32 or 20 cards.
       int shufflemax=51;

       if (current_play_level==2)
    	   shufflemax=31;

       if (current_play_level==1)
    	   shufflemax=19;
       
       // Makes 1000 swaps of two random positions within 0..shufflemax; slots above that range are
       // never touched.
       for (int i=1;i<=1000;i++){
    	   rand1=rand.nextInt(shufflemax+1);
    	   rand2=rand.nextInt(shufflemax+1);
    	   hold = cards[rand1];
           cards[rand1]= cards[rand2];
           cards[rand2]= hold;
       }
   }

   public static void shuffleuserdeck(int array[]) { 
       Random rand = new Random();
       int rand1=0;
       int rand2=0;
       int hold;
       int shufflemax=51;
       int foundcardinarray=-1;
       
       //sound
       GameSetup.sound_shuffle();
       
       if (current_play_level==2)
    	   shufflemax=31;

       if (current_play_level==1)
    	   shufflemax=19;

       // first empty slot marks the end of the deck
       for (int i=0;i<=shufflemax;i++) 
    	   if (array[i]==-1 && foundcardinarray==-1)
    		   foundcardinarray = i;
       // Changes shufflemax from a level limit into the last filled index. Example: with 7 cards
       // the first -1 is at index 7, so swaps use 0..6. With one card the limit is 0 and the
       // shuffle is skipped. With no -1 in range the limit becomes -2, which also skips.
       shufflemax=foundcardinarray-1;

       if (shufflemax>0) { 
           for (int i=1;i<=100;i++){
        	   rand1=rand.nextInt(shufflemax+1);
        	   rand2=rand.nextInt(shufflemax+1);
        	   hold = array[rand1];
        	   array[rand1]= array[rand2];
        	   array[rand2]= hold;
           }
       }
   }

   public static void deal_cards() {
	   Log.i("GameActivity", "deal cards"); 
	   // dealtill is the last index dealt to each hand: 9, 15 or 25 gives 10, 16 or 26 cards per
	   // player.
	   int dealtill=51;

       if (current_play_level==3) 
    	   dealtill=25;

       if (current_play_level==2) 
    	   dealtill=15;

       if (current_play_level==1) 
    	   dealtill=9;
       // cards are dealt alternately to human and computer
       for (int i=0;i<=dealtill;i++) {
    	   // Even deck positions go to the human and odd ones to the computer, so level 1 uses
    	   // deck indices 0..19.
    	   GameActivity.cards_human[i]=GameActivity.cards[i*2];
    	   GameActivity.cards_computer[i]=GameActivity.cards[(i*2)+1];
       }
   }

   public void humanshuffle() {
	   shuffleuserdeck(GameActivity.cards_human);
	   GameActivity.shuffleanimhuman=1;
	   GameActivity.shuffleanimhumandir=1;
	   Log.i("GameActivity", ": shuffle cards human");
   }
   
   public void exitGame() {

		 Log.i("GameActivity", ": exitgame  ");
		 this.gameview.playSoundEffect(SoundEffectConstants.CLICK);	    	    
		 gamerun=false;
		 
		 CardWarMainActivity.last_score =0;
		 
		 Log.i("GameActivity", ": exitgame : scores " + gamefinished +"."+humanbattleswon + "."+humanwarswon+"."+computerbattleswon+ "."+computerwarswon );
		 // The score counts a war as five battles and gives the human's share out of 1000, using
		 // integer division. Example: 10 battles and 2 wars for the human give 20, and 15 battles
		 // and 1 war for the computer give 20, so the score is 1000*20/40 = 500. The sum check
		 // keeps the divisor above zero.
		 if (gamefinished && ((humanbattleswon + humanwarswon+computerbattleswon+computerwarswon)>0)) {
	    	  CardWarMainActivity.last_score = (1000 * (humanbattleswon + (5*humanwarswon))/((humanbattleswon + (5*humanwarswon))+(computerbattleswon + (5*computerwarswon))));
		 }
	     Log.i("GameActivity", ": CardWarMainActivity.last_score "+CardWarMainActivity.last_score );
		 
		 // The activity always finishes with RESULT_CANCELED and an empty intent; the score is
		 // passed back through the static CardWarMainActivity.last_score.
		 setResult(RESULT_CANCELED, new Intent());
		 finish();
  }
  
  public boolean putontableallowed() {
	   // New cards may be laid only when both rows are empty at their first slot, which means the
	   // previous trick has been taken.
	   if ((active_cards_human[0]==-1) && (active_cards_computer[0]==-1))
		   return true;
	   else 
		   return false;
  }

  public boolean taketrickallowed() {
	  // a trick can be taken when a column shows two cards of different value
	  int tablecolumns=0;
	  boolean allowed=false;
	  // Both outputs are reset before each scan, so a call that finds nothing leaves globalwars at
	  // 0 and computertake at 0.
	  globalwars=0;
	  computertake=0;

	  if (current_play_level==3) 
		   tablecolumns=7;
	  
	  if (current_play_level==2) 
	    tablecolumns=5;

	  if (current_play_level==1) 
	    tablecolumns=3;

	   // Checks the face card of each column at index i*4. Level 1 checks indices 0, 4 and 8.
	   for (int i=0;i<tablecolumns;i++) {
		   if ((active_cards_human[(i*4)+0]> -1) && 
				   (active_cards_computer[(i*4)+0]> -1) && 
				   (GameActivity.cardvalue[GameActivity.active_cards_human[(i*4)]] != GameActivity.cardvalue[GameActivity.active_cards_computer[(i*4)]])) {
			   
			   // globalwars ends up as the highest decided column. computertake is set if the
			   // computer's card is higher in any decided column, not only in that last one.
			   globalwars=i;
			   allowed=true;
			   
			   if (GameActivity.cardvalue[GameActivity.active_cards_human[(i*4)]] < GameActivity.cardvalue[GameActivity.active_cards_computer[(i*4)]]) {
					   computertake=1;
			   }  
		   }
	   }
	   
	   Log.i("GameActivity", ": taketrickallowed() : "+allowed);
	   return allowed;
  }

  public void computertaketrick(int wars) {
}

  public static void slidecards(int array[]) {
	  int firstcard=0;
	  if (current_play_level==3)
		  firstcard=51;  
		   
	  if (current_play_level==2)
		  firstcard=31;  

	  if (current_play_level==1)
		  firstcard=19;  
	 
	  // Shifts slots 1..firstcard down by one, dropping slot 0. Slot firstcard keeps its old
	  // value.
	  for (int i=0;i<firstcard;i++) 
		  array[i]= array[i+1];
	  
  }
   
  public static void addcards(int array[]) {
	  // add a card from the open table 
	  int endcard=0;
	  int endcardtable=-1;
	  if (current_play_level==3) 
		   endcard=51;  
		   
	  if (current_play_level==2) 
		  endcard=31;  

	  if (current_play_level==1) 
		  endcard=19;  
     // need to find the last card 
	  for (int i=0;i<=endcard;i++) {
		  if ((array[i]==-1) && (endcardtable==-1)) {
			  endcardtable=i;
		  }
	  } 

	  // The human's table card goes in first and the computer's card right after it, so taken
	  // cards alternate in the receiving hand.
	  array[endcardtable]=active_cards_human[0];
	  array[endcardtable+1]=active_cards_computer[0];
	  active_cards_human[0]=-1;
	  active_cards_computer[0]=-1;
	  // Sliding brings the next table pair to index 0, so repeated addcards calls drain both rows
	  // from the front.
	  slidecards(active_cards_human);
	  slidecards(active_cards_computer);
		
  }
  
  public int lastcardontable() {
	  boolean anycard=false;
	  int endcard=0;
	  int lastcardontable=-1;
	  
	  if (current_play_level==3) 
		   endcard=25;  
		   
	  if (current_play_level==2) 
		  endcard=15;  

	  if (current_play_level==1) 
		  endcard=9;  
      
	  // Returns the highest index where either row holds a card, or -1 when the table is empty.
	  for (int i=0;i<=endcard;i++) {
		  anycard=false;
		  if ((active_cards_human[i]>-1) | (active_cards_computer[i]>-1))
			  anycard=true;
		  if (anycard)
			  lastcardontable=i;
	  }
	  
	return lastcardontable;
  }

  public void putcardsontable() {
	  // put cards on table
	  // a player without a card left is out of cards
	  if (cards_human[0]>-1) {	 
		  // Moves the front card of the hand to the first table slot, then slides the hand so its
		  // next card is at index 0.
		  active_cards_human[0]=cards_human[0];
		  slidecards(cards_human);
	  } else {
		  humanoutofcards=true;
	  }
	  if (cards_computer[0]>-1) {	 
		  active_cards_computer[0]=cards_computer[0];
		  slidecards(cards_computer);
	  } else {
		  computeroutofcards=true;
	  }	  
  }

  public void putcardsontablewar() {
	  // put in 4 cards - find last card in the row
	  int endcard=0;
	  int last_card_in_row=-1;
	  boolean anycard=false;
	  if (current_play_level==3) 
		   endcard=25;  
		   
	  if (current_play_level==2) 
		  endcard=15;  

	  if (current_play_level==1) 
		  endcard=9;  
      
	  for (int i=0;i<=endcard;i++) {
		  anycard=false;
		  if ((active_cards_human[i]>-1) | (active_cards_computer[i]>-1))
			  anycard=true;

		  if (anycard) {
			  last_card_in_row=i;
		  }
	  }

	  Log.i("GameActivity", ": putcardsontablewar lastcard:" + last_card_in_row);    
      // Lays four cards per player after the last used slot. Example: a war on slot 0 fills slots
      // 1..4, so the next face card is at index 4, which is column 1.
      for (int i=0;i<4;i++) {
      	  // next open place in the row 
    	  last_card_in_row++;

    	  // put cards on table or tell player out of cards
    	  if (cards_human[0]>-1) {
  		     // A player whose hand runs out mid-war gets no card in that slot, while the other
  		     // player still lays theirs.
  		     active_cards_human[last_card_in_row] = cards_human[0];
    	     slidecards(cards_human);
    	  } else {
    		     humanoutofcards=true;
    	  }

    	  if (cards_computer[0]>-1) {
  		     active_cards_computer[last_card_in_row] = cards_computer[0];
    	     slidecards(cards_computer);
    	  } else {
    		     computeroutofcards=true;
    	  }
      } 
      // A war restarts the count that triggers the computer's automatic shuffle.
      stepsfromwar=0;
  }
 
  
  public void humantaketrick(int wars) {
	  // the first pair on the open table goes to the human deck,
	  // then four more pairs for every war
	  addcards(GameActivity.cards_human);
	  
	  if (wars == 0) {
		  humanbattleswon++;
	  }
	  humanwarswon=humanwarswon+wars;
	  
	  // Each war level adds four more pairs. Example: wars=2 moves 1+8 = 9 pairs, which is 18
	  // cards, into the human hand.
	  for (int i=0;i<wars*4;i++) { 
		  addcards(GameActivity.cards_human);
	  }	  
  }

  public void computeronmove() {
	  // Only flags the computer's turn when some decided column favours the computer, giving it
	  // wait_interval_default before it acts.
	  if (taketrickallowed()) {
		  if (computertake == 1) {
			  // computer can take the trick - give it time to move
			  computeronmove=true;
			  wait_interval=wait_interval_default;
		  }
	  } 
  }
 
  public void taketrick() {
	   int last_tablecard=0;

	   Log.i("GameActivity", ": taketrick() :" +cardvalue[active_cards_human[0]] +"," + cardvalue[active_cards_computer[0]]);
	   // The index of the last column: 6, 4 or 2 for levels 3, 2 and 1. The else branch is
	   // overridden by the level 1 and 2 checks below.
	   if (current_play_level==3) 
		   last_tablecard=6;  
	   else 	   
		   last_tablecard=0;  
		  
	   if (current_play_level==2) 
		   last_tablecard=4;  

	   if (current_play_level==1) 
		   last_tablecard=2;  
	   
	   // Resolves from the highest column down. A human take of column i removes 1+4*i pairs,
	   // which covers columns 0 to i. Equal ranks fall to the else branch.
	   for (int i=last_tablecard;i>-1;i--) {
		   if ((active_cards_human[(i*4)+0]> -1) && (active_cards_computer[(i*4)+0]> -1)) {
			   if (GameActivity.cardvalue[GameActivity.active_cards_human[(i*4)]] > GameActivity.cardvalue[GameActivity.active_cards_computer[(i*4)]]) {
	    	       humantaketrick(i);
			   } else {
	    	      computertaketrick(i);
			   }
		   }
	   }
   }

  public boolean checkforwar() {
	  // this check if there is a war - cards the same value in the last column  
	   int last_tablecard=0;

	   if (current_play_level==3) 
		   last_tablecard=26;  
		   
	   if (current_play_level==2) 
		   last_tablecard=16; 

	   if (current_play_level==1) 
		   last_tablecard=10;  
	   
       int lastcardpos=0;	   
	   // The bound is exclusive, so this scans the same slots as lastcardontable.
	   for (int i=0;i<last_tablecard;i++) { 
		   if ((active_cards_human[i]>-1) | (active_cards_computer[i]>-1))
			   lastcardpos=i;
	   }

       Log.i("GameActivity", ": checkforwar() :" + lastcardpos);  
	   // lastcardpos stays 0 when the table is empty. Both rows need a card at that slot before
	   // their ranks are compared.
	   if ((active_cards_human[lastcardpos]>-1) && (active_cards_computer[lastcardpos]>-1)) {
		   if (cardvalue[active_cards_human[lastcardpos]] == cardvalue[active_cards_computer[lastcardpos]]) {
			   GameSetup.sound_open();
			   return true;			    
		   } else {
			   return false;
		   }
	   } else
		   return false;
   }

  

   public static int count_cards(int array[]) {
  	   int cards = 0;
	   // Counts all 52 slots whatever the level, because empty slots are -1.
	   for(int i=0;i<52;i++) {
		  if (array[i] > -1) 
			   cards++;
	  }
	  return cards;
   }

   public boolean GameFinished() {
	  boolean gamefinished=false;
	  
	  // If both hands are empty, the human-out check runs last and sets winner to 1.
	  if (humanoutofcards | computeroutofcards) {
		  winner=0;
		  if (humanoutofcards) {
			  winner=1;
		  }
		  gamefinished=true;
	  }
	 Log.i("GameActivity", ": winner  " + winner);
	 return gamefinished; 
   }

   public void nextmove() {
	  boolean computermove=true;
	  int maxstepsfromwar=0;
	  Log.i("GameActivity", ": nextmove  ");
	  // While the computer is on move, computermove is false, so none of the table steps below run
	  // in this call.
	  if (computeronmove) {
		  notyourturn=true;
		  wait_interval=wait_interval_max;
		  computermove=false;
	  } 
	  // sound
	  this.gameview.playSoundEffect(SoundEffectConstants.CLICK);
	  
	  if (gamefinished) 
   	     exitGame();
		     
     // Each tap moves the shuffle counter on. The limits 26, 16 and 10 match the number of table
     // slots for each level.
     stepsfromwar++;
	  // shuffle yes or no 
	  if (current_play_level==3) maxstepsfromwar=26;
	  if (current_play_level==2) maxstepsfromwar=16;
	  if (current_play_level==1) maxstepsfromwar=10;
	  if (stepsfromwar>maxstepsfromwar) {
		  shuffleuserdeck(GameActivity.cards_computer);
		  GameActivity.shuffleanimcomputer=1;
		  GameActivity.shuffleanimcomputerdir=1;
		  stepsfromwar=0;
		  Log.i("GameActivity", ": shuffle cards computer");
	  }
	  
	  // Only one table step runs per call, in this order: lay war cards, take the trick, or lay
	  // one card each. Each step that runs clears computermove, which blocks the later ones.
	  if (wardeclared && computermove) {
		  putcardsontablewar();
		  wardeclared=checkforwar();
		  computeronmove();
		  computermove=false;
	  }
	  
	  if (taketrickallowed() && computermove) {
	     taketrick();
	     computermove=false;
	  }

	  // put cards on table 
	  if (putontableallowed() && computermove) {
	     putcardsontable();
  	     wardeclared=checkforwar();
	     computeronmove();
	  }
	  
	  // count cards - update screen
	  count_cards_human=count_cards(cards_human);
	  count_cards_computer=count_cards(cards_computer);
	  // The end of the game is checked after the recount, and the result is acted on at the start
	  // of the next call.
	  gamefinished = GameFinished();
      if (gamefinished  && winner==0) { 
    	  // human won
    	  GameSetup.applause();
      } 
   }
   
   static int Xnew,Ynew;

   @Override
   public synchronized boolean onTouchEvent(MotionEvent event) {
    // The view's background may be shorter than the screen, so touch Y is shifted up by the
    // difference to match the view's coordinates.
    int topBorderHeight= (fullscreenH - GameView.bgrH);   
		 if (event.getAction()  == MotionEvent.ACTION_DOWN) {
		    	Xnew = (int) event.getX();
		    	Ynew = (int) event.getY()-topBorderHeight;
		    	// Each zone is tested once for !gamerun and once for gamerun, so its action runs
		    	// either way. Because exitGame clears gamerun, the tests after it see the new
		    	// value.
		    	if (!gamerun)
		    	  if ((Xnew > buttonleft) && (Xnew < buttonright) && (Ynew> buttonup) && (Ynew< buttondown)) 
		    		  exitGame();

		    	if (gamerun)
		      	  if ((Xnew > buttonleft) && (Xnew < buttonright) && (Ynew> buttonup) && (Ynew< buttondown)) 
		      		  exitGame();
		    	  
		      	if (!gamerun)
				      if ((Xnew > buttonleft) && (Xnew < buttonright) && (Ynew> buttontop) && (Ynew< buttonup)) 
				    	  humanshuffle();
		      	
		      	if (gamerun)
				      if ((Xnew > buttonleft) && (Xnew < buttonright) && (Ynew> buttontop) && (Ynew< buttonup)) 
				    	  humanshuffle();
		      	
		      	if (!gamerun)
				      if ((Xnew > buttonleft) && (Xnew < buttonright) && (Ynew> 0) && (Ynew< buttontop)) 
				    	  nextmove();
		      	
		      	if (gamerun)
				      if ((Xnew > buttonleft) && (Xnew < buttonright) && (Ynew> 0) && (Ynew< buttontop)) 
				    	  nextmove();

		      	if (!gamerun)
				      if ((Xnew > 0) && (Xnew < humanareax) && (Ynew> humanareay)) 
				    	  nextmove();

		      	if (gamerun)
				      if ((Xnew > 0) && (Xnew < humanareax) && (Ynew> humanareay)) 
				    	  nextmove();

		      	// Any press requests a redraw, even one that lands outside every zone.
		      	GameSetup.renderScreen=true;
		     }
	    // the event is always consumed
	    return true;
   }
   
	@Override
	public void onDestroy() {
      // Drops the reference to the view so the static-heavy class does not keep it after the
      // activity is destroyed.
      this.gameview= null;
      super.onDestroy();
    }
}
