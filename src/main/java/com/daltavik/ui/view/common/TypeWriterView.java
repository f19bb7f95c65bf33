package com.daltavik.ui.view.common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daltavik.ui.util.Typefaces;

/**
 * TextView that progressively adds characters to create a "typewriter" effect! Default delay is 30ms.
 */
public class TypeWriterView extends TextView {
	
	private long mDelay = 30;
	
	private CharSequence mText;
	private int mIndex;
	
	/**
	 * Posts to the looper of the thread that constructs the view.
	 */
	private Handler mHandler = new Handler();
	
	private OnTextAnimationEndListener textAnimationEndListener;
	
	private Runnable characterAdder = new Runnable() {

		@Override
		public void run() {
			// Shows the first mIndex characters plus a "_" cursor. mIndex runs from 0 to length,
			// so "Hi" shows "_", "H_", "Hi_". The listener runs 1000 ms after the last frame.
			setText(mText.subSequence(0, mIndex++) + "_");
			if (mIndex <= mText.length()) {
				mHandler.postDelayed(characterAdder, mDelay);
			} else if (textAnimationEndListener != null) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						animationEndCallback();
					}
				}, 1000);
			}
		}
	};
	
	public TypeWriterView(Context context) {
		super(context);
	}
	
	public TypeWriterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isInEditMode()) {
			Typefaces.applyMenuFont(this);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// A view that leaves its window stops typing and calls no listener.
		mHandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
	
	public void animateText(CharSequence text) {
		animateText(text, null);
	}
	
	public void animateText(CharSequence text, OnTextAnimationEndListener listener) {
		setTextAnimationEndListener(listener);
		mText = text;
		mIndex = 0;
		
		setText("");
		// Drops pending ticks and a pending end call, so a restart never runs two sequences at
		// once and the new listener hears only of the new text.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(characterAdder, mDelay);
	}
	
	public void cancelAnimation() {
		// Needs a prior animateText call, since mText is null before one. Shows the full text
		// without a cursor and always calls the listener, once: a pending end call is dropped.
		mHandler.removeCallbacksAndMessages(null);
		if (mIndex <= mText.length()) {
			setText(mText);
			mIndex = mText.length() +1;
		}
		animationEndCallback();
	}
	
	private void animationEndCallback() {
		if (textAnimationEndListener != null && getContext() != null) {
			textAnimationEndListener.onTextAnimationEnd();
		}
	}
	
	public void setCharacterDelay(long millis) {
		mDelay = millis;
	}
	
	public void setTextAnimationEndListener(OnTextAnimationEndListener textAnimationEndListener) {
		this.textAnimationEndListener = textAnimationEndListener;
	}
	
	public interface OnTextAnimationEndListener {
		public void onTextAnimationEnd();
	}
	
}
