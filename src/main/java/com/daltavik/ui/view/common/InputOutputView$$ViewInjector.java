/*
 * Binds the ten child views of an InputOutputView by id, casting each to its field's type, and
 * reset nulls them all; every lookup is required, so a layout missing any of these ids fails at
 * inject.
 */
package com.daltavik.ui.view.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;

public class InputOutputView$$ViewInjector {
  /**
   * Each cast assumes the layout's view at that id has the field's type; space stays a plain View,
   * so any view type works there.
   */
  public static void inject(ButterKnife.Finder finder, final InputOutputView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input, "field 'input'");
    target.input = (TextView) view;
    view = finder.findRequiredView(source, R.id.output, "field 'output'");
    target.output = (TextView) view;
    view = finder.findRequiredView(source, R.id.goal, "field 'goal'");
    target.goal = (TextView) view;
    view = finder.findRequiredView(source, R.id.labelGoal, "field 'labelGoal'");
    target.labelGoal = (TextView) view;
    view = finder.findRequiredView(source, R.id.separator, "field 'separator'");
    target.separator = (ImageView) view;
    view = finder.findRequiredView(source, R.id.inputArrow, "field 'inputArrow'");
    target.inputArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.outputArrow, "field 'outputArrow'");
    target.outputArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.drawableRight, "field 'drawableRight'");
    target.drawableRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.goalContainer, "field 'goalContainer'");
    target.goalContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.space, "field 'space'");
    target.space = view;
  }

  /**
   * Dropping the references leaves the target holding none of its inflated child views.
   */
  public static void reset(InputOutputView target) {
    target.input = null;
    target.output = null;
    target.goal = null;
    target.labelGoal = null;
    target.separator = null;
    target.inputArrow = null;
    target.outputArrow = null;
    target.drawableRight = null;
    target.goalContainer = null;
    target.space = null;
  }
}
