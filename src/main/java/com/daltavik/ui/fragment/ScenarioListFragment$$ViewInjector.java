/*
 * Binds the background image and scenario list of a ScenarioListFragment by id through the
 * ButterKnife Finder, reporting the field name if either id is missing; reset clears both fields
 * so the fragment drops its view references.
 */
package com.daltavik.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavik.R;

public class ScenarioListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.fragment.ScenarioListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backgroundImage, "field 'backgroundImage'");
    target.backgroundImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.scenarioList, "field 'scenarioList'");
    target.scenarioList = (android.widget.ListView) view;
  }

  public static void reset(com.daltavik.ui.fragment.ScenarioListFragment target) {
    target.backgroundImage = null;
    target.scenarioList = null;
  }
}
