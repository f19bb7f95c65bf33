/*
 * Shows each FreestyleGameInSlot in a FreestyleGameInSlotView, reusing recycled views, and gives
 * every row the same listener for its overflow button.
 */
package com.daltavik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daltavik.model.game.FreestyleGameInSlot;
import com.daltavik.ui.view.hackstore.FreestyleGameInSlotView;

import java.util.List;

/**
 * {@link AbstractFreestyleGamesAdapter} class to display game slots
 */
public class FreestyleGamesInSlotAdapter extends AbstractFreestyleGamesAdapter<FreestyleGameInSlot> {
    /**
     * One listener, supplied at construction and shared by all rows.
     */
    private final FreestyleGameInSlotView.ClickListener listener;

    public FreestyleGamesInSlotAdapter(Context context, List<FreestyleGameInSlot> freestyleGames, FreestyleGameInSlotView.ClickListener listener) {
        super(context, freestyleGames);

        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FreestyleGameInSlot game = getItem(position);
        FreestyleGameInSlotView gameSlotView;
        if (convertView instanceof FreestyleGameInSlotView) {
            gameSlotView = (FreestyleGameInSlotView) convertView;
        } else {
            gameSlotView = new FreestyleGameInSlotView(getContext());
        }

        // The listener and the game are set on every call, recycled views included, so a reused
        // row does not keep its previous binding.
        gameSlotView.setOverFlowButtonClickListener(listener);
        gameSlotView.setGame(game);

        return gameSlotView;
    }
}
