/*
 * A conditional block view whose getKeywordToken returns IF; everything else is inherited from
 * AbstractBlockWithConditionView. BlockStatementView creates it when an IF token is typed on an
 * assignment line.
 */
package com.daltavik.ui.view.statement;

import android.content.Context;
import android.util.AttributeSet;

import com.daltavik.interpreter.lexer.Token;

public class IfStatementView extends AbstractBlockWithConditionView {

    public IfStatementView(Context context) {
        this(context, null);
    }

    public IfStatementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IfStatementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Token getKeywordToken() {
        return new Token(Token.Type.IF);
    }

}
