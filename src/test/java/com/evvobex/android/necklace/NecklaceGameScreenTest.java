/*
 * Plays the game screen as a user would and judges it by what the view draws. start reaches the
 * screen through the real menu and its level intent, and Frame takes one frame by calling doDraw
 * with a Canvas that counts bitmaps, grid lines and path segments by colour and keeps the last
 * text drawn, which is the timer or the solved message. Board state is read and rewritten by
 * reflection on the view's fields, so path, touch and pearls depend on those field names. Each
 * test calls start first, and leave tears the screen down after it.
 */
package com.evvobex.android.necklace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.evvobex.android.necklace.UserActions.back;
import static com.evvobex.android.necklace.UserActions.click;
import static com.evvobex.android.necklace.UserActions.press;
import static com.evvobex.android.necklace.UserActions.shown;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** The game screen, started from the intent that the main menu's level buttons send. */
@RunWith(RobolectricTestRunner.class)
public class NecklaceGameScreenTest {
	/**
	 * The menu is kept so the back test can bring it back after the game finishes.
	 */
	private ActivityController<NecklaceActivity> menu;
	private ActivityController<NecklaceGameScreen> controller;
	private NecklaceGameScreen screen;
	private NecklaceGameView view;

	/** One frame of the board, as the view draws it. */
	private class Frame extends Canvas {
		/**
		 * Only the last drawText call is kept, so it holds the timer or the solved message.
		 */
		String text;
		/**
		 * Only this drawBitmap overload is counted; other overloads fall through to Canvas.
		 */
		int bitmaps;
		final List<Integer> pathColors = new ArrayList<Integer>();
		int gridLines;

		Frame() {
			// The bitmap only gives Canvas a target; the overridden calls record and draw nothing.
			super(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
			// The frame is drawn during construction, so each Frame is a snapshot taken when it is
			// created.
			view.doDraw(this);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			this.text = text;
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			bitmaps++;
		}

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			// Grid lines are told apart only by colour; any other line counts as one path segment.
			if (paint.getColor() == screen.getResources().getColor(R.color.grid_color)) {
				gridLines++;
			} else {
				pathColors.add(paint.getColor());
			}
		}

		/** The background, frame, leaves, title, bird and flower come first; pearls follow. */
		int pearls() {
			// For example, 10 bitmaps drawn means 4 pearls; a paused frame drawing only those 6
			// gives 0.
			return bitmaps - 6;
		}

		boolean pathIs(int colorId) {
			int color = screen.getResources().getColor(colorId);
			for (int drawn : pathColors) {
				if (drawn != color) {
					return false;
				}
			}
			// An empty path gives false, so pathIs also proves that at least one segment was
			// drawn.
			return !pathColors.isEmpty();
		}
	}

	private void start(int levelButton) {
		menu = NecklaceHost.launch();
		menu.get().findViewById(R.id.main_menu_scr_start_game_btn).performClick();
		menu.get().findViewById(levelButton).performClick();
		// The level click only records the intent; the menu is then paused and stopped, as Android
		// would do before showing the game.
		Intent intent = shadowOf(menu.get()).getNextStartedActivity();
		menu.pause().stop();
		controller = Robolectric.buildActivity(NecklaceGameScreen.class, intent).setup();
		screen = controller.get();
		view = screen.findViewById(R.id.game_view);
	}

	@After
	public void leave() {
		// Tests that destroy the screen themselves, such as the level loop and the timer test,
		// would otherwise destroy it a second time.
		if (!screen.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	private void menuKey() {
		screen.openOptionsMenu();
		// Idling runs the work the options menu posts before the test checks views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The points are 1-based cells in path order, and the last one repeats the first, as the first
	 * test checks.
	 */
	private List<ScenePoint> path() {
		SceneGenerator generator = ReflectionHelpers.getField(view, "sceneGenerator");
		return generator.getScenePoints();
	}

	/** Sends one touch at the centre of a 0-based cell to the screen's window. */
	private void touch(int action, int x, int y) {
		int cell = ReflectionHelpers.<Integer>getField(view, "cellLength");
		int startX = ReflectionHelpers.<Integer>getField(view, "startX");
		int startY = ReflectionHelpers.<Integer>getField(view, "startY");
		// For example, with a cell of 40, startX 10 and x 2, the touch lands at 10 + 80 + 20 =
		// 110. Sending it through dispatchTouchEvent routes it the way a real touch would go.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, startX + x * cell + cell / 2,
				startY + y * cell + cell / 2, 0));
	}

	/** Draws a line by touch through the given 0-based cells, as x, y pairs. */
	private void drawLine(int... cells) {
		// A single pair sends a down and an up on the same cell, and at least one pair is
		// required.
		touch(MotionEvent.ACTION_DOWN, cells[0], cells[1]);
		for (int i = 2; i < cells.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, cells[i], cells[i + 1]);
		}
		touch(MotionEvent.ACTION_UP, cells[cells.length - 2], cells[cells.length - 1]);
	}

