/*
 * Builds Android Buttons that stand for interpreter tokens. The createButton overloads all funnel
 * into the five-argument version, which styles the button, labels it, and wires a click listener
 * plus a long-press toast showing token.doc(). styleButton sets layout width, padding, text size,
 * default font and a background picked by token type. DYNAMIC_WIDTH selects a weighted stretching
 * layout; any other width is a minimum in pixels.
 */
package com.daltavik.ui.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daltavik.R;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.interpreter.lexer.Variable;

public class HackButton {

    /**
     * Sentinel compared against minWidth in styleButton; any other value is used as a pixel
     * minimum width.
     */
    public static final int DYNAMIC_WIDTH = -1;

    private HackButton() {
    }

    public static View createButton(final Context context, final Token token, String text, int minWidth, View.OnClickListener listener) {
        Button btn = new Button(context);
        styleButton(context, btn, token, minWidth);
        btn.setText(text);
        // The id comes from the label's hash, so buttons with the same text share an id.
        btn.setId(text.hashCode());
        btn.setOnClickListener(listener);
        btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(v.getContext(), token.doc(), Toast.LENGTH_LONG).show();
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
        return btn;
    }

    public static View createButton(final Context context, final Token token, View.OnClickListener listener) {
        // Labels with token.toString() and stretches by weight instead of a fixed minimum.
        return createButton(context, token, token.toString(), DYNAMIC_WIDTH, listener);
    }

    public static View createButtonDefaultWidth(final Context context, final Token token, View.OnClickListener listener) {
        // Uses the default_button_width dimension, already converted to pixels, as the minimum
        // width.
        return createButton(context, token, token.toString(), context.getResources().getDimensionPixelSize(R.dimen.default_button_width), listener);
    }

    public static void styleButton(Context context, Button btn, Token token, int minWidth) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.small_padding);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // With DYNAMIC_WIDTH the width stays MATCH_PARENT with weight 1, so weighted siblings in
        // the parent LinearLayout share space; otherwise WRAP_CONTENT grows for long labels but
        // never below minWidth.
        if (minWidth == DYNAMIC_WIDTH) {
            params.weight = 1;
        } else {
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            btn.setMinimumWidth(minWidth);
        }
        // Margins are 2 raw pixels, not scaled by density, unlike the padding taken from a
        // dimension resource.
        params.setMargins(2, 2, 2, 2);
        btn.setLayoutParams(params);

        btn.setPadding(padding, padding, padding, padding);
        // COMPLEX_UNIT_PX because getDimensionPixelSize already returns pixels; the default SP
        // unit would scale the size a second time.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textsize_medium));
        Typefaces.applyDefault(btn);
        // Every branch sets white text, so only the background differs; NUMBER, STRING and BOOLEAN
        // share one drawable, arithmetic and suffix operators reuse the variable drawable, and
        // unlisted types get the keyword drawable.
        switch (token.type) {
            case NUMBER: // fall-through
            case STRING:
                btn.setBackgroundResource(R.drawable.button_number);
                btn.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case BOOLEAN:
                btn.setBackgroundResource(R.drawable.button_number);
                btn.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case VARIABLE:
                // The input variable is recognised by comparing its text with
                // Variable.INPUT.toString(), not by a separate token type.
                if (token.toString().equals(Variable.INPUT.toString())) {
                    btn.setBackgroundResource(R.drawable.button_input);
                    btn.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    btn.setBackgroundResource(R.drawable.button_variable);
                    btn.setTextColor(context.getResources().getColor(R.color.white));
                }
                break;
            case FUNCTION_NAME: // fall-through
            case CUSTOM_FUNCTION:
                btn.setBackgroundResource(R.drawable.button_function);
                btn.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case METHOD:
                btn.setBackgroundResource(R.drawable.button_method);
                btn.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case ARITHMETIC_OPERATOR: // fall-through
            case SUFFIX_OPERATOR:
                btn.setBackgroundResource(R.drawable.button_variable);
                btn.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case LOGICAL_OPERATOR:
                btn.setBackgroundResource(R.drawable.button_operator);
                btn.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case COMPARATOR:
                btn.setBackgroundResource(R.drawable.button_comparator);
                btn.setTextColor(context.getResources().getColor(R.color.white));
                break;
            default:
                btn.setBackgroundResource(R.drawable.button_keyword);
                btn.setTextColor(context.getResources().getColor(R.color.white));
                break;
        }
    }

}
