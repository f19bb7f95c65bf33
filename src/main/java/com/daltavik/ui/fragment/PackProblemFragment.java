/*
 * Runs a single pack problem on top of ProblemFragment. It limits the keyboard's function tokens
 * to math-library functions, logs and stores a win, and pops the back stack once the win dialog is
 * confirmed. The problem comes from newInstance or, after recreation, is reloaded from Data by the
 * id that onSaveInstanceState saved. That reload happens before super.onCreateView runs.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.data.Data;
import com.daltavik.interpreter.lexer.Function;
import com.daltavik.interpreter.lexer.FunctionToken;
import com.daltavik.interpreter.lexer.Library;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.model.game.PackProblem;
import com.daltavik.model.game.Score;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackProblemFragment extends ProblemFragment<PackProblem> {

    /**
     * Bundle key for the problem's id, written in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String PACK_PROBLEM_ID = "pack_problem_id";

    public static PackProblemFragment newInstance(PackProblem problem) {
        PackProblemFragment f = new PackProblemFragment();
        f.setProblem(problem);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated fragment gets its problem back from the database by the saved id.
        if (savedInstanceState != null && savedInstanceState.containsKey(PACK_PROBLEM_ID)) {
            setProblem(Data.retrievePackProblemById(savedInstanceState.getString(PACK_PROBLEM_ID)));
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every token type except FUNCTION_NAME is put with a null list; FUNCTION_NAME alone gets
        // an explicit list, built below.
        Map<Token.Type, List<Token>> map = new HashMap<>();
        for (Token.Type type : Token.Type.values()) {
            if (type != Token.Type.FUNCTION_NAME) {
                map.put(type, null);
            }
        }

        List<Token> functionList = new ArrayList<>();
        // Only functions whose library is MATH become keyboard tokens.
        for (Function function : Function.values()) {
            if (function.getLibrary() == Library.MATH) {
                functionList.add(new FunctionToken(function));
            }
        }

        map.put(Token.Type.FUNCTION_NAME, functionList);
        tokenKeyboardView.setIncludedTokensMap(map);
    }

    @Override
    protected boolean isProblemSolved() {
        return getProblem().isSolved();
    }

    @Override
    protected void win(Score score) {
        // Superclass win handling runs first; then the win is logged with the problem title and
        // the problem is recorded as solved through Data.
        super.win(score);

        Analytics.event(Event.WIN_PACK_PROBLEM)
                 .param("problem", problem.getTitle())
                 .log();

        Data.markProblemAsSolved(getProblem());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the id is saved; onCreateView reloads the full problem from Data with it, so
        // getProblem() must be non-null at this point.
        outState.putString(PACK_PROBLEM_ID, getProblem().getId());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onWinDialogConfirmed() {
        // Pops the top entry of the activity's fragment back stack.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
