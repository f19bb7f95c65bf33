/*
 * Turns the shared program editor into a robot editor. It loads the first saved robot, or makes a
 * new one named Robbie, tokenizes its source into the program view, and writes the program text
 * back to that robot on pause. The problem-info area is reused to host a view painted by a
 * RobotSimulationDrawable built over the same program. A Timer redraws that view on the UI thread
 * every REFRESH_DELAY_MS until onDestroyView cancels it. Tapping the program-info area switches
 * between editing (run button and token keyboard shown) and simulating (simulation shown and
 * reset). The robot field is filled asynchronously by the load callback, and onPause dereferences
 * it.
 */
package com.daltavik.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltavik.R;
import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.data.Data;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.lexer.Lexer;
import com.daltavik.interpreter.parser.SyntaxException;
import com.daltavik.model.Robot;
import com.daltavik.tasks.CompletionWithContext;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.robot.RobotSimulationDrawable;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class RobotEditorFragment extends EditorFragment {

    /**
     * Period of the redraw timer in milliseconds; at 200 the simulation view is invalidated about
     * five times a second.
     */
    private static long REFRESH_DELAY_MS = 200;

    /**
     * Robot being edited; null until a load callback assigns it, and onPause writes the program
     * source into it.
     */
    private Robot robot;
    /**
     * Draws a simulation of programView's current program; it is reset each time the simulation is
     * shown.
     */
    private RobotSimulationDrawable robotSimulationDrawable;
    /**
     * Background timer that invalidates the simulation view; created in onActivityCreated and
     * cancelled in onDestroyView, so those two calls must pair up.
     */
    private Timer updateTimer;

    public static RobotEditorFragment newInstance() {
        return new RobotEditorFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_robot_editor;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Load the saved robots
        Data.loadRobots(getActivity(), new CompletionWithContext<List<Robot>>() {
            @Override
            public void onSuccess(Context context, List<Robot> result) {

                // Use the first saved robot or create a new one
                Robot robot;
                // An empty result means no robot was saved yet, so a fresh one gets a random UUID
                // id, the current user, the name Robbie and empty source.
                if(result.isEmpty()) {
                    robot = new Robot(UUID.randomUUID().toString(), Data.getCurrentUser(), "Robbie", "");
                }
                else {
                    // Only the first saved robot is edited; any others are ignored here.
                    robot = result.get(0);
                }
                // setRobot also tokenizes the robot's source into the editor.
                setRobot(robot);
            }

            @Override
            public void onError(Context context, Exception e) {
                // On failure a blank robot is kept so onPause still has something to save;
                // setRobot is not called, so the editor content stays as it was.
                robot = new Robot(UUID.randomUUID().toString(), Data.getCurrentUser(), "Robbie", "");
                Toast.makeText(context, "Failed to load robot", Toast.LENGTH_LONG).show();
            }
        });

        // Modify the rendering of the problem info container
        // Will display a Robot to test the program and a run button
        // to show up instead of the program

        // Add the drawing of the running robot
        final View runningProgramView = new View(getActivity());
        runningProgramView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        robotSimulationDrawable = new RobotSimulationDrawable(programView.getProgram(), this);
        // The simulation is drawn as the view's background, so invalidating the view repaints it.
        runningProgramView.setBackgroundDrawable(robotSimulationDrawable);

        // Redraw the simulation periodically, until the view is destroyed
        updateTimer = new Timer();
        // Starts at once (delay 0) and repeats every REFRESH_DELAY_MS; the task runs on the
        // timer's own thread, so the invalidate is posted to the UI thread.
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // getActivity returns null once the fragment is detached; skipping then avoids a
                // NullPointerException in the window before the timer is cancelled.
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            runningProgramView.invalidate();
                        }
                    });
                }
            }
        }, 0, REFRESH_DELAY_MS);

        final ViewGroup problemInfoContainer = (ViewGroup) programView.findViewById(R.id.problemInfoContainer);
        // The container comes from programView's layout; it gets a dark background and hosts the
        // simulation view.
        problemInfoContainer.setBackgroundColor(getResources().getColor(R.color.black_accent));
        problemInfoContainer.addView(runningProgramView);

        ViewGroup programInfoContainer = (ViewGroup) programView.findViewById(R.id.programInfoContainer);
        // Hide the text input/output
        programInfoContainer.findViewById(R.id.currentInputOutputViewContainer).setVisibility(View.GONE);



        // A plain TextView styled as a button with a play icon on its right; it has no listener of
        // its own, so taps on it reach the container's listener.
        final TextView runButton = new TextView(getActivity());
        runButton.setText("Run");
        runButton.setTextColor(getResources().getColor(R.color.white));
        Typefaces.applyDefault(runButton);
        int padding = getResources().getDimensionPixelSize(R.dimen.normal_padding);
        runButton.setPadding(padding, padding, padding, padding);
        // The size is given in raw pixels because getDimensionPixelSize has already converted the
        // dimension.
        runButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_big));
        runButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(android.R.drawable.ic_media_play), null);

        programInfoContainer.addView(runButton);

        // The whole program-info area acts as the toggle; the current visibility of
        // problemInfoContainer decides which way it switches.
        programInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the simulation
                if(problemInfoContainer.getVisibility() == View.GONE) {
                    runButton.setVisibility(View.GONE);
                    problemInfoContainer.setVisibility(View.VISIBLE);
                    tokenKeyboardView.setVisibility(View.GONE);

                    // Restarts the simulation from the beginning each time it is shown.
                    robotSimulationDrawable.reset();
                }

                // Hide the simulation
                else {
                    runButton.setVisibility(View.VISIBLE);
                    problemInfoContainer.setVisibility(View.GONE);
                    tokenKeyboardView.setVisibility(View.VISIBLE);
                }

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a timed EDIT_ROBOT event that onPause ends.
        Analytics.event(Event.EDIT_ROBOT).start();
    }

    @Override
    public void onDestroyView() {
        // Stops the redraw timer before the view goes away so no more invalidations are posted to
        // it.
        updateTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.event(Event.EDIT_ROBOT).end();

        // Save the current program to the current robot
        robot.setSourceCode(programView.getProgram().toString());
        Data.saveRobot(robot, null);
    }

    /**
     * Running happens through the simulation toggle, so the base editor's run hook does nothing
     * here.
     */
    @Override
    protected void runProgram() {
    }

    public void showExecutionError(ExecutionException error) {
        programView.showExecutionError(error);
    }

    public void setRobot(Robot robot) {
        this.robot = robot;

        try {
            // On a SyntaxException the robot is still stored in the field, but the editor keeps
            // its previous content and a toast is shown.
            programView.restoreProgram(new Lexer().tokenize(robot.getSourceCode()));
        } catch (SyntaxException e) {
            Toast.makeText(getActivity(), "Failed to load code", Toast.LENGTH_LONG).show();
        }
    }




}
