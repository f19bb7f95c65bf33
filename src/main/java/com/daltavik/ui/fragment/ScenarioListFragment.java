/*
 * Lists the story scenarios with the player's saved progress, sets the menu background to match
 * that progress, and makes the row at the progress index glow shortly after layout. Tapping a
 * scenario opens its wrapper fragment, but a player not logged in to Twitter is first offered a
 * login dialog. Declining records a preference so the prompt does not return, then opens the
 * scenario. The list is rebuilt on each resume and whenever the user changes.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.data.Data;
import com.daltavik.model.User;
import com.daltavik.model.game.Scenarios;
import com.daltavik.ui.adapter.ScenariosAdapter;
import com.daltavik.ui.dialog.HackDialog;
import com.daltavik.ui.dialog.HackLoginDialog;
import com.daltavik.ui.util.AnimationHelper;

public class ScenarioListFragment extends Fragment implements Data.UserUpdatedListener {

    /**
     * Preference key that, once true, stops the login prompt; only the negative button sets it, so
     * choosing login does not.
     */
    private static final String LOGIN_PROMPTED_PREF = "loginPromtped";

    @InjectView(R.id.backgroundImage)
    ImageView backgroundImage;

    @InjectView(R.id.scenarioList)
    ListView scenarioList;

    /**
     * Saved scenario progress; used as the highlighted row and, minus one, as the background image
     * position.
     */
    private int scenarioIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_scenario_list, container, false);
        ButterKnife.inject(this, layout);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        scenarioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The prompt check runs first; when it shows a dialog it returns true, and opening
                // the scenario is left to the dialog's buttons.
                if(getActivity() instanceof MainActivity && !showLoginPromptIfNeeded(position)) {
                    ((MainActivity)getActivity()).switchFragment(
                            ScenarioWrapperFragment.newInstance(Scenarios.getScenario(position)));
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding on every resume picks up progress made while another fragment was shown.
        setScenarioAdapter();
    }

    private void setScenarioAdapter() {

        scenarioIndex = Data.retrieveScenarioProgress();
        scenarioList.setAdapter(new ScenariosAdapter(getActivity(), scenarioIndex));

        // Example: progress 3 asks for position 2, which getDrawableResIdForPosition turns into
        // the name menu_03.
        backgroundImage.setImageResource(getDrawableResIdForPosition(scenarioIndex - 1));

        // Delayed by 500 ms so the list has laid out its rows before the highlighted one is looked
        // up.
        scenarioList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Bullet proofing against early termination of activity
                if(getActivity() != null && scenarioList != null && scenarioList.getChildCount() >= scenarioIndex) {
                    // getChildAt returns null when scenarioIndex equals the child count, which the
                    // guard above still allows, hence the null check.
                    View selectedItemView = scenarioList.getChildAt(scenarioIndex);
                    if(selectedItemView != null) {
                        AnimationHelper.glowText((TextView) selectedItemView.findViewById(R.id.title));
                    }
                }
            }
        }, 500);
    }

    private int getDrawableResIdForPosition(int position) {
        // Two-digit, 1-based name: position 0 gives menu_01 and position 9 gives menu_10.
        String drawableName = String.format("menu_%02d", position + 1);
        int resId = getResources().getIdentifier(drawableName, "drawable", getActivity().getPackageName());
        // getIdentifier returns 0 when no drawable has that name; zero progress asks for menu_00
        // and throws here if no such drawable exists.
        if(resId == 0) {
            throw new IllegalStateException("Cannot find menu resource for position " + position);
        }
        return resId;
    }

    private boolean showLoginPromptIfNeeded(final int position) {
        // The prompt only appears when not logged in to Twitter and the preference is not yet set.
        if(!Data.isLoggedInToTwitter() && !Data.getBooleanPref(LOGIN_PROMPTED_PREF, false)) {
            HackDialog.Builder builder = new HackDialog.Builder();
            builder.setTitle("要在线存档吗？");
            builder.setMessage("Connect to Twitter to : \n\n" +
                    "- Save your progress online\n" +
                    "- Save your scores on the public leaderboard\n" +
                    "- Restore your progress on another device\n\n" +
                    "and much more!");
            builder.setPositiveButton("登陆", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login opens the login dialog but neither opens the scenario nor sets the
                    // preference.
                    new HackLoginDialog().show(getFragmentManager(), null);
                }
            });

            builder.setNegativeButton("不了，多谢", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Data.saveBooleanPref(LOGIN_PROMPTED_PREF, true);

                    if(getActivity() instanceof MainActivity) {
                        ((MainActivity)getActivity()).switchFragment(
                                ScenarioWrapperFragment.newInstance(Scenarios.getScenario(position)));
                    }
                }
            });

            builder.show(getFragmentManager(), null);
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void onUserUpdated(User user) {
        // Progress may differ for the new user, so the adapter and background are rebuilt.
        setScenarioAdapter();
    }
}
