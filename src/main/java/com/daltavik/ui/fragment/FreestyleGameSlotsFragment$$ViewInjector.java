/*
 * Binds the slot container and the hackoins count views of the slots layout to a
 * FreestyleGameSlotsFragment. inject finds each required view by id and casts it; reset sets both
 * fields back to null.
 */
package com.daltavik.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;

public class FreestyleGameSlotsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FreestyleGameSlotsFragment target, Object source) {
    View view;
    // A missing id or a view of another type fails here.
    view = finder.findRequiredView(source, R.id.slotContainer, "field 'slotContainer'");
    target.slotContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.hackoinsCount, "field 'hackoinsCount'");
    target.hackoinsCount = (TextView) view;
  }

  public static void reset(FreestyleGameSlotsFragment target) {
    target.slotContainer = null;
    target.hackoinsCount = null;
  }
}
