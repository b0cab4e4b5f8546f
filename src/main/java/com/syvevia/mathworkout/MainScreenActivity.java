/*
 * Runs a timed arithmetic quiz with three screens: a main menu where a touch picks an operation
 * mode, a three-beat countdown, and a game screen with an on-screen keypad, a score and an
 * 80-second clock. A background thread running Task wakes every 40 ms and advances tick counters.
 * It moves displayState from 1 to 11 to 2, runs the clock, generates questions and times the pause
 * after each answer, asking the view to redraw through postInvalidate. CustomView draws each state
 * scaled from an 800x1280 layout and maps touches back into it, writing the flags and digit fields
 * the thread reads. Answers are graded inside onDraw, and Chartboost and AdMob ads are shown from
 * back presses, the More Apps button and the time-over dialog.
 */
package com.syvevia.mathworkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

public class MainScreenActivity extends Activity
{
	/**
	 * Built once in onCreate and reused for every interstitial load, both in onResume and whenever
	 * showInterstitialAd finds no ad ready.
	 */
	AdRequest adRequestIntersitial;
	private InterstitialAd interstitial;
	
	private CustomView myView;
	/**
	 * Read by onDraw, onTouchEvent, onKeyDown and the background thread, and written by the thread
	 * as it moves between the values listed in onCreate.
	 */
	private int displayState;

	private AudioManager am;
	/**
	 * Raw value from AudioManager.getStreamVolume, refreshed on volume key presses and passed as
	 * both the left and right volume to every SoundPool.play call.
	 */
	private float volume_level;

	/**
	 * Pressed-state keypad images, indexed like listOfRectangles: digits 0 to 9, then 10 for
	 * delete.
	 */
	private ArrayList <Bitmap> listOfBitmaps;
	/**
	 * Mode-button highlight images indexed by selectedGameMode, drawn over the menu while the
	 * thread waits to switch to the countdown.
	 */
	private ArrayList <Bitmap> listOfBitmaps_Modes;
	
	/**
	 * In layout coordinates; used both to hit-test touches and as the destination rectangle for
	 * the pressed home icon.
	 */
	private Rect homeButtonRect;
	
	private Bitmap homeButtonBitmap;
	private Bitmap bitmapBackground_MainPage;	
	private Bitmap bitmapBackground_GamePage;
	private ArrayList <RectF> listOfRectangles;
	private Bitmap moreAppsButtonBitmap;	
	/**
	 * 0 to 9 is a digit key, 10 delete, 11 home and 100 nothing pressed; set on ACTION_DOWN and
	 * reset to 100 on ACTION_UP, and onDraw only draws a pressed key or grades input while it is
	 * below 11.
	 */
	private int keypadNumberTouched;
	// to track how many digits have been entered
	private int nNumberOfDigitsEnterd;
	//to track number of digits in answer
	private int numberOfDigitsInAnswer;
	// for getting the resources id
	private Resources res;
	
	/**
	 * Set by a mode touch on the menu; the thread uses it to load the game background and start
	 * the countdown, and clears it when the game begins.
	 */
	public boolean bEnterButtonClicked;
	public boolean bHomeButtonClicked;
	public boolean bMoreAppsButtonClicked;
	public boolean bBackButtonPressed;
	public int refreshScreenCounter;
	private int backButtonPressedCounter;
	
	// shows the time-over dialog on the UI thread
	private Handler mHandler2; 
	
	// true while the activity is resumed, the clock only runs then
	private volatile boolean backgroundThreadProcessing;
	
	/**
	 * Text of the clock drawn on the game screen, rebuilt by the thread once per simulated second.
	 */
	String sTime;
	
	private int score;
	private String sScore;
	public boolean bDecrementScore;
	public boolean bIncrementScore;
	public int showIncrementedScoreAgain;


	/**
	 * While true the thread skips the clock and question logic; the dialog button listeners only
	 * set flags, and the thread clears this one when it acts on them.
	 */
	protected boolean bDialogInProgress;
	// digits of the answer entered so far, -1 when not entered
	private int firstDigitEntered;
	private int secondDigitEntered;
	private int thirdDigitEntered;
	/**
	 * Request flag consumed by the thread, which then numbers and generates the next question; set
	 * on game start, on replay and at the end of each feedback pause.
	 */
	private boolean bGenerateNewQuestion;
	/**
	 * Set by the touch handler when a digit is entered and cleared by onDraw once it has appended
	 * or graded that input, so one press is processed by only one draw.
	 */
	private boolean bShowAnswerEntered;
	private int nAnswer;
	/**
	 * -1 while the current question is open; set to 0 when it is answered, then counted up by the
	 * thread each tick until the pause ends.
	 */
	private int nQuestionWasAnswered;
	/**
	 * Counted from 1, since the thread increments it just before calling GenerateNewQuestion, and
	 * used there to widen the operand ranges.
	 */
	private int nQuestionNumber;
	/**
	 * Loop condition of the background thread, cleared in onDestroy; volatile so the thread sees
	 * the change.
	 */
	private volatile boolean keepThreadRunning;
	
	// countdown clock
		private char minutes;
		private char seconds;
		private char mSec;
		
	// Goes out of the score screen to main screen again, written in onClick for the alertBox button.
	protected boolean bGoToMainMenu;
	// keypad button images, index 10 is the delete button
	 int[] image_KeypadButtons ={
				R.drawable.btn_0, R.drawable.btn_1,R.drawable.btn_2,R.drawable.btn_3,R.drawable.btn_4, R.drawable.btn_5,
				R.drawable.btn_6, R.drawable.btn_7,R.drawable.btn_8,R.drawable.btn_9, R.drawable.btn_del
	};
	 /**
	  * Six mode-button highlight images, decoded into listOfBitmaps_Modes in the same order.
	  */
	 int[] image_KeypadButtons_Modes ={
				R.drawable.mode_0, R.drawable.mode_1,R.drawable.mode_2,R.drawable.mode_3,
				R.drawable.mode_4,R.drawable.mode_5 
	};
		
