/*
 * Binds the game container and game pad views of the pad layout to a FreestyleGamePadFragment.
 * inject finds each required view by id and casts it; reset sets both fields back to null.
 */
package com.daltavik.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.daltavik.R;
import com.daltavik.ui.view.game.GamePadView;

public class FreestyleGamePadFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FreestyleGamePadFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gameContainer, "field 'gameContainer'");
    target.gameContainer = (FrameLayout) view;
    // The id gamePad feeds the field gamePadView. A missing id or a view of another type fails
    // here.
    view = finder.findRequiredView(source, R.id.gamePad, "field 'gamePadView'");
    target.gamePadView = (GamePadView) view;
  }

  public static void reset(FreestyleGamePadFragment target) {
    target.gameContainer = null;
    target.gamePadView = null;
  }
}
