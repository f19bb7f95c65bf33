/*
 * Edits a freestyle game program and runs it. The token keyboard offers every function outside the
 * robot library, and a GameScreenDrawable runs the program in the problem info area while the game
 * pad feeds its controls. The game comes in through newInstance, or after recreation through a
 * lookup of the slot id that onSaveInstanceState stored; both paths end in initUI. initUI builds
 * the extra views, starts a Timer that redraws the game until onDestroyView cancels it, and
 * restores the program from the game's source code. Tapping the program info area toggles between
 * editor mode and game pad mode, and onPause writes the program back to slot games.
 */
package com.daltavik.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.daltavik.R;
import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.data.Data;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.lexer.Function;
import com.daltavik.interpreter.lexer.FunctionToken;
import com.daltavik.interpreter.lexer.Lexer;
import com.daltavik.interpreter.lexer.Library;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.interpreter.parser.SyntaxException;
import com.daltavik.model.game.AbstractGame;
import com.daltavik.model.game.FreestyleGameInSlot;
import com.daltavik.tasks.CompletionWithContext;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.game.GamePadView;
import com.daltavik.ui.view.game.GameScreenDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class FreestyleProgramEditorFragment extends EditorFragment {
    @InjectView(R.id.gamePad) GamePadView gamePadView;

    /**
     * The timer period: 30 ms between redraws, which is about 33 redraws per second.
     */
    public static final long REFRESH_DELAY_MS = 30;
    private static final String SLOT_ID = "slot_id";

    /**
     * Set through newInstance, or replaced by the slot game loaded on restore. initUI reads its
     * source code, so initUI only runs once this is non-null.
     */
    private AbstractGame freestyleGame;
    private GameScreenDrawable gameScreenDrawable;
    private ViewGroup problemInfoContainer;
    private View drawView;
    private TextView runButton;
    private Timer updateTimer;

    public static FreestyleProgramEditorFragment newInstance(AbstractGame freestyleGame) {
        FreestyleProgramEditorFragment fragment = new FreestyleProgramEditorFragment();
        fragment.setFreestyleGame(freestyleGame);

        return fragment;
    }

    protected int getLayoutResId() {
        return R.layout.fragment_freestyle_game;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After recreation, the game is fetched by its saved id rather than taken from the field.
        // initUI runs only if the lookup returns a game; otherwise the extra views and the timer
        // are never created.
        if (savedInstanceState != null && savedInstanceState.containsKey(SLOT_ID)) {
            Data.retrieveFreestyleGameInSlotById(getActivity(), savedInstanceState.getString(SLOT_ID, ""), new CompletionWithContext<FreestyleGameInSlot>() {
                @Override
                public void onSuccess(Context context, FreestyleGameInSlot game) {
                    if (game != null) {
                        freestyleGame = game;
                        initUI();
                    }
                }

                @Override
                public void onError(Context context, Exception e) {
                    Toast.makeText(context, "Error retrieving game: " + e, Toast.LENGTH_LONG).show();
                }
            });
        } else if (freestyleGame != null) {
            initUI();
        }
    }

    private void initUI() {
        drawView = programView.findViewById(R.id.verticalScrollView);

        // setup the keyboard to offer every function except those of the robot library
        Map<Token.Type, List<Token>> map = new HashMap<>();
        // Every token type other than FUNCTION_NAME is mapped to null, and only FUNCTION_NAME gets
        // an explicit list.
        for (Token.Type type : Token.Type.values()) {
            if (type != Token.Type.FUNCTION_NAME) {
                map.put(type, null);
            }
        }
        List<Token> functionList = new ArrayList<>();
        for (Function function : Function.values()) {
            if (function.getLibrary() != Library.ROBOT) {
                functionList.add(new FunctionToken(function));
            }
        }
        map.put(Token.Type.FUNCTION_NAME, functionList);
        tokenKeyboardView.setIncludedTokensMap(map);

        // A plain view whose background is the game screen drawable, so invalidating the view
        // repaints the running game.
        final View runningProgramView = new View(getActivity());
        runningProgramView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gameScreenDrawable = new GameScreenDrawable(programView.getProgram(), new GameScreenDrawable.GameScreenDrawableListener() {
            @Override
            public void onExecutionError(ExecutionException error) {
                showExecutionError(error);
            }
        });
        runningProgramView.setBackgroundDrawable(gameScreenDrawable);

        // redraws the GameScreenDrawable every REFRESH_DELAY_MS, until the view is destroyed
        updateTimer = new Timer();
        // Timer ticks run off the UI thread, so the invalidate is posted to the UI thread. The
        // activity check skips ticks once the fragment is detached. The first tick comes at once,
        // then one every REFRESH_DELAY_MS.
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            runningProgramView.invalidate();
                        }
                    });
                }
            }
        }, 0, REFRESH_DELAY_MS);

        // The pad is given the controls object taken from the drawable's execution context, so
        // input from the pad reaches the running program.
        gamePadView.setGameControls(gameScreenDrawable.getExecutionContext().getControls());

        // show the running game in the problem info area
        problemInfoContainer = (ViewGroup) programView.findViewById(R.id.problemInfoContainer);
        problemInfoContainer.setBackgroundColor(getResources().getColor(R.color.black_accent));
        problemInfoContainer.addView(runningProgramView);

        // Hides the input/output view and adds a white Run label with a play icon. The whole
        // container then acts as the mode toggle.
        ViewGroup programInfoContainer = (ViewGroup) programView.findViewById(R.id.programInfoContainer);
        programInfoContainer.findViewById(R.id.currentInputOutputViewContainer).setVisibility(View.GONE);
        runButton = new TextView(getActivity());
        runButton.setText("Run");
        runButton.setTextColor(getResources().getColor(R.color.white));
        Typefaces.applyDefault(runButton);
        int padding = getResources().getDimensionPixelSize(R.dimen.normal_padding);
        runButton.setPadding(padding, padding, padding, padding);
        runButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_big));
        runButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(android.R.drawable.ic_media_play), null);
        programInfoContainer.addView(runButton);
        programInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A hidden problem info container means editor mode, so a tap switches to the game
                // pad; otherwise the tap returns to the editor.
                if (problemInfoContainer.getVisibility() == View.GONE) {
                    showGamepad();
                } else {
                    showEditor();
                }
            }
        });

        // Rebuilds the editable program by tokenizing the saved source. A syntax error shows a
        // toast and logs the source to Crashlytics instead of restoring the program.
        try {
            Lexer lexer = new Lexer();
            Queue<Token> tokens = lexer.tokenize(freestyleGame.getSourceCode());
            programView.restoreProgram(tokens);
        } catch (SyntaxException se) {
            Toast.makeText(getActivity(), "Failed to load code", Toast.LENGTH_LONG).show();
            Crashlytics.log(Log.ERROR, "FailedToLoadCode", "Failed to load: " + freestyleGame.getSourceCode());
        }
    }

    /**
     * Editor mode shows the keyboard and the Run label, and hides the game screen and the pad.
     */
    private void showEditor() {
        runButton.setVisibility(View.VISIBLE);
        problemInfoContainer.setVisibility(View.GONE);
        tokenKeyboardView.setVisibility(View.VISIBLE);
        gamePadView.setVisibility(View.GONE);
    }

    /**
     * Game mode shows the game screen and the pad, and calls reset on the drawable each time it is
     * entered.
     */
    private void showGamepad() {
        runButton.setVisibility(View.GONE);
        problemInfoContainer.setVisibility(View.VISIBLE);
        tokenKeyboardView.setVisibility(View.GONE);
        gamePadView.setVisibility(View.VISIBLE);
        gameScreenDrawable.reset();
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.event(Event.EDIT_GAME).start();
    }

    @Override
    public void onDestroyView() {
        // Not set when the game was never loaded.
        if (updateTimer != null) {
            updateTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        Analytics.event(Event.EDIT_GAME).end();

        // save the game
        if (freestyleGame instanceof FreestyleGameInSlot) {
            FreestyleGameInSlot freestyleGameInSlot = (FreestyleGameInSlot) freestyleGame;
            freestyleGameInSlot.setSourceCode(programView.getProgram().toString());
            if (!freestyleGameInSlot.getSourceCode().isEmpty()) {
                // automatically save changes
                Data.saveFreestyleGameInSlots(freestyleGameInSlot, null);
            } else {
                Log.d("FreestyleProgramEditorFragment", "Code empty. Not saving.");
            }
        }
    }

    @Override
    protected void runProgram() {
        // Only requests a redraw of the program's scroll view; the running game is repainted by
        // the timer.
        drawView.invalidate();
    }

    public void showExecutionError(ExecutionException e) {
        programView.showExecutionError(e);
    }

    public void setFreestyleGame(AbstractGame freestyleGame) {
        this.freestyleGame = freestyleGame;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the id is stored, and onActivityCreated uses it to fetch the slot game again.
        if (freestyleGame != null) {
            outState.putString(SLOT_ID, freestyleGame.getId());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean onBackPressed() {
        boolean success;
        // Back in game pad mode returns to the editor and counts as handled; otherwise the base
        // class decides.
        if (gamePadView.getVisibility() == View.VISIBLE) {
            success = true;
            showEditor();
        } else {
            success = super.onBackPressed();
        }
        return success;
    }
}
