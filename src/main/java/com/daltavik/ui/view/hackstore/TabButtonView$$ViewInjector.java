/*
 * Fills TabButtonView's three view fields from children found by id through ButterKnife's Finder,
 * and reset sets them back to null.
 */
package com.daltavik.ui.view.hackstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;

public class TabButtonView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.view.hackstore.TabButtonView target, Object source) {
    View view;
    // findRequiredView fails if the id is absent. The quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.tabLabel, "field 'tabTitle'");
    target.tabTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.topEdge, "field 'topEdge'");
    target.topEdge = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bottomEdge, "field 'bottomEdge'");
    target.bottomEdge = (ImageView) view;
  }

  public static void reset(com.daltavik.ui.view.hackstore.TabButtonView target) {
    target.tabTitle = null;
    target.topEdge = null;
    target.bottomEdge = null;
  }
}
