/*
 * Binds ProfileFragment's seven views. inject fetches each id from source with the ButterKnife
 * finder and stores it, cast to the field's type, and reset sets all seven back to null. A missing
 * id makes findRequiredView fail during inject.
 */
package com.daltavik.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;
import com.daltavik.ui.view.twitter.TwitterLoginButton;

public class ProfileFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfileFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
    target.userName = (TextView) view;
    view = finder.findRequiredView(source, R.id.moreHackoins, "field 'moreHackoins'");
    // moreHackoins is declared as a plain View, so it is stored without a cast and any view type
    // may carry that id.
    target.moreHackoins = view;
    view = finder.findRequiredView(source, R.id.twitterLoginButton, "field 'twitterLoginButton'");
    target.twitterLoginButton = (TwitterLoginButton) view;
    view = finder.findRequiredView(source, R.id.profilePic, "field 'profilePic'");
    target.profilePic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.hackoinsCount, "field 'hackoinsCount'");
    target.hackoinsCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.joe, "field 'joe'");
    target.joe = (TextView) view;
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = (TextView) view;
  }

  public static void reset(ProfileFragment target) {
    target.userName = null;
    target.moreHackoins = null;
    target.twitterLoginButton = null;
    target.profilePic = null;
    target.hackoinsCount = null;
    target.joe = null;
    target.fab = null;
  }
}
