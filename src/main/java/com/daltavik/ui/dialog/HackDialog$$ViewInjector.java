/*
 * Binds each of HackDialog's seventeen view fields to the view with the matching id inside a
 * source view, and clears them again. inject looks up every id through the ButterKnife finder,
 * which uses the quoted field description in its error when a view is missing. It then casts the
 * view to the field's type, so a view of another class under that id fails with a
 * ClassCastException. reset nulls the same fields so the fragment stops holding views from a
 * discarded layout.
 */
package com.daltavik.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;
import com.daltavik.ui.view.common.HackMenuTitle;
import com.daltavik.ui.view.common.TypeWriterView;

public class HackDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HackDialog target, Object source) {
    View view;
    // The view under R.id.dialogTitle must be a HackMenuTitle, since HackDialog calls setTitle on
    // it.
    view = finder.findRequiredView(source, R.id.dialogTitle, "field 'title'");
    target.title = (HackMenuTitle) view;
    // contentText must be a TypeWriterView, the view HackDialog drives with setCharacterDelay,
    // animateText and cancelAnimation.
    view = finder.findRequiredView(source, R.id.contentText, "field 'contentText'");
    target.contentText = (TypeWriterView) view;
    view = finder.findRequiredView(source, R.id.positiveButton, "field 'positiveButton'");
    target.positiveButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.positiveButtonTopEdge, "field 'positiveButtonTopEdge'");
    target.positiveButtonTopEdge = (ImageView) view;
    view = finder.findRequiredView(source, R.id.positiveButtonContainer, "field 'positiveButtonContainer'");
    target.positiveButtonContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.negativeButton, "field 'negativeButton'");
    target.negativeButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.negativeButtonTopEdge, "field 'negativeButtonTopEdge'");
    target.negativeButtonTopEdge = (ImageView) view;
    view = finder.findRequiredView(source, R.id.negativeButtonContainer, "field 'negativeButtonContainer'");
    target.negativeButtonContainer = (LinearLayout) view;
    // The scroll view is bound separately from contentContainer because HackDialog sets its touch
    // listener on the scroll view itself.
    view = finder.findRequiredView(source, R.id.contentContainerScrollView, "field 'contentContainerScrollView'");
    target.contentContainerScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.contentContainer, "field 'contentContainer'");
    target.contentContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.newTokenContainer, "field 'newTokenContainer'");
    target.newTokenContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.extraInfoContainer, "field 'extraInfoContainer'");
    target.extraInfoContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.usageContainer, "field 'usageContainer'");
    target.usageContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.usage, "field 'usage'");
    target.usage = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = (TextView) view;
    view = finder.findRequiredView(source, R.id.usageTitle, "field 'usageTitle'");
    target.usageTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.newTokensTitle, "field 'newTokensTitle'");
    target.newTokensTitle = (TextView) view;
  }

  /**
   * reset clears the fields that inject sets, in the same order, so a field added to one method
   * must also be added to the other.
   */
  public static void reset(HackDialog target) {
    target.title = null;
    target.contentText = null;
    target.positiveButton = null;
    target.positiveButtonTopEdge = null;
    target.positiveButtonContainer = null;
    target.negativeButton = null;
    target.negativeButtonTopEdge = null;
    target.negativeButtonContainer = null;
    target.contentContainerScrollView = null;
    target.contentContainer = null;
    target.newTokenContainer = null;
    target.extraInfoContainer = null;
    target.usageContainer = null;
    target.usage = null;
    target.comment = null;
    target.usageTitle = null;
    target.newTokensTitle = null;
  }
}
