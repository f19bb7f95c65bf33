/*
 * Builds a random 15 by 15 grid of walls, points and empty cells, lets a robot that starts in the
 * centre move through it, and draws the grid, the robot and score text on an Android Canvas. Each
 * executeCycle call draws the walls, the points and the robot, collects any point under the robot,
 * and then draws counters below the grid. The move methods first ask isWall, which counts cells
 * off the grid as walls, so the robot position always stays inside the array. The cell size in
 * pixels is worked out from the current canvas's clip width on every draw, so a new canvas set
 * through setCanvas changes the scale.
 */
package com.daltavik.interpreter.robotic;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.daltavik.HackApplication;
import com.daltavik.R;
import com.daltavik.ui.util.Typefaces;

import java.util.Random;

public class CanvasRobotSimulation implements RobotSimulation {

	/**
	 * A cell that is not a wall becomes a point when nextInt(3) returns 0, so with a chance of 1
	 * in 3.
	 */
	private static final int POINTS_DENSITY = 3;

	/**
	 * Each cell becomes a wall with a chance of 1 in 6, so about 5/6 * 1/3 = 5/18 of all cells
	 * hold points.
	 */
	private static final int WALL_DENSITY = 6;

	// The size of the maze (FIELD_SIZE x FIELD_SIZE).
	private static final int FIELD_SIZE = 15;

	// The Canvas to draw the maze on.
	private Canvas canvas;

	// Used to generate the maze.
	private Random random = new Random();

	// The current state of the maze.
	private CaseState[][] field = new CaseState[FIELD_SIZE][FIELD_SIZE];

	// The robot's position on the maze.
	private int robotPosX = FIELD_SIZE / 2;

	/**
	 * Integer division puts the robot's start at cell (7, 7).
	 */
	private int robotPosY = FIELD_SIZE / 2;

	/**
	 * Shared by every instance; each draw method sets its colour, and drawText also sets its size,
	 * right before drawing.
	 */
	private static Paint paint = new Paint();

	/**
	 * Incremented only by collectPoint; cycles counts executeCycle calls.
	 */
	private int points = 0;

	private int cycles = 0;

	static {

		paint.setAlpha(150);
		// Runs once when the class loads; this typeface is the one drawText uses.
		paint.setTypeface(Typefaces.get(HackApplication.get(),
				Typefaces.DEFAULT));
	}

	/**
	 * Builds a random maze that is drawn on a {@link Canvas}, each case
	 * using its own color.
	 * 
	 * @param canvas
	 *            Canvas to draw on.
	 */
	public CanvasRobotSimulation(Canvas canvas) {
		this.canvas = canvas;

		// The field is indexed [y][x]; the wall roll comes first, and continue skips the point
		// roll for walls.
		for (int x = 0; x < FIELD_SIZE; x++) {
			for (int y = 0; y < FIELD_SIZE; y++) {
				if (random.nextInt(WALL_DENSITY) == 0) {
					field[y][x] = CaseState.WALL;
					continue;
				}

				if (random.nextInt(POINTS_DENSITY) == 0) {
					field[y][x] = CaseState.POINT;
				} else {
					field[y][x] = CaseState.EMPTY;
				}
			}
		}

		// Make sure the robot is in an empty field.
		field[robotPosY][robotPosX] = CaseState.EMPTY;
	}

	/**
	 * Later draws, and blockSize, use the new canvas.
	 */
	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	private void drawBlock(int posX, int posY) {
		int size = blockSize();

		int x = posToPx(posX);
		int y = posToPx(posY);

		paint.setColor(HackApplication.get().getResources()
				.getColor(R.color.green));
		canvas.drawRect(x, y, x + size, y + size, paint);
	}

	private void drawRobot(int posX, int posY) {
		int size = blockSize();

		int x = posToPx(posX);
		int y = posToPx(posY);

		paint.setColor(HackApplication.get().getResources()
				.getColor(R.color.light_blue));
		canvas.drawCircle(x + size / 2, y + size / 2, size / 2, paint);
	}

