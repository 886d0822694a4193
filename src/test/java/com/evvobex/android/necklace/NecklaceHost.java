package com.evvobex.android.necklace;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's host here: starts NecklaceActivity as Android starts it from the launcher and prints
 * the labels of the buttons that its first screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class NecklaceHost {
	@Test
	public void start() {
		NecklaceActivity activity = launch().get();
		System.out.println("Necklace started: " + activity.getComponentName().getClassName());
		printButtons(activity.getWindow().getDecorView());
	}

	/** Starts the activity that the manifest names for the launcher intent, as Android does. */
	@SuppressWarnings("unchecked")
	static ActivityController<NecklaceActivity> launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.evvobex.android.necklace");
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0).activityInfo;
		try {
			Class<? extends Activity> started = Class.forName(info.name).asSubclass(Activity.class);
			return (ActivityController<NecklaceActivity>) (ActivityController<?>) Robolectric
					.buildActivity(started, launcher).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("The launcher activity is missing", e);
		}
	}

	private static void printButtons(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof Button) {
			System.out.println("[" + ((Button) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
