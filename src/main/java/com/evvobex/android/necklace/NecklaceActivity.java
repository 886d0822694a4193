/*
 * Main menu screen that shows one of two button panels (the menu or the difficulty choice) by
 * switching their visibility, and tracks which one is up in the state field. Picking a difficulty
 * launches the game screen, passing the board size as intent extras. The Back key and onResume
 * both return from the difficulty panel to the menu, and Back on the menu opens an exit
 * confirmation. Dialogs are built on demand through showDialog and onCreateDialog. The banner's
 * auto-refresh is on between onResume and onStop.
 */
package com.evvobex.android.necklace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.smaato.SOMA.SOMABanner;

public class NecklaceActivity extends Activity
{
	/**
	 * Panel states; setState makes exactly one of the two button layouts visible for each value.
	 */
	private static final int STATE_MENU = 1;
	private static final int STATE_GAME_LEVEL = 2;
	
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; they only need to differ from
	 * each other.
	 */
	private static final int ABOUT_DIALOG = 1;
	private static final int EXIT_DIALOG = 2;
		
	/**
	 * Current panel, read by onKeyDown and onResume to decide whether to return to the menu or to
	 * ask about exiting.
	 */
	private int state;
	private LinearLayout menuButtonLayout;
	private LinearLayout gameLevelLayout;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        state = STATE_MENU;
        setContentView(R.layout.main);
        
        // The difficulty buttons live in the same content view as the menu buttons, only hidden by
        // setState, so all listeners are wired once here.
        Button gameAction = (Button)findViewById(R.id.main_menu_scr_start_game_btn);
        gameAction.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// show game level selection
				setState(STATE_GAME_LEVEL);
			}
		});
        
        // about
        Button about = (Button)findViewById(R.id.main_menu_scr_about_btn);
        about.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				showDialog(ABOUT_DIALOG);
			}
		});
        
        // get more games
        Button getMore = (Button)findViewById(R.id.main_menu_scr_get_more_btn);
        getMore.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Opens a search page in whatever app handles ACTION_VIEW for this URI.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=pub:\"Sample Studio\""));
				startActivity(intent);
			}
		});
        
        // quick guide 
        Button quickGuide = (Button)findViewById(R.id.main_menu_scr_quick_guide_btn);
        quickGuide.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent(NecklaceActivity.this, QuickGuideActivity.class);
				startActivity(intent);
			}
		});
        
        // easy game level
        Button easy = (Button)findViewById(R.id.game_level_easy_btn);
        easy.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// The three difficulty buttons pass 6x6, 8x8 and 10x10 boards to startGame.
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
        
        // Both layouts must be looked up before the setState call below, which uses them.
        menuButtonLayout = (LinearLayout)findViewById(R.id.menu_buttons);
        gameLevelLayout = (LinearLayout)findViewById(R.id.game_level_buttons);
        
        setState(STATE_MENU);
        
        //set background image
        Bitmap backgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.display_menu);
        // The decoded resource becomes the window background, so it sits behind the whole layout.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(Bitmap.createBitmap(backgroundImage));
        getWindow().setBackgroundDrawable(bitmapDrawable);
        
        // set soma banner object
        SomaBannerHelper.initSomaBanner((SOMABanner)findViewById(R.id.soma_banner));
    }
    
    /**
     * Banner auto-refresh is switched off whenever this activity stops being visible, and back on
     * in onResume.
     */
    @Override
    protected void onStop()
    {
    	((SOMABanner)findViewById(R.id.soma_banner)).setAutoRefresh(false);
    	super.onStop();
    }
    
    @Override
    protected void onResume()
    {
    	// Coming back from the game screen or any other activity always lands on the menu panel,
    	// not the difficulty panel.
    	if(STATE_MENU != state)
    		setState(STATE_MENU);
    	((SOMABanner)findViewById(R.id.soma_banner)).setAutoRefresh(true);
    	super.onResume();
    }
    
    /**
     * Only visibility changes here; INVISIBLE keeps the hidden panel's space in the layout.
     */
    private void setState(int state)
    {
    	if(STATE_MENU == state)
    	{
    		menuButtonLayout.setVisibility(LinearLayout.VISIBLE);
    		gameLevelLayout.setVisibility(LinearLayout.INVISIBLE);
    	}
    	else
    	{
    		menuButtonLayout.setVisibility(LinearLayout.INVISIBLE);
    		gameLevelLayout.setVisibility(LinearLayout.VISIBLE);
    	}
    	
    	this.state = state;
    } 
    
    /**
     * NecklaceGameScreen reads these two extras back by the same NecklaceConstants keys in its
     * onCreate, so the keys must match on both sides.
     */
    private void startGame(int rowCount, int colCount)
    {
    	Intent gameScreenIntent = new Intent(NecklaceActivity.this, NecklaceGameScreen.class);
    	gameScreenIntent.putExtra(NecklaceConstants.ROW_COUNT, rowCount);
    	gameScreenIntent.putExtra(NecklaceConstants.COL_COUNT, colCount);
        startActivity(gameScreenIntent);
    }
    
    private Dialog createAboutDialog()
    {
    	LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View layout = inflater.inflate(R.layout.about_dialog, (ViewGroup)findViewById(R.id.about_dlg_layout));
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
    	builder.setView(layout);
    	builder.setTitle(getResources().getString(R.string.about_dlg_title));
    	
    	// Not cancelable, so Back does not close it; Close dismisses it, and the other button
    	// opens the site through ACTION_VIEW.
    	builder.setCancelable(false)
    		.setNegativeButton(getResources().getString(R.string.about_dlg_close), 
    			new DialogInterface.OnClickListener() 
    		 	{
    				public void onClick(DialogInterface dialog, int id){
    					dialog.dismiss();
    					}
    			}
    		)
    		.setPositiveButton(getResources().getString(R.string.about_dlg_open_site), 
					new DialogInterface.OnClickListener() 
				 	{
		    			public void onClick(DialogInterface dialog, int id){
		    				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://sample-studio.example"));
		    				startActivity(intent);
		    			}
		    		}
    			);
    	
    	return builder.create();
    }
    
    private Dialog createExitDialog()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(getResources().getString(R.string.about_dlg_title));
    	// Yes finishes this activity; No cancels the dialog. Setting it not cancelable keeps Back
    	// from closing it silently.
    	builder.setMessage(R.string.game_exit_dlg_caption)
    		.setIcon(R.drawable.icon)
	    	.setCancelable(false)
	    	.setPositiveButton(R.string.game_exit_dlg_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					NecklaceActivity.this.finish();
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
    protected Dialog onCreateDialog(int id)
    {
    	// Ids other than the two known ones yield no dialog.
    	if(ABOUT_DIALOG == id)
			return createAboutDialog();
    	else if(EXIT_DIALOG == id)
    		return createExitDialog();
			
    	return null;
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean result = false;
    	
    	// Back is always consumed: on the difficulty panel it returns to the menu, and on the menu
    	// it asks before finishing. Every other key goes to the default handling.
    	if(KeyEvent.KEYCODE_BACK == keyCode)
    	{
    		if(STATE_GAME_LEVEL == state)
    			setState(STATE_MENU);
    		else
    			showDialog(EXIT_DIALOG);
    		
    		result = true;
    	}
    	else
    	{
    		result = super.onKeyDown(keyCode, event);
    	}
    	
    	return result;
    }
}
