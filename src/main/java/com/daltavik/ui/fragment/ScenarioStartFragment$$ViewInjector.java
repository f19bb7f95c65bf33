/*
 * Binds the five views of a ScenarioStartFragment layout to its package-private fields by id, and
 * clears them again; inject must run once the layout exists, and reset once those views are no
 * longer used.
 */
package com.daltavik.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.daltavik.R;
import com.daltavik.ui.view.common.HackMenuButton;
import com.daltavik.ui.view.common.HackMenuTitle;
import com.daltavik.ui.view.common.TypeWriterView;

public class ScenarioStartFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, whose description string names the target field in
   * the error raised when the id is absent; the cast then fixes the expected widget type, so a
   * layout with a different view under that id fails here.
   */
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.fragment.ScenarioStartFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.introText, "field 'typeWriterView'");
    target.typeWriterView = (TypeWriterView) view;
    view = finder.findRequiredView(source, R.id.startButton, "field 'startButton'");
    target.startButton = (HackMenuButton) view;
    view = finder.findRequiredView(source, R.id.scenarioTitle, "field 'title'");
    target.title = (HackMenuTitle) view;
    view = finder.findRequiredView(source, R.id.scenarioContainer, "field 'scenarioContainer'");
    target.scenarioContainer = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.introImage, "field 'introImage'");
    target.introImage = (ImageView) view;
  }

  /**
   * Nulling the fields drops the fragment's references to views that no longer belong to it.
   */
  public static void reset(com.daltavik.ui.fragment.ScenarioStartFragment target) {
    target.typeWriterView = null;
    target.startButton = null;
    target.title = null;
    target.scenarioContainer = null;
    target.introImage = null;
  }
}
