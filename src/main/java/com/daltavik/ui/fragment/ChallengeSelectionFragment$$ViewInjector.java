/*
 * Binds the createRobot button and the background image of the challenge selection layout to
 * ChallengeSelectionFragment's fields by id, failing with the quoted field name when a view is
 * missing. reset sets both fields back to null.
 */
package com.daltavik.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.daltavik.R;
import com.daltavik.ui.view.common.HackMenuButton;

public class ChallengeSelectionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.fragment.ChallengeSelectionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.createRobot, "field 'createRobot'");
    target.createRobot = (HackMenuButton) view;
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = (ImageView) view;
  }

  public static void reset(com.daltavik.ui.fragment.ChallengeSelectionFragment target) {
    target.createRobot = null;
    target.background = null;
  }
}
