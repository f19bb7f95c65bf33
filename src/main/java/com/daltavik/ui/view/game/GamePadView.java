/*
 * Connects six on-screen buttons to the game's controls. Each button's touch listener reports
 * press and release of its ControllerButton to the Controls given through setGameControls. Touches
 * made before controls are set only change the buttons' pressed look.
 */
package com.daltavik.ui.view.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.daltavik.R;
import com.daltavik.interpreter.controls.Controls;
import com.daltavik.interpreter.graphics.ControllerButton;

/**
 * A d-pad and the A and B buttons. A button counts as pressed while a finger is on it; the d-pad
 * and A or B can be held at the same time.
 */
public class GamePadView extends LinearLayout {

    private Controls controls;

    public GamePadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_gamepad, this);
        bind(R.id.up, ControllerButton.UP);
        bind(R.id.down, ControllerButton.DOWN);
        bind(R.id.left, ControllerButton.LEFT);
        bind(R.id.right, ControllerButton.RIGHT);
        bind(R.id.a, ControllerButton.A);
        bind(R.id.b, ControllerButton.B);
    }

    public void setGameControls(Controls controls) {
        this.controls = controls;
    }

    private void bind(int id, final ControllerButton button) {
        findViewById(id).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // Down and move count as pressed, and up, cancel or any other action counts as
                // released. A finger that slides off keeps the button pressed until the gesture
                // ends.
                boolean pressed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
                v.setPressed(pressed);
                if (controls != null) {
                    controls.setPressed(button, pressed);
                }
                // Returning true claims the gesture, so the button also receives the move and up
                // events that follow its down.
                return true;
            }
        });
    }
}
