/*
 * Binds the lesson list's LinearLayout container to the fragment field by its layout id, and reset
 * clears that field again.
 */
package com.daltavik.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavik.R;

public class LessonListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.fragment.LessonListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (android.widget.LinearLayout) view;
  }

  public static void reset(com.daltavik.ui.fragment.LessonListFragment target) {
    target.container = null;
  }
}
