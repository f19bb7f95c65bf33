/*
 * Shows a login layout in the shared frame and closes the dialog as soon as the layout's login
 * button reports a click. The view under R.id.twitterLoginButton must be a TwitterLoginButton, or
 * the cast fails.
 */
package com.daltavik.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltavik.R;
import com.daltavik.ui.view.twitter.AbstractTwitterButton;
import com.daltavik.ui.view.twitter.TwitterLoginButton;

public class HackLoginDialog extends AbstractHackDialog {

    @Override
    protected View getContentView(ViewGroup customContainer) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_twitter_login, customContainer, false);
        TwitterLoginButton loginButton = (TwitterLoginButton) layout.findViewById(R.id.twitterLoginButton);
        loginButton.setTwitterLoginButtonClickedListener(new AbstractTwitterButton.TwitterLoginButtonClickedListener() {
            @Override
            public void onTwitterLoginButtonClicked() {
                // The dialog closes on the click callback itself; completing the login is left to
                // the button.
                dismiss();
            }
        });
        return layout;
    }
}