	/**
	 * Operator text with surrounding spaces, set by the mode touch; GenerateNewQuestion uses
	 * contains on these, and an sOperator2 of "NULL" marks a two-operand question.
	 */
	private String sOperator1;
	private String sOperator2;
	/**
	 * Text drawn as the question; onDraw appends entered digits to it and trims its last character
	 * on delete.
	 */
	private String sQuestionExpression = "";
	private String sQuestionExpression_Baseline;
	private int nOperand_1;
	private int nOperand_2;
	private int nOperand_3;
	/**
	 * Vibrates for 300 ms on each wrong answer.
	 */
	private Vibrator vibrate_event;
	// mode level for deciding what the value would be in the thread
	private int selectedGameMode;
	
	/**
	 * Tick counter capped at 100 and reset to 0 by mode touches, home, back and the start of the
	 * game; the thread acts when it reaches particular values, such as 10 on the menu or 70 in the
	 * countdown.
	 */
	private int screenRefreshCounter;
	
	// container for the custom view
	private FrameLayout Frmlayout;

	protected boolean bStartNextLevel;

	/**
	 * Set by the dialog's Replay button; the thread resets the round and clears it.
	 */
	protected boolean bRestartSameLevel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registers the activity with Chartboost, which the lifecycle methods below keep informed
		// through onStart, onResume, onPause and onStop.
		Chartboost.startWithAppId(this,"YOUR_CHARTBOOST_APP_ID",
				"YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.onCreate(this);
		Chartboost.onStart(this);		
		setContentView(R.layout.activity_main_screen);
		// Implementing an admob ad at a position 
	    AdView adView = this.findViewById(R.id.adView_FlagsPuzzle);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		  
	      
	    // Code to show Intersitial Ad.
	    this.interstitial = new InterstitialAd(this);
	    this.interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");//google interstitial adid
	        this.adRequestIntersitial = new AdRequest.Builder().build();

	        DisplayMetrics dm;
			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			volume_level = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			listOfRectangles = new ArrayList<RectF>();
			listOfBitmaps = new ArrayList<Bitmap>(); 
			// Home button area from x 678 to 776 and y 1160 to 1251 on the 800x1280 layout.
			homeButtonRect = new Rect(678, 1160, 776, 1251);
					
			listOfBitmaps_Modes = new ArrayList<Bitmap>(); 

			listOfRectangles.clear();
			// keypad button areas on the 800x1280 layout, index is the digit, 10 is delete
			listOfRectangles.add(new RectF	(159, 974, 316, 1130));
			//second row items Add
			listOfRectangles.add(new RectF	(159, 811, 316, 968));
			listOfRectangles.add(new RectF	(322, 811, 479, 968));
			listOfRectangles.add(new RectF	(484, 811, 642, 968));

			//third row Items ->add
			listOfRectangles.add(new RectF	(159, 650, 316, 807));
			listOfRectangles.add(new RectF	(322, 650, 479, 807));
			listOfRectangles.add(new RectF	(486, 650, 642, 807));

			//4th row items -> add
			listOfRectangles.add(new RectF	(159, 487, 316, 644));
			listOfRectangles.add(new RectF	(322, 487, 479, 644));
			listOfRectangles.add(new RectF	(485, 487, 642, 644));

			// The delete button is twice as wide as a digit key and sits beside the 0 key on the
			// same bottom row.
			listOfRectangles.add(new RectF	(321, 974, 642, 1130));
			
			// Must be set before CustomView is created, because its constructor decodes the keypad
			// and mode bitmaps through res.
			res =  getResources();

			// 0 is for addition, 1 is for subtraction, 2 is for both, 3 is for multiplication, 4 for division
			selectedGameMode = 0;
			// 1 is the main screen, 11 the countdown before the game, 2 the game screen
			displayState = 1;

			// Created before the view and the thread, because both play sounds through it.
			customPlayer = new CustomSoundPlayer(this);
			
			
			// The constructor fills listOfBitmaps and listOfBitmaps_Modes and sets the starting
			// clock and question state, so those lists and res have to exist already.
			myView = new CustomView(this);
			Frmlayout = findViewById(R.id.frameLayout2);
			
			//add the myView to the FrameLayout
			Frmlayout.addView(myView);
			// The thread is started only after myView exists, since it calls
			// myView.postInvalidate; keepThreadRunning must be true before start or the loop would
			// end at once.
			backgroundThread = new Thread(new Task());
			keepThreadRunning = true;
			screenRefreshCounter =0;
			backgroundThread.start();
			
			// +10 for a correct answer, -5 for a wrong one, never below 0
			score = 0;
			sScore = "0";
			sScore = "  " + score;
			refreshScreenCounter = 0;
			bEnterButtonClicked = false;
			bMoreAppsButtonClicked = false;
			bHomeButtonClicked = false;
			
			bDialogInProgress = false;
		
			// dialog shown when the time runs out
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			//setting the undismissible property
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setTitle("Your time is finished!.");
			alertDialogBuilder.setInverseBackgroundForced(true);

			// The listener runs on the UI thread and only raises a flag; the thread picks up
			// bGoToMainMenu on its next tick while the ad is shown.
			alertDialogBuilder.setPositiveButton("Main Menu",new DialogInterface.OnClickListener()
				{ public void onClick(DialogInterface dialog,int which)
					{
						bGoToMainMenu = true;
						showInterstitialAd();
						
						dialog.dismiss();
					}
			});

			// Replay likewise raises a flag that the thread turns into a reset of score, clock and
			// question.
			alertDialogBuilder.setNegativeButton("Replay",new DialogInterface.OnClickListener()
				{ public void onClick(DialogInterface dialog,int which)
					{
						bRestartSameLevel= true;
						showInterstitialAd();
						dialog.dismiss();
					}
			});

			// Built once here and shown again every time the clock reaches 00:00.
			final AlertDialog alert = alertDialogBuilder.create();
			// for the popup
			mHandler2 = new Handler()
			{     public void handleMessage(Message msg)
			{ alert.show(); }      };
			
			// the number of times the back button has been pressed
			backButtonPressedCounter = 0;
			vibrate_event = (Vibrator) getSystemService(VIBRATOR_SERVICE);

	}	
	/**
	 * Shows a Chartboost interstitial at the "Default" location; called on the first back press
	 * during a game.
	 */
	public static void showChartboostIntersitialAd(){
		Chartboost.showInterstitial("Default");
	}
	
	/**
	 * Shows the Chartboost more-apps page, then caches it again for the next request; called from
	 * onDraw when the More Apps flag is set.
	 */
	public static void showChartBoostMoreApps(){
		Chartboost.showMoreApps("Home Screen");
		Chartboost.cacheMoreApps("Home Screen");
				
	}
	

