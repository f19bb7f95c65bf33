/*
 * Records drawing into a fixed 5 by 5 grid of on/off cells, so a program's picture can be compared
 * with an expected one. Text is ignored and points outside the grid are dropped. fromDrawingAt
 * builds a grid with one cell set, and equals compares two grids cell by cell.
 */
package com.daltavik.interpreter.graphics;

/**
 * Drawing surface used by problem solving funcionality
 */
public class ProblemOutputDrawingSurface implements DrawingSurface {

    private static final int WIDTH = 5;
    private static final int HEIGHT = 5;

    /**
     * Indexed as [y][x], rows first.
     */
    private boolean[][] surface;

    public ProblemOutputDrawingSurface() {
        surface = new boolean[HEIGHT][WIDTH];
    }

    @Override
    public void draw(int posX, int posY) {
        if (validPosition(posX, posY)) {
            surface[posY][posX] = true;
        }
    }

    /**
     * Returns the grid itself, so later draws show up in it.
     */
    public boolean[][] getSurface() {
        return surface;
    }

    @Override
    public void drawText(int posX, int posY, String text) {
        // text is not drawn on this surface
    }

    @Override
    public int width() {
        return WIDTH;
    }

    @Override
    public int height() {
        return HEIGHT;
    }

    private boolean validPosition(int x, int y) {
        return x >= 0 && x < WIDTH && y >= 0 && y < HEIGHT;
    }

    /**
     * fromDrawingAt(7, 0) gives an empty grid, since that point falls outside.
     */
    public static ProblemOutputDrawingSurface fromDrawingAt(int drawX, int drawY) {
        ProblemOutputDrawingSurface problemOutputDrawingSurface = new ProblemOutputDrawingSurface();
        problemOutputDrawingSurface.draw(drawX, drawY);
        return problemOutputDrawingSurface;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ProblemOutputDrawingSurface) {
            ProblemOutputDrawingSurface otherDrawingSurface = (ProblemOutputDrawingSurface) other;
            boolean equals = false;
            int x;
            int y = 0;
            for (boolean[] line : surface) {
                x = 0;
                for(boolean pixel : line) {
                    // Stops at the first differing cell; both grids are created 5 by 5, so the
                    // index stays in range.
                    equals = pixel == otherDrawingSurface.surface[y][x];
                    if (!equals) {
                        break;
                    }
                    x++;
                }
                if (!equals) {
                    return equals;
                }
                y++;
            }
            return equals;

        }
        return false;
    }
    @Override
    public String toString() {
        return "drawing surface";
    }
}
