/*
 * Binds the label, value and separator of a score row to ProblemScoreView fields by resource id.
 * The two texts are cast to TextView and the separator is kept as a plain View. reset sets all
 * three fields back to null.
 */
package com.daltavik.ui.view.score;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;

public class ProblemScoreView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ProblemScoreView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.scoreLabel, "field 'scoreLabel'");
        target.scoreLabel = (TextView) view;
        view = finder.findRequiredView(source, R.id.scoreValue, "field 'scoreValue'");
        target.scoreValue = (TextView) view;
        view = finder.findRequiredView(source, R.id.separator, "field 'separator'");
        target.separator = view;
    }

    public static void reset(ProblemScoreView target) {
        target.scoreLabel = null;
        target.scoreValue = null;
        target.separator = null;
    }
}
