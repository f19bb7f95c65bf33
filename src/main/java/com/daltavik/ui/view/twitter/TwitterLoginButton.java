/*
 * Shows the signed-in player's handle on the standard button background, or a sign-in label on the
 * other background. The inherited tap already starts sign-in when signed out, so the signed-in tap
 * does nothing. Callers refresh the look through setLoggedIn after the sign-in state changes.
 */
package com.daltavik.ui.view.twitter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.daltavik.R;
import com.daltavik.data.Data;
import com.daltavik.model.User;

/**
 * Shows who is signed in to Twitter, or offers to sign in.
 */
public class TwitterLoginButton extends AbstractTwitterButton {

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the sign-in state once, at inflation; later changes show only when setLoggedIn is
        // called again.
        setLoggedIn(Data.isLoggedInToTwitter() ? Data.getCurrentUser() : null);
    }

    /**
     * A user with a Twitter handle shows it; null shows the sign-in look.
     */
    public void setLoggedIn(User user) {
        // A signed-in user whose handle is null or empty still gets the sign-in look.
        if (user != null && !TextUtils.isEmpty(user.getTwitterHandle())) {
            setText("@" + user.getTwitterHandle());
            setBackgroundResource(R.drawable.button_background);
        } else {
            setText("Sign in with Twitter");
            setBackgroundResource(R.drawable.button_number);
        }
    }

    @Override
    protected void onClickWhenLoggedIn() {
        // Already signed in: nothing to do.
    }
}
