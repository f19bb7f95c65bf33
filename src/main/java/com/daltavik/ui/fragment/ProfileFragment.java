/*
 * Shows the player's profile. The name, coin count and picture come from Data's current user.
 * Clicks on the coin view start a purchase, and clicks on the two text views open outside pages.
 * As a Data.UserUpdatedListener it refreshes the name, login button, count and picture through
 * onUserUpdated. onPause writes a non-empty name back through Data.setUserName.
 */
package com.daltavik.ui.fragment;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.data.Data;
import com.daltavik.model.Purchase;
import com.daltavik.model.User;
import com.daltavik.ui.util.ImageLoader;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.twitter.TwitterLoginButton;

public class ProfileFragment extends Fragment implements Data.UserUpdatedListener {

    @InjectView(R.id.userName) TextView userName;
    @InjectView(R.id.moreHackoins) View moreHackoins;
    @InjectView(R.id.twitterLoginButton) TwitterLoginButton twitterLoginButton;
    @InjectView(R.id.profilePic) ImageView profilePic;
    @InjectView(R.id.hackoinsCount) TextView hackoinsCount;
    @InjectView(R.id.joe) TextView joe;
    @InjectView(R.id.fab) TextView fab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.inject(this, v);

        v.setLayoutTransition(new LayoutTransition());
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The font is applied to the whole inflated tree through getView, which exists only after
        // onCreateView.
        Typefaces.applyMenuFont(getView());
        // set the userName from the Data
        showUserName(Data.getCurrentUser());

        //more hackoins
        moreHackoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.event(Event.GET_MORE_HACKOINS)
                        .param("hackoins", Data.getCurrentUser().getHackoins())
                        .log();
                // A purchase needs a Twitter login, and without one only a toast appears. The
                // analytics event above is logged either way.
                if (Data.isLoggedInToTwitter()) {
                    MainActivity.IAP().purchase(Purchase.IAP_PRODUCT_PACK_100_HACKOINS);
                } else {
                    Toast.makeText(getActivity(), "You need to be logged in to purchase Hackoins", Toast.LENGTH_LONG).show();
                }
            }
        });

        hackoinsCount.setText(String.valueOf(Data.getCurrentUser().getHackoins()));

        joe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link opens in whatever app handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://profiles.example/developer_one")));
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://profiles.example/developer_two")));
            }
        });

        loadProfilePic();
    }

    /**
     * A picture is loaded only for a logged-in user, with the dark circle background set first.
     * Without a login, the view is left as it is.
     */
    private void loadProfilePic() {
        if (Data.isLoggedInToTwitter()) {
            profilePic.setBackgroundResource(R.drawable.circle_dark_grey);
            ImageLoader.loadProfilePicture(Data.getCurrentUser(),
                    profilePic);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // start updated username edittext without focus
        userName.clearFocus();

    }

    @Override
    public void onPause() {
        // save updated username
        if (userName.getText() != null && !TextUtils.isEmpty(userName.getText().toString())) {
            Data.setUserName(userName.getText().toString());
        }

        super.onPause();
    }

    /**
     * The Twitter handle stands in for the default name once logged in; a chosen username is shown
     * as it is.
     */
    private void showUserName(User user) {
        // With the default name and a Twitter login, the handle is shown. With a chosen name, or
        // with no login, the stored name is shown, even when it is the default.
        if (Data.DEFAULT_USERNAME.equals(user.getUsername()) && Data.isLoggedInToTwitter()) {
            userName.setText(user.getTwitterHandle());
        } else {
            userName.setText(user.getUsername());
        }
    }

    /**
     * Shows the name by the same rule as onActivityCreated, so a chosen username stays, and
     * reloads the picture.
     */
    @Override
    public void onUserUpdated(User user) {
        showUserName(user);
        twitterLoginButton.setLoggedIn(user);
        hackoinsCount.setText(String.valueOf(user.getHackoins()));

        loadProfilePic();
    }

}
