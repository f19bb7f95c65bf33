/*
 * Contract for a code line or block that holds lexer tokens and a cursor, letting callers insert
 * and delete tokens, query the cursor, toggle the active highlight and show or clear interpreter
 * errors.
 */
package com.daltavik.ui.view;

import com.daltavik.interpreter.InterpreterException;
import com.daltavik.interpreter.lexer.Token;

import java.util.List;

public interface EditorView {
    void addToken(Token token);
    List<Token> getActiveTokens();
    EditorView getActiveView();
    List<Token> getTokens();
    void hideError();

    void highlightActiveView();

    boolean isCursorAtEndOfLine();
    boolean isCursorAtStartOfLine();
    boolean isEmpty();
    boolean nextBlock();

    void removeToken();
    void resetCursor();
    void restoreToken(Token token);
    void showError(InterpreterException error, int position);
    void unHighlightActiveView();
}