	private void drawPoint(int posX, int posY) {
		int size = blockSize();

		int x = posToPx(posX);
		int y = posToPx(posY);

		paint.setColor(HackApplication.get().getResources()
				.getColor(R.color.orange));
		canvas.drawCircle(x + size / 2, y + size / 2, size / 4, paint);
	}

	private void drawText(int posX, int posY, String text) {
		int x = posToPx(posX);
		int y = posToPx(posY);

		paint.setTextSize(blockSize());
		paint.setColor(HackApplication.get().getResources()
				.getColor(R.color.light_grey));
		canvas.drawText(text, x, y, paint);
	}

	/**
	 * Empty cells are not drawn; only walls and points are.
	 */
	private void drawField() {
		for (int x = 0; x < FIELD_SIZE; x++) {
			for (int y = 0; y < FIELD_SIZE; y++) {
				if (field[y][x] == CaseState.WALL) {
					drawBlock(x, y);
				}
				if (field[y][x] == CaseState.POINT) {
					drawPoint(x, y);
				}
			}
		}
	}

	/**
	 * With a clip width of 450 the block size is 30, so cell 7 starts at 210 px.
	 */
	private int posToPx(int pos) {
		return pos * blockSize();
	}

	private int blockSize() {
		// Integer division leaves a margin: a width of 100 gives 6 px blocks and 10 px unused, and
		// a width under 15 gives 0.
		return canvas.getClipBounds().width() / FIELD_SIZE;
	}

	@Override
	public void executeCycle() {
		// Drawing happens before collectPoint, so a point under the robot is still drawn in this
		// cycle and disappears in the next one.
		drawField();
		drawRobot(robotPosX, robotPosY);
		collectPoint();

		// Incremented before the ratio is computed, so the divisor is at least 1; 3 points over 4
		// cycles prints 0.75.
		cycles++;
		// Rows 17 to 19 lie below the grid's rows 0 to 14; drawText treats y as the text baseline.
		drawText(1, FIELD_SIZE + 2, "Points: " + points);
		drawText(1, FIELD_SIZE + 3, "Cycles: " + cycles);
		drawText(1, FIELD_SIZE + 4, String.format("Points/cycles: %.2f", (float) points / cycles));
	}

	/**
	 * The cell turns EMPTY, so each point can be counted only once.
	 */
	private void collectPoint() {
        if (field[robotPosY][robotPosX] == CaseState.POINT) {
            field[robotPosY][robotPosX] = CaseState.EMPTY;
            points++;
        }
	}

	@Override
	public String toString() {
		return "robot simulation";
	}

	@Override
	public boolean isWallUp() {
		// Row 0 is drawn at the top, so up means y - 1.
		return isWall(robotPosX, robotPosY - 1);
	}

	@Override
	public boolean isWallRight() {
		return isWall(robotPosX + 1, robotPosY);
	}

	@Override
	public boolean isWallLeft() {
		return isWall(robotPosX - 1, robotPosY);
	}

	@Override
	public boolean isWallDown() {
		return isWall(robotPosX, robotPosY + 1);
	}

	@Override
	public void moveUp() {
		// A blocked move leaves the position unchanged and reports nothing.
		if (!isWallUp()) {
			robotPosY--;
		}
	}

	@Override
	public void moveRight() {
		if (!isWallRight()) {
			robotPosX++;
		}
	}

	@Override
	public void moveLeft() {
		if (!isWallLeft()) {
			robotPosX--;
		}
	}

	@Override
	public void moveDown() {
		if (!isWallDown()) {
			robotPosY++;
		}
	}

	/**
	 * The bounds tests short-circuit before field is read, so an off-grid coordinate never indexes
	 * the array.
	 */
	private boolean isWall(int x, int y) {
		return (x < 0 || x >= FIELD_SIZE || y < 0 || y >= FIELD_SIZE || field[y][x] == CaseState.WALL);
	}

    @Override
    public int getPoints() {
        return points;
    }
}
