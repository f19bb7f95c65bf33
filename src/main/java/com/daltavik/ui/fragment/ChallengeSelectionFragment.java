/*
 * Shows the challenge selection screen with a button that opens the robot editor. onCreateView
 * inflates the layout and binds its views. onActivityCreated then attaches the click handler,
 * which logs a CREATE_ROBOT analytics event and asks the hosting MainActivity to switch to a new
 * RobotEditorFragment.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.ui.view.common.HackMenuButton;

public class ChallengeSelectionFragment extends Fragment {

    @InjectView(R.id.createRobot) HackMenuButton createRobot;
    @InjectView(R.id.background) ImageView background;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_challenge_selection, container, false);
        ButterKnife.inject(this, layout);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        createRobot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A host other than MainActivity gets no reaction to the click, and no event is
                // logged.
                if (getActivity() instanceof MainActivity) {
                    Analytics.event(Event.CREATE_ROBOT).log();
                    ((MainActivity) getActivity()).switchFragment(new RobotEditorFragment());
                }
            }
        });
    }
}
