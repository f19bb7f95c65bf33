/*
 * A HackMenuButton variant that inflates the title layout and keeps that layout's own padding and
 * background, because its empty overrides replace the position-based padding and top-edge styling;
 * the title, size and font still apply.
 */
package com.daltavik.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;

import com.daltavik.R;

public class HackMenuTitle extends HackMenuButton {

	public HackMenuTitle(Context context) {
		this(context, null);
	}

	public HackMenuTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HackMenuTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.view_menu_title;
	}

	@Override
	protected void setPadding(Position position) {
		// Do nothing
	}

	@Override
	protected void setTopEdgeDrawable(Position position) {
		// Do nothing
	}

}
