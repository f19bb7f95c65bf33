/*
 * Binds the ten child views of a ProgramView to its fields by resource id, and clears them again.
 * inject looks each id up in source through the finder and casts the result to the field's type,
 * while reset sets the same ten fields back to null. ProgramView.initViews reaches this class
 * through ButterKnife.inject right after inflating its layout, so every field is set before the
 * rest of that setup uses it.
 */
package com.daltavik.ui.view.editor;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;
import com.daltavik.ui.view.common.InputOutputView;

public class ProgramView$$ViewInjector {
  /**
   * Each lookup passes a description naming the target field, which ButterKnife puts in its
   * failure message when a required id is absent from source. Each cast must match the view type
   * declared in the layout for that id.
   */
  public static void inject(ButterKnife.Finder finder, final ProgramView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.programInput, "field 'programInput'");
    target.programInput = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.currentInputOutputView, "field 'currentInputOutputView'");
    target.currentInputOutputView = (InputOutputView) view;
    view = finder.findRequiredView(source, R.id.error, "field 'errorTextView'");
    target.errorTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.closeInfoContainer, "field 'closeInfoContainer'");
    target.closeInfoContainer = (TextView) view;
    view = finder.findRequiredView(source, R.id.programInfoContainer, "field 'programInfoContainer'");
    target.programInfoContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.problemInfoContainer, "field 'problemInfoContainer'");
    target.problemInfoContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.verticalScrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.topTapZone, "field 'topTapZone'");
    target.topTapZone = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bottomTapZone, "field 'bottomTapZone'");
    target.bottomTapZone = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'horizontalScrollView'");
    target.horizontalScrollView = (HorizontalScrollView) view;
  }

  /**
   * Nulls exactly the fields that inject sets, which drops the view references held by the target.
   */
  public static void reset(ProgramView target) {
    target.programInput = null;
    target.currentInputOutputView = null;
    target.errorTextView = null;
    target.closeInfoContainer = null;
    target.programInfoContainer = null;
    target.problemInfoContainer = null;
    target.scrollView = null;
    target.topTapZone = null;
    target.bottomTapZone = null;
    target.horizontalScrollView = null;
  }
}
