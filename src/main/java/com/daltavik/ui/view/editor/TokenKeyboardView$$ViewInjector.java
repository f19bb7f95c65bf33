/*
 * Binds the seven views that TokenKeyboardView needs from its inflated layout. inject looks each
 * one up by resource id through the Butter Knife finder, casts it to the field's declared type and
 * stores it on the target; reset sets the same fields back to null.
 */
package com.daltavik.ui.view.editor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;

// Generated code from Butter Knife. Do not modify!
public class TokenKeyboardView$$ViewInjector {
  /**
   * findRequiredView fails, naming the quoted field in its message, when the id is absent from
   * source, so a layout lacking any of these ids stops injection instead of leaving a null field;
   * each cast also fails if the view has another class.
   */
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.view.editor.TokenKeyboardView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tokenContainer, "field 'tokenContainer'");
    target.tokenContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.stableContainer, "field 'stableContainer'");
    target.stableContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.keyboardContainer, "field 'keyboardContainer'");
    target.keyboardContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.expandKeyboardButton, "field 'expandKeyboardButton'");
    target.expandKeyboardButton = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.dropZonesContainer, "field 'dropZonesContainer'");
    target.dropZonesContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.dropZoneCopy, "field 'dropZoneCopy'");
    target.dropZoneCopy = (TextView) view;
    view = finder.findRequiredView(source, R.id.dropZoneDelete, "field 'dropZoneDelete'");
    target.dropZoneDelete = (TextView) view;
  }

  /**
   * Nulls exactly the seven fields inject fills, so the target no longer holds references to the
   * views.
   */
  public static void reset(com.daltavik.ui.view.editor.TokenKeyboardView target) {
    target.tokenContainer = null;
    target.stableContainer = null;
    target.keyboardContainer = null;
    target.expandKeyboardButton = null;
    target.dropZonesContainer = null;
    target.dropZoneCopy = null;
    target.dropZoneDelete = null;
  }
}
