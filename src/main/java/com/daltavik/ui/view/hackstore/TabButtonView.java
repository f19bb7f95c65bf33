/*
 * A vertical tab button that inflates its own layout, binds a label and two edge images, and takes
 * its title and position from HackMenuButton styled attributes or from setters. setTabSelected
 * shows the top edge with a both-ends background behind a button-backed label. setTabUnSelected
 * shows the bottom edge, and the shape of that edge depends on the tab position, so the position
 * should be set before that call.
 */
package com.daltavik.ui.view.hackstore;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.ui.util.Typefaces;

public class TabButtonView extends LinearLayout {

    private static final int MAX_TABS = 3;
    private int position;
    @InjectView(R.id.tabLabel) TextView tabTitle;
    @InjectView(R.id.topEdge) ImageView topEdge;
    @InjectView(R.id.bottomEdge) ImageView bottomEdge;
    private int padding;

    public TabButtonView(Context context) {
        this(context, null);
    }

    public TabButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.view_tab_button, this);
        setOrientation(LinearLayout.VERTICAL);

        // In edit mode, such as a layout preview, binding and attribute reading are skipped. The
        // view fields stay null then, and the setters below would throw.
        if (!isInEditMode()) {
            ButterKnife.inject(this, this);

            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HackMenuButton);
            // The HackMenuButton title and position attributes; the position defaults to 0.
            String title = a.getString(R.styleable.HackMenuButton_title);
            int position = a.getInt(R.styleable.HackMenuButton_position, 0);
            // The TypedArray is recycled as soon as both values are read, and it is not used after
            // this.
            a.recycle();
            if (title != null) {
                setTitle(title);
            }
            setTabPosition(position);
            Typefaces.applyMenuFont(this);
            // Both selection methods use this padding, so it is read once here rather than on
            // every state change.
            this.padding = getResources().getDimensionPixelSize(R.dimen.large_padding);
        }
    }

    public void setTitle(String title) {
        tabTitle.setText(title);
    }

    public void setTabPosition(int position){
        this.position = position;
    }

    public void setTabSelected() {
        topEdge.setVisibility(View.VISIBLE);
        bottomEdge.setVisibility(View.GONE);
        topEdge.setBackgroundResource(R.drawable.tab_both_ends);
        tabTitle.setBackgroundResource(R.drawable.button_background);
        // The padding is applied after the background because setting a background resource can
        // replace a view's padding with the drawable's own.
        tabTitle.setPadding(padding,padding,padding,padding);
    }

    public void setTabUnSelected() {
        bottomEdge.setVisibility(View.VISIBLE);
        topEdge.setVisibility(View.GONE);
        tabTitle.setBackgroundResource(0);
        tabTitle.setPadding(padding,padding,padding,padding);
        // Position 0 gets a left end and 2 a right end; any other value, including 1 or
        // out-of-range numbers, gets no ends. So three tabs at 0, 1 and 2 draw left, middle and
        // right.
        if(position == 0) {
            bottomEdge.setBackgroundResource(R.drawable.tab_left_end);
        }
        else if (position == 2) {
            bottomEdge.setBackgroundResource(R.drawable.tab_right_end);
        }
        else {
            bottomEdge.setBackgroundResource(R.drawable.tab_no_ends);
        }
    }
}
