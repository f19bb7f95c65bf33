/*
 * Turns Hack source into coloured text for display. createSpannable lexes the code, appends each
 * token with the spacing from wrapTokenWithSpaces, and colours that stretch with getColor.
 * getColor resolves a colour resource through the application's resources, so callers need no
 * Context. If lexing or appending throws, the error is logged and whatever was built so far is
 * returned, empty if the lexer failed.
 */
package com.daltavik.ui.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.daltavik.HackApplication;
import com.daltavik.R;
import com.daltavik.interpreter.lexer.Lexer;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.interpreter.lexer.Variable;

import java.util.Queue;

/**
 * Styles text according to Hack syntax. 
 */
public class HackSyntaxStyler {

    private static final String TAG = HackSyntaxStyler.class.getSimpleName();

    private HackSyntaxStyler() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a span that is appropriately styled according to the syntax of Hack.
     */
    public static Spannable createSpannable(String code) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        try {
            // A new Lexer per call, so concurrent calls share no lexer state.
            Queue<Token> tokens = new Lexer().tokenize(code);
            for (Token token : tokens) {
                // Always passes true, so every CUSTOM_FUNCTION token here is followed by ": ".
                String tokenWithSpaces = wrapTokenWithSpaces(token, true);
                spannable.append(tokenWithSpaces);
                // The span covers the token plus its added spaces: length 5 before appending " + "
                // gives a span from 5 to 8.
                spannable.setSpan(new ForegroundColorSpan(getColor(token)), spannable.length() - tokenWithSpaces.length(), spannable.length(), 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception tokenizing usage", e);
        }
        return spannable;
    }

    public static String wrapTokenWithSpaces(Token token) {
        return wrapTokenWithSpaces(token, false);
    }

    /**
     * Similar to {@link Token#toString()} but wraps with whitespace so that when viewing code
     * we get appropriate spaces for readability.
     */
    public static String wrapTokenWithSpaces(Token token, boolean isFunctionDeclaration) {
        // Types with no case, such as NUMBER or VARIABLE, keep their plain text.
        String wordString = token.toString();
        switch (token.type) {
        case COMMA:
        case RETURN:
        case FUNCTION_DEFINITION:
            wordString += " ";
            break;
        case CUSTOM_FUNCTION:
            if (isFunctionDeclaration) {
                wordString += ": ";
            }
            break;
        case IN:
        case ARITHMETIC_OPERATOR:
        case LOGICAL_OPERATOR:
        case COMPARATOR:
        case ASSIGN:
        case ARROW:
            // Binary operators get a space on both sides: "+" becomes " + ".
            wordString = " " + wordString + " ";
            break;
        case IF:
        case ELSE:
        case WHILE:
        case FOREACH:
            wordString += " ";
            break;
        case OPEN_BLOCK:
            // The newline and two tabs indent only the first line after the brace; later lines in
            // the block get no indent from here.
            wordString = " " + wordString + "\n\t\t";
            break;
        case CLOSE_BLOCK:
            wordString = "\n" + wordString + "\n";
            break;
        }
        return wordString;
    }

    public static int getColor(Token token) {
        // Relies on HackApplication.get() returning a live application instance.
        return HackApplication.get().getResources().getColor(getTokenColor(token));
    }

    private static int getTokenColor(Token token) {
        // Keywords here match the keyword spacing cases; the input variable gets its own colour,
        // other variables the variable colour, and everything else the default.
        switch (token.type) {
        case RETURN:
        case FUNCTION_DEFINITION:
        case IN:
        case IF:
        case ELSE:
        case WHILE:
        case FOREACH:
            return R.color.code_keyword;
        case CUSTOM_FUNCTION:
        case FUNCTION_NAME:
            return R.color.code_function;
        case VARIABLE:
            if (token.toString().equals(Variable.INPUT.toString())) {
                return R.color.code_input;
            }
            return R.color.code_variable;
        case METHOD:
            return R.color.code_method;
        default:
            return R.color.code_default;
        }
    }
}
