/*
 * One row of the score list: a profile picture, a name label, a score value and a separator,
 * inflated from one layout and filled in by setUserAndScore.
 */
package com.daltavik.ui.view.score;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.data.Data;
import com.daltavik.model.User;
import com.daltavik.ui.util.ImageLoader;
import com.daltavik.ui.util.Typefaces;

public class UserScoreView extends LinearLayout {

    @InjectView(R.id.profilePic) ImageView profilePic;
    @InjectView(R.id.scoreLabel) TextView scoreLabel;
    @InjectView(R.id.scoreValue) TextView scoreValue;
    @InjectView(R.id.separator) View separator;

    public UserScoreView(Context context) {
        this(context, null);
    }

    public UserScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_user_score, this);
        // In the layout editor init stops after inflating, so the fields stay unbound and no font
        // is applied; setUserAndScore cannot work there.
        if (isInEditMode()) {
            return;
        }
        ButterKnife.inject(this, this);
        Typefaces.applyMenuFont(this);
    }


    public void setUserAndScore(User user, int score) {
        // A null username shows Data.DEFAULT_USERNAME instead. The score is shown as its decimal
        // text, so 42 becomes "42".
        scoreLabel.setText(user.getUsername() != null ? user.getUsername() : Data.DEFAULT_USERNAME);
        scoreValue.setText(String.valueOf(score));
        ImageLoader.loadProfilePicture(user, profilePic);
    }

}