	@Override	    
	public void onStart() {
		super.onStart();
		Chartboost.onStart(this);
		
	}

		    @Override
		    public void onStop() {
		        super.onStop();
		        Chartboost.onStop(this);
		        
		    }

		    /**
		     * Setting backgroundThreadProcessing lets the game clock and questions run again, and
		     * loading the interstitial here gives the dialog buttons and back presses an ad to
		     * show.
		     */
		    @Override
		    protected void onResume() {
		        super.onResume();
		        
		        
		        Chartboost.onResume(this);
		        backgroundThreadProcessing = true;
		        //cache the admob intersitial ad 
				this.interstitial.loadAd(this.adRequestIntersitial);
				
		    }
		    
		    /**
		     * The thread leaves its loop after its current 40 ms sleep; the SoundPool is released
		     * here as well.
		     */
		    @Override
		    public void onDestroy() {
		        super.onDestroy();
		        keepThreadRunning = false;
		        customPlayer.soundPool.release();
		    }
		    
		    
		    /**
		     * Clearing backgroundThreadProcessing stops only the clock and question steps; menu,
		     * countdown, home and dialog handling in the thread still run while paused.
		     */
		    @Override
		    protected void onPause() {
		        super.onPause();
		        Chartboost.onPause(this);
		        backgroundThreadProcessing = false;
		        
		    }	
		
