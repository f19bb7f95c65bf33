/*
 * Binds the title text and top-edge image child views of a HackMenuButton by id, and clears them
 * again; each lookup is required, so a layout lacking either id fails during inject.
 */
package com.daltavik.ui.view.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;

public class HackMenuButton$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HackMenuButton target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.topEdge, "field 'topEdge'");
    target.topEdge = (ImageView) view;
  }

  public static void reset(HackMenuButton target) {
    target.title = null;
    target.topEdge = null;
  }
}
