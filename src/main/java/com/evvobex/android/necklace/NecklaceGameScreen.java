/*
 * Game screen that hosts the board surface view, reads the board size from its launching intent,
 * and overlays two button panels: options, opened by the menu key, and a difficulty choice reached
 * from options. Touches are forwarded to the view, after which the activity runs the constraint
 * and result checks and then redraws. All drawing goes through drawGameView, which locks the
 * surface canvas; a Timer also calls it once a second. currentState decides what Back does, and
 * onDestroy cancels the timer before clearing the view.
 */
package com.evvobex.android.necklace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.smaato.SOMA.SOMABanner;

import java.util.Timer;
import java.util.TimerTask;

public class NecklaceGameScreen extends Activity
{
	public static final int GAME_STATE = 1;
	public static final int SHOW_OPTIONS_STATE = 2;
	private static final int SELECT_GAME_LEVEL_STATE = 3;

	/**
	 * The only dialog id here; onCreateDialog returns null for any other.
	 */
	private static final int EXIT_TO_MAIN_MENU_DIALOG = 1;
	
	private LinearLayout optionButtonLayout;
	private LinearLayout gameLevelLayout;
	/**
	 * Which overlay is showing; set only by setState and read by onKeyDown.
	 */
	private int currentState;
	private SurfaceHolder gameSurfaceHolder;
	private NecklaceGameView gameView;
	
