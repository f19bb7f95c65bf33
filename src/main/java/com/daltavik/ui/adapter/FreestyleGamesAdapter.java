/*
 * Shows each FreestyleGame in a FreestyleGameView, reusing a recycled view of that type when the
 * list offers one.
 */
package com.daltavik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daltavik.model.game.FreestyleGame;
import com.daltavik.ui.view.hackstore.FreestyleGameView;

import java.util.List;

/**
 * {@link AbstractFreestyleGamesAdapter} class to display freestyle games
 */
public class FreestyleGamesAdapter extends AbstractFreestyleGamesAdapter<FreestyleGame> {

    public FreestyleGamesAdapter(Context context, List<FreestyleGame> freestyleGames) {
        super(context, freestyleGames);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FreestyleGame game = getItem(position);
        FreestyleGameView gameView;
        // instanceof is false for a null convertView too, so a new view is created then; a
        // recycled view of any other type is never reused.
        if (convertView instanceof FreestyleGameView) {
            gameView = (FreestyleGameView) convertView;
        } else {
            gameView = new FreestyleGameView(getContext());
        }

        // Set on every call, because a recycled view still shows its previous game.
        gameView.setGame(game);

        return gameView;
    }
}
