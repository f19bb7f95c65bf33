/*
 * Builds a vertical menu button from an inflated layout, then styles it from XML attributes: title
 * text, a text size picked by size, and a top-edge drawable plus padding picked by position. All
 * constructors funnel into init, which inflates, binds child views and reads attributes.
 * Subclasses change the layout, padding and edge by overriding the protected hooks, which init
 * calls during construction. In the layout editor only inflation and orientation run.
 */
package com.daltavik.ui.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.ui.util.Typefaces;

public class HackMenuButton extends LinearLayout {

	public enum Position {
		LEFT, MIDDLE, RIGHT
	}

	public enum Size {
		NORMAL, LARGE
	}

	@InjectView(R.id.title)
	TextView title;

	@InjectView(R.id.topEdge)
	ImageView topEdge;

	private Position position;
	private Size size;

	public HackMenuButton(Context context) {
		this(context, null);
	}

	public HackMenuButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HackMenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		inflate(getContext(), getLayoutResId(), this);
		setOrientation(LinearLayout.VERTICAL);

		if (!isInEditMode()) {
			ButterKnife.inject(this, this);
	
			// read title, position and size attributes
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HackMenuButton);
			String title = a.getString(R.styleable.HackMenuButton_title);
			// Position and size are stored as enum ordinals and index values() below, so the
			// attribute values must be valid ordinals; the defaults are MIDDLE and LARGE.
			int pos = a.getInt(R.styleable.HackMenuButton_position, Position.MIDDLE.ordinal());
			int size = a.getInt(R.styleable.HackMenuButton_size, Size.LARGE.ordinal());
			a.recycle();
	
			if (title != null) {
				setTitle(title);
			}
	
			// A result of 0 means no dimen is mapped and the layout's text size is kept; both
			// current Size constants map to one.
			if (getDimenResId(Size.values()[size]) > 0) {
				this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(getDimenResId(Size.values()[size])));
			}
	
			// The top edge must be set before the padding, matching the subclass hooks, which may
			// skip either step.
			position = Position.values()[pos];
			setTopEdgeDrawable(position);
			setPadding(position);
	
			Typefaces.applyMenuFont(this.title);

		}
	
	}

	/**
	 * Maps NORMAL to the list text size and LARGE to the menu text size, returning 0 for anything
	 * else.
	 */
	private int getDimenResId(Size size) {
		int resId = 0;
		switch (size) {
		case NORMAL:
			resId = R.dimen.textsize_list;
			break;
		case LARGE:
			resId = R.dimen.textsize_menu;
			break;

		default:
			break;
		}
		return resId;
	}

	/**
	 * Outer sides get large padding and the side facing a neighbouring button gets small padding;
	 * the bottom is always 0. For example, LEFT gives large left and top with small right.
	 */
	protected void setPadding(Position position) {
		final int largePadding = getResources().getDimensionPixelSize(R.dimen.large_padding);
		final int smallPadding = getResources().getDimensionPixelSize(R.dimen.small_padding);
		if (position == Position.LEFT) {
			setPadding(largePadding, largePadding, smallPadding, 0);
		} else if (position == Position.RIGHT) {
			setPadding(smallPadding, largePadding, largePadding, 0);
		} else {
			setPadding(largePadding, largePadding, largePadding, 0);
		}
	}

	protected void setTopEdgeDrawable(Position position) {
		if (position == Position.LEFT) {
			topEdge.setBackgroundResource(R.drawable.button_top_edge_left);
		} else if (position == Position.RIGHT) {
			topEdge.setBackgroundResource(R.drawable.button_top_edge_right);
		} else {
			topEdge.setBackgroundResource(R.drawable.button_top_edge);
		}
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	/**
	 * Override point for subclasses; it is read inside the constructor, before subclass fields are
	 * initialised.
	 */
	protected int getLayoutResId() {
		return R.layout.view_menu_button;
	}

}
