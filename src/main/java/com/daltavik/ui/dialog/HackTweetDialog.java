/*
 * Specializes the text input dialog for composing a tweet. The title and the prefilled text come
 * from newInstance or the chainable setters, the confirm button reads "tweet", and the keyboard is
 * not opened automatically. On confirm, the edited text is optionally logged as an analytics
 * event, then posted through TwitterHelper, then reported to an optional listener.
 */
package com.daltavik.ui.dialog;

import android.text.Spannable;

import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.twitter.TwitterHelper;

public class HackTweetDialog extends HackTextInputDialog {

    private Spannable tweetText;
    private String title;
    private Event event;
    private OnTweetPostedListener listener;

    public static HackTweetDialog newInstance(String title, Spannable tweet) {

        HackTweetDialog dialog = new HackTweetDialog();
        dialog.setTweetText(tweet);
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    protected boolean shouldShowKeyboard() {
        return false;
    }

    @Override
    protected String getInputTextLabel() {
        return title;
    }

    @Override
    protected Spannable getInputDefaultValue() {
        return tweetText;
    }

    @Override
    protected String getPositiveButtonLabel() {
        return "tweet";
    }

    /**
     * Returns a new listener object on every call. The base class calls this getter twice per
     * confirm click but invokes onTextSubmitted only once. The event log and the
     * OnTweetPostedListener are each skipped when null.
     */
    @Override
    protected TextSubmittedListener getInputTextListener() {
        return new TextSubmittedListener() {
            @Override
            public void onTextSubmitted(String text) {
                if (event != null) {
                    Analytics.event(event).log();
                }

                TwitterHelper.getInstance().postTweet(getActivity(), text);
                if (listener != null) {
                    listener.onTweetPosted();
                }
            }
        };
    }

    public HackTweetDialog setTweetText(Spannable tweetText) {
        this.tweetText = tweetText;
        return this;
    }

    public HackTweetDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public HackTweetDialog setEvent(Event event) {
        this.event = event;
        return this;
    }

    public HackTweetDialog setOnTweetPostedListener(OnTweetPostedListener listener) {
        this.listener = listener;
        return this;
    }

    public static interface OnTweetPostedListener {
        public void onTweetPosted();
    }

}
