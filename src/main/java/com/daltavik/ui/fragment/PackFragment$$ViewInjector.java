/*
 * Binds PackFragment's problem list and title from the layout and routes list item clicks to
 * PackFragment.onListItemClick with the clicked position; reset nulls both fields again.
 */
package com.daltavik.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;

public class PackFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PackFragment target, Object source) {
    View view;
    // The same view is stored in listView and given the item click listener.
    view = finder.findRequiredView(source, R.id.problemList, "field 'listView' and method 'onListItemClick'");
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
          // Only the position is forwarded; the parent, row view and row id are dropped.
          target.onListItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.screenTitle, "field 'screenTitle'");
    target.screenTitle = (TextView) view;
  }

  /**
   * Clears the fields but leaves the item click listener attached to the list view.
   */
  public static void reset(PackFragment target) {
    target.listView = null;
    target.screenTitle = null;
  }
}
