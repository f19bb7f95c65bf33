/*
 * Binds the five child views of a lesson card to the matching LessonCardView fields by resource
 * id, and clears them again. inject looks up each id in source and casts it to the field's type,
 * and the quoted field description labels the failure if that view is absent. reset nulls the same
 * five fields so the card no longer holds its children.
 */
package com.daltavik.ui.view.lesson;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;

public class LessonCardView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, LessonCardView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lessonContainer, "field 'lessonContainer'");
        target.lessonContainer = (ViewGroup) view;
        view = finder.findRequiredView(source, R.id.lessonTitle, "field 'lessonTitle'");
        target.lessonTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.lessonSubtitle, "field 'lessonSubtitle'");
        target.lessonSubtitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.lessonCheckmark, "field 'lessonCheckmark'");
        target.lessonCheckmark = (ImageView) view;
        view = finder.findRequiredView(source, R.id.lessonNewText, "field 'lessonNewText'");
        target.lessonNewText = (TextView) view;
    }

    public static void reset(LessonCardView target) {
        target.lessonContainer = null;
        target.lessonTitle = null;
        target.lessonSubtitle = null;
        target.lessonCheckmark = null;
        target.lessonNewText = null;
    }
}
