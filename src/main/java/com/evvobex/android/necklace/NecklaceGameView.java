/*
 * Renders a grid puzzle on a SurfaceView and turns finger drags into a line made of undirected
 * segments between adjacent cells. initGame builds a scene with SceneGenerator and works out the
 * grid layout, and NecklaceThread calls doDraw repeatedly to paint from the shared state: points,
 * currentPoint, the incorrectLine and solved flags, and the timer fields. trySelectCell picks a
 * start cell, and processMotion toggles segments along the drag. checkConstraints flags branching
 * or broken pearl rules, and checkResult decides whether the segments form one closed loop through
 * every pearl. Scene points use one-based coordinates, while segments and touches use zero-based
 * cell indices, so each crossing between them subtracts one.
 */
package com.evvobex.android.necklace;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class NecklaceGameView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Holds the puzzle from the last generation attempt; its scene points carry one-based x and y
	 * plus a pearl type.
	 */
	private SceneGenerator sceneGenerator;
	private NecklaceThread gameThread;
	/**
	 * Indexed [row][column]. processMotionPoints sets both end cells of an added segment to 1 and
	 * both end cells of a removed one back to 0.
	 */
	private int[][] matrix;
	/**
	 * Per-cell counts of segment ends, cleared and refilled on each checkMultipleIntersections
	 * call.
	 */
	private int[][] intersectionMatrix;
	/**
	 * Zero-based cell the drag last reached, or null when nothing is selected; getMotionPoints
	 * measures the next step from it.
	 */
	private ScenePoint currentPoint;
	/**
	 * Player's line as undirected unit segments in zero-based column/row indices; drawLine paints
	 * it and every check reads it.
	 */
	private List<Pair> points = new ArrayList<Pair>();
	private int colCount;
	private int rowCount;
	/**
	 * startX/startY is the pixel top-left of the grid and cellLength the square cell side; all
	 * drawing and hit testing is relative to these.
	 */
	private int startX;
	private int startY;
	private int cellLength;
	private Bitmap backgroundImage;
	private Bitmap leafImage;
	private Bitmap titleImage;
	private Bitmap birdImage;
	private Bitmap flowerImage;
	private Bitmap gameAreaImage;

	private Bitmap whitePerl;
	private Bitmap blackPerl;

	private Bitmap timerBackground;
	/**
	 * Scratch rectangles overwritten by the draw methods on each frame, and by drawTime for text
	 * measuring, so they carry nothing between calls.
	 */
	private Rect from = new Rect();
	private Rect to = new Rect();
	private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private int displayHeight;
	private int displayWidth;
	private boolean incorrectLine;
	private boolean solved;
	/**
	 * The clock shown is duration (milliseconds banked from earlier running spans) plus now minus
	 * startTime (start of the current span).
	 */
	private long startTime;
	private long duration;
	private boolean paused;

	public NecklaceGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

		Resources resources = getResources();
		this.backgroundImage = BitmapFactory.decodeResource(resources,
				R.drawable.game_background);
		this.titleImage = BitmapFactory.decodeResource(resources,
				R.drawable.necklace_logo);
		this.flowerImage = BitmapFactory.decodeResource(resources,
				R.drawable.flower);
		this.birdImage = BitmapFactory.decodeResource(resources,
				R.drawable.calibri);
		this.leafImage = BitmapFactory.decodeResource(resources,
				R.drawable.leafes);
		this.gameAreaImage = BitmapFactory.decodeResource(resources,
				R.drawable.game_area);
		this.whitePerl = BitmapFactory.decodeResource(resources,
				R.drawable.perl_white);
		this.blackPerl = BitmapFactory.decodeResource(resources,
				R.drawable.perl_black);
		this.timerBackground = BitmapFactory.decodeResource(resources,
				R.drawable.button_normal);
	}

	/**
	 * Tries up to three generations and keeps the first that succeeds with at least five pearls;
	 * if none qualifies, the third attempt is kept anyway. rowCount and colCount must be set
	 * before findStartParams, which divides by colCount and sizes both matrices from them.
	 */
	public void initGame(int rowCount, int colCount) {
		this.rowCount = rowCount;
		this.colCount = colCount;

		for (int i = 0; i < 3; i++) {
			sceneGenerator = new SceneGenerator();
			boolean generate = sceneGenerator.generate(rowCount, colCount);
			if (generate && sceneGenerator.getPearlCount() >= 5) {
				break;
			}
		}

		points.clear();

		findStartParams();

		incorrectLine = false;
		solved = false;

		paused = false;
		startTime = System.currentTimeMillis();
		duration = 0;
	}

	/**
	 * Example: a 480x800 display, margin 20 and an 8x8 grid give cellLength (480-40)/8 = 55 and
	 * startY (800-440)/2 = 180, centring the grid vertically; integer division drops leftover
	 * pixels on the right. Sizes come from the default display, not from the view.
	 */
	private void findStartParams() {
		Display defaultDisplay = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		int gameMargin = (int) getResources().getDimension(
				R.dimen.game_area_margin);
		displayHeight = defaultDisplay.getHeight();
		displayWidth = defaultDisplay.getWidth();
		cellLength = (displayWidth - gameMargin * 2) / colCount;
		int stroke = (int) getResources().getDimension(
				R.dimen.round_rect_stroke_width);
		startX = gameMargin + stroke - 1;
		startY = (displayHeight - cellLength * rowCount) / 2;
		matrix = new int[rowCount][colCount];
		intersectionMatrix = new int[rowCount][colCount];

		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount; j++) {
				matrix[i][j] = 0;
			}
		}
	}

	/**
	 * Paints back to front, so later calls cover earlier ones. While paused, the board outline,
	 * grid, selection, pearls, line and timer are skipped, leaving only the decorations. A null
	 * canvas from lockCanvas, or a null backgroundImage after clear, makes it draw nothing.
	 */
	public void doDraw(Canvas canvas) {
		if (backgroundImage == null || canvas == null) {
			return;
		}

		if (backgroundImage != null) {
			from.set(0, 0, backgroundImage.getWidth(),
					backgroundImage.getHeight());
			to.set(0, 0, displayWidth, displayHeight);
			canvas.drawBitmap(backgroundImage, from, to, null);
		}

		drawGameArea(canvas);
		drawLeafes(canvas);
		drawLogo(canvas);
		if (!paused) {
			drawRoundRect(canvas);
			drawGrid(canvas);
		}
		drawBird(canvas);
		drawFlower(canvas);
		if (!paused) {
			drawSelectedPoint(canvas);
			drawElements(canvas);
			drawLine(canvas);
			drawTime(canvas);
		}
	}

	private void drawTime(Canvas canvas) {
		String time;
		if (solved) {
			time = getResources().getString(R.string.game_solved);
		} else {
			// Example: 60000 ms banked plus 5500 ms in the current span gives 65 seconds, shown as
			// 01:05.
			time = DateUtils.formatElapsedTime((duration + System
					.currentTimeMillis() - startTime) / 1000);
		}

		Paint timerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		timerTextPaint.setColor(getResources().getColor(R.color.grid_color));
		timerTextPaint.setTextSize((int) getResources().getDimension(
				R.dimen.timer_text_size));
		timerTextPaint.setTextScaleX(1.2f);
		// Measures the text into the shared from rect so that it can be centred horizontally on
		// the display.
		timerTextPaint.getTextBounds(time, 0, time.length(), from);
		int x = displayWidth / 2 - from.width() / 2;
		int y = (int) getResources().getDimension(R.dimen.timer_text_y);
		canvas.drawText(time, x, y, timerTextPaint);
	}

	private void drawLogo(Canvas canvas) {
		int x = (int) getResources().getDimension(R.dimen.title_x);
		int y = (int) getResources().getDimension(R.dimen.title_y);
		int w = (int) getResources().getDimension(R.dimen.title_w);
		int h = (int) getResources().getDimension(R.dimen.title_h);
		from.set(0, 0, titleImage.getWidth(), titleImage.getHeight());
		to.set(x, y, x + w, y + h);
		canvas.drawBitmap(titleImage, from, to, null);
	}

	private void drawGameArea(Canvas canvas) {
		int margin = (int) getResources().getDimension(
				R.dimen.game_area_margin);
		int widthMargin = (int) getResources().getDimension(
				R.dimen.game_area_margin_x);
		int heightMargin = widthMargin;
		from.set(0, 0, gameAreaImage.getWidth(), gameAreaImage.getHeight());
		// Stretches the frame image to the grid bounds plus widthMargin on every side, using the
		// same value for the vertical inset.
		to.set(startX - widthMargin, startY - heightMargin,
				startX + cellLength * colCount + widthMargin, startY + cellLength
						* rowCount + heightMargin);
		canvas.drawBitmap(gameAreaImage, from, to, null);
	}

	private void drawLeafes(Canvas canvas) {
		from.set(0, 0, leafImage.getWidth(), leafImage.getHeight());
		to.set(0, 0, displayWidth, displayHeight);
		canvas.drawBitmap(leafImage, from, to, null);
	}

	private void drawBird(Canvas canvas) {
		int x = (int) getResources().getDimension(R.dimen.bird_x);
		int y = (int) getResources().getDimension(R.dimen.bird_y);
		int w = (int) getResources().getDimension(R.dimen.bird_w);
		int h = (int) getResources().getDimension(R.dimen.bird_h);
		from.set(0, 0, birdImage.getWidth(), birdImage.getHeight());
		to.set(x, y, x + w, y + h);
		canvas.drawBitmap(birdImage, from, to, bitmapPaint);
	}

	private void drawFlower(Canvas canvas) {
		int x = (int) getResources().getDimension(R.dimen.flower_x);
		int y = (int) getResources().getDimension(R.dimen.flower_y);
		int w = (int) getResources().getDimension(R.dimen.flower_w);
		int h = (int) getResources().getDimension(R.dimen.flower_h);
		from.set(0, 0, flowerImage.getWidth(), flowerImage.getHeight());
		to.set(x, y, x + w, y + h);
		canvas.drawBitmap(flowerImage, from, to, bitmapPaint);
	}

	private void drawSelectedPoint(Canvas canvas) {
		if (currentPoint != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStrokeWidth(8);
			paint.setColor(getResources().getColor(R.color.touch_color));
			// Fills a circle centred on the selected cell with a radius of one full cell, so it
			// reaches about a cell beyond it in each direction.
			canvas.drawCircle(startX + currentPoint.x * cellLength
					+ cellLength / 2, startY + currentPoint.y * cellLength
					+ cellLength / 2, cellLength, paint);
		}
	}

	private void drawLine(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(8);
		int color;
		// The error colour takes priority over the solved colour, so a flagged line keeps the
		// error colour even if solved is also set.
		if (incorrectLine) {
			color = getResources().getColor(R.color.line_error_color);
		} else if (solved) {
			color = getResources().getColor(R.color.line_solved_color);
		} else {
			color = getResources().getColor(R.color.line_color);			
		}
		paint.setColor(color);
		// Each segment runs between the centres of its two cells, with radius-4 dots at both ends.
		for (int i = 0; i < points.size(); i++) {
			Pair pair = points.get(i);
			canvas.drawLine(startX + pair.from.x * cellLength + cellLength / 2,
					startY + pair.from.y * cellLength + cellLength / 2, startX
							+ pair.to.x * cellLength + cellLength / 2, startY
							+ pair.to.y * cellLength + cellLength / 2, paint);
			canvas.drawCircle(startX + pair.from.x * cellLength + cellLength
					/ 2, startY + pair.from.y * cellLength + cellLength / 2, 4,
					paint);
			canvas.drawCircle(startX + pair.to.x * cellLength + cellLength / 2,
					startY + pair.to.y * cellLength + cellLength / 2, 4, paint);
		}
	}

	private void drawElements(Canvas canvas) {
		if (sceneGenerator == null || sceneGenerator.getScenePoints().isEmpty()) {
			return;
		}
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// Stops one short of the list's end, so the final scene point is never drawn;
		// checkElementConstraints uses the same bound.
		for (int i = 0; i < sceneGenerator.getScenePoints().size() - 1; i++) {
			ScenePoint scenePoint = sceneGenerator.getScenePoints().get(i);
			if (scenePoint.getType() == NecklaceConstants.POINT_WHITE) {
				Rect from = new Rect(0, 0, whitePerl.getWidth(),
						whitePerl.getHeight());
				// Scene coordinates are one-based, hence the minus one; the pearl fills its cell
				// except for a one-pixel inset at the top and left.
				Rect to = new Rect(startX + (scenePoint.x - 1) * cellLength + 1, startY
						+ (scenePoint.y - 1) * cellLength + 1, startX
						+ (scenePoint.x - 1) * cellLength + cellLength, startY
						+ (scenePoint.y - 1) * cellLength + cellLength);
				canvas.drawBitmap(whitePerl, from, to, paint);
			} else if (scenePoint.getType() == NecklaceConstants.POINT_BLACK) {
				Rect from = new Rect(0, 0, blackPerl.getWidth(),
						blackPerl.getHeight());
				Rect to = new Rect(startX + (scenePoint.x - 1) * cellLength + 1, startY
						+ (scenePoint.y - 1) * cellLength + 1, startX
						+ (scenePoint.x - 1) * cellLength + cellLength, startY
						+ (scenePoint.y - 1) * cellLength + cellLength);
				canvas.drawBitmap(blackPerl, from, to, paint);
			}
		}
	}

	private void drawGrid(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.grid_color));
		int left = (int) getResources().getDimension(R.dimen.round_rect_left);
		int top = (int) getResources().getDimension(R.dimen.round_rect_top);
		int right = (int) getResources().getDimension(R.dimen.round_rect_right);

		// Only inner lines are drawn (1 to count-1); the outer border comes from drawRoundRect.
		for (int y = 1; y < rowCount; y++) {
			canvas.drawLine(startX, startY + cellLength * y, startX + colCount
					* cellLength, startY + cellLength * y, paint);
		}

		for (int x = 1; x < colCount; x++) {
			canvas.drawLine(startX + cellLength * x, startY, startX + cellLength
					* x, startY + rowCount * cellLength, paint);
		}
	}

	private void drawRoundRect(Canvas canvas) {
		RectF rect = new RectF();
		rect.left = startX;
		rect.top = startY;
		rect.right = startX + colCount * cellLength;
		rect.bottom = startY + cellLength * rowCount;

		int strokeWidth = (int) getResources().getDimension(
				R.dimen.round_rect_stroke_width);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setStrokeWidth(strokeWidth);
		paint.setColor(getResources().getColor(R.color.round_rect_color));
		paint.setStyle(Paint.Style.STROKE);

		// Corner radius is 12 px in both directions.
		canvas.drawRoundRect(rect, 12, 12, paint);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * The hosting Context must be a NecklaceGameScreen; any other host makes this cast throw
	 * ClassCastException.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		((NecklaceGameScreen) getContext()).drawGameView();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Once the puzzle is solved, selection is refused, so currentPoint stays null and
	 * processMotion ignores later drags.
	 */
	public void trySelectCell(MotionEvent e) {
		if (solved) {
			currentPoint = null;
		} else {
			currentPoint = findScenePoint((int) e.getX(), (int) e.getY());
		}
	}

	/**
	 * Acts only when the finger enters a cell other than currentPoint; moves within the same cell
	 * or off the grid change nothing. After the segments are toggled, the new cell becomes the
	 * anchor for the next step.
	 */
	public void processMotion(MotionEvent e) {
		if (currentPoint != null) {
			ScenePoint scenePoint = findScenePoint((int) e.getX(),
					(int) e.getY());
			if (scenePoint != null) {
				if (!currentPoint.equals(scenePoint)) {
					List<Pair> motionPoints = getMotionPoints(scenePoint);
					processMotionPoints(motionPoints);
					currentPoint = new ScenePoint(scenePoint.x, scenePoint.y);
				}
			}
		}
	}

	/**
	 * Toggles each segment: one already in the line is removed, a new one is added, so dragging
	 * back over a path erases it. contains and remove rely on Pair.equals, which ignores
	 * direction.
	 */
	private void processMotionPoints(List<Pair> motionPoints) {
		for (Pair point : motionPoints) {
			if (points.contains(point)) {
				points.remove(point);
				matrix[point.from.y][point.from.x] = 0;
				matrix[point.to.y][point.to.x] = 0;
			} else {
				points.add(point);
				matrix[point.from.y][point.from.x] = 1;
				matrix[point.to.y][point.to.x] = 1;
			}
		}
	}

	/**
	 * Builds an L-shaped run of unit segments from currentPoint to scenePoint, horizontal leg
	 * first. Example: from (1,1) to (3,2) it gives (1,1)-(2,1), (2,1)-(3,1) and (3,1)-(3,2). A
	 * diagonal jump therefore adds the corner cell even if the finger never touched it.
	 */
	private List<Pair> getMotionPoints(ScenePoint scenePoint) {
		int addX = scenePoint.x - currentPoint.x;
		int addY = scenePoint.y - currentPoint.y;
		List<Pair> motionPoints = new ArrayList<Pair>();
		ScenePoint tmpPoint = new ScenePoint(currentPoint.x, currentPoint.y);

		// Walk horizontally first, then vertically, one cell per segment
		if (addX != 0) {
			int index = tmpPoint.x;
			ScenePoint point1, point2;
			do {
				point1 = new ScenePoint(index, tmpPoint.y);
				// signum gives +1 or -1 as a float; the compound assignment casts it back to int,
				// stepping one cell toward the target.
				index += Math.signum(addX);
				point2 = new ScenePoint(index, tmpPoint.y);
				// Updating tmpPoint.x makes the vertical leg start at the column where the path
				// turns.
				tmpPoint.x = index;
				motionPoints.add(new Pair(point1, point2));
			} while (index != scenePoint.x);
		}

		if (addY != 0) {
			int index = tmpPoint.y;
			ScenePoint point1, point2;
			do {
				point1 = new ScenePoint(tmpPoint.x, index);
				index += Math.signum(addY);
				point2 = new ScenePoint(tmpPoint.x, index);
				motionPoints.add(new Pair(point1, point2));
			} while (index != scenePoint.y);
		}
		return motionPoints;
	}

	public void clearSelectedCell() {
		currentPoint = null;
	}

	/**
	 * Returns zero-based cell indices or null. A point exactly on the right or bottom edge passes
	 * the first test but matches no cell, so it also yields null. Example: with startX 21 and
	 * cellLength 55, xx 130 gives column 1, since 76 <= 130 < 131.
	 */
	private ScenePoint findScenePoint(int xx, int yy) {
		if (xx < startX || xx > startX + colCount * cellLength) {
			return null;
		} else if (yy < startY || yy > startY + rowCount * cellLength) {
			return null;
		}
		int foundX = -1;
		int foundY = -1;
		for (int i = 0; i < colCount; i++) {
			if (startX + i * cellLength <= xx
					&& (startX + i * cellLength) + cellLength > xx) {
				foundX = i;
				break;
			}
		}

		for (int i = 0; i < rowCount; i++) {
			if (startY + i * cellLength <= yy
					&& (startY + i * cellLength) + cellLength > yy) {
				foundY = i;
				break;
			}
		}

		if (foundX == -1 || foundY == -1) {
			return null;
		}

		return new ScenePoint(foundX, foundY);
	}

	/**
	 * incorrectLine is reset first because neither check clears it; each can only set it, so a
	 * branch found by the first check survives the second.
	 */
	public void checkConstraints() {
		incorrectLine = false;
		checkMultipleIntersections();
		checkElementConstraints();
	}

	private void checkElementConstraints() {
		// Converts each pearl position to zero-based before the rule checks and stops at the first
		// pearl that breaks its rule.
		for (int i = 0; i < sceneGenerator.getScenePoints().size() - 1; i++) {
			ScenePoint scenePoint = sceneGenerator.getScenePoints().get(i);
			boolean res = true;
			if (scenePoint.getType() == NecklaceConstants.POINT_WHITE) {
				res = checkWhiteBadOptions(scenePoint.x - 1, scenePoint.y - 1);
			} else if (scenePoint.getType() == NecklaceConstants.POINT_BLACK) {
				res = checkBlackBadOptions(scenePoint.x - 1, scenePoint.y - 1);
			}
			if (!res) {
				incorrectLine = !res;
				break;
			}
		}
	}

	// Returns false if the line goes straight through a black pearl or turns
	// again right next to it.
	private boolean checkBlackBadOptions(int x, int y) {
		// Each checkPair call lists three cells forming two unit segments. The first eight calls
		// catch the line leaving the pearl and turning at the next cell, covering four directions
		// and both turn sides; the last two catch a straight pass through the pearl. && binds
		// tighter than ||, so each range guard applies only to its own call and keeps the listed
		// cells on the board.
		if (y > 0
				&& x > 0
				&& checkPair(x - 1, y - 1, x, y - 1, x, y)
				|| (y > 0 && x < colCount - 1 && checkPair(x + 1, y - 1, x,
						y - 1, x, y))
				|| (y > 0 && x > 0 && checkPair(x - 1, y - 1, x - 1, y, x, y))
				|| (y < rowCount - 1 && x > 0 && checkPair(x - 1, y + 1,
						x - 1, y, x, y))
				|| (y < rowCount - 1 && x > 0 && checkPair(x - 1, y + 1, x,
						y + 1, x, y))
				|| (y < rowCount - 1 && x < colCount - 1 && checkPair(x + 1,
						y + 1, x, y + 1, x, y))
				|| (y < rowCount - 1 && x < colCount - 1 && checkPair(x + 1,
						y + 1, x + 1, y, x, y))
				|| (y > 0 && x < colCount - 1 && checkPair(x + 1, y - 1,
						x + 1, y, x, y))
				|| (x > 0 && x < colCount - 1 && checkPair(x + 1, y, x, y,
						x - 1, y))
				|| (y > 0 && y < rowCount - 1 && checkPair(x, y + 1, x, y, x,
						y - 1))) {
			return false;
		}
		return true;
	}

	// Returns false if the line turns at a white pearl or runs straight on
	// for two cells on both sides of it.
	private boolean checkWhiteBadOptions(int x, int y) {
		// The first four calls catch a turn at the pearl, one per quadrant. The last two catch
		// five-cell straight runs, vertical then horizontal, which need two cells of room on each
		// side.
		if (y > 0
				&& x < colCount - 1
				&& checkPair(x, y - 1, x, y, x + 1, y)
				|| (y > 0 && x > 0 && checkPair(x, y - 1, x, y, x - 1, y))
				|| (y < rowCount - 1 && x > 0 && checkPair(x, y + 1, x, y,
						x - 1, y))
				|| (y < rowCount - 1 && x < colCount - 1 && checkPair(x,
						y + 1, x, y, x + 1, y))
				|| (y > 1 && y < rowCount - 2 && checkPair(x, y + 2, x, 
						y+1, x, y, x, y - 1, x, y - 2))
						|| (x > 1 && x < colCount - 2 && checkPair(x + 2, y,
						x + 1, y, x, y, x - 1, y, x - 2, y))) {
			return false;
		}
		return true;
	}

	/**
	 * Takes cells as a flat x,y sequence and requires every consecutive pair of cells to be a
	 * segment of the line. Example: six values check two segments (i = 0 and 2), ten values check
	 * four; fewer than four values return true.
	 */
	private boolean checkPair(int... points) {
		for (int i = 0; i < points.length - 2; i += 2) {
			int x1 = points[i];
			int y1 = points[i + 1];
			int x2 = points[i + 2];
			int y2 = points[i + 3];
			if (!findPair(x1, y1, x2, y2)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Matches the segment in either orientation, so (1,2)-(1,3) and (1,3)-(1,2) count as the same.
	 */
	private boolean findPair(int x1, int y1, int x2, int y2) {
		for (Pair pair : points) {
			if ((pair.from.x == x1 && pair.from.y == y1 && pair.to.x == x2
					&& pair.to.y == y2)
					|| (pair.to.x == x1 && pair.to.y == y1 && pair.from.x == x2)
					&& pair.from.y == y2) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Counts how many segment ends fall on each cell. A closed loop has at most two per cell, so a
	 * third means the line branches or crosses; counting stops at the first such cell.
	 */
	private void checkMultipleIntersections() {
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount; j++) {
				intersectionMatrix[i][j] = 0;
			}
		}

		for (Pair pair : points) {
			intersectionMatrix[pair.from.y][pair.from.x]++;
			intersectionMatrix[pair.to.y][pair.to.x]++;
			if (intersectionMatrix[pair.from.y][pair.from.x] > 2
					|| intersectionMatrix[pair.to.y][pair.to.x] > 2) {
				incorrectLine = true;
				break;
			}
		}
	}

	/**
	 * Walks the segments as a chain: starting from the first, it repeatedly takes an unused
	 * segment that shares an endpoint with the previous one. The line counts as solved only if
	 * every segment is used, the last touches the first, and every pearl lies on it. A line with
	 * fewer than three segments is never solved.
	 */
	public void checkResult() {
		solved = false;
		if (points.isEmpty()) {
			return;
		}

		List<Pair> tmp = new ArrayList<Pair>(points.subList(1, points.size()));

		if (tmp.size() < 2) {
			return;
		}

		Pair first = points.get(0);
		Pair prev = points.get(0);

		// Each pass removes at most one segment, so points.size() passes are enough to drain tmp
		// when the chain is continuous. The break right after tmp.remove ends the for-each before
		// it would iterate the modified list.
		for (int i = 0; i < points.size(); i++) {
			for (Pair pair : tmp) {
				if (connect(prev, pair)) {
					tmp.remove(pair);
					prev = pair;
					break;
				}
			}
		}

		if (tmp.isEmpty()) {
			if (connect(first, prev)) {
				if(checkAllPearlsCollected()) {
					solved = true;
				}
			}
		}
	}

	/**
	 * Each non-empty scene point must be an endpoint of some segment, after its one-based position
	 * is converted; unlike the pearl drawing loop, this covers every entry.
	 */
	private boolean checkAllPearlsCollected() {
		for (ScenePoint p : sceneGenerator.getScenePoints()) {
			if(p.getType() != NecklaceConstants.POINT_EMPTY) {
				boolean found = false;
				for (Pair pair : points) {
					if((pair.from.x == p.x - 1 && pair.from.y == p.y - 1) || 
							(pair.to.x == p.x - 1 && pair.to.y == p.y - 1)) {
						found = true;
						break;
					}
				}
				if(!found) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * True when the two segments share any endpoint, whichever way each one runs.
	 */
	private boolean connect(Pair pair1, Pair pair2) {
		return pair1.from.equals(pair2.from) || pair1.to.equals(pair2.to)
				|| pair1.to.equals(pair2.from) || pair1.from.equals(pair2.to);
	}

	/**
	 * duration banks the time from earlier running spans; startTime marks the start of the current
	 * span. Pausing again while paused banks nothing more.
	 */
	public void setPaused(boolean val) {
		// Example: after 30 s of play, pausing banks 30000 ms; resuming resets startTime, so 10 s
		// later the timer shows 40 s and the paused time is not counted.
		if(val && !paused) {
			duration += System.currentTimeMillis() - startTime;
		} else if(!val) {
			startTime =  System.currentTimeMillis();
		}
		this.paused = val;
	}

	/**
	 * Replaces the player's line with segments joining consecutive scene points, converted to
	 * zero-based. It also marks the game solved, so the line takes the solved colour, the timer
	 * shows the solved text and trySelectCell refuses new selections.
	 */
	public void showSolution() {
		points.clear();
		for (int i = 0; i < sceneGenerator.getScenePoints().size() - 1; i++) {
			ScenePoint first = sceneGenerator.getScenePoints().get(i);
			ScenePoint second = sceneGenerator.getScenePoints().get(i + 1);
			points.add(new Pair(new ScenePoint(first.x - 1, first.y - 1), new ScenePoint(second.x - 1, second.y - 1)));
		}
		incorrectLine = false;
		solved = true;
	}

	/**
	 * Releases every decoded image; afterwards doDraw returns early because backgroundImage is
	 * null. The fields are dereferenced without checks, so this must run only once per
	 * construction.
	 */
	public void clear() {
		backgroundImage.recycle();
		backgroundImage = null;
		titleImage.recycle();
		titleImage = null;
		birdImage.recycle();
		birdImage = null;
		leafImage.recycle();
		leafImage = null;
		gameAreaImage.recycle();
		gameAreaImage = null;
		flowerImage.recycle();
		flowerImage = null;
		whitePerl.recycle();
		whitePerl = null;
		blackPerl.recycle();
		blackPerl = null;
		timerBackground.recycle();
		timerBackground = null;
	}

	/**
	 * Undirected segment between two cells; equals treats from/to and to/from as equal, which
	 * points.contains and points.remove rely on.
	 */
	class Pair {
		ScenePoint from;
		ScenePoint to;

		public Pair(ScenePoint from, ScenePoint to) {
			this.from = from;
			this.to = to;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Pair) || o == null) {
				return false;
			}
			Pair pair2 = (Pair) o;

			return (pair2.from.equals(from) && pair2.to.equals(to))
					|| (pair2.from.equals(to) && pair2.to.equals(from));
		}
	}

}
