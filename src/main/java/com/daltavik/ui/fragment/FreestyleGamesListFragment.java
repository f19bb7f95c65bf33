/*
 * Shows a list of freestyle games filtered by one of three tabs, and reloads the list when the tab
 * or the user changes. onActivityCreated puts the tab views into a list whose order matches the
 * Filter ordinals, then calls goToTab. goToTab marks the chosen tab, clears the list and starts
 * loadGames. The asynchronous result reaches updateList only if the fragment is still attached and
 * the tab has not changed in the meantime. tabFilter and gamesAdapter outlive the views, so a
 * rebuilt view reuses the adapter that already exists.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.api.Filter;
import com.daltavik.data.Data;
import com.daltavik.model.User;
import com.daltavik.model.game.FreestyleGame;
import com.daltavik.tasks.Completion;
import com.daltavik.ui.adapter.FreestyleGamesAdapter;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.hackstore.TabButtonView;
import com.daltavik.ui.view.twitter.TwitterLoginButton;

import java.util.ArrayList;
import java.util.List;

public class FreestyleGamesListFragment extends AbstractListFragment implements Data.UserUpdatedListener {
    @InjectView(R.id.gamesList) ListView gamesList;
    @InjectView(R.id.progress) ProgressBar progress;
    @InjectView(R.id.loginButton) TwitterLoginButton loginButton;
    @InjectView(R.id.tabAll) TabButtonView tabAll;
    @InjectView(R.id.tabFriends) TabButtonView tabFriends;
    @InjectView(R.id.tabMine) TabButtonView tabMine;

    /**
     * Null until the first goToTab. It holds the filter whose games are shown or loading, and load
     * callbacks compare against it to drop results that are out of date.
     */
    private Filter tabFilter = null;
    private List<TabButtonView> tabs;
    /**
     * Null while a load is pending after resetList. The first result creates it, and later results
     * update it in place.
     */
    private FreestyleGamesAdapter gamesAdapter;

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof TabButtonView) {
                TabButtonView tappedTab = (TabButtonView) view;
                // A tab's position in tabs doubles as the Filter ordinal, so tabMine at index 2
                // selects Filter.values()[2]. Tapping the tab that is already current does
                // nothing.
                int newIndex = tabs.indexOf(tappedTab);
                if (tabFilter.ordinal() != newIndex) {
                    goToTab(Filter.values()[newIndex]);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_freestyle_browse, container, false);
        ButterKnife.inject(this, layout);

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Typefaces.applyMenuFont(getView());

        // This order must match the Filter ordinal order, because goToTab and the click listener
        // convert between list index and ordinal.
        tabs = new ArrayList<>();
        tabs.add(tabAll);
        tabs.add(tabFriends);
        tabs.add(tabMine);

        for (TabButtonView tab : tabs) {
            tab.setOnClickListener(tabClickListener);
        }

        // When only the view is rebuilt, the earlier adapter is attached again. goToTab below then
        // skips the reload because tabFilter has not changed.
        if (gamesAdapter != null) {
            gamesList.setAdapter(gamesAdapter);
        }

        goToTab(tabFilter == null ? Filter.ALL : tabFilter);
    }

    private void updateList(List<FreestyleGame> freestyleGames) {
        // The first result after resetList builds the adapter and hides the spinner. Later results
        // for the same tab replace the adapter's data.
        if (gamesAdapter == null) {
            gamesAdapter = new FreestyleGamesAdapter(getActivity(), freestyleGames);
            gamesList.setAdapter(gamesAdapter);
            progress.setVisibility(View.GONE);
        } else {
            gamesAdapter.update(freestyleGames);
        }
    }

    /**
     * Dropping the adapter makes the next updateList create a fresh one, and the spinner stays
     * visible until then.
     */
    private void resetList() {
        gamesAdapter = null;
        gamesList.setAdapter(null);
        progress.setVisibility(View.VISIBLE);
    }

    private void goToTab(final Filter filter) {
        int index = 0;
        for (TabButtonView tab : tabs) {
            if (index == filter.ordinal()) {
                tab.setTabSelected();
            } else {
                tab.setTabUnSelected();
            }
            index++;
        }

        // The tab highlight is refreshed on every call, but the list is cleared and reloaded only
        // when the filter actually changes.
        if (tabFilter != filter) {
            resetList();
            loadGames(filter);
            tabFilter = filter;
        }
    }

    private void loadGames(final Filter filter) {
        // The ALL tab loads without a login. Any other tab needs a Twitter login; without one, the
        // spinner is hidden and the login button is shown instead.
        if (filter == Filter.ALL || Data.isLoggedInToTwitter()) {
            loginButton.setVisibility(View.GONE);

            Data.retrieveFreestyleGames(filter, new Completion<List<FreestyleGame>>() {
                @Override
                public void onSuccess(List<FreestyleGame> result) {
                    // Ignores the result if the fragment has detached or the user has switched
                    // tabs since the request was made.
                    if (getActivity() != null && tabFilter == filter) {
                        updateList(result);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        progress.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            progress.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUserUpdated(User user) {
        resetList();
        loadGames(tabFilter);
    }

    @Override
    protected ListView getListView() {
        return gamesList;
    }
}
