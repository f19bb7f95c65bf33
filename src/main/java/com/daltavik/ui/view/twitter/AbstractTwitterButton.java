/*
 * A TextView styled as a centred, padded menu button with white text. Its single click listener
 * checks Data.isLoggedInToTwitter() on every tap. When signed in, it calls the subclass's
 * onClickWhenLoggedIn. When signed out, it first tells the optional
 * TwitterLoginButtonClickedListener and then asks TwitterHelper to connect. Because the check runs
 * at tap time, a button created while signed out does its own job once sign-in has happened.
 */
package com.daltavik.ui.view.twitter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.daltavik.R;
import com.daltavik.data.Data;
import com.daltavik.twitter.TwitterHelper;
import com.daltavik.ui.util.Typefaces;

/**
 * A button that needs Twitter: while the player is signed out a tap starts the Twitter sign-in,
 * otherwise it does the button's own job.
 */
public abstract class AbstractTwitterButton extends TextView {

    /**
     * Optional; when null, no one is told before the sign-in starts.
     */
    private TwitterLoginButtonClickedListener twitterLoginButtonClickedListener;

    public AbstractTwitterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.normal_padding);
        setPadding(padding, padding, padding, padding);
        setTextColor(getResources().getColor(R.color.white));
        Typefaces.applyMenuFont(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Data.isLoggedInToTwitter()) {
                    onClickWhenLoggedIn();
                } else {
                    if (twitterLoginButtonClickedListener != null) {
                        twitterLoginButtonClickedListener.onTwitterLoginButtonClicked();
                    }
                    // The cast needs the view to be inflated with an Activity as its context; any
                    // other context throws ClassCastException here. The listener is told first, so
                    // it has already run even if the connect call fails.
                    TwitterHelper.getInstance().connectToTwitter((Activity) getContext());
                }
            }
        });
    }

    public void setTwitterLoginButtonClickedListener(TwitterLoginButtonClickedListener listener) {
        this.twitterLoginButtonClickedListener = listener;
    }

    /**
     * Called only for taps made while signed in; each subclass supplies what the button actually
     * does.
     */
    protected abstract void onClickWhenLoggedIn();

    public interface TwitterLoginButtonClickedListener {
        void onTwitterLoginButtonClicked();
    }
}
