/*
 * Shows the puzzle packs with the user's coin count and lets the user open or buy a pack. Packs
 * are fetched through Data.retrievePacks only when a Twitter login exists; otherwise the login
 * button is shown instead. The adapter field outlives view recreation, so a rebuilt view reuses it
 * without fetching again. A free or purchased pack opens its problem list. Any other pack goes
 * through the in-app purchase flow and then the server buyPack call, after which it is marked
 * purchased and saved locally, and the user refresh is given this fragment as its listener.
 */
package com.daltavik.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.api.HackApi;
import com.daltavik.data.Data;
import com.daltavik.iap.IAP;
import com.daltavik.model.User;
import com.daltavik.model.game.Pack;
import com.daltavik.tasks.CompletionWithContext;
import com.daltavik.ui.adapter.PackAdapter;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.twitter.TwitterLoginButton;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

import java.util.List;

import retrofit.client.Response;

public class PackListFragment extends AbstractListFragment implements Data.UserUpdatedListener {

    @InjectView(R.id.hackoinsCount) TextView hackoinsCount;
    @InjectView(R.id.listView) ListView listView;
    @InjectView(R.id.progressBar) ProgressBar progressBar;
    @InjectView(R.id.packTwitterLogin) TwitterLoginButton twitterLoginButton;

    /**
     * Created on the first successful load and kept in the fragment, not the view, so
     * onActivityCreated can reattach it after the view is rebuilt.
     */
    private PackAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_list_with_hackoins_count, container, false);
        ButterKnife.inject(this, layout);

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads the current user straight from Data, so a current user must exist when this screen
        // is built.
        hackoinsCount.setText(String.valueOf(Data.getCurrentUser().getHackoins()));
        Typefaces.applyMenuFont(getView());

        // Reusing the adapter skips both the login check and the fetch.
        if (adapter != null) {
            listView.setAdapter(adapter);
        } else {
            loadPuzzlePacks();
        }
    }

    private void loadPuzzlePacks() {
        // Without a Twitter login nothing is fetched: the list stays empty and only the login
        // button is offered.
        if (!Data.isLoggedInToTwitter()) {
            twitterLoginButton.setVisibility(View.VISIBLE);
        } else {
            twitterLoginButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            Data.retrievePacks(getActivity(), new CompletionWithContext<List<Pack>>() {
                @Override
                public void onError(Context context, Exception e) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "Error loading packs:" + e, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(Context context, List<Pack> result) {
                    progressBar.setVisibility(View.GONE);

                    // The first successful load creates and attaches the adapter; later loads,
                    // such as the one from onUserUpdated, update its data in place.
                    if (adapter == null) {
                        adapter = new PackAdapter(context, result);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.update(result);
                    }
                }
            });
        }
    }

    @OnItemClick(R.id.listView)
    protected void onPackClicked(int position) {
        if (getActivity() instanceof MainActivity) {
            // A null item ends the click with no action.
            final Pack pack = (Pack) listView.getAdapter().getItem(position);

            if (pack != null) {
                // Free or already purchased packs open directly; for any other pack, buyPack runs
                // only when the purchase flow calls onBuy.
                if (pack.isFree() || pack.isPurchased()) {
                    goToPackProblemList(pack);
                } else {
                    MainActivity.IAP().purchasePack(pack, new IAP.BuyListener() {
                        @Override
                        public void onBuy() {
                            buyPack(pack);
                        }
                    });
                }
            }
        }
    }

    /**
     * Registers the purchase with the server. On success it refreshes the user, marks and saves
     * the pack locally, and opens the pack only if the fragment is still attached to a
     * MainActivity. On failure it shows the error while an activity is present.
     */
    private void buyPack(final Pack pack) {
        HackApi.service().buyPack(pack.getId(), new Callback<Response>() {
            @Override
            public void success(Result<Response> responseResult) {
                Data.updateCurrentUserRemoteThenLocal(PackListFragment.this);

                // pack is the adapter's own item, so setting the flag also changes what the list
                // holds.
                pack.setPurchased(true);
                Data.savePack(pack);

                if (getActivity() instanceof MainActivity) {
                    Toast.makeText(getActivity(), getString(R.string.pack_unlocked), Toast.LENGTH_SHORT).show();

                    goToPackProblemList(pack);
                }
            }

            @Override
            public void failure(TwitterException e) {
                // getString throws once the fragment is detached, so the activity is checked
                // before the message is built.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.pack_purchase_error) + e, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Callers must make sure the host is a MainActivity, since the cast here is unchecked.
     */
    private void goToPackProblemList(Pack pack) {
        Analytics.event(Event.PACK).param("pack", pack.getName()).log();

        ((MainActivity) getActivity()).switchFragment(PackFragment.newInstance(pack));
    }

    /**
     * Rewrites the coin count from the refreshed user and reloads the packs, which runs the
     * Twitter login check again.
     */
    @Override
    public void onUserUpdated(User user) {
        hackoinsCount.setText(String.valueOf(user.getHackoins()));

        loadPuzzlePacks();
    }

    /**
     * Hands the bound list to AbstractListFragment.
     */
    @Override
    protected ListView getListView() {
        return listView;
    }
}
