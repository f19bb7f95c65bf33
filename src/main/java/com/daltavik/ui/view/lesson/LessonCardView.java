/*
 * Inflates a lesson card and fills it from a Lesson. A locked lesson gets a disabled background
 * and an unlock hint. An open lesson gets a new-or-done marker and a click that opens it. Lock
 * state compares the lesson's scenario and problem indices with the current user's progress read
 * from Data.
 */
package com.daltavik.ui.view.lesson;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.data.Data;
import com.daltavik.lesson.Lesson;
import com.daltavik.ui.fragment.LessonFragment;
import com.daltavik.ui.util.AnimationHelper;
import com.daltavik.ui.util.Typefaces;

public class LessonCardView extends FrameLayout {

    @InjectView(R.id.lessonContainer) ViewGroup lessonContainer;
    @InjectView(R.id.lessonTitle) TextView lessonTitle;
    @InjectView(R.id.lessonSubtitle) TextView lessonSubtitle;
    @InjectView(R.id.lessonCheckmark) ImageView lessonCheckmark;
    @InjectView(R.id.lessonNewText) TextView lessonNewText;

    public LessonCardView(Context context) {
        this(context, null);
    }

    public LessonCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflation must come before injection so the bound ids exist in this view's tree, and the
     * font is applied to the inflated children.
     */
    private void init() {
        inflate(getContext(), R.layout.view_lesson_card, this);
        ButterKnife.inject(this, this);
        Typefaces.applyMenuFont(this);
    }

    /**
     * Views are only made visible here, never hidden again, and a locked card gets no click
     * listener, so it cannot be opened.
     */
    public void setLesson(final Lesson lesson) {
        lessonTitle.setText(lesson.getCardTitle());
        if (isLessonLocked(lesson)) {
            lessonContainer.setBackgroundResource(R.drawable.slot_background_disabled);
            int padding = getResources().getDimensionPixelSize(R.dimen.xlarge_padding);
            lessonContainer.setPadding(padding, padding, padding, padding);
            lessonSubtitle.setText(getLockedLessonMessage(lesson));
        } else {
            if (isUnReadLesson(lesson)) {
                lessonNewText.setVisibility(View.VISIBLE);
                AnimationHelper.glowText(lessonNewText);
            } else {
                lessonCheckmark.setVisibility(View.VISIBLE);
            }
            lessonSubtitle.setText(lesson.getTitle());
            lessonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the lesson only when the card sits inside MainActivity; in any other
                    // context the click does nothing.
                    if (getContext() instanceof MainActivity) {
                        ((MainActivity) getContext()).switchFragment(LessonFragment.newInstance(lesson), true);
                    }
                }
            });

        }
    }

    private boolean isUnReadLesson(Lesson lesson) {
        return ! Data.hasReadLesson(lesson);
    }

    /**
     * A lesson is locked when it lies in a later scenario, or in the current scenario past the
     * user's problem progress. With progress at scenario 2, problem 3, lessons (2,4) and (3,0) are
     * locked, while (2,3) and (1,9) are open.
     */
    public boolean isLessonLocked(Lesson lesson) {
        return lesson.getScenarioIndex() > Data.getCurrentUser().getScenarioProgress() ||
                (lesson.getScenarioIndex() == Data.getCurrentUser().getScenarioProgress()
                 && lesson.getProblemIndex() > Data.getCurrentUser().getProblemProgressInScenario());
    }

    /**
     * Indices are zero-based, so one is added for display. At scenario progress 2, lesson (2,4)
     * gets the problem hint naming 5, and lesson (3,0) gets the scenario hint naming 4.
     */
    public String getLockedLessonMessage(Lesson lesson) {
        if (Data.getCurrentUser().getScenarioProgress() == lesson.getScenarioIndex()) {
            return "在问题中解锁" + (lesson.getProblemIndex()+1);
        } else {
            return "在关卡中解锁" + (lesson.getScenarioIndex()+1);
        }
    }
}
