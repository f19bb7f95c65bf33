/*
 * A tap while signed in opens a HackTweetDialog, titled with the tweet string and holding the text
 * last set. Signed out, the inherited tap starts sign-in instead. The text and the posted-listener
 * are read at tap time, so setters called after layout take effect on the next tap.
 */
package com.daltavik.ui.view.twitter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.util.AttributeSet;

import com.daltavik.R;
import com.daltavik.ui.dialog.HackTweetDialog;

/**
 * Opens the tweet dialog with the text it was given.
 */
public class TwitterTweetButton extends AbstractTwitterButton {

    /**
     * Null until setTweetText is called; passed to the dialog as it is.
     */
    private Spannable tweetText;
    private HackTweetDialog.OnTweetPostedListener onTweetPostedListener;

    public TwitterTweetButton(Context context) {
        // Delegates with null attributes, for building the button in code rather than from XML.
        this(context, null);
    }

    public TwitterTweetButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.tweet);
        setBackgroundResource(R.drawable.button_number);
    }

    public void setTweetText(Spannable tweetText) {
        this.tweetText = tweetText;
    }

    public void setOnTweetPostedListener(HackTweetDialog.OnTweetPostedListener listener) {
        this.onTweetPostedListener = listener;
    }

    @Override
    protected void onClickWhenLoggedIn() {
        // The view's context must be a FragmentActivity for the cast to reach the support fragment
        // manager; the dialog is shown with no tag.
        HackTweetDialog.newInstance(getResources().getString(R.string.tweet), tweetText)
                .setOnTweetPostedListener(onTweetPostedListener)
                .show(((FragmentActivity) getContext()).getSupportFragmentManager(), null);
    }
}