	/** Draws the generated path by touch, cell by cell, back to where it began. */
	private void drawSolution() {
		// The closing point is included, so the touch ends on the start cell and closes the loop;
		// each point is shifted by one to the 0-based cells that touch expects.
		int[] cells = new int[path().size() * 2];
		for (int i = 0; i < path().size(); i++) {
			cells[2 * i] = path().get(i).x - 1;
			cells[2 * i + 1] = path().get(i).y - 1;
		}
		drawLine(cells);
	}

	@Test
	public void eachLevelBuildsClosedNecklacesWithPearlsOfBothColours() {
		int[][] levels = { { R.id.game_level_easy_btn, 6 }, { R.id.game_level_normal_btn, 8 },
				{ R.id.game_level_hard_btn, 10 } };
		for (int[] level : levels) {
			start(level[0]);
			int white = 0;
			int black = 0;
			// a few boards, since one now and then lacks a colour
			for (int board = 0; board < 3; board++) {
				List<ScenePoint> path = path();
				// Equality compares cells only, so a closed path passes whatever type its last
				// point carries.
				assertEquals(path.get(0), path.get(path.size() - 1));
				int pearls = 0;
				// Stopping before the last point keeps the repeated closing point out of the
				// checks below.
				for (int i = 0; i < path.size() - 1; i++) {
					ScenePoint point = path.get(i);
					ScenePoint next = path.get(i + 1);
					// A distance of exactly 1 means each step goes to a side neighbour, never
					// diagonally or by jumping.
					assertEquals(1, Math.abs(point.x - next.x) + Math.abs(point.y - next.y));
					assertTrue(point.x >= 1 && point.x <= level[1] && point.y >= 1 && point.y <= level[1]);
					// indexOf finds the first point on the same cell, so matching i means no cell
					// appears twice in the path.
					assertEquals(i, path.indexOf(point));
					white += point.getType() == NecklaceConstants.POINT_WHITE ? 1 : 0;
					black += point.getType() == NecklaceConstants.POINT_BLACK ? 1 : 0;
					pearls += point.getType() != NecklaceConstants.POINT_EMPTY ? 1 : 0;
				}
				Frame frame = new Frame();
				// Every pearl drawn must lie on the generated path.
				assertEquals(pearls, frame.pearls());
				// A board of n cells has n - 1 inner lines each way: 6 gives 10 and 10 gives 18.
				assertEquals(2 * (level[1] - 1), frame.gridLines);
				assertEquals("00:00", frame.text);
				// Builds a new board of the same size for the next round.
				view.initGame(level[1], level[1]);
			}
			assertTrue(white > 0 && black > 0);
			leave();
		}
	}

	@Test
	public void aClosedLoopThroughEveryPearlDrawnByTouchIsSolved() {
		start(R.id.game_level_normal_btn);
		drawSolution();
		Frame frame = new Frame();
		assertTrue(frame.pathIs(R.color.line_solved_color));
		// One segment per step: a path of 21 points, with its closing repeat, draws 20 segments.
		assertEquals(path().size() - 1, frame.pathColors.size());
		assertEquals(screen.getString(R.string.game_solved), frame.text);
	}

	@Test
	public void generatedSolutionsPassTheGamesOwnChecks() {
		// One screen is enough because initGame rebuilds the board at each size in turn; the
		// checks are called directly and their flags read by reflection.
		start(R.id.game_level_easy_btn);
		for (int size = 6; size <= 10; size += 2) {
			for (int board = 0; board < 10; board++) {
				view.initGame(size, size);
				view.showSolution();
				view.checkConstraints();
				view.checkResult();
				assertFalse(ReflectionHelpers.<Boolean>getField(view, "incorrectLine"));
				assertTrue(ReflectionHelpers.<Boolean>getField(view, "solved"));
			}
		}
	}

