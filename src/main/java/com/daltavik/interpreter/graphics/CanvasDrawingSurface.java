/*
 * Draws the interpreter's pixels and text on an Android Canvas laid out as a grid 20 blocks wide.
 * The block size comes from the canvas clip width, and the row count comes from the clip height.
 * One static Paint is shared by every instance.
 */
package com.daltavik.interpreter.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.daltavik.HackApplication;
import com.daltavik.R;
import com.daltavik.interpreter.type.Strings;
import com.daltavik.ui.util.Typefaces;

/**
 * A drawing surface based on an Android Canvas
 */
public class CanvasDrawingSurface implements DrawingSurface {

    private static final int NB_BLOCKS_W = 20;
    private static final int PADDING = 1;

    private static Paint paint = new Paint();

    private Canvas canvas;

    static {
        // Runs when the class loads, so HackApplication.get() must already return the application
        // by then.
        paint.setAlpha(150);
        paint.setTypeface(Typefaces.get(HackApplication.get(), Typefaces.DEFAULT));
        paint.setColor(HackApplication.get().getResources().getColor(R.color.green));
    }

    public CanvasDrawingSurface(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void draw(int posX, int posY) {
        // With a 400 px wide clip, blocks are 20 px, so draw(2, 3) fills 41,61 to 59,79, leaving a
        // one-pixel gap on each side.
        int blockWidth = blockSize();
        int l = posToPx(posX);
        int t = posToPx(posY);
        int r = l + blockWidth;
        int b = t + blockWidth;
        canvas.drawRect(l + PADDING, t + PADDING, r - PADDING, b - PADDING, paint);
    }

    @Override
    public void drawText(int posX, int posY, String text) {
        int l = posToPx(posX);
        // Canvas.drawText takes y as the text baseline, so using the next row's top puts the text
        // inside row posY.
        int t = posToPx(posY + 1);
        paint.setTextSize(blockSize());
        canvas.drawText(Strings.unescape(text), l, t, paint);
    }

    @Override
    public int width() {
        return NB_BLOCKS_W;
    }

    @Override
    public int height() {
        // A 400 by 600 clip gives 20 px blocks and 30 rows.
        return canvas.getClipBounds().height() / blockSize();
    }

    private int posToPx(int pos) {
        return blockSize() * pos;
    }

    private int blockSize() {
        return canvas.getClipBounds().width() / NB_BLOCKS_W;
    }

    @Override
    public String toString() {
        return "drawing surface";
    }

}
