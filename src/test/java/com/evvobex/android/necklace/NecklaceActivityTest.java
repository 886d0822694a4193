/*
 * Drives the main menu through Robolectric as a user would: each test gets a freshly launched menu
 * from NecklaceHost.launch, acts through the UserActions helpers, and then checks views, the
 * intents the menu started, or the latest dialog. Started intents are only recorded by the shadow,
 * so a test that needs the next screen builds it from the recorded intent. Order inside a test
 * matters, because nextStarted and latestDialog return whatever the preceding action produced.
 */
package com.evvobex.android.necklace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.evvobex.android.necklace.UserActions.back;
import static com.evvobex.android.necklace.UserActions.click;
import static com.evvobex.android.necklace.UserActions.press;
import static com.evvobex.android.necklace.UserActions.shown;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.smaato.SOMA.SOMABanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The main menu, started from the launcher intent as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class NecklaceActivityTest {
	/**
	 * Kept so tests can drive the menu's lifecycle, as the resume and banner tests do.
	 */
	private ActivityController<NecklaceActivity> controller;
	private NecklaceActivity activity;

	/**
	 * Runs before every test, so no test sees views, dialogs or started intents left behind by
	 * another.
	 */
	@Before
	public void launch() {
		controller = NecklaceHost.launch();
		activity = controller.get();
	}

	/**
	 * Takes the oldest intent the activity started that no earlier call has taken, or null when
	 * none is queued, so repeated calls see successive starts in order.
	 */
	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The cast assumes the last dialog shown anywhere was an AlertDialog; the about and exit
	 * dialogs both are.
	 */
	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void opensWithTheMenuButtonsAndItsBackground() {
		assertTrue(shown(activity, R.id.menu_buttons));
		assertFalse(shown(activity, R.id.game_level_buttons));
		for (int id : new int[] { R.id.main_menu_scr_start_game_btn, R.id.main_menu_scr_quick_guide_btn,
				R.id.main_menu_scr_get_more_btn, R.id.main_menu_scr_about_btn }) {
			// isShown also requires every ancestor to be visible, which is stricter than the shown
			// helper.
			assertTrue(activity.findViewById(id).isShown());
		}
		// A BitmapDrawable here means the window background comes from an image rather than a
		// plain colour.
		assertTrue(activity.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void startGameShowsTheLevelChoiceUntilBackOrResume() {
		click(activity, R.id.main_menu_scr_start_game_btn);
		assertTrue(shown(activity, R.id.game_level_buttons));
		assertFalse(shown(activity, R.id.menu_buttons));
		// Back from the level choice returns to the menu buttons instead of raising the exit
		// dialog.
		back(activity);
		assertTrue(shown(activity, R.id.menu_buttons));
		assertFalse(shown(activity, R.id.game_level_buttons));

		click(activity, R.id.main_menu_scr_start_game_btn);
		// A full stop and restart also drops the level choice and brings the menu buttons back.
		controller.pause().stop().restart().start().resume();
		assertTrue(shown(activity, R.id.menu_buttons));
		assertFalse(shown(activity, R.id.game_level_buttons));
	}

	@Test
	public void eachLevelStartsTheGameScreenWithItsBoardSize() {
		// Each pair is a level button and the expected row and column count, so boards are square:
		// 6, 8 or 10.
		int[][] levels = { { R.id.game_level_easy_btn, 6 }, { R.id.game_level_normal_btn, 8 },
				{ R.id.game_level_hard_btn, 10 } };
		for (int[] level : levels) {
			// Start is clicked again on each round so the level buttons are on screen whatever the
			// previous level click left.
			click(activity, R.id.main_menu_scr_start_game_btn);
			click(activity, level[0]);
			Intent intent = nextStarted();
			assertEquals(NecklaceGameScreen.class.getName(), intent.getComponent().getClassName());
			// The default of 0 makes a missing extra fail instead of passing silently.
			assertEquals(level[1], intent.getIntExtra(NecklaceConstants.ROW_COUNT, 0));
			assertEquals(level[1], intent.getIntExtra(NecklaceConstants.COL_COUNT, 0));
		}
	}

	@Test
	public void quickGuideShowsItsPicture() {
		click(activity, R.id.main_menu_scr_quick_guide_btn);
		Intent intent = nextStarted();
		assertEquals(QuickGuideActivity.class.getName(), intent.getComponent().getClassName());
		// The guide is built from the recorded intent because the shadow only records the start.
		QuickGuideActivity guide = Robolectric.buildActivity(QuickGuideActivity.class, intent).setup().get();
		ImageView picture = guide.findViewById(R.id.ImageView01);
		// Compares the resource the picture was created from, not its pixels.
		assertEquals(R.drawable.quick_guide, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void getMoreGamesViewsTheMarketSearch() {
		click(activity, R.id.main_menu_scr_get_more_btn);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://market.android.com/search?q=pub:\"Sample Studio\"", intent.getDataString());
	}

	@Test
	public void aboutDialogOpensTheSiteAndClosesOnlyByItsButtons() {
		click(activity, R.id.main_menu_scr_about_btn);
		AlertDialog about = latestDialog();
		assertTrue(about.isShowing());
		assertEquals(activity.getString(R.string.about_dlg_title), shadowOf(about).getTitle());
		assertNotNull(about.findViewById(R.id.about_dlg_layout));

		// Back leaves the dialog open, so only its buttons can close it.
		about.onBackPressed();
		assertTrue(about.isShowing());

		press(about, AlertDialog.BUTTON_POSITIVE);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://sample-studio.example", intent.getDataString());

		click(activity, R.id.main_menu_scr_about_btn);
		press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void backOnTheMenuAsksBeforeLeaving() {
		back(activity);
		AlertDialog exit = latestDialog();
		assertEquals(activity.getString(R.string.game_exit_dlg_caption), shadowOf(exit).getMessage());
		press(exit, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());

		back(activity);
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bothScreensSetTheirBannerUpAndStopItsRefreshOnStop() {
		click(activity, R.id.main_menu_scr_start_game_btn);
		click(activity, R.id.game_level_easy_btn);
		ActivityController<NecklaceGameScreen> game = Robolectric.buildActivity(NecklaceGameScreen.class,
				nextStarted()).setup();
		// Both screens go through the same checks; the banner has no getter for autoRefresh, so it
		// is read by reflection.
		for (ActivityController<?> screen : new ActivityController<?>[] { controller, game }) {
			SOMABanner banner = screen.get().findViewById(R.id.soma_banner);
			assertEquals(Color.TRANSPARENT, ((ColorDrawable) banner.getBackground()).getColor());
			assertTrue(ReflectionHelpers.<Boolean>getField(banner, "autoRefresh"));
			// Pausing and stopping a screen must switch the banner's refresh off.
			screen.pause().stop();
			assertFalse(ReflectionHelpers.<Boolean>getField(banner, "autoRefresh"));
		}
		// Only the game screen is destroyed here, since it is built inside this test.
		game.destroy();
	}
}