		    /**
		     * Shows the interstitial if it has loaded; otherwise starts a new load so a later call
		     * can show it.
		     */
		    public void showInterstitialAd(){
		    	
		// show the ad if it is loaded
		if (this.interstitial.isLoaded()) {
		this.interstitial.show();
		}
		// otherwise load it for the next time
		else{
		this.interstitial.loadAd(this.adRequestIntersitial);
		}
		}

	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			// Chartboost gets the back press first, so an open Chartboost view is closed before
			// the game sees the key.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (Chartboost.onBackPressed())
					return true;
				else if (displayState == 2) {
					// first press shows an ad, second press goes to the main screen
					backButtonPressedCounter = backButtonPressedCounter + 1;
					if (backButtonPressedCounter < 2) {
						showChartboostIntersitialAd();
						return true;
					}

					else {

						backButtonPressedCounter = 0;
						bHomeButtonClicked = true;
						screenRefreshCounter = 0;
						return true;

					}

				} else if (displayState == 1) {
					backButtonPressedCounter = backButtonPressedCounter + 1;
					if (backButtonPressedCounter < 2) {
						showInterstitialAd();

					} else {
						backButtonPressedCounter = 0;
					}
				}
			}

			// Each volume key press reads the stream level again; the key still passes on to
			// super.onKeyDown.
			if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
				volume_level = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
				volume_level = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			}

			return super.onKeyDown(keyCode, event);
		}
	
	/**
	 * Picks operands for the current mode from ranges that widen with nQuestionNumber, stores the
	 * result in nAnswer, builds the question text and records how many digits the answer has; it
	 * relies on sOperator1 and sOperator2 being set by a mode touch first.
	 */
	void GenerateNewQuestion()
	{		
		// for generation of random values based on questions solved

		int Min;
		int Max;
		
		 // One generator per operand.
		 Random rand_1 = new Random();
		 Random rand_2 = new Random();
		 Random rand_3 = new Random();
		 
		 		 
		Max = 100;
		Min = 0;		
		
		// Example ranges: question 3 gives Max 1 to 20 and Min 0; question 10 gives Max 10 to 30
		// and Min 0 to 8; question 20 gives Max 12 to 20 and Min 0 to 10; from question 30 on, 0
		// to 100.
		if (nQuestionNumber < 5)
				{Max = rand_1.nextInt(20) + 1;
				}
		else if (nQuestionNumber < 15)
			{
				Max = rand_1.nextInt(30-nQuestionNumber+1)+nQuestionNumber;
				Min = rand_1.nextInt(nQuestionNumber -2+1);
			}
		else if (nQuestionNumber < 30)
			{
				Max = rand_1.nextInt(nQuestionNumber-12+1)+12;
				Min = rand_1.nextInt(11);
			}
		
		 // nextInt(Max - Min + 1) + Min is inclusive at both ends, e.g. Min 3 and Max 12 give
		 // nextInt(10) + 3, which is 3 to 12.
		 nOperand_1 = rand_1.nextInt((Max - Min) + 1) + Min;
		 nOperand_2 = rand_2.nextInt((Max - Min) + 1) + Min;
		 nOperand_3 = rand_3.nextInt((Max - Min) + 1) + Min;

		// Only a sOperator2 containing "NULL" or "-" is handled; the first gives a two-operand
		// question, the second the three-operand a + b - c form.
		if (sOperator2.contains("NULL"))
		{
			// single operator question
			if (sOperator1.contains("+"))
			{
				nAnswer = nOperand_1 + nOperand_2;
			}
			else if (sOperator1.contains("-"))
			{
				// Swapping keeps the answer non-negative, e.g. 4 - 9 becomes 9 - 4 = 5.
				if (nOperand_2 > nOperand_1)
				{
					// the first has to be bigger,
					int temp = nOperand_2;
					nOperand_2 = 	nOperand_1;
					nOperand_1 = 	temp;
				}	
				nAnswer = nOperand_1 - nOperand_2;
			}
			else if (sOperator1.contains("x"))
			{
				
				// Multiplication draws its own operands: Max 5 to 15 and Min 0 to 4, and after
				// question 10 Max 8 to nQuestionNumber with Min 1 to 7.
				Max = rand_1.nextInt(11)+5;
				Min = rand_1.nextInt(5);
				
				// wider range after question 10
				if (nQuestionNumber > 10)
				{
					Max = rand_1.nextInt(nQuestionNumber-8+1)+8;
					Min = rand_1.nextInt(7)+1;
				}
				
				 nOperand_1 = rand_1.nextInt((Max - Min) + 1) + Min;
				 nOperand_2 = rand_2.nextInt((Max - Min) + 1) + Min;
				 nAnswer = nOperand_1 * nOperand_2;
			}
			else if (sOperator1.contains("\u00f7"))
			{

				// taking fixed range
				Max = rand_1.nextInt(10)+1;
				Min = 1;
				
				// wider range after question 10
				if (nQuestionNumber > 10)
				{
					Max = rand_1.nextInt(nQuestionNumber-8+1)+8;
					Min = rand_1.nextInt(4)+1;
				}
				
				 
				 // The dividend is built as divisor times 1 to 10, so every division is exact,
				 // e.g. divisor 7 and multiplier 4 give 28 ÷ 7 = 4.
				 nOperand_2 = rand_2.nextInt((Max - Min) + 1) + Min;
				 nOperand_1 = nOperand_2*(rand_1.nextInt(10)+1);
				 nAnswer = nOperand_1/nOperand_2;
			}
			// The operators carry their own spaces, giving text such as "12 + 7 = ".
			sQuestionExpression = nOperand_1 + sOperator1+ nOperand_2 + " = ";
			sQuestionExpression_Baseline = sQuestionExpression;			
		}
		else if (sOperator2.contains("-"))
		{
			// taking fixed incremental numbers
			nOperand_1 += 5 + rand_1.nextInt(6);
			nOperand_2 += 2 + rand_2.nextInt(6);
			nOperand_3 = Math.max(0, nOperand_3 - rand_3.nextInt(3) + 1);

			int temp = (nOperand_1 + nOperand_2);

			// If the subtrahend exceeds the sum it is redrawn from 0 to the sum, so a + b - c is
			// never negative, e.g. 8 + 6 - 3 = 11.
			if (nOperand_3 > temp)
			{
				nOperand_3 = rand_3.nextInt(temp + 1);
			}

			sQuestionExpression = nOperand_1 + sOperator1 + nOperand_2 + sOperator2 + nOperand_3 + " = ";
			sQuestionExpression_Baseline = sQuestionExpression;
			
			nAnswer = nOperand_1 + nOperand_2 - nOperand_3;
		}
		// Integer division counts digits: 7 gives 1, 45 gives 2, and any answer of 100 or more
		// gives 3; onDraw grades once this many digits are in.
		if (nAnswer/100 == 0)
		{
			if (nAnswer/10 == 0)
		{numberOfDigitsInAnswer = 1;
		}
		else
		{
			numberOfDigitsInAnswer = 2;
		}}
		else
		{
			numberOfDigitsInAnswer = 3;
		}
	}
	
	  /**
	   * Wraps a SoundPool with three preloaded clips: beep0 when a key is released, startbeep on
	   * each countdown beat, and beep9 when a mode is chosen.
	   */
	  class CustomSoundPlayer 
	  {
		  
	        private SoundPool soundPool;
	        private int resID0,resID1, resID9;
	        public CustomSoundPlayer(Context context)
	        {
	        	// Create a new SoundPool
	        	soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
	        	resID0= soundPool.load(context, R.raw.beep0, 1);
	        	resID1= soundPool.load(context, R.raw.startbeep, 1);
	        	resID9= soundPool.load(context, R.raw.beep9, 1);
	        	
	        }
	        public void playSound0()
	        {
	        	if (soundPool!= null)
	        	soundPool.play(resID0, volume_level, volume_level, 1, 0, 1f);
	        }
	        public void playSound1()
	        {
	        	if (soundPool!= null)
	        	soundPool.play(resID1, volume_level, volume_level, 1, 0, 1f);
	        }	        
	        public void playSound9()
	        {
	        	if (soundPool!= null)
	        	soundPool.play(resID9, volume_level, volume_level, 1, 0, 1f);
	        }
	  }
	  private CustomSoundPlayer customPlayer;
	
			     private Thread backgroundThread;
			     // game loop, ticks every 40 ms
			     class Task implements Runnable
			     {
			    	
			         @Override
			         public void run() 
			         {
			             // Runs until onDestroy clears keepThreadRunning; an interrupted sleep is
			             // only logged and the loop goes on.
			             while(keepThreadRunning)
			             {
			                 try
			                 {
			                     Thread.sleep(40); 
			                 }
			                 catch (InterruptedException e) 
			                 {
			                     e.printStackTrace();
			                 }
			                 // Both counters stop at 100 so they never overflow; the checks below
			                 // use values up to 70, so nothing repeats until a counter is reset to
			                 // 0.
			                 if (screenRefreshCounter < 100)
			     			{screenRefreshCounter = screenRefreshCounter+1;}
			                 if (refreshScreenCounter < 100)
			     			{refreshScreenCounter = refreshScreenCounter+1;}
			     			//displayState 1 is for first screen
			     			if ((displayState == 1) && (bEnterButtonClicked))
			     			{
			     				if (screenRefreshCounter == 1)
			     				{
			     					// load the game screen background
			     					bitmapBackground_GamePage = BitmapFactory.decodeResource(res, R.drawable.game_page);
			     				}
			     				else if (screenRefreshCounter == 10)
			     				{
			     					// here we have to show the circles on the screen
			     					displayState = 11;
			     					myView.postInvalidate();
			     				}
			     			}
			     			// Countdown beats at ticks 20, 40 and 60, 0.8 s apart, each with a
			     			// beep and a redraw that shows one, two or three circles; at tick 70
			     			// the game starts.
			     			if (displayState == 11)
							{
				     			if (screenRefreshCounter == 20)
			    				{				    			
			    					customPlayer.playSound1();
			    					myView.postInvalidate();
			    				}
				     			if (screenRefreshCounter == 40)
			    				{				    			
			    					customPlayer.playSound1();
			    					myView.postInvalidate();
			    				}
				     			if (screenRefreshCounter == 60)
			    				{				    			
			    					customPlayer.playSound1();
			    					myView.postInvalidate();
			    				}
				     			if (screenRefreshCounter == 70)
			    				{				    			
			    					//goto the second screen			    					
				     				bEnterButtonClicked= false;
				     				bHomeButtonClicked = false;
									screenRefreshCounter = 0;
				     				displayState = 2;
				     				score = 0;
									sScore = "0";
									
									bGenerateNewQuestion = true;			
									nQuestionWasAnswered = -1;
									nQuestionNumber = 0;
									// The round lasts 1 minute 20 seconds.
									minutes = 1;
									seconds = 20;
									mSec = 0;
									sTime = "01:20";
											
			    					myView.postInvalidate();
			    				}
				     			
							}
			     			
			     			else if(displayState == 2)
			     			{
			     				// The home touch resets the counter, so the menu returns 8 ticks
			     				// later and the pressed home icon stays drawn meanwhile.
			     				if ((bHomeButtonClicked) && (screenRefreshCounter == 8))
			     				{
			     					bEnterButtonClicked= false;
				     				bHomeButtonClicked = false;
				     				bMoreAppsButtonClicked= false;
									displayState = 1;
			     					myView.postInvalidate();
			     				}		     		
			     				if (bDialogInProgress)
			     				{     					
			     					if (bRestartSameLevel)
			     					{
										score = 0;
										sScore = "0";
										
										bGenerateNewQuestion = true;			
										nQuestionWasAnswered = -1;
										nQuestionNumber = 0;
										minutes = 1;
										seconds = 20;
										mSec = 0;
										sTime = "01:20";
											
										bRestartSameLevel = false;
										bDialogInProgress= false;
										myView.postInvalidate();	
					     				
			     					}				     				
			     					// Main Menu reuses the home path: with bHomeButtonClicked set
			     					// and the counter at 0, the check above returns to the menu 8
			     					// ticks later.
			     					if (bGoToMainMenu)
			     					{
										bGoToMainMenu= false;
										bDialogInProgress= false;
										

										bHomeButtonClicked = true;
										screenRefreshCounter = 0;
										
										screenRefreshCounter = 0;
										
			     						
			     					}
			     				}
			     				// The clock and questions advance only while the activity is
			     				// resumed and no dialog is up.
			     				if ((backgroundThreadProcessing) && (!bDialogInProgress))
			     				{
			     				// the clock ticks once a second (25 x 40 ms)
			     					mSec++;
					     			// 25 ticks of 40 ms make one second; at 01:00 the next second
					     			// sets seconds to 59 and minutes to 0, giving 00:59.
					     			if (mSec > 24)	
					     			{
					     				mSec = 0;
					     				if (seconds > 0)
						     				{
						     					--seconds;	
						     				}
						     			else
						     			{
						     				seconds = 59;
						     				if (minutes > 0)
							     			{
							     				--minutes;	
							     			}
						     			}
					     				// At 00:00 the dialog is requested through the handler,
					     				// and the button flags are cleared first so an earlier
					     				// press cannot act on the new dialog.
					     				if ((seconds == 0) && (minutes == 0))
						     			{
					     					// time is up, show the dialog
					     					bDialogInProgress= true;
					     					bRestartSameLevel = false;
					     					bGoToMainMenu= false;
											mHandler2.sendEmptyMessage(0);
						     			}
					     				// Built digit by digit because minutes and seconds are
					     				// numbers: 1 minute 5 seconds gives "01:05".
					     				sTime = ""+ minutes/10+minutes%10;
					     				sTime = sTime +":";
					     				sTime = sTime +seconds/10+seconds%10;
					     				if (showIncrementedScoreAgain == 0)
					     				{myView.postInvalidate();};
					     				
					     			}		     					     				
					     			
			     				// generate the new question, everytime
			     					if (bGenerateNewQuestion)
				     				{
			     						// The flag is cleared before generating, and the digit
			     						// slots and answered marker are reset so the new question
			     						// starts with empty input.
			     						bGenerateNewQuestion = false;
				     					nQuestionNumber = nQuestionNumber+1;	     					
				     					GenerateNewQuestion();
				     						
				     					firstDigitEntered = -1;
				     					secondDigitEntered = -1;
				     					thirdDigitEntered = -1;
				     					nQuestionWasAnswered = -1;		 	     					
				     					myView.postInvalidate();

					     			}
			     				else if(nQuestionWasAnswered > -1)
								{
									// After an answer the result stays up for 11 ticks (about 440
									// ms) before the entry is cleared and a new question is
									// requested.
									nQuestionWasAnswered += 1;
						     			if (nQuestionWasAnswered > 10)
						     				{
						     					// the result has been shown long enough, go to the next question
						     					nQuestionWasAnswered = -1;
						     					nNumberOfDigitsEnterd =0;
						     					bGenerateNewQuestion = true;
						     					firstDigitEntered = -1;
						     					secondDigitEntered = -1;
						     					thirdDigitEntered = -1;
						     					// onDraw leaves the text paint green or red after
						     					// grading, so it is reset here before the next
						     					// question is drawn.
						     					myView.SetPaintColorBlack();					     					
						     				}
						     			
								}
			     			}
			     		
			     			}			                 
			                                        
			         }
			    	
			     }
			     }
			 /**
			  * Draws the screen chosen by displayState on an 800x1280 layout scaled to the view,
			  * grades keypad input while drawing the game screen, and turns touches into the flags
			  * and digits the thread reads.
			  */
			 class CustomView extends View
			{
				/**
				 * Computed in the menu and countdown cases of onDraw and reused by the game case,
				 * which is only reached through those states.
				 */
				private float scale_X;
				private float scale_Y;
				ArrayList<Point> pointsArray = new ArrayList<Point>();
				
				Paint strokePaint = new Paint();
				Paint textPaint = new Paint();				
				Paint textPaint_Questions= new Paint();
				
				/**
				 * Called from the thread at the end of a feedback pause.
				 */
				void SetPaintColorBlack()
				{					
					textPaint.setColor(Color.BLACK);										
				}
				
				public CustomView(Context context)
				{
					super(context);
					
			        strokePaint.setAntiAlias(true);
			        strokePaint.setFilterBitmap(true);
					strokePaint.setColor(Color.WHITE);
					strokePaint.setStrokeWidth(4);
					strokePaint.setStyle(Paint.Style.STROKE);
					strokePaint.setStrokeJoin(Paint.Join.ROUND);
					strokePaint.setTypeface(Typeface.DEFAULT_BOLD);					
					strokePaint.setAlpha(255);
					
			        textPaint.setAntiAlias(true);
			        textPaint.setFilterBitmap(true);
					textPaint.setColor(Color.BLACK);
					textPaint.setStrokeWidth(2);
					textPaint.setStyle(Paint.Style.FILL_AND_STROKE);					
					textPaint.setStrokeJoin(Paint.Join.ROUND);					
					textPaint.setTextSize(42);					
					textPaint.setAlpha(255);
					
					Typeface typefaceBody = Typeface.createFromAsset(getContext().getAssets(), "deja_vu_serif.ttf");
					textPaint.setTypeface(typefaceBody);
					
					
					
					textPaint_Questions.setAntiAlias(true);
					textPaint_Questions.setFilterBitmap(true);
					textPaint_Questions.setColor(Color.BLACK);
					textPaint_Questions.setStrokeWidth(2);
					textPaint_Questions.setStyle(Paint.Style.FILL_AND_STROKE);					
					textPaint_Questions.setStrokeJoin(Paint.Join.ROUND);
					textPaint_Questions.setTextSize(62);					
					textPaint_Questions.setAlpha(255);					
					Typeface typefaceQuestions = Typeface.createFromAsset(getContext().getAssets(), "killerboots.ttf");
					textPaint_Questions.setTypeface(typefaceQuestions);
				

					
					
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
					
					// All menu and keypad images are decoded here up front; only the game
					// background is decoded later by the thread.
					bitmapBackground_MainPage = BitmapFactory.decodeResource(context.getResources(), R.drawable.main_page);
					homeButtonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_icon);
					moreAppsButtonBitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.more_apps);
					// keypad button bitmaps
					listOfBitmaps.clear();
					
					for (int i=0;i<11;++i)
					{
						listOfBitmaps.add(BitmapFactory.decodeResource(res,
								image_KeypadButtons[i]));
						
					}
					keypadNumberTouched = 100;
					
					listOfBitmaps_Modes.clear();
					
					for (int i=0;i<6;++i)
					{
						listOfBitmaps_Modes.add(BitmapFactory.decodeResource(res,
								image_KeypadButtons_Modes[i]));
						
					}
					
					// Same starting values the thread sets when a game starts or is replayed.
					bGenerateNewQuestion = true;			
					nQuestionWasAnswered = -1;
					nQuestionNumber = 0;
					minutes = 1;
					seconds = 20;
					mSec = 0;
					sTime = "01:20";									
				}								
	
				/**
				 * Besides drawing, the game case processes the pending key: it appends digits to
				 * the question text and, once the answer's digit count is reached, compares the
				 * value, updates the score and starts the feedback pause.
				 */
				@Override
				protected void onDraw(Canvas canvas)
				{
						super.onDraw(canvas);
						switch(displayState)
						{
						case 1:
								//scale the 800x1280 layout to the view size
								scale_X = getWidth()/800f;
								scale_Y = getHeight()/1280f;
								canvas.save();
								canvas.scale(scale_X, scale_Y);
								canvas.drawBitmap(bitmapBackground_MainPage, 0, 0, strokePaint);
								if(bEnterButtonClicked)
								{
									if (selectedGameMode == 0)
									{
									//highlight the 1st mode button
									canvas.drawBitmap(listOfBitmaps_Modes.get(0), 149, 353,strokePaint);
									}
									else if(selectedGameMode == 1)
									{
									//highlight the 2nd mode button
										canvas.drawBitmap(listOfBitmaps_Modes.get(1), 149, 474,strokePaint);
									}
									else if(selectedGameMode == 2)
									{
									//highlight the 3rd mode button
										canvas.drawBitmap(listOfBitmaps_Modes.get(2), 149, 596,strokePaint);
									}
									else if(selectedGameMode == 3)
									{
									//highlight the 4th mode button
										canvas.drawBitmap(listOfBitmaps_Modes.get(3), 149, 719,strokePaint);
									}
									else if(selectedGameMode == 4)
									{
									//highlight the 5th mode button
										canvas.drawBitmap(listOfBitmaps_Modes.get(4), 149, 840,strokePaint);
									}
									else if(selectedGameMode == 5)
									{
									//highlight the 6th mode button
										canvas.drawBitmap(listOfBitmaps_Modes.get(5), 149, 961,strokePaint);
									}
								}
								else if (bMoreAppsButtonClicked)
								{
									bMoreAppsButtonClicked= false;
									canvas.drawBitmap(moreAppsButtonBitmap, 465, 1110,strokePaint);									
									showChartBoostMoreApps();
									postInvalidateDelayed(500) ;
									
								}
								canvas.restore();
								
						break;
						case 2:
							canvas.save();					
							canvas.scale(scale_X, scale_Y);
							
							canvas.drawBitmap(bitmapBackground_GamePage, 0, 0,strokePaint);
							
							
							// One paint draws both the score at size 72 and the clock at size 42,
							// so its size is set before each.
							textPaint_Questions.setTextSize(72);					
							canvas.drawText("SCORE: " + score, 75, 122, textPaint_Questions);
							textPaint_Questions.setTextSize(42);
							canvas.drawText(" "+sTime, 648, 75, textPaint_Questions);	
							//lets put the button touch effects here
							
							if(bHomeButtonClicked)
							{
								canvas.drawBitmap(homeButtonBitmap, null,
									homeButtonRect, strokePaint);
								
							}
							else if (keypadNumberTouched < 11)
							{
								canvas.drawBitmap(listOfBitmaps.get(keypadNumberTouched), null,
											listOfRectangles.get(keypadNumberTouched), strokePaint);
								
								if (bShowAnswerEntered)
								{
									// Input is ignored during the feedback pause, and
									// bShowAnswerEntered is cleared so later redraws, such as the
									// thread's once-a-second one, do not process the same press
									// again.
									if (nQuestionWasAnswered < 0)
									{
										bShowAnswerEntered= false;
										// One digit completes the answer: for 3 + 4 the key 7
										// turns the text into "3 + 4 = 7", shows CORRECT and adds
										// 10.
										if (numberOfDigitsInAnswer == 1)
										{
											if (firstDigitEntered > -1)
											{
												if (keypadNumberTouched != 10)
												{
													sQuestionExpression = sQuestionExpression + firstDigitEntered;
													if (firstDigitEntered == nAnswer )
													{
														textPaint.setColor(Color.GREEN);
														canvas.drawText("CORRECT!", 240, 420, textPaint);
														score = score + 10;
													}
													else
													{
														textPaint.setColor(Color.RED);
														canvas.drawText("WRONG!", 240, 420, textPaint);
														// The score floors at 0: 0 minus 5 gives 0.
														score = score - 5;
														if (score < 0)
														{score = 0;}
														vibrate_event.vibrate(300);
														
													}
													// Starting the pause at 0 lets the thread count 11
													// ticks before the next question.
													nQuestionWasAnswered = 0;
												}	
												else 
												{if (nNumberOfDigitsEnterd >0)
													{
														nNumberOfDigitsEnterd = nNumberOfDigitsEnterd -1;
														firstDigitEntered = -1;
													
														sQuestionExpression = sQuestionExpression.substring(0, sQuestionExpression.length() - 1);
													}
												}
											}
										}
										else if (numberOfDigitsInAnswer == 2)
										{
											// The first press only appends its digit; the second
											// completes first*10 + second, e.g. 6 + 7 entered as 1
											// then 3 gives 13.
											if (keypadNumberTouched != 10)
											{
												if (secondDigitEntered > -1)
												{
													sQuestionExpression = sQuestionExpression + secondDigitEntered;
													
													if ((firstDigitEntered * 10 + secondDigitEntered) == nAnswer )
													{
														textPaint.setColor(Color.GREEN);
														canvas.drawText("CORRECT!", 240, 420, textPaint);
														score = score + 10;
													}
													else
													{
														textPaint.setColor(Color.RED);
														canvas.drawText("WRONG! ", 240, 420, textPaint);
														score = score - 5;
														if (score < 0)
														{score = 0;}
														vibrate_event.vibrate(300);
													}
													nQuestionWasAnswered = 0;
												}
												else if (firstDigitEntered > -1)
												{
													sQuestionExpression = sQuestionExpression + firstDigitEntered;
												}
																				
											}
											else 
											{if (nNumberOfDigitsEnterd >0)
												{
													nNumberOfDigitsEnterd = nNumberOfDigitsEnterd -1;
													sQuestionExpression = sQuestionExpression.substring(0, sQuestionExpression.length() - 1);
													
													
													if (secondDigitEntered > -1)
													{															
														secondDigitEntered = -1;
													}
													else if (firstDigitEntered > -1)
													{
														firstDigitEntered = -1;
													}														
												}
											}									
											
										}
										else if (numberOfDigitsInAnswer == 3)
										{
											// Three digits give first*100 + second*10 + third,
											// e.g. 12 x 11 entered as 1, 3, 2 gives 132.
											if (keypadNumberTouched != 10)
											{
												if (thirdDigitEntered > -1)
												{
													sQuestionExpression = sQuestionExpression + thirdDigitEntered;
													
													if ((firstDigitEntered * 100 + secondDigitEntered * 10 + thirdDigitEntered) == nAnswer )
													{
														textPaint.setColor(Color.GREEN);
														canvas.drawText("CORRECT!", 240, 420, textPaint);
														score = score + 10;
													}
													else
													{
														textPaint.setColor(Color.RED);
														canvas.drawText("WRONG! ", 240, 420, textPaint);
														score = score - 5;
														if (score < 0)
														{score = 0;}
														vibrate_event.vibrate(300);
													}
													nQuestionWasAnswered = 0;
												}
												else if (secondDigitEntered > -1)
												{
													sQuestionExpression = sQuestionExpression + secondDigitEntered;
												}
												else if (firstDigitEntered > -1)
												{
													sQuestionExpression = sQuestionExpression + firstDigitEntered;
												}
																				
											}
											else 
											{if (nNumberOfDigitsEnterd >0)
												{
													nNumberOfDigitsEnterd = nNumberOfDigitsEnterd -1;
													sQuestionExpression = sQuestionExpression.substring(0, sQuestionExpression.length() - 1);
													// Delete clears the third digit if set, then the
													// second if set, otherwise the first.
													if (thirdDigitEntered > -1)
													{
														thirdDigitEntered = -1;
														
													}
													if (secondDigitEntered > -1)
													{														
														secondDigitEntered = -1;
													}
													else if (firstDigitEntered > -1)
													{
														firstDigitEntered = -1;
													}														
												}
											}									
											
										}
									}
								}
								
							}		
							
							textPaint.setTextSize(72);
							// Centres the text roughly by moving 19 units left per character: "12
							// + 7 = " has 9 characters, so it starts at x 229.
							canvas.drawText(sQuestionExpression, 400 - (sQuestionExpression.length()*19), 275, textPaint);
							
						break;
						case 11:
							//screen refresh counter is for computing the time lapse for the next page
							scale_X = getWidth()/800f;
							scale_Y = getHeight()/1280f;
							
							canvas.save();		
							canvas.scale(scale_X, scale_Y);
							
							// Fills the layout with the text paint's current colour before drawing
							// the beat circles.
							canvas.drawRect(0, 0, 800, 1280, textPaint);														
							// The counter is read at draw time, giving one, two or three red
							// circles for ticks 20, 40 and 60.
							if (screenRefreshCounter == 20)
		    				{				    			
							  textPaint.setColor(Color.RED);
							  canvas.drawCircle(200, 640, 80, textPaint);
							  textPaint.setColor(Color.BLACK);
		    				}
			     			else if (screenRefreshCounter == 40)
		    				{				    			
								textPaint.setColor(Color.RED);
							  	canvas.drawCircle(200, 640, 80, textPaint);
							  	canvas.drawCircle(400, 640, 80, textPaint);
							  	textPaint.setColor(Color.BLACK);
		    				}
			     			else if (screenRefreshCounter == 60)
		    				{		    					
		    					textPaint.setColor(Color.RED);
							  	canvas.drawCircle(200, 640, 80, textPaint);
							  	canvas.drawCircle(400, 640, 80, textPaint);
							  	canvas.drawCircle(600, 640, 80, textPaint);
							  	textPaint.setColor(Color.BLACK);
		    				}
							
							canvas.restore();
						break;
						}
				               
				}
				
				
				/**
				 * Returns true for every event so the view keeps receiving the gesture, which is
				 * how ACTION_UP reaches the key-release branch.
				 */
				@Override
				public boolean onTouchEvent(MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						// map the touch position to the 800x1280 layout
						float touch_X = event.getX()*800f/getWidth();
						float touch_Y = event.getY()*1280f/getHeight();
						if(displayState==2)
						{
							if (homeButtonRect.contains((int)touch_X,(int)touch_Y))
							{								
								bHomeButtonClicked = true;
								screenRefreshCounter= 0;
								// 11 marks the home key, so the digit handling below skips it
								// while the redraw still happens.
								keypadNumberTouched = 11;
							}
							else if ((touch_Y > 974) &&
								(touch_Y < 1131))
							{// the row is correct, now to check x axis
							
								if (listOfRectangles.get(0).contains(touch_X, touch_Y)) {
									keypadNumberTouched= 0;
								} 
								if (listOfRectangles.get(10).contains(touch_X, touch_Y)) {
									keypadNumberTouched= 10;
								} 
							}
							else if ((touch_Y > 810) &&
									(touch_Y < 970))
							{// the row is correct, now to check x axis
							if (listOfRectangles.get(1).contains(touch_X, touch_Y)) {
								keypadNumberTouched=1;
							} 
							if (listOfRectangles.get(2).contains(touch_X, touch_Y)) {
								keypadNumberTouched=2;
							} 
							if (listOfRectangles.get(3).contains(touch_X, touch_Y)) {
								keypadNumberTouched=3;
							} 
							}
							else if ((touch_Y > 648) &&
									(touch_Y < 807))
							{// the row is correct, now to check x axis
							if (listOfRectangles.get(4).contains(touch_X, touch_Y)) {
								keypadNumberTouched=4;
								} 
							if (listOfRectangles.get(5).contains(touch_X, touch_Y)) {
								keypadNumberTouched=5;
								} 
							if (listOfRectangles.get(6).contains(touch_X, touch_Y)) {
								keypadNumberTouched=6;
								}
							}
							else if ((touch_Y > 484) &&
									(touch_Y < 647))
							{// the row is correct, now to check x axis
							if (listOfRectangles.get(7).contains(touch_X, touch_Y)) {
								keypadNumberTouched=7;
								} 
							if (listOfRectangles.get(8).contains(touch_X, touch_Y)) {
								keypadNumberTouched=8;
								} 
							if (listOfRectangles.get(9).contains(touch_X, touch_Y)) {
								keypadNumberTouched=9;
								} 
							}							
 					
							// A digit goes into the first empty slot; once all three are filled,
							// the next digit clears them and marks the question answered, so the
							// thread moves on without changing the score.
							if (keypadNumberTouched < 10)
							{
								if (firstDigitEntered == -1)
								{
									firstDigitEntered = keypadNumberTouched;
									bShowAnswerEntered= true;
									nNumberOfDigitsEnterd = 1;
								}
								else if (secondDigitEntered == -1)
								{
									secondDigitEntered = keypadNumberTouched;
									bShowAnswerEntered= true;
									nNumberOfDigitsEnterd = 2;
								}
								else if (thirdDigitEntered == -1)
								{
									thirdDigitEntered = keypadNumberTouched;
									bShowAnswerEntered= true;
									nNumberOfDigitsEnterd = 3;
								}
								else 
								{
									nNumberOfDigitsEnterd = nNumberOfDigitsEnterd + 1;
									// too many digits, clear the entry and end the question
									if (nNumberOfDigitsEnterd > 3 )
									{
										firstDigitEntered = -1;
										secondDigitEntered = -1;
										thirdDigitEntered = -1;
										nQuestionWasAnswered = 0;
										bShowAnswerEntered= true;
									}
								}
									
							}
							
							// Redraws only when a key or home was hit; any other touch leaves the
							// value at 100.
							if (keypadNumberTouched < 100)
							{
								invalidate();
							}
 					
							
						}// end of if displayState == 2
						
						else if (displayState == 1)
						{
							// Menu touches are ignored once a mode is chosen, until the game
							// starts and bEnterButtonClicked is cleared.
							if (!bEnterButtonClicked)
							{// see if more apps clicked.
								// More Apps is the button at the bottom right, from x 470 and y 1115.
								if ((touch_X > 470) &&	(touch_Y > 1115))
								{
									bMoreAppsButtonClicked=true;
									invalidate();
								}

								
								// Mode rows inside x 155 to 645, each 110 units tall: addition 357
								// to 467, subtraction 477 to 587, mixed 600 to 710, multiplication
								// 724 to 834, division 844 to 954.
								if ((touch_X > 155) &&	(touch_X < 645))
								{
									if ((touch_Y > 357) &&	(touch_Y < 467))
									{
										//first row ADDITION mode is clicked
										customPlayer.playSound9();
										selectedGameMode = 0;
										bEnterButtonClicked = true;
										screenRefreshCounter = 0;
										sOperator1= " + ";
										sOperator2= "NULL";
										invalidate();
									}// end of addition mode set
									else if ((touch_Y > 477) &&	(touch_Y < 587))
									{
										//2nd row SUBTRACTION mode is clicked
										customPlayer.playSound9();
										selectedGameMode = 1;
										bEnterButtonClicked = true;
										screenRefreshCounter = 0;
										sOperator1= " - ";
										sOperator2= "NULL";
										invalidate();
									}//end of subtraction mode
									else if ((touch_Y > 600) &&	(touch_Y < 710))
									{
										//3rd row BOTH ADDITION AND SUBTRACTION mode is clicked
										customPlayer.playSound9();
										selectedGameMode = 2;
										bEnterButtonClicked = true;
										screenRefreshCounter = 0;
										// Mixed mode sets both operators, which sends
										// GenerateNewQuestion to its three-operand a + b - c
										// branch.
										sOperator1= " + ";
										sOperator2= " - ";
										invalidate();
									}//end of both mode coordinates
									else if ((touch_Y > 724) &&	(touch_Y < 834))
									{
										//4th row MULTIPLICATION mode is clicked
										customPlayer.playSound9();										
										selectedGameMode = 3;										
										bEnterButtonClicked = true;
										screenRefreshCounter = 0;
										sOperator1= " x ";
										sOperator2= "NULL";
										invalidate();
									}//end of multiplication mode coordinates
									else if ((touch_Y > 844) &&	(touch_Y < 954))
									{
										//5th row DIVISION mode is clicked
										customPlayer.playSound9();
										selectedGameMode = 4;										
										bEnterButtonClicked = true;
										screenRefreshCounter = 0;
										// The same escape GenerateNewQuestion tests for to pick
										// its division branch.
										sOperator1= " \u00f7 ";
										sOperator2= "NULL";
										invalidate();
									}//end of division mode coordinates
									
								}//end of x-axis conditional 						
							} // end of main menu screen touch
						}
							
						}// end of action_down
					else  if (event.getAction() == MotionEvent.ACTION_UP)
					{
						// On release the beep plays and the key goes back to 100, so the next draw
						// shows it unpressed; bShowAnswerEntered stays set until a later draw with
						// a pressed key processes it.
						if (keypadNumberTouched < 100)
						{
							customPlayer.playSound0();
							keypadNumberTouched= 100;
							if (firstDigitEntered != -1)
							{
								bShowAnswerEntered= true;
							}
							invalidate();
						}
					}
					return true;
				}
				
			}
		
		
}
