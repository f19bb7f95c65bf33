/*
 * Binds the four views of the text input dialog layout to HackTextInputDialog's fields by id and
 * clears them again. inject looks up each id in the source with findRequiredView, which fails with
 * the quoted field name if the view is missing, and then casts it. reset nulls every field.
 */
package com.daltavik.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;

public class HackTextInputDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.dialog.HackTextInputDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.positiveButton, "field 'positiveButton'");
    target.positiveButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.negativeButton, "field 'negativeButton'");
    target.negativeButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.inputLabel, "field 'inputLabelView'");
    target.inputLabelView = (TextView) view;
    view = finder.findRequiredView(source, R.id.input, "field 'input'");
    target.input = (EditText) view;
  }

  public static void reset(com.daltavik.ui.dialog.HackTextInputDialog target) {
    target.positiveButton = null;
    target.negativeButton = null;
    target.inputLabelView = null;
    target.input = null;
  }
}