	private LinearLayout timerLayout;
	private Button optionButton;
	/**
	 * Drives the once-per-second redraw and is cancelled in onDestroy.
	 */
	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_screen);
		
		gameView = (NecklaceGameView)findViewById(R.id.game_view);
		gameSurfaceHolder = gameView.getHolder();
		// The view receives its own surface lifecycle callbacks, registered before any drawing.
		gameSurfaceHolder.addCallback(gameView);
		
		Bundle extras = getIntent().getExtras();
		
		// The launching intent must carry both extras, as NecklaceActivity.startGame puts them.
		Integer rowCount = (Integer)extras.get(NecklaceConstants.ROW_COUNT);
		Integer colCount = (Integer)extras.get(NecklaceConstants.COL_COUNT);
		
		gameView.initGame(rowCount, colCount);
		
		
        
        optionButtonLayout = (LinearLayout)findViewById(R.id.option_button_layout);
        gameLevelLayout = (LinearLayout)findViewById(R.id.game_level_layout);
        
        Button resumeButton = (Button)findViewById(R.id.option_resume_btn);
        resumeButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Resume unpauses and redraws before hiding the panels.
				gameView.setPaused(false);
				drawGameView();
				setState(GAME_STATE);
			}
		});
        
        Button newGameButton = (Button)findViewById(R.id.option_new_game_btn);
        newGameButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// The current game stays paused while the difficulty panel is up; startGame then
				// reinitializes the board and unpauses it.
				gameView.setPaused(true);
				drawGameView();
				setState(SELECT_GAME_LEVEL_STATE);
			}
		});
        
        // easy game level
        Button easy = (Button)findViewById(R.id.game_level_easy_btn);
        easy.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				startGame(NecklaceConstants.EASY_ROW_COUNT, NecklaceConstants.EASY_COL_COUNT); 
			}
		});
        
        // normal game level
        Button normal = (Button)findViewById(R.id.game_level_normal_btn);
        normal.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				startGame(NecklaceConstants.NORMAL_ROW_COUNT, NecklaceConstants.NORMAL_COL_COUNT); 
			}
		});
        
        // hard game level
        Button hard = (Button)findViewById(R.id.game_level_hard_btn);
        hard.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				startGame(NecklaceConstants.HARD_ROW_COUNT, NecklaceConstants.HARD_COL_COUNT); 
			}
		});
        
        // quick guide 
        Button quickGuide = (Button)findViewById(R.id.option_quick_guide_btn);
        quickGuide.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent(NecklaceGameScreen.this, QuickGuideActivity.class);
				startActivity(intent);
			}
		});
        
        // show solution
        Button showSolution = (Button)findViewById(R.id.option_show_solution_btn);
        showSolution.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// The solution is revealed, and play resumes with both panels hidden.
				gameView.showSolution(); 
				gameView.setPaused(false);
				setState(GAME_STATE);
				drawGameView();
			}
		});
        
        // set soma banner object
        SomaBannerHelper.initSomaBanner((SOMABanner)findViewById(R.id.soma_banner));
		// Start with both panels hidden.
		setState(GAME_STATE);
		
		timer = new Timer();
        // The first redraw comes after 1000 ms, then every 1000 ms on the Timer's own thread.
        // drawGameView's lock on the holder keeps these redraws from overlapping UI-thread draws.
        timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				drawGameView();
			}
			}, 1000, 1000);
	}
	
	/**
	 * Run when the menu key is pressed: it pauses the game and shows the options panel. Returning
	 * false stops the platform options menu from appearing.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		gameView.setPaused(true);
		drawGameView();
		setState(SHOW_OPTIONS_STATE);
		
		return false;
	}

	/**
	 * Restarts on the same view with the new size instead of launching a new activity.
	 */
	private void startGame(int rowCount, int colCount)
	{
		gameView.initGame(rowCount, colCount);
		gameView.setPaused(false);
		drawGameView();
		setState(GAME_STATE);
	}

	/**
	 * An unknown value is still stored in currentState but leaves visibility unchanged.
	 */
	public void setState(int state)
	{
		if(GAME_STATE == state)
		{
			optionButtonLayout.setVisibility(LinearLayout.INVISIBLE);
			gameLevelLayout.setVisibility(LinearLayout.INVISIBLE);
		}
		else if(SHOW_OPTIONS_STATE == state)
		{
			optionButtonLayout.setVisibility(LinearLayout.VISIBLE);
			gameLevelLayout.setVisibility(LinearLayout.INVISIBLE);
		}
		else if(SELECT_GAME_LEVEL_STATE == state)
		{
			optionButtonLayout.setVisibility(LinearLayout.INVISIBLE);
			gameLevelLayout.setVisibility(LinearLayout.VISIBLE);
		}

		currentState = state;
	}
	
	public void drawGameView()
	{
		// Both the timer thread and UI callbacks draw here, so holding the holder's lock makes
		// them take turns. The canvas is posted in finally, so an exception in doDraw still
		// releases it, and only when lockCanvas returned one.
		synchronized(gameSurfaceHolder)
		{
			Canvas canvas = null;
			try
			{
				canvas = gameSurfaceHolder.lockCanvas(null);
				gameView.doDraw(canvas);
			}
			finally
			{
				if(null != canvas)
					gameSurfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{ // touch event handler
		// DOWN tries to select a cell, MOVE goes to processMotion, and UP clears the selection.
		// Other actions are not consumed and skip the checks and redraw.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			gameView.trySelectCell(event);
			break;
		case MotionEvent.ACTION_UP:
			gameView.clearSelectedCell();
			break;
		case MotionEvent.ACTION_MOVE:
			gameView.processMotion(event);
			break;
		default:
			return false;
		}
		
		// After each handled event, the board is checked for conflicting cells and for completion,
		// then redrawn.
		gameView.checkConstraints();// look for incorrectly filled cells
		gameView.checkResult();
		drawGameView();
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean result = false;
    	// Back steps out one level: from the options panel to the game, from the difficulty panel
    	// to options, and from the game itself to a confirmation to leave.
    	if(KeyEvent.KEYCODE_BACK == keyCode)
    	{
    		if(SHOW_OPTIONS_STATE == currentState)
    		{
    			gameView.setPaused(false);
    			drawGameView();
    			setState(GAME_STATE);
    		}
    		else if(SELECT_GAME_LEVEL_STATE == currentState)
    		{
    			setState(SHOW_OPTIONS_STATE);
    		}
    		else
    			showDialog(EXIT_TO_MAIN_MENU_DIALOG);
    		
    		result = true;
    	}
    	else
    	{
    		result = super.onKeyDown(keyCode, event);
    	}
    	
    	return result;
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	if(EXIT_TO_MAIN_MENU_DIALOG == id)
    		return createExitToMainMenuDialog();
    	
    	return null;
	}

	private Dialog createExitToMainMenuDialog() 
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(getResources().getString(R.string.about_dlg_title));
    	builder.setMessage(R.string.game_exit_to_main_menu_dlg_caption)
    		.setIcon(R.drawable.icon)
	    	.setCancelable(false)
	    	.setPositiveButton(R.string.game_exit_dlg_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Finishing closes the game screen; NecklaceActivity, if it launched it, shows
					// its menu panel again in onResume.
					NecklaceGameScreen.this.finish();
				}
		    	})
			.setNegativeButton(R.string.game_exit_dlg_no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
    	
    	return builder.create();		
	}
    
    @Override
    protected void onStop()
    {
        ((SOMABanner)findViewById(R.id.soma_banner)).setAutoRefresh(false);
    	super.onStop();
    }
    
    @Override
    protected void onResume()
    {
        ((SOMABanner)findViewById(R.id.soma_banner)).setAutoRefresh(true);
    	// Mirrors onStop: the banner refreshes only while this screen is in the foreground.
    	super.onResume();
    }
    
    @Override
    protected void onDestroy()
    {
    	// stop the redraw timer so it does not outlive the activity
    	timer.cancel();
    	// The timer is cancelled first, so no new redraw is scheduled against the cleared view.
    	gameView.clear();
    	
    	super.onDestroy();
    }
}
