/*
 * Draws a two-player card war table on a SurfaceView and sets up a new game each time its surface
 * appears. The constructor decodes the fixed bitmaps and the background. onSizeChanged derives a
 * card size from the screen and calls resizeRect, which places the destination rectangles and
 * publishes button and play-area bounds into GameActivity statics. onDraw then layers the
 * background, button cards, players and decks, both piles of active cards, score text and overlay
 * messages, reading game state from GameActivity and advancing its shuffle counters as it goes.
 * surfaceCreated resets that state, deals, and starts a GameThread; surfaceDestroyed stops the
 * thread and waits for it to end.
 */
package com.dravanor.cardwar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Calls must happen in order. The constructor needs CardWarMainActivity.outMetrics already filled.
 * resizeRect needs fieldw, bgrW and bgrH from onSizeChanged. Drawing needs the rectangles that
 * resizeRect creates, since toNextRect and the other single rectangles stay null until then.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback {

	
    private static final String TAG = "GameView";
	/**
	 * Created and started in surfaceCreated, stopped and joined in surfaceDestroyed; a new thread
	 * object replaces it each time the surface is created.
	 */
	GameThread        	thread;
    int                 screenW;
    int                 screenH;
	/**
	 * Overwritten from GameActivity.current_play_level in onSizeChanged.
	 */
	int         board_size = 2;
	/**
	 * Background decode scale of 1, 2 or 4, set in the constructor by calculateInSampleSize.
	 */
	int inSampleSize=1;
	int offsetX =0;
	int      fieldw,fieldh;
	int orientation=0;
	int	portrait=1;
	int	landscape=2;
	int density=0;
	float xdpi=0;
	float ydpi=0;
	/**
	 * framesCount counts frames since framesTimer was last reset. Once more than 1000 ms have
	 * passed, onDraw copies it into framesCountAvg and restarts it, so framesCountAvg holds
	 * roughly the frames of the last second.
	 */
	int		framesCount = 0;
	int		framesCountAvg =0;
	long		framesTimer = 0;
	long		timePrev = 0;
	long		timePrevFrame = 0;
	long		now;
	long timeNow,timeDelta;
    /**
     * Each source region covers the top-left 399 by 559 pixels of its bitmap, because Rect right
     * and bottom are exclusive, and is scaled into the matching destination rectangle.
     */
    Rect fromNextRect = new Rect(0, 0, 399, 559);
    Rect fromRestartRect = new Rect(0, 0, 399, 559);
    Rect fromCancelRect = new Rect(0, 0, 399, 559);
    Rect fromHumanRect = new Rect(0, 0, 399, 559);
    Rect fromComputerRect = new Rect(0, 0, 399, 559);
    Rect fromCardRect = new Rect(0, 0, 399, 559);
    /**
     * Filled with empty rectangles in the constructor.
     */
    Rect toCardRect[]=new Rect[52];
    /**
     * One slot per pile position, 26 per side; resizeRect stacks them upward in small steps.
     */
    Rect toleftCardRect[]=new Rect[26];
    Rect torightCardRect[]=new Rect[26];
    Rect toNextRect,toRestartRect,toCancelRect,
    	toHumanDeckRect,toComputerDeckRect,toHumanRect,toComputerRect,toWCardRect,toACardRect,toRCardRect,
    	toShuffleHumanRect,toShuffleComputerRect;
    Paint fpsPaint = new Paint();
    Paint waterPaint = new Paint();
	Bitmap cardback;
	Bitmap cardnext;
	Bitmap cardrestart;
	Bitmap cardcancel;
	Bitmap human,computer,wcard,acard,rcard;
	/**
	 * Cache of decoded face-up card bitmaps with 14 slots: even index 2*j for the human pile, odd
	 * index 1+2*j for the computer pile, with j from 0 to 6. bmpsloaded holds the card number each
	 * slot was decoded for. Java starts it at zeros, so a slot whose card is 0 still decodes the
	 * first time, because cardbmps is null there.
	 */
	Bitmap[] cardbmps;
	int[] bmpsloaded;
    int bgrW;
    /**
     * Static, so every GameView shares it; onSizeChanged sets it to the view height.
     */
    static int bgrH;
    Bitmap bgr;
    /**
     * Background source and destination. Both cover the full view unless the small background
     * image is in use, in which case resizeRect narrows the source to 639 by 399.
     */
    Rect fromRect1;
    Rect toRect1;
	public GameView(Context context) {
		super(context);
		Log.i(TAG, "GameView(Context context)");
		
		// Must run before calculateInSampleSize below, which reads the screenW and screenH set
		// here.
		setup();
		
        for (int i = 0; i < 52; i++) {
            toCardRect[i]=new Rect();
        }
        for (int i = 0; i < 26; i++) {
            toleftCardRect[i]=new Rect();
        }
        for (int i = 0; i < 26; i++) {
            torightCardRect[i]=new Rect();
        }
		cardback = BitmapFactory.decodeResource(getResources(), R.drawable.back_blue);
		cardnext = BitmapFactory.decodeResource(getResources(), R.drawable.next_card);
		cardrestart = BitmapFactory.decodeResource(getResources(), R.drawable.restart_card);
		cardcancel = BitmapFactory.decodeResource(getResources(), R.drawable.cancel_card);
		human = BitmapFactory.decodeResource(getResources(), R.drawable.human);
		computer = BitmapFactory.decodeResource(getResources(), R.drawable.computer);
		wcard = BitmapFactory.decodeResource(getResources(), R.drawable.wcard);
		acard = BitmapFactory.decodeResource(getResources(), R.drawable.acard);
		rcard = BitmapFactory.decodeResource(getResources(), R.drawable.rcard);
		cardbmps = new Bitmap[14];
        bmpsloaded = new int[14];
		CardWarApp.getAppContext();
		

		 
		// Example for a 1280 by 800 screen: the loop passes at 1 (800>=800 and 1280>=1280) and
		// becomes 2, then fails at 400>=800, so the background decodes at half size.
		inSampleSize=calculateInSampleSize(screenW,screenH);
		final BitmapFactory.Options options = new BitmapFactory.Options();			
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		// large screens with a small heap use the smaller background image
		if ((CardWarMainActivity.outMetrics.widthPixels > 1280)&&(CardWarMainActivity.heapsize<=64)) {
			// Decoded with null options, so inSampleSize does not apply to this image; resizeRect
			// pairs it with a 639 by 399 source region.
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.ozadje4, null);
		} else {			
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.ozadje, options);
		}				
		// Registers this view for surfaceCreated, surfaceChanged and surfaceDestroyed, which start
		// and stop the game thread.
		getHolder().addCallback(this);
		setFocusable(true);
	}
	
	/**
	 * Starts at 1 and doubles while 1280 by 800 divided by the factor still covers the requested
	 * width and height, stopping at 4. A 640 by 400 request gives 4: at 2, both 640>=640 and
	 * 400>=400 still hold, and 4 ends the loop. A 1920 by 1080 request gives 1, because 800 < 1080
	 * at once. When height exceeds 1600 and width exceeds 2560 together, the loop is skipped and 1
	 * is returned.
	 */
	public static int calculateInSampleSize(int reqWidth, int reqHeight) {
		Log.i(TAG, ": inSampleSize reqWidth :"+reqWidth+","+reqHeight);
		int inSampleSize=1;
    	if ((1600>=reqHeight)||(2560>=reqWidth)) {
    		for (; (800/inSampleSize>=reqHeight)&&(1280/inSampleSize>=reqWidth)&&(inSampleSize<4); inSampleSize*=2) {
    		}	
    	}
		Log.i(TAG, ": inSampleSize :"+inSampleSize);
	    return inSampleSize;
	}
	/**
	 * Takes the screen size from CardWarMainActivity.outMetrics; onSizeChanged later replaces it
	 * with the view's real size.
	 */
	public void setup(){	    
    	screenW = CardWarMainActivity.outMetrics.widthPixels;
    	screenH = CardWarMainActivity.outMetrics.heightPixels;
    	orientation = portrait;    	
	}

    /**
     * Splits the height into three rows of rowheight and the width into columns measured in fieldw
     * from offsetX. The button cards fill a right strip starting at bgrW*26/30, each a third of
     * bgrH tall. Decks take the bottom row; player icons and the wcard, acard and rcard images
     * take the middle row. For a bgrW of 1280, buttonleft is 1109 and offsetX is 51.
     */
    public void resizeRect() {
       	
        int parts=3;
    	int rowheight= screenH/parts;         
        GameActivity.buttonleft=bgrW*26/30;
        GameActivity.buttonright=bgrW;
        GameActivity.buttontop=screenH*1/3;
        GameActivity.buttonup=screenH*2/3;
        GameActivity.buttondown=screenH;
            	            		     
     	
        offsetX= bgrW*2/50;
		// humanareax is the right edge of the left pile column (offsetX plus 8/3 fieldw), and
		// humanareay is the top of the middle row.
		GameActivity.humanareax=offsetX+ fieldw*8/3;
		GameActivity.humanareay=rowheight;

         
        toNextRect = new Rect(GameActivity.buttonleft-1, 0, bgrW-1, bgrH*1/3-1);
        toRestartRect = new Rect(GameActivity.buttonleft-1, bgrH*1/3, bgrW-1, bgrH*2/3-1);
        toCancelRect = new Rect(GameActivity.buttonleft-1, bgrH*2/3, bgrW-1, bgrH);
        toHumanDeckRect = new Rect(offsetX, rowheight*2, offsetX+ fieldw, bgrH);
        toComputerDeckRect = new Rect(offsetX+ fieldw*5, rowheight*2, offsetX+ fieldw*6, bgrH);
        // The shuffle rectangles start on the deck positions; drawplayers moves them sideways on
        // each animated frame.
        toShuffleHumanRect = new Rect(offsetX, rowheight*2, offsetX+ fieldw, bgrH);
        toShuffleComputerRect = new Rect(offsetX+ fieldw*5, rowheight*2, offsetX+ fieldw*6, bgrH);
        toHumanRect = new Rect( offsetX, rowheight, offsetX+ fieldw, bgrH-rowheight);
        toComputerRect = new Rect(offsetX+ fieldw*5, rowheight, offsetX+ fieldw*6, bgrH-rowheight);
        toWCardRect = new Rect( offsetX+ fieldw*3/2, rowheight, offsetX+ fieldw*5/2, bgrH-rowheight);
        toACardRect = new Rect( offsetX+ fieldw*5/2, rowheight, offsetX+ fieldw*7/2, bgrH-rowheight);
        toRCardRect = new Rect( offsetX+ fieldw*7/2, rowheight, offsetX+ fieldw*9/2, bgrH-rowheight);


        // Each pile card sits rowheight/12 above the previous one. At a height of 720, rowheight =
        // 240, so the step is 20 pixels and card 24's top edge lands exactly at y = 0.
        for (int i = 0; i < 26; i++) {
            toleftCardRect[i].set(offsetX+ fieldw*5/3,bgrH-rowheight-rowheight*i/12,offsetX+ fieldw*8/3,bgrH-rowheight*i/12);
            // The computer pile mirrors the human one but starts 10/3 fieldw right of offsetX
            // instead of 5/3, so both piles sit between the two player columns at 0 and 5 fieldw.
            torightCardRect[i].set(offsetX+ fieldw*10/3,bgrH-rowheight-rowheight*i/12,offsetX+ fieldw*13/3,bgrH-rowheight*i/12);
         }            	    	    
		fromRect1 = new Rect(0, 0, bgrW, bgrH);
		// The small background image is drawn from its 639 by 399 top-left region, stretched
		// across the view.
		if ((CardWarMainActivity.outMetrics.widthPixels > 1280)&&(CardWarMainActivity.heapsize<=64)) fromRect1.set(0, 0, 639,399);
		toRect1 = new Rect(0, 0, bgrW, bgrH);



        // fpsPaint is the paint every draw helper receives, and the helpers change its colour and
        // size on every frame.
        fpsPaint.setTextSize(screenH/16);
        waterPaint.setColor(Color.BLUE);
        fpsPaint.setTypeface(Typeface.DEFAULT_BOLD);
        fpsPaint.setTextSize(screenH/16);

    }
    /**
     * The switch picks a size per play level, but fieldw and fieldh are then recomputed from the
     * screen alone, so only those later formulas reach the layout.
     */
    @Override   
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh); 
                  
        screenW = w;
        screenH = h;
        board_size=GameActivity.current_play_level;
        switch (board_size) {
        
        	case 1:
               	fieldw =  screenW/10;
               	fieldh = screenH/4;    	
               	break;
        	case 2:
                fieldw =  screenW/10;
            	fieldh = screenH/4;            	
               	break;
        	case 3:
        		fieldw =  screenW/9;
	               fieldh = screenH/6;	              
	               break;	        
         }          
              
		// A card slot is 4/30 of the width by a third of the height.
		fieldw =  screenW*4/30;
	    fieldh = screenH/3;
	    Log.i(TAG, " set fieldw,fieldh : "+fieldw+","+fieldh);
		// If the slot is squatter than 1.4:1, fieldw shrinks to fieldh/1.4. At 1280 by 720, fieldw
		// 170 and fieldh 240 give a ratio of 141, so the width is kept. At 2560 by 1080, 341 and
		// 360 give 105, so fieldw becomes 257.
		int ratio=fieldh*100/fieldw;
		if (ratio<140) fieldw=fieldh*100/140;		    	 
		Log.i(TAG, " reset fieldw,fieldh,ratio : "+fieldw+","+fieldh+","+ratio);

        // Density and dpi values are copied from GameActivity statics.
        density=GameActivity.density;
        xdpi=GameActivity.xdpi;
        ydpi=GameActivity.ydpi;
        bgrW=screenW;
        bgrH=screenH;

        // Runs last, because it reads the fieldw, bgrW and bgrH set above.
        resizeRect();
        fpsPaint.setTextSize(screenH/16);
        
    }
    /**
     * Draws the player icons, each deck back only while that player has cards, the three war
     * images while wardeclared is set, and one step of each shuffle animation. The animation
     * counters live in GameActivity and advance once per call, so the animation speed follows the
     * frame rate.
     */
    public void drawplayers(Canvas canvas, Paint paint) {
    	    	
        canvas.drawBitmap(human,  fromHumanRect, toHumanRect, null);
        canvas.drawBitmap(computer,  fromComputerRect, toComputerRect, null);  
        if (GameActivity.count_cards_human>0) canvas.drawBitmap(cardback,  fromCardRect, toHumanDeckRect, null); 
        if (GameActivity.count_cards_computer>0) canvas.drawBitmap(cardback,  fromCardRect, toComputerDeckRect, null);
        if (GameActivity.wardeclared) {
        	canvas.drawBitmap(wcard,  fromCardRect, toWCardRect, null);
        	canvas.drawBitmap(acard,  fromCardRect, toACardRect, null);
        	canvas.drawBitmap(rcard,  fromCardRect, toRCardRect, null);        	
        }
        // The moving card's x offset is fieldh*dir*counter/8. Starting at counter 1 with dir 1, it
        // draws at +1/8, +2/8 and +3/8 of fieldh. At counter 4, dir turns -1, so it draws at -4/8,
        // -3/8, -2/8 and -1/8 while counting down. At 0, dir is reset to 0 and the block no longer
        // runs.
        if (GameActivity.shuffleanimhuman!=0) {        	        	
        	toShuffleHumanRect.set(offsetX+ fieldh*GameActivity.shuffleanimhumandir*GameActivity.shuffleanimhuman/8,
        			fieldh*2,offsetX+ fieldw+ fieldh*GameActivity.shuffleanimhumandir*GameActivity.shuffleanimhuman/8,
        			bgrH);
        	canvas.drawBitmap(cardback,  fromCardRect, toShuffleHumanRect, null);
        	if (GameActivity.shuffleanimhumandir==1) GameActivity.shuffleanimhuman++;
        	else GameActivity.shuffleanimhuman--;
        	if (GameActivity.shuffleanimhuman>3) GameActivity.shuffleanimhumandir=-1;
        	if (GameActivity.shuffleanimhuman<1) GameActivity.shuffleanimhumandir=0;
        }
        // The same animation runs for the computer deck, offset from its column at 5 fieldw.
        if (GameActivity.shuffleanimcomputer!=0) {
        	toShuffleComputerRect.set(offsetX+ fieldw*5+fieldh*GameActivity.shuffleanimcomputerdir*GameActivity.shuffleanimcomputer/8,
        			fieldh*2,offsetX+ fieldw*6+fieldh*GameActivity.shuffleanimcomputerdir*GameActivity.shuffleanimcomputer/8,
        			bgrH);
        	canvas.drawBitmap(cardback,  fromCardRect, toShuffleComputerRect, null);
        	if (GameActivity.shuffleanimcomputerdir==1) GameActivity.shuffleanimcomputer++;
        	else GameActivity.shuffleanimcomputer--;
        	if (GameActivity.shuffleanimcomputer>3) GameActivity.shuffleanimcomputerdir=-1;
        	if (GameActivity.shuffleanimcomputer<1) GameActivity.shuffleanimcomputerdir=0;
        }
    }
    /**
     * Walks the first 25 human slots; slot i rises by i*rowheight/12, and later slots are drawn
     * over earlier ones. Every fourth slot (0, 4, ... 24) shows its card face up and the others
     * show a card back; a slot holding -1 or less is skipped. j numbers the face-up slots 0 to 6,
     * so slot 24 uses cache slot 12.
     */
    public void drawleftcards(Canvas canvas, Paint paint) {
    	
    	int j=-1;
       	for (int i = 0; i < 25; i++) {
       		if ((i==24)|(i==20)|(i==16)|(i==12)|(i==8)|(i==4)|(i==0)) {
       			j++;
        		if (GameActivity.active_cards_human[i]>-1) {        			
	                	// Reuses the cached bitmap only if it was decoded for the same card number
	                	// and is not recycled. Otherwise the card is decoded again and the slot
	                	// records the new number.
	                	if ((GameActivity.active_cards_human[i]==bmpsloaded[2*j])&&(cardbmps[2*j]!=null)&&(!cardbmps[2*j].isRecycled())) {                		
	                		canvas.drawBitmap(cardbmps[2*j],  fromCardRect, toleftCardRect[i], null);                		
	                	} else {
                			bmpsloaded[2*j]=GameActivity.active_cards_human[i];
                			cardbmps[2*j]=returnCardBitmap(GameActivity.active_cards_human[i]);                			
                			canvas.drawBitmap(cardbmps[2*j],  fromCardRect, toleftCardRect[i], null);                
		            }
        		}
        	} else {
        		
        		if (GameActivity.active_cards_human[i]>-1) canvas.drawBitmap(cardback,  fromCardRect, toleftCardRect[i], null);
        	}   
        }        	    	    
    }
    /**
     * Mirrors drawleftcards for active_cards_computer, using the odd cache slots, so slot 24 uses
     * cache slot 13, and logs each decode.
     */
    public void drawrightcards(Canvas canvas, Paint paint) {
    	
    	int j=-1;
       	for (int i = 0; i < 25; i++) {
       		if ((i==24)|(i==20)|(i==16)|(i==12)|(i==8)|(i==4)|(i==0)) {
       			j++;
        		if (GameActivity.active_cards_computer[i]>-1) {        			
	                	if ((GameActivity.active_cards_computer[i]==bmpsloaded[1+2*j])&&(cardbmps[1+2*j]!=null)&&(!cardbmps[1+2*j].isRecycled())) {                
	                		canvas.drawBitmap(cardbmps[1+2*j],  fromCardRect, torightCardRect[i], null);                		
	                	} else {
	                		Log.i(TAG, " load cardbmps"+GameActivity.active_cards_computer[i]+"-"+bmpsloaded[1+2*j]);
                			bmpsloaded[1+2*j]=GameActivity.active_cards_computer[i];
                			cardbmps[1+2*j]=returnCardBitmap(GameActivity.active_cards_computer[i]);                			
                			canvas.drawBitmap(cardbmps[1+2*j],  fromCardRect, torightCardRect[i], null);  
                			                			
		            }
        		}
        	} else {
        		
        		if (GameActivity.active_cards_computer[i]>-1) canvas.drawBitmap(cardback,  fromCardRect, torightCardRect[i], null);
        	}   
        }        	    	    
    }
    /**
     * Maps card numbers 0 to 51 to images in suit blocks of 13 (clubs, diamonds, hearts, spades),
     * each running from two to ace. num/13 picks the suit and num%13 the rank, so 38 gives 2 and
     * 12, the ace of hearts. Any other number leaves bmp null, and each call decodes a new bitmap.
     */
    public Bitmap returnCardBitmap(int num) {
    	Bitmap bmp=null;
    	
    	switch(num) {
    		case 0:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.club_2);
    			break;
    		case 1:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.club_3);
    			break;
    		case 2:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.club_4);
    			break;
    		case 3:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.club_5);
    			break;
    		case 4:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.club_6);
    			break;
    		case 5:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.club_7);
    			break;
    		case 6:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.club_8);
    			break;
    		case 7:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.club_9);
    			break;
    		case 8:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.club_10);
    			break;
    		case 9:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.club_jack);
    			break;
    		case 10:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.club_queen);
    			break;
    		case 11:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.club_king);
    			break;
    		case 12:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.club_ace);
    			break;
    		case 13:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_2);
    			break;
    		case 14:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_3);
    			break;
    		case 15:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_4);
    			break;
    		case 16:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_5);
    			break;
    		case 17:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_6);
    			break;
    		case 18:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_7);
    			break;
    		case 19:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_8);
    			break;
    		case 20:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_9);
    			break;
    		case 21:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_10);
    			break;
    		case 22:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_jack);
    			break;
    		case 23:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_queen);
    			break;
    		case 24:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_king);
    			break;
    		case 25:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_ace);
    			break;
    		case 26:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.heart_2);
    			break;
    		case 27:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.heart_3);
    			break;
    		case 28:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.heart_4);
    			break;
    		case 29:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.heart_5);
    			break;
    		case 30:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.heart_6);
    			break;
    		case 31:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.heart_7);
    			break;
    		case 32:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.heart_8);
    			break;
    		case 33:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.heart_9);
    			break;
    		case 34:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.heart_10);
    			break;
    		case 35:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.heart_jack);
    			break;
    		case 36:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.heart_queen);
    			break;
    		case 37:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.heart_king);
    			break;
    		case 38:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.heart_ace);
    			break;
    		case 39:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.spade_2);
    			break;
    		case 40:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.spade_3);
    			break;
    		case 41:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.spade_4);
    			break;
    		case 42:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.spade_5);
    			break;
    		case 43:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.spade_6);
    			break;
    		case 44:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.spade_7);
    			break;
    		case 45:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.spade_8);
    			break;
    		case 46:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.spade_9);
    			break;
    		case 47:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.spade_10);
    			break;
    		case 48:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.spade_jack);
    			break;
    		case 49:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.spade_queen);
    			break;
    		case 50:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.spade_king);
    			break;
    		case 51:
    			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.spade_ace);
    			break;
    	}  
    	return bmp;	
    }      
    /**
     * Writes six counters in two columns, human at 2% of the width and computer at 47%. Baselines
     * sit at 1%, 11% and 21% of the height plus the text size. At a height of 720 the text size is
     * 60, and the baselines fall at 67, 139 and 211.
     */
    public void drawboard(Canvas canvas, Paint paint) {

        paint.setTypeface(Typeface.DEFAULT_BOLD);
    	int textW=screenH/12;    	
        // Sets black on each frame, undoing the red that the message helpers leave on the shared
        // paint.
        paint.setColor(Color.BLACK);
        paint.setTextSize(textW);
        String s1 = getResources().getString(R.string.texthumancards)+String.valueOf(GameActivity.count_cards_human);    
        String s2 = getResources().getString(R.string.textcomputercards)+String.valueOf(GameActivity.count_cards_computer);
        String s3 = getResources().getString(R.string.texthumanbattles)+GameActivity.humanbattleswon;
        String s4 = getResources().getString(R.string.textcomputerbattles)+GameActivity.computerbattleswon;
        String s5 = getResources().getString(R.string.texthumanwars)+GameActivity.humanwarswon;
        String s6 = getResources().getString(R.string.textcomputerwars)+GameActivity.computerwarswon;
        canvas.drawText(s1,bgrW*2/100,screenH*1/100+textW,paint);                
        canvas.drawText(s3,bgrW*2/100,screenH*11/100+textW,paint);      
        canvas.drawText(s5,bgrW*2/100,screenH*21/100+textW,paint);
        canvas.drawText(s2,bgrW*47/100,screenH*1/100+textW,paint);
        canvas.drawText(s4,bgrW*47/100,screenH*11/100+textW,paint);
        canvas.drawText(s6,bgrW*47/100,screenH*21/100+textW,paint);    	    
               
    }
    /**
     * A winner of 0 shows the win string, 1 shows the loss string, and any other value draws
     * nothing. The text size comes from GameActivity.fieldw, not from this view's fieldw.
     */
    public void drawtextWin(Canvas canvas, Paint paint,int winner){
    	
        String s7 = getResources().getString(R.string.youwin);
        String s8 = getResources().getString(R.string.youlost);
        paint.setColor(Color.RED);
 	    paint.setTextSize(GameActivity.fieldw);
        switch (winner) {
	    	case 0: // human won
		    	 canvas.drawText(s7, bgrW/5, screenH*50/100, paint);
		    	 break;
	    	case 1: // computer won
		    	 canvas.drawText(s8, bgrW/5, screenH*50/100, paint);
		    	 break;	    	 		        
        }
    }  
    /**
     * Drawn at the same place as the win text, at two thirds of its size.
     */
    public void drawtextNotTurn(Canvas canvas, Paint paint,int turn){
    	
        String s9 = getResources().getString(R.string.notyourturn);
        paint.setColor(Color.RED);
 	    paint.setTextSize(GameActivity.fieldw*2/3);
 	   	canvas.drawText(s9, bgrW/5, screenH*50/100, paint);
        
    }    
    /**
     * Drawing order sets the layering: background, buttons, players, piles, score, then the
     * messages on top. Both messages may be drawn on the same frame at the same spot.
     */
    @Override
    public void onDraw( Canvas canvas ) {                                 
        super.onDraw( canvas );
        canvas.drawBitmap(bgr,fromRect1,toRect1,null);
   
        // Time for the frame counter below. On the first frame framesTimer is 0, so the window
        // resets at once and framesCountAvg becomes 1.
        now=System.currentTimeMillis();

        canvas.drawBitmap(cardnext,  fromNextRect, toNextRect, null);
        canvas.drawBitmap(cardcancel,  fromCancelRect, toCancelRect, null);
        canvas.drawBitmap(cardrestart,  fromRestartRect, toRestartRect, null);
        drawplayers(canvas, fpsPaint);
         	
                
		drawleftcards(canvas, fpsPaint);
		drawrightcards(canvas, fpsPaint);

        drawboard(canvas, fpsPaint);        
        if (GameActivity.gamefinished) drawtextWin(canvas, fpsPaint,GameActivity.winner);
        if (GameActivity.notyourturn) drawtextNotTurn(canvas, fpsPaint,GameActivity.winner);

        framesCount++;
        if (now - framesTimer > 1000) {
	        framesTimer = now;
	        framesCountAvg = framesCount;
	        framesCount = 0;
        }
        
	}    
       
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
    /**
     * Sets up a fresh game each time the surface is created. Counters and flags are cleared, the
     * card and pile arrays are rebuilt for current_play_level, and the cards are shuffled, dealt
     * and counted. thread.start comes last, so the thread runs only once this state is in place.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        thread = new GameThread(getHolder(), this);        
        thread.setRunning(true);   
        GameSetup.sound_shuffle();
        GameActivity.player=0;
        GameActivity.yourturns=0;
        GameActivity.startTime=0;
        CardWarMainActivity.last_score=0;
        GameActivity.cards = GameSetup.cardsinit(GameActivity.current_play_level);
        GameActivity.cards_human = GameSetup.deckclear(GameActivity.current_play_level);
        GameActivity.cards_computer = GameSetup.deckclear(GameActivity.current_play_level); 
        GameActivity.active_cards_human = GameSetup.deckclear(GameActivity.current_play_level);
        GameActivity.active_cards_computer = GameSetup.deckclear(GameActivity.current_play_level);
        GameActivity.humanbattleswon=0;
        GameActivity.computerbattleswon=0;
        GameActivity.humanwarswon=0;
        GameActivity.computerwarswon=0;
        GameActivity.humanoutofcards=false;
        GameActivity.computeroutofcards=false;
        GameActivity.computeronmove=false;
        GameActivity.wardeclared=false;
        GameActivity.notyourturn=false;
	    GameActivity.gamefinished=false;
        // Shuffling and dealing need the arrays created above; the card counts are read only after
        // the deal fills cards_human and cards_computer.
        GameActivity.shuffle_cards();
	    GameActivity.deal_cards();
	    GameActivity.count_cards_human = GameActivity.count_cards(GameActivity.cards_human);  
        GameActivity.count_cards_computer = GameActivity.count_cards(GameActivity.cards_computer); 
        GameActivity.stepsfromwar=0;
        thread.start();     
    }
    /**
     * Clears the running flag, then blocks until the thread ends, retrying the join when
     * interrupted, so the method returns only after the thread has finished.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
    	boolean retry = true;
    	thread.setRunning(false);
		while (retry) {
			try {
				thread.join();
			    retry = false;

			} catch (InterruptedException e) {
			}
		}
    }
}
