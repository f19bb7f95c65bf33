/*
 * Binds HackMultiChoiceDialog's dialogContainer field to the LinearLayout with id dialogContainer
 * inside a source view; the finder fails when that view is absent, and reset sets the field back
 * to null.
 */
package com.daltavik.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.daltavik.R;

public class HackMultiChoiceDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HackMultiChoiceDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialogContainer, "field 'dialogContainer'");
    target.dialogContainer = (LinearLayout) view;
  }

  public static void reset(HackMultiChoiceDialog target) {
    target.dialogContainer = null;
  }
}
