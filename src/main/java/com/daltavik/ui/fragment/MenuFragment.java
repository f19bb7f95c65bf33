/*
 * Shows the main menu. onCreateView inflates the layout and binds its views, onActivityCreated
 * builds the background logo animation and wires the controls, and onResume and onPause start and
 * stop that animation. Each of the four clickable views logs an analytics event and asks the
 * hosting MainActivity to switch to another fragment; clicks do nothing under any other host. The
 * profile image dims while pressed and, when a Twitter login exists, shows the user's picture on a
 * circular background. The animation field is shared by three lifecycle methods and must exist
 * before onResume.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.data.Data;
import com.daltavik.ui.util.ImageLoader;
import com.daltavik.ui.view.common.HackMenuButton;
import com.daltavik.ui.view.drawable.AnimationsContainer;

public class MenuFragment extends Fragment {
    /**
     * Filled by ButterKnife.inject in onCreateView and null before that.
     */
    @InjectView(R.id.puzzles) HackMenuButton puzzles;
    @InjectView(R.id.challenge) HackMenuButton challenge;
    @InjectView(R.id.freestyle) HackMenuButton freestyle;
    @InjectView(R.id.background) ImageView background;
    @InjectView(R.id.profile) ImageView profile;

    /**
     * Created in onActivityCreated, which the fragment lifecycle runs before onResume, so start
     * and stop always find it set.
     */
    private AnimationsContainer.FramesSequenceAnimation anim;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_menu, container, false);
        ButterKnife.inject(this, layout);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        anim.start();
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause so the animation does not keep running while the fragment
        // is out of the foreground.
        anim.stop();
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs background already bound, which ButterKnife.inject in onCreateView ensures.
        anim = AnimationsContainer.getInstance().createLogoRotationAnim(background);

        puzzles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof test is also false when getActivity() returns null for a detached
                // fragment, so a late click does nothing instead of throwing.
                if (getActivity() instanceof MainActivity) {
                    Analytics.event(Event.PUZZLES).log();

                    ((MainActivity) getActivity()).switchFragment(new PuzzleSelectionFragment());
                }
            }
        });
        challenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    Analytics.event(Event.CHALLENGE).log();
                    ((MainActivity) getActivity()).switchFragment(new ChallengeSelectionFragment());
                }
            }
        });
        freestyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    Analytics.event(Event.FREESTYLE).log();
                    ((MainActivity) getActivity()).switchFragment(new FreestyleSelectionFragment());
                }
            }
        });

        // The touch listener only changes alpha and returns false, so the click listener set below
        // still receives clicks.
        profile.setOnTouchListener(alphaTouchListener);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    Analytics.event(Event.MY_PROFILE).log();
                    ((MainActivity) getActivity()).switchFragment(new ProfileFragment());
                }
            }
        });

        // Without a Twitter login the profile view keeps the appearance the layout gives it.
        if (Data.isLoggedInToTwitter()) {
            profile.setBackgroundResource(R.drawable.circle_dark_grey);
            ImageLoader.loadProfilePicture(Data.getCurrentUser(), profile);
        }
    }

    /**
     * Gives pressed feedback: alpha 0.5 on ACTION_DOWN, back to 1 on ACTION_UP or ACTION_CANCEL,
     * while other actions such as ACTION_MOVE leave alpha as it is.
     */
    View.OnTouchListener alphaTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(.5f);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    v.setAlpha(1f);
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's normal click handling
            // still runs.
            return false;
        }
    };
}
