/*
 * Shows one freestyle game in the list. setGame fills in the title, the author name and the vote
 * tally, and keeps the game for the click handler, which opens the game's detail through
 * MainActivity.
 */
package com.daltavik.ui.view.hackstore;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.model.game.FreestyleGame;
import com.daltavik.ui.fragment.FreestyleGameDetailFragment;
import com.daltavik.ui.util.Typefaces;

/**
 * A row of the freestyle games list: title, author and votes. A tap opens the game's detail.
 */
public class FreestyleGameView extends LinearLayout {

    private final TextView title;
    private final TextView subtitle;
    private final TextView authorName;
    private FreestyleGame game;

    public FreestyleGameView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_freestyle_game, this);
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        authorName = (TextView) findViewById(R.id.authorName);
        Typefaces.applyMenuFont(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing before setGame, or when the view's Context is not the
                // MainActivity itself, such as a wrapped context.
                if (getContext() instanceof MainActivity && game != null) {
                    ((MainActivity) getContext()).switchFragment(FreestyleGameDetailFragment.newInstance(game));
                }
            }
        });
    }

    public void setGame(FreestyleGame game) {
        this.game = game;
        title.setText(game.getTitle());
        // A game without an author shows an empty name instead of throwing.
        authorName.setText(game.getAuthor() != null ? game.getAuthor().getUsername() : "");
        // Example: 12 up votes and 3 down votes read "+12 / -3".
        subtitle.setText("+" + game.getPositiveVoteCount() + " / -" + game.getNegativeVoteCount());
    }
}
