/*
 * Binds the four views that ProblemStartFragment uses. inject looks up each id in source through
 * the ButterKnife finder and casts the view into the matching field, and reset sets those fields
 * back to null. findRequiredView fails during inject when the layout lacks one of these ids.
 */
package com.daltavik.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.daltavik.R;
import com.daltavik.ui.view.common.HackMenuButton;
import com.daltavik.ui.view.common.HackMenuTitle;
import com.daltavik.ui.view.common.TypeWriterView;

public class ProblemStartFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProblemStartFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exampleContainer, "field 'exampleContainer'");
    target.exampleContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.startButton, "field 'startButton'");
    target.startButton = (HackMenuButton) view;
    // The problemTitle id fills the field named title, so the id name and the field name differ
    // here.
    view = finder.findRequiredView(source, R.id.problemTitle, "field 'title'");
    target.title = (HackMenuTitle) view;
    view = finder.findRequiredView(source, R.id.initText, "field 'initText'");
    target.initText = (TypeWriterView) view;
  }

  public static void reset(ProblemStartFragment target) {
    target.exampleContainer = null;
    target.startButton = null;
    target.title = null;
    target.initText = null;
  }
}
