/*
 * Gives AbstractBlockWithConditionView a function definition's layout and keyword token, and
 * changes how custom-function tokens enter the header.
 */
package com.daltavik.ui.view.function;

import android.content.Context;
import android.util.AttributeSet;

import com.daltavik.R;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.ui.view.statement.AbstractBlockWithConditionView;

/**
 * A function definition: the keyword, a header holding the function's name and its parameters,
 * and the body.
 */
public class FunctionView extends AbstractBlockWithConditionView {

    public FunctionView(Context context) {
        // The shorter constructors chain to the three-argument one with no attributes and default
        // style 0.
        this(context, null);
    }

    public FunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_statement_function;
    }

    @Override
    protected Token getKeywordToken() {
        return new Token(Token.Type.FUNCTION_DEFINITION);
    }

    /**
     * The header reads "function f1 var_a", so the name goes in without the parentheses that a
     * call gets.
     */
    @Override
    public void addToken(Token token) {
        // Only a custom-function token that arrives while the header is being edited goes into the
        // header directly, and applyText then refreshes the header's text. Any other token, and
        // any token while the header is inactive, takes the parent's path.
        if (token.type == Token.Type.CUSTOM_FUNCTION && isConditionViewActive()) {
            getConditionView().restoreToken(token);
            getConditionView().applyText();
        } else {
            super.addToken(token);
        }
    }
}
