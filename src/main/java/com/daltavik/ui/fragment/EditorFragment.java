/*
 * Base for the program editing screen, which pairs a ProgramView showing a Program with a
 * TokenKeyboardView for entering tokens. onActivityCreated hands both views the same Program and
 * wires their listeners, so that cursor moves, token clicks, deletes and block changes update the
 * other view and call the subclass's runProgram. It also registers a back-press listener with
 * MainActivity, which onDestroy removes again.
 */
package com.daltavik.ui.fragment;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.interpreter.Program;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.ui.view.editor.ProgramView;
import com.daltavik.ui.view.editor.TokenKeyboardView;
import com.daltavik.ui.view.statement.BlockStatementView;

public abstract class EditorFragment extends Fragment {

    /**
     * Created lazily by initGameData when a subclass has not set one first. Both views share the
     * same instance.
     */
    protected Program program;

    @InjectView(R.id.program) ProgramView programView;
    @InjectView(R.id.keyboard) TokenKeyboardView tokenKeyboardView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup layout = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.inject(this, layout);
        // Animates child views as they are added to or removed from the layout.
        layout.setLayoutTransition(new LayoutTransition());

        return layout;
    }

    /**
     * A subclass may return another layout, but it must still contain the program and keyboard
     * ids.
     */
    protected int getLayoutResId() {
        return R.layout.fragment_main_game;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addFragmentBackPressedListener(backPressedListener);
        }

        initGameData();

        programView.setOnProgramEditorListener(new ProgramView.ProgramEditorListener() {

            @Override
            public void onCursorMoved() {

                // The program is rebuilt from the view before the keyboard updates and the program
                // runs, so both of those see the edited state.
                programView.buildProgram();
                tokenKeyboardView.updateKeyboard();

                runProgram();
            }

            @Override
            public void onStartDragging(BlockStatementView originalBlock) {
                tokenKeyboardView.startDraggingFromBlock(originalBlock);
                tokenKeyboardView.updateKeyboard();
            }
        });

        tokenKeyboardView.setKeyboardEventListener(new TokenKeyboardView.OnKeyboardEventListener() {
            @Override
            public void onTokenClicked(Token token) {
                programView.addToken(token);
                runProgram();
                onEdit();
            }

            @Override
            public void onReset() {
                // initGameData keeps the existing Program because it is non-null, and only hands
                // it to both views again.
                programView.resetProgramAndOutput();
                initGameData();
                onEdit();
            }

            @Override
            public void onDelete() {
                programView.removeToken();
                runProgram();
                onEdit();
            }

            @Override
            public void onNextBlock() {
                // Moving to the next block runs the program but, unlike the editing events, does
                // not call onEdit.
                programView.nextBlock();
                runProgram();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).removeFragmentBackPressedListener(backPressedListener);
        }
    }

    protected void onEdit() {

    }

    protected abstract void runProgram();

    protected void initGameData() {

        if (program == null) {
            program = new Program();
        }

        programView.setProgram(program);
        tokenKeyboardView.setProgram(program);
    }

    private MainActivity.FragmentBackPressedListener backPressedListener = new MainActivity.FragmentBackPressedListener() {
        @Override
        public boolean onFragmentBackPressed() {

            // A collapsed keyboard is expanded and an active sub-keyboard is restored, each
            // returning true. onBackPressed is asked only when neither case applies.
            if (tokenKeyboardView.isCollapsed()) {
                tokenKeyboardView.showKeyboard();
                return true;
            }
            else if (tokenKeyboardView.isSubKeyboardActive()) {
                tokenKeyboardView.restoreKeyboard();
                return true;
            }

            return onBackPressed();
        }
    };

    /**
     * Hook for subclasses. The default false leaves the press unhandled by this fragment.
     */
    protected boolean onBackPressed() {
        return false;
    }
}
