/*
 * Offers two choices: browse existing games or create a new one. Each choice logs an analytics
 * event and switches the main activity to FreestyleGamesListFragment or FreestyleGameSlotsFragment
 * respectively. Views are bound in onCreateView, and the click listeners are attached in
 * onActivityCreated after the menu font is applied.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.ui.util.Typefaces;

public class FreestyleSelectionFragment extends Fragment {
    @InjectView(R.id.browseGames) TextView browseGames;
    @InjectView(R.id.createGame) TextView createGame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_freestyle_selection, container, false);
        ButterKnife.inject(this, layout);

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Typefaces.applyMenuFont(getView());
        browseGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching needs a MainActivity host. Under any other activity the tap does
                // nothing, and no event is logged either.
                if (getActivity() instanceof MainActivity) {
                    Analytics.event(Event.BROWSE_GAMES).log();

                    ((MainActivity) getActivity()).switchFragment(new FreestyleGamesListFragment());
                }
            }
        });

        createGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as browse: no MainActivity host means no event and no switch.
                if (getActivity() instanceof MainActivity) {
                    Analytics.event(Event.CREATE_GAME).log();

                    ((MainActivity) getActivity()).switchFragment(new FreestyleGameSlotsFragment());
                }
            }
        });
    }
}
