/*
 * Drives the robot editor of MainActivity: keys are tapped to build a program, and the maze view's
 * background drawable is drawn onto an offscreen canvas to step the simulation. Private fields are
 * read by reflection to see where the robot went. startInTheRobotEditor must run first in each
 * test, since it sets main and opens the editor; frames, program and firstStableButton all look up
 * views on that screen.
 */
package com.daltavik.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavik.AppTest;
import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.interpreter.robotic.CanvasRobotSimulation;
import com.daltavik.ui.fragment.RobotEditorFragment;
import com.daltavik.ui.view.editor.ProgramView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The robot challenge: a robot program written with the keyboard, run in the maze.
 */
public class RobotTest extends AppTest {

    private MainActivity main;

    private void startInTheRobotEditor() throws Exception {
        main = startMain();
        click(find(main, R.id.challenge));
        openRobotEditor();
    }

    private void openRobotEditor() throws Exception {
        click(find(main, R.id.createRobot));
        assertTrue(screen(main) instanceof RobotEditorFragment);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The maze on screen, drawn as a frame would draw it. */
    private CanvasRobotSimulation frames(int count) throws Exception {
        View maze = ((ViewGroup) find(main, R.id.problemInfoContainer)).getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            maze.getBackground().draw(canvas);
        }
        return (CanvasRobotSimulation) get(maze.getBackground(), "canvasRobotSimulation");
    }

    /**
     * Reads a field declared on the object's own class; getDeclaredField does not search
     * superclasses and throws NoSuchFieldException for an inherited field.
     */
    private static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private String program() {
        return ((ProgramView) find(main, R.id.program)).getProgram().toString();
    }

    @Test
    public void aRobotProgramRunsInTheMazeAndIsKept() throws Exception {
        // Records the timer threads before the editor opens, so the one it starts can be picked
        // out and later checked to stop.
        Set<Thread> timers = timerThreads();
        startInTheRobotEditor();
        Thread redraw = timerStartedSince(timers);
        tap(main, "func");
        tap(main, "move_right");
        assertEquals("move_right ( ) ; ", program());

        click(find(main, R.id.programInfoContainer));
        assertEquals(View.VISIBLE, find(main, R.id.problemInfoContainer).getVisibility());
        assertEquals(View.GONE, find(main, R.id.keyboard).getVisibility());
        CanvasRobotSimulation maze = frames(0);
        int startX = (Integer) get(maze, "robotPosX");
        // A wall on the right may keep the robot still, so the check passes either when blocked or
        // when it moved right after three cycles.
        boolean blocked = maze.isWallRight();
        frames(3);
        assertEquals(3, get(maze, "cycles"));
        assertTrue(blocked || (Integer) get(maze, "robotPosX") > startX);

        click(find(main, R.id.programInfoContainer));
        assertEquals(View.VISIBLE, find(main, R.id.keyboard).getVisibility());
        // Leaving the editor must stop the redraw thread and keep the program, which reopening the
        // editor then shows.
        main.onBackPressed();
        idle();
        waitFor("the redraw timer to stop", () -> !redraw.isAlive());
        openRobotEditor();
        waitFor("the saved robot", () -> "move_right ( ) ; ".equals(program()));
    }

    @Test
    public void aProgramFailingAtRunTimeShowsItsErrorAndTheScreenKeepsWorking() throws Exception {
        startInTheRobotEditor();
        // 1 / 0 fails at run time; the error must show in red, and the editor must then still
        // accept more keys.
        tap(main, "1");
        tap(main, "/");
        tap(main, "0");
        click(find(main, R.id.programInfoContainer));
        frames(1);
        TextView error = (TextView) find(main, R.id.error);
        assertTrue(error.getText().length() > 0);
        assertEquals(main.getResources().getColor(R.color.bright_red), error.getCurrentTextColor());

        click(find(main, R.id.programInfoContainer));
        tap(main, "*");
        tap(main, "2");
        assertEquals("1 / 0 * 2 ; ", program());
    }

    /** Opens the number pad from the "..." after the quick digits. */
    private void openNumberPad() {
        // The pad opener is the last child of the row that holds the quick digit 2.
        ViewGroup digits = (ViewGroup) findText(find(main, R.id.keyboard), "2").getParent();
        click(digits.getChildAt(digits.getChildCount() - 1));
    }

    /** The first of the buttons beside the keys: delete on the token page, confirm on the pad. */
    private View firstStableButton() {
        // Waits 300 ms so the buttons beside the keys finish switching before the first one is
        // taken.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return ((ViewGroup) find(main, R.id.stableContainer)).getChildAt(0);
    }

    @Test
    public void digitsLeftOnThePadWithBackAreNotCommittedLater() throws Exception {
        startInTheRobotEditor();
        openNumberPad();
        tap(main, "4");
        // Back closes the pad with 4 typed but unconfirmed, so only the 7 confirmed later may
        // reach the program.
        main.onBackPressed();
        idle();
        openNumberPad();
        tap(main, "7");
        click(firstStableButton());
        assertEquals("7 ; ", program());
    }

    @Test
    public void keysTypedAfterDeletingAnEmptyFirstLineAreKept() throws Exception {
        startInTheRobotEditor();
        tap(main, "1");
        click(find(main, R.id.topTapZone));
        View delete = firstStableButton();
        // Delete is pressed by a raw down and up touch pair rather than a click; the 2 typed
        // afterwards must still follow the 1.
        long now = SystemClock.uptimeMillis();
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        tap(main, "2");
        assertEquals("1 ; 2 ; ", program());
    }

    @Test
    public void aFunctionDefinedWithTheKeyboardTakesItsNameBare() throws Exception {
        startInTheRobotEditor();
        tap(main, "func");
        // After function, f1 and then var_a are taken as bare names, with no error shown.
        tap(main, "function");
        tap(main, "f1");
        assertEquals("function f1 { } ", program());
        assertEquals("", ((TextView) find(main, R.id.error)).getText().toString());
        tap(main, "var_a");
        assertEquals("function f1 var_a { } ", program());
        assertEquals("", ((TextView) find(main, R.id.error)).getText().toString());
    }
}
