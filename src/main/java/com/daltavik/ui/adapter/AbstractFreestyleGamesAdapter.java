/*
 * Base list adapter that holds the context and a list of games of type F, and supplies the count,
 * item lookup and row ids; subclasses only build the row views. update swaps in a new list and
 * tells the list view to refresh.
 */
package com.daltavik.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.daltavik.model.game.AbstractGame;

import java.util.List;

/**
 * Abstract {@link BaseAdapter} class to display free styles games
 */
public abstract class AbstractFreestyleGamesAdapter<F extends AbstractGame> extends BaseAdapter {

    private final Context context;
    private List<F> freestyleGames;

    public AbstractFreestyleGamesAdapter(Context context, List<F> freestyleGames) {
        this.context = context;
        this.freestyleGames = freestyleGames;
    }

    @Override
    public int getCount() {
        return freestyleGames.size();
    }

    @Override
    public F getItem(int position) {
        return freestyleGames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the hash of the game's id, so a game keeps the same row id across
        // updates, as hasStableIds promises.
        return getItem(position).getId().hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Update adapter data
     *
     * @param freestyleGames games
     */
    public void update(List<F> freestyleGames) {
        // A null list is ignored and the old data kept; a non-null list is stored as given, not
        // copied.
        if (freestyleGames != null) {
            this.freestyleGames = freestyleGames;
            notifyDataSetChanged();
        }
    }
}
