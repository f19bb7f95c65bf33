/*
 * Drawable that runs a robot Program against a canvas-backed simulation each time it is drawn.
 * Each draw points the simulation at the canvas being drawn and attaches it to the shared
 * ExecutionContext. It then runs the program, reports any execution error to the editor fragment,
 * and advances the simulation one cycle. reset replaces the context so the next draw starts from
 * fresh execution state.
 */
package com.daltavik.ui.view.robot;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.Program;
import com.daltavik.interpreter.robotic.CanvasRobotSimulation;
import com.daltavik.ui.fragment.RobotEditorFragment;

public class RobotSimulationDrawable extends Drawable {

    private Program program;
    private CanvasRobotSimulation canvasRobotSimulation;
    private ExecutionContext executionContext;
    private RobotEditorFragment robotEditorFragment;

    public RobotSimulationDrawable(Program program, RobotEditorFragment robotEditorFragment) {
        this.program = program;
        // Starts with an unattached Canvas; draw sets the target canvas on every call.
        this.canvasRobotSimulation = new CanvasRobotSimulation(new Canvas());
        this.robotEditorFragment = robotEditorFragment;
        reset();
    }

    public void reset() {
        // The new context has no simulation attached; draw attaches one before running the
        // program.
        this.executionContext = new ExecutionContext((CanvasRobotSimulation) null);
    }

    @Override
    public void draw(Canvas canvas) {
        if (program != null) {
            canvasRobotSimulation.setCanvas(canvas);
            executionContext.setRobotSimulation(canvasRobotSimulation);
            try {
                program.run(executionContext);
            } catch (ExecutionException e) {
                robotEditorFragment.showExecutionError(e);
            }
            // Runs even after an execution error, so the simulation still advances in that frame.
            canvasRobotSimulation.executeCycle();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Not Supported
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Not Supported
    }

    /**
     * The robot drawing's transparency is not known ahead of time, so UNKNOWN is reported.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public ExecutionContext getExecutionContext() {
        return executionContext;
    }
}
