/*
 * Shows one labeled score row, or the same row restyled as the total line. setScore writes a label
 * and a number. setTotalScore turns the row into a larger total line with top padding and no
 * separator.
 */
package com.daltavik.ui.view.score;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.ui.util.Typefaces;

public class ProblemScoreView extends LinearLayout {

    @InjectView(R.id.separator) View separator;
    @InjectView(R.id.scoreLabel) TextView scoreLabel;
    @InjectView(R.id.scoreValue) TextView scoreValue;

    public ProblemScoreView(Context context) {
        this(context, null);
    }

    public ProblemScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProblemScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_problem_score, this);
        // Binding and fonts are skipped in the layout editor preview, where only the inflated
        // layout is shown.
        if (!isInEditMode()) {
            ButterKnife.inject(this, this);
            Typefaces.applyMenuFont(this);
        }
    }

    public void setScore(String label,long value) {
        // A null label shows as empty text, and the value is printed as a plain decimal number.
        scoreLabel.setText(label == null ? "" : label);
        scoreValue.setText(String.valueOf(value));
    }

    public void setTotalScore(long totalScore) {
        setPadding(0, getResources().getDimensionPixelSize(R.dimen.normal_padding),0, 0);
        separator.setVisibility(View.GONE);
        scoreLabel.setTextColor(getResources().getColor(R.color.dark_grey));
        scoreLabel.setText("总分：");
        scoreValue.setText(String.valueOf(totalScore));
        // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
        // being scaled a second time.
        scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_scenario_intro));
        scoreValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_scenario_intro));
    }
}
