/*
 * Binds the views of a ScenarioEndFragment to its fields: inject looks up each required view by id
 * in source through the ButterKnife Finder and casts it to the field's type, and reset nulls the
 * same eight fields. inject needs the inflated layout, and each lookup passes the field name so a
 * missing id can be reported.
 */
package com.daltavik.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavik.R;

public class ScenarioEndFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.fragment.ScenarioEndFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.continueButton, "field 'continueButton'");
    target.continueButton = (com.daltavik.ui.view.common.HackMenuButton) view;
    view = finder.findRequiredView(source, R.id.replayButton, "field 'replayButton'");
    target.replayButton = (com.daltavik.ui.view.common.HackMenuButton) view;
    // The scenarioTitle id is bound to the field named title, the one lookup where id and field
    // name differ.
    view = finder.findRequiredView(source, R.id.scenarioTitle, "field 'title'");
    target.title = (com.daltavik.ui.view.common.HackMenuTitle) view;
    view = finder.findRequiredView(source, R.id.contentContainer, "field 'contentContainer'");
    target.contentContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.topScoreContainer, "field 'topScoreContainer'");
    target.topScoreContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.friendsScoreContainer, "field 'friendsScoreContainer'");
    target.friendsScoreContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.hackoinsContainer, "field 'hackoinsContainer'");
    target.hackoinsContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.hackoinsCount, "field 'hackoinsCount'");
    target.hackoinsCount = (android.widget.TextView) view;
  }

  /**
   * Nulls every field that inject set, so the fragment keeps no references to views that have
   * gone.
   */
  public static void reset(com.daltavik.ui.fragment.ScenarioEndFragment target) {
    target.continueButton = null;
    target.replayButton = null;
    target.title = null;
    target.contentContainer = null;
    target.topScoreContainer = null;
    target.friendsScoreContainer = null;
    target.hackoinsContainer = null;
    target.hackoinsCount = null;
  }
}
