package com.evvobex.android.necklace;

import android.app.Activity;
import android.os.Bundle;

/**
 * Necklace
 *
 */
public class QuickGuideActivity extends Activity {
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_guide);
	}
}
