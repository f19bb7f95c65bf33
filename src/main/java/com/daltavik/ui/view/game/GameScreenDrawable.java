/*
 * Renders a freestyle game by running its Program inside draw(). The drawing surface is first
 * pointed at the canvas being drawn, then the program runs against the current ExecutionContext,
 * which wraps that surface and the shared controls. reset replaces only the context, so the
 * program's state starts over while the surface and controls stay. Nothing here calls
 * invalidateSelf, so the next frame comes only when the host redraws.
 */
package com.daltavik.ui.view.game;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.Program;
import com.daltavik.interpreter.controls.BasicControls;
import com.daltavik.interpreter.controls.Controls;
import com.daltavik.interpreter.graphics.CanvasDrawingSurface;

/**
 * The screen of a freestyle game: every draw runs the program once, as one frame, on the same
 * execution context, so its variables carry over from frame to frame.
 */
public class GameScreenDrawable extends Drawable {

    private final Program program;
    private final GameScreenDrawableListener listener;
    /**
     * Starts on a throwaway Canvas; draw swaps in the real one before each run.
     */
    private final CanvasDrawingSurface drawingSurface = new CanvasDrawingSurface(new Canvas());
    private final Controls controls = new BasicControls();
    private ExecutionContext executionContext;

    public GameScreenDrawable(Program program, GameScreenDrawableListener listener) {
        this.program = program;
        this.listener = listener;
        reset();
    }

    /**
     * Starts the game again, with the same controls.
     */
    public void reset() {
        executionContext = new ExecutionContext(drawingSurface, controls);
    }

    public ExecutionContext getExecutionContext() {
        return executionContext;
    }

    @Override
    public void draw(Canvas canvas) {
        drawingSurface.setCanvas(canvas);
        try {
            program.run(executionContext);
        } catch (ExecutionException e) {
            if (listener != null) {
                listener.onExecutionError(e);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Not supported
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Not supported
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public interface GameScreenDrawableListener {
        void onExecutionError(ExecutionException error);
    }
}
