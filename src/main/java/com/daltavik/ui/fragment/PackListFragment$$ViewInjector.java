/*
 * Binds PackListFragment's coin counter, pack list, progress bar and Twitter login button, and
 * forwards pack list item clicks to onPackClicked with the clicked position. reset nulls the four
 * fields again. Each view is cast to the class its field declares, so the layout ids must name
 * views of those classes.
 */
package com.daltavik.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;
import com.daltavik.ui.view.twitter.TwitterLoginButton;

public class PackListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PackListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hackoinsCount, "field 'hackoinsCount'");
    target.hackoinsCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView' and method 'onPackClicked'");
    target.listView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is passed on; onPackClicked looks up the pack in the list's adapter
          // itself, and being protected it is reachable here from the same package.
          target.onPackClicked(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    // The field is named twitterLoginButton while its id is packTwitterLogin; the description
    // string names the field.
    view = finder.findRequiredView(source, R.id.packTwitterLogin, "field 'twitterLoginButton'");
    target.twitterLoginButton = (TwitterLoginButton) view;
  }

  public static void reset(PackListFragment target) {
    target.hackoinsCount = null;
    target.listView = null;
    target.progressBar = null;
    target.twitterLoginButton = null;
  }
}