	/** Puts the given pearls, as x, y, type with 1-based cells, on an empty board. */
	private void pearls(int... pearls) {
		// At least one pearl is needed because the closing point copies the first. The cells here
		// are 1-based, so the pearl at 3, 3 is the cell 2, 2 that drawLine uses.
		path().clear();
		for (int i = 0; i < pearls.length; i += 3) {
			path().add(new ScenePoint(pearls[i], pearls[i + 1], pearls[i + 2]));
		}
		// the path's last point repeats its first, and the checks pass over it
		path().add(new ScenePoint(pearls[0], pearls[1]));
	}

	private boolean flagged() {
		// True only when every drawn segment has the error colour.
		return new Frame().pathIs(R.color.line_error_color);
	}

	@Test
	public void aBranchOrABrokenPearlRuleTurnsTheLineToTheErrorColour() {
		start(R.id.game_level_easy_btn);
		// In drawLine's 0-based cells, the white pearl is at 2, 2 and the black pearl at 4, 4.
		pearls(3, 3, NecklaceConstants.POINT_WHITE, 5, 5, NecklaceConstants.POINT_BLACK);
		drawLine(0, 0, 2, 0);
		assertTrue(new Frame().pathIs(R.color.line_color));
		// The branch leaves the middle of the line already drawn from 0, 0 to 2, 0, giving that
		// cell three neighbours.
		drawLine(1, 0, 1, 1);
		assertTrue("a branch", flagged());
		// Drawing the same cells again takes the line back off, as the check after it expects.
		drawLine(1, 0, 1, 1);
		assertFalse(flagged());
		drawLine(0, 0, 2, 0);

		// The line turns at 2, 2, right on the white pearl.
		drawLine(1, 2, 2, 2, 2, 3);
		assertTrue("a turn on a white pearl", flagged());
		drawLine(1, 2, 2, 2, 2, 3);
		drawLine(2, 1, 2, 2, 2, 3, 3, 3);
		assertFalse("straight through a white pearl, turning next to it", flagged());
		drawLine(3, 3, 2, 3, 2, 4);
		drawLine(2, 1, 2, 0);
		assertTrue("straight on for two cells on both sides of a white pearl", flagged());
		drawLine(2, 0, 2, 4);

		// Two cells straight up into the black pearl at 4, 4, then two cells straight out to the
		// left.
		drawLine(4, 2, 4, 4, 2, 4);
		assertFalse("a turn on a black pearl with straight legs", flagged());
		drawLine(4, 2, 4, 3, 3, 3);
		assertTrue("a turn next to a black pearl", flagged());
		drawLine(3, 3, 4, 3, 4, 4);
		assertFalse(flagged());
		drawLine(4, 4, 5, 4);
		assertTrue("straight through a black pearl", flagged());
	}

	@Test
	public void aLoopIsSolvedOnlyClosedAndThroughEveryPearl() {
		start(R.id.game_level_easy_btn);
		pearls(2, 2, NecklaceConstants.POINT_WHITE, 5, 5, NecklaceConstants.POINT_BLACK);
		// The square runs along cells 0 and 3 in each direction, so it passes neither the white
		// pearl at 1, 1 nor the black one at 4, 4, and stops one cell short of closing.
		drawLine(0, 0, 3, 0, 3, 3, 0, 3, 0, 1);
		assertFalse("an open line", new Frame().pathIs(R.color.line_solved_color));
		// The square is now closed and breaks no rule, but still misses both pearls.
		drawLine(0, 1, 0, 0);
		assertTrue(new Frame().pathIs(R.color.line_color));
		assertFalse("a loop that misses a pearl", new Frame().pathIs(R.color.line_solved_color));
	}

	@Test
	public void menuKeyPausesTheGameBehindTheOptions() {
		start(R.id.game_level_easy_btn);
		assertFalse(shown(screen, R.id.option_button_layout));
		menuKey();
		assertTrue(shown(screen, R.id.option_button_layout));
		for (int id : new int[] { R.id.option_resume_btn, R.id.option_new_game_btn, R.id.option_quick_guide_btn,
				R.id.option_show_solution_btn }) {
			assertTrue(screen.findViewById(id).isShown());
		}
		// The line is drawn while paused, and the one segment after resume shows the touch still
		// reached the board.
		drawLine(0, 0, 1, 0);
		Frame paused = new Frame();
		// Paused, only the 6 fixed bitmaps are drawn: no pearls, grid, path or text.
		assertEquals(0, paused.pearls());
		assertEquals(0, paused.gridLines);
		assertTrue(paused.pathColors.isEmpty());
		assertNull(paused.text);

		click(screen, R.id.option_resume_btn);
		assertFalse(shown(screen, R.id.option_button_layout));
		Frame playing = new Frame();
		assertTrue(playing.pearls() > 0);
		assertEquals(1, playing.pathColors.size());
		assertEquals("00:00", playing.text);
	}

