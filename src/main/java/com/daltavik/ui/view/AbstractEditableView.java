/*
 * Renders a list of lexer tokens as one line of code in a TextView, with the cursor shown as an
 * underscore after the active token. addToken, restoreToken and removeToken change the shared
 * tokens list and activeToken, and applyText then rebuilds the whole styled text from both.
 * Touches map a character offset back to a token and move the cursor there. The cursor mark is
 * drawn only while isCursorVisible is set by highlightActiveView and cleared by
 * unHighlightActiveView, and error backgrounds appear only while it is off.
 */
package com.daltavik.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import com.daltavik.R;
import com.daltavik.interpreter.InterpreterException;
import com.daltavik.interpreter.lexer.FunctionToken;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.interpreter.parser.SyntaxException;
import com.daltavik.ui.util.HackSyntaxStyler;
import com.daltavik.ui.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractEditableView extends TextView implements EditorView {

    /**
     * Token the cursor sits after; null means the cursor is before the first token, which is what
     * isCursorAtStartOfLine tests.
     */
    private Token activeToken;
    /**
     * Set and cleared only by the highlight methods; it gates both the underscore mark and the
     * error background colors.
     */
    private boolean isCursorVisible;
    private List<Token> tokens;

    public AbstractEditableView(Context context) {
        this(context, null);
    }

    public AbstractEditableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractEditableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Typefaces.applyDefaultMono(this);

        // init runs from the constructor, so an override in a subclass runs before that subclass's
        // own fields are initialized.
        init();
    }

    protected void init() {
        tokens = new ArrayList<Token>();

        applyStyle();
        applyText();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Layout layout = getLayout();
        int x = (int) event.getX();
        int y = (int) event.getY();
        int line;
        int index;

        if (layout != null) {
            line = layout.getLineForVertical(y);
            index = layout.getOffsetForHorizontal(line, x);

            Log.v("index", "" + index);

            // An offset inside the first token's bare text (toString, without the spacing) moves
            // the cursor to the start of the line.
            if (tokens.size() > 0 && (index < tokens.get(0).toString().length())) {
                setActiveToken(null);
                applyText();
            } else {
                // Walks the running total of wrapped token lengths; the first token whose end
                // reaches the offset becomes active, e.g. wrapped lengths 2 and 2 with offset 3
                // give sums 2 then 4, so the second token is chosen.
                int sum = 0;
                boolean set = false;
                for (Token token: tokens) {
                    sum += wrapTokenWithSpaces(token).length();
                    if (sum >= index) {
                        setActiveToken(token);
                        applyText();
                        set = true;
                        break;
                    }
                }
                // When no running total reached the offset, the touch landed past the text, so the
                // cursor goes after the last token.
                if (!set && !tokens.isEmpty() && index > sum) {
                    setActiveToken(tokens.get(tokens.size() - 1));
                    applyText();
                }
            }
        }
        // The parent's result is returned so normal TextView touch handling still happens.
        return super.onTouchEvent(event);
    }

    public void setActiveToken(Token token) {
        activeToken = token;
    }

    public boolean isCursorAtEndOfLine() {
        // True for an empty line, a cursor after the last token, or a cursor after the
        // second-to-last token when the last is an END_STATEMENT, which restoreToken keeps after
        // the cursor.
        return tokens.size() <= 0 || tokens.get(tokens.size() -1) == activeToken || (tokens.size() > 1 && isLastTokenEndStatement() && tokens.get(tokens.size() -2) == activeToken);
    }

    public boolean isCursorAtStartOfLine() {
        return (activeToken == null);
    }

    public boolean isLastTokenEndStatement() {
        return tokens.size() > 0 && tokens.get(tokens.size() -1).type == Token.Type.END_STATEMENT;
    }

    public void applyStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_code));
        setTextColor(getResources().getColor(R.color.code_default));
        setMinimumWidth(getResources().getDimensionPixelOffset(R.dimen.large_padding));
        setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.normal_padding), 0);
    }

    public void applyText() {
        setText(spannableTokenToStyledText(tokens));
    }

    private SpannableStringBuilder spannableTokenToStyledText(List<Token> tokens) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // With the cursor at the start, the mark comes before every token.
        if (isCursorAtStartOfLine() && isCursorVisible) spannable.append("_");
        for (Token token : tokens) {
            spannable.append(wrapTokenWithSpaces(token));
            // The color span covers only the wrapped text just appended, so each token gets its
            // own color from HackSyntaxStyler.
            spannable.setSpan(
                new ForegroundColorSpan( HackSyntaxStyler.getColor(token) ),
                spannable.length() - wrapTokenWithSpaces(token).length(), spannable.length(),
                0
            );
            if (token == activeToken && isCursorVisible) {
                // The selection is placed before the underscore is appended, so it sits right
                // after the active token.
                Selection.setSelection(spannable, spannable.length());
                spannable.append("_");
            }
        }
        return spannable;
    }

    protected String wrapTokenWithSpaces(Token token) {
        return HackSyntaxStyler.wrapTokenWithSpaces(token);
    }

    @Override
    public void addToken(Token token) {
        restoreToken(token);
        applyText();

        // Function tokens get a pair of parentheses; each restoreToken moves the cursor onto the
        // inserted token, leaving it after the close parenthesis unless the next check moves it
        // back inside.
        if (token.type == Token.Type.FUNCTION_NAME || token.type == Token.Type.CUSTOM_FUNCTION) {
            Token openParenthesis = new Token(Token.Type.OPEN_PARENTHESIS);
            restoreToken(openParenthesis);
            restoreToken(new Token(Token.Type.CLOSE_PARENTHESIS));

            // Custom functions and functions with parameters put the cursor after the open
            // parenthesis so arguments can be typed between the pair.
            if (token.type == Token.Type.CUSTOM_FUNCTION || token instanceof FunctionToken && ((FunctionToken) token).function.getParametersTypes().size() > 0) {
                setActiveToken(openParenthesis);
            }
            applyText();
        }
    }

    @Override
    public void restoreToken(Token token) {
        // Inserts right after the active token; an END_STATEMENT goes at the front when the cursor
        // is at the start and otherwise at the end, and never becomes active, so the cursor stays
        // in front of it.
        if (activeToken != null && tokens.indexOf(activeToken) >= 0 && token.type != Token.Type.END_STATEMENT) {
            tokens.add(tokens.indexOf(activeToken) + 1, token);
        } else if (isCursorAtStartOfLine()) {
            tokens.add(0, token);
        } else {
            tokens.add(token);
        }

        if (token.type != Token.Type.END_STATEMENT) setActiveToken(token);
    }

    @Override
    public void removeToken() {
        if (tokens.size() >= 0) {
            if (activeToken != null && tokens.indexOf(activeToken) >= 0) {
                // The cursor moves to the preceding token, e.g. removing '+' from [a, +, b] leaves
                // [a, b] with a active; removing the first token puts the cursor at the start.
                int activeTokenPos = tokens.indexOf(activeToken);
                tokens.remove(activeToken);

                if (tokens.size() >= activeTokenPos && activeTokenPos > 0) {
                    setActiveToken(tokens.get(activeTokenPos - 1));
                } else {
                    setActiveToken(null);
                }
            }

            // A lone END_STATEMENT left over is dropped, so the line then counts as empty.
            if (tokens.size() == 1 && isLastTokenEndStatement()) {
                tokens.clear();
            }

            applyText();
        } else {
            unHighlightActiveView();
        }
    }

    @Override
    public List<Token> getTokens() {
        return tokens;
    }

    @Override
    public List<Token> getActiveTokens() {
        // Returns a new list of the tokens from the start through the active one, empty when the
        // cursor is at the start.
        List<Token> activeTokens = new ArrayList<Token>();

        if (!isCursorAtStartOfLine()) {
            for (Token currentToken: tokens) {
                activeTokens.add(currentToken);
                if (currentToken == activeToken) break;
            }
        }
        return activeTokens;
    }

    @Override
    public void resetCursor() {
        // Moves the cursor after the last token; on an empty list activeToken is left as it was.
        if (tokens.size() > 0) activeToken = tokens.get(tokens.size() - 1);
        applyText();
    }

    @Override
    public boolean isEmpty() {
        return getTokens().isEmpty();
    }

    @Override
    public boolean nextBlock() {
        return false;
    }

    @Override
    public EditorView getActiveView() {
        return this;
    }

    @Override
    public void highlightActiveView() {
        setBackgroundColor(getResources().getColor(R.color.active_line_color));
        isCursorVisible = true;
        applyText();
    }

    @Override
    public void unHighlightActiveView() {
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        isCursorVisible = false;
        applyText();
    }

    @Override
    public void showError(InterpreterException error, int position) {
        // The position argument is not used; a SyntaxException gets the white highlight and any
        // other error the red one.
        if (!isCursorVisible) {
            if (error instanceof SyntaxException) {
                setBackgroundColor(getResources().getColor(R.color.error_highlight_white));
            } else {
                setBackgroundColor(getResources().getColor(R.color.error_highlight_red));
            }
        }
    }

    @Override
    public void hideError() {
        // Restores the background that matches the current highlight state, which also redraws the
        // text.
        if (isCursorVisible) {
            highlightActiveView();
        } else {
            unHighlightActiveView();
        }
    }
}
