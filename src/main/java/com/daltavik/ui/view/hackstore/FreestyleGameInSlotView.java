/*
 * Shows one slot row built from view_slot, in the menu font. setGame stores the slot and fills in
 * the title and the line count. The overflow button reports the stored slot to the listener, which
 * is read on each click and so may be set at any time. setDashed turns the row into the empty-slot
 * look.
 */
package com.daltavik.ui.view.hackstore;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavik.R;
import com.daltavik.model.game.FreestyleGameInSlot;
import com.daltavik.ui.util.Typefaces;

/**
 * A slot of the player's own games: title, subtitle and an overflow button for the slot's menu.
 * The "new slot" row has a dashed outline instead.
 */
public class FreestyleGameInSlotView extends LinearLayout {

    private final TextView title;
    private final TextView subtitle;
    private final View overflowButton;
    private ClickListener clickListener;
    private FreestyleGameInSlot game;

    public FreestyleGameInSlotView(Context context) {
        super(context);
        inflate(context, R.layout.view_slot, this);
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        overflowButton = findViewById(R.id.overflowButton);
        Typefaces.applyMenuFont(this);

        overflowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // game stays null until setGame runs, so a click before then passes null to
                    // the listener.
                    clickListener.onOverFlowButtonClicked(game);
                }
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    public View getOverFlowButton() {
        return overflowButton;
    }

    public void setDashed() {
        // Example: a small_padding of 8 px gives a 4 px stroke with 16 px dashes and 8 px gaps.
        int width = getResources().getDimensionPixelSize(R.dimen.small_padding) / 2;
        GradientDrawable outline = new GradientDrawable();
        outline.setStroke(width, getResources().getColor(R.color.white), 4 * width, 2 * width);
        // Replaces any background the layout gave the row.
        setBackgroundDrawable(outline);
        overflowButton.setVisibility(GONE);
    }

    public void setGame(FreestyleGameInSlot game) {
        this.game = game;
        setTitle(game.getTitle());
        // The subtitle shows whatever text the slot's lineCount() returns.
        setSubtitle(game.lineCount());
    }

    public void setOverFlowButtonClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public interface ClickListener {
        void onOverFlowButtonClicked(FreestyleGameInSlot game);
    }
}