	@Test
	public void newGameBuildsTheChosenLevelInTheSameScreen() {
		start(R.id.game_level_easy_btn);
		drawLine(0, 0, 1, 0);
		menuKey();
		click(screen, R.id.option_new_game_btn);
		assertTrue(shown(screen, R.id.game_level_layout));
		assertFalse(shown(screen, R.id.option_button_layout));
		click(screen, R.id.game_level_hard_btn);
		assertFalse(shown(screen, R.id.game_level_layout));
		Frame frame = new Frame();
		// 18 grid lines is the hard level's 10 by 10 board, and the line drawn before is gone.
		assertEquals(18, frame.gridLines);
		assertTrue(frame.pathColors.isEmpty());
		assertEquals("00:00", frame.text);
		// The new board is built in this screen, not in a newly started activity.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void quickGuideFromTheOptionsOpensTheGuide() {
		start(R.id.game_level_easy_btn);
		menuKey();
		click(screen, R.id.option_quick_guide_btn);
		assertEquals(QuickGuideActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showSolutionDrawsTheGeneratedPathSolved() {
		start(R.id.game_level_normal_btn);
		menuKey();
		click(screen, R.id.option_show_solution_btn);
		assertFalse(shown(screen, R.id.option_button_layout));
		Frame frame = new Frame();
		// One segment per step of the generated path, since the closing point repeats the first.
		assertEquals(path().size() - 1, frame.pathColors.size());
		assertTrue(frame.pathIs(R.color.line_solved_color));
		assertEquals(screen.getString(R.string.game_solved), frame.text);
	}

	@Test
	public void backStepsOutOneOverlayAtATimeThenAsksToLeave() {
		start(R.id.game_level_easy_btn);
		menuKey();
		click(screen, R.id.option_new_game_btn);
		// Back leaves the level choice for the options, then leaves the options for the running
		// game.
		back(screen);
		assertTrue(shown(screen, R.id.option_button_layout));
		assertFalse(shown(screen, R.id.game_level_layout));
		back(screen);
		assertFalse(shown(screen, R.id.option_button_layout));
		assertEquals("00:00", new Frame().text);

		back(screen);
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.game_exit_to_main_menu_dlg_caption), shadowOf(exit).getMessage());
		press(exit, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(screen.isFinishing());

		back(screen);
		press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		// The menu was paused and stopped in start, so it is restarted as Android would do once
		// the game finishes.
		menu.restart().start().resume();
		assertTrue(shown(menu.get(), R.id.menu_buttons));
	}

	@Test
	public void timerCountsOnlyWhilePlayingAndStopsWithTheScreen() throws InterruptedException {
		start(R.id.game_level_easy_btn);
		// The timer runs on real time, so the test sleeps just over a second for one tick.
		Thread.sleep(1100);
		assertEquals("00:01", new Frame().text);
		menuKey();
		Thread.sleep(1100);
		// Menu is pressed twice in a row while paused, and the second press must not count the
		// paused time.
		menuKey();
		click(screen, R.id.option_resume_btn);
		assertEquals("a second Menu press counts nothing more", "00:01", new Frame().text);

		// A separate drawing thread on the same holder must end soon after its running flag is
		// cleared.
		NecklaceThread drawing = new NecklaceThread(view.getHolder(), view);
		drawing.start();
		drawing.setRunning(false);
		drawing.join(1000);
		assertFalse("the drawing thread did not stop", drawing.isAlive());

		Timer timer = ReflectionHelpers.getField(screen, "timer");
		controller.pause().stop().destroy();
		try {
			// Scheduling on a cancelled java.util.Timer throws IllegalStateException, so reaching
			// fail means destroy did not cancel it.
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 1);
			fail("the timer outlived the screen");
		} catch (IllegalStateException cancelled) {
		}
		// After destroy the view draws nothing at all, not even the fixed bitmaps.
		assertEquals(0, new Frame().bitmaps);
	}
}
