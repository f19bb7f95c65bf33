/*
 * Shows the puzzle mode menu. After onCreateView injects the two text views, onActivityCreated
 * applies the menu font and sets click handlers. Each handler logs an analytics event and switches
 * to the scenario list or the pack list.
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

public class PuzzleSelectionFragment extends Fragment {

    @InjectView(R.id.story) TextView story;
    @InjectView(R.id.morePuzzles) TextView morePuzzles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_puzzle_selection, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The font is applied through getView, so this relies on onCreateView having already run.
        Typefaces.applyMenuFont(getView());

        // initialize click listeners
        story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In a host that is not MainActivity the click does nothing, and the analytics
                // event is not logged either.
                if (getActivity() instanceof MainActivity) {
                    Analytics.event(Event.STORY).log();
                    ((MainActivity) getActivity()).switchFragment(new ScenarioListFragment());
                }
            }
        });
        morePuzzles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof MainActivity) {
                    Analytics.event(Event.PUZZLE_PACKS).log();
                    ((MainActivity) getActivity()).switchFragment(new PackListFragment());
                }
            }
        });
    }
}
