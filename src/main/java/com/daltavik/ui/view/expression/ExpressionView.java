/*
 * Adds no behaviour of its own: the three constructors pass straight through to
 * AbstractEditableView, matching the signatures Android uses to build views from code and from
 * layouts.
 */
package com.daltavik.ui.view.expression;

import android.content.Context;
import android.util.AttributeSet;

import com.daltavik.ui.view.AbstractEditableView;

/**
 * An editable line of code: an expression, a condition or a header.
 */
public class ExpressionView extends AbstractEditableView {

    public ExpressionView(Context context) {
        super(context);
    }

    public ExpressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
