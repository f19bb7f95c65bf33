/*
 * Binds the six views of the lesson page to the LessonView fields by resource id: theory title,
 * text and container, the example input/output and code containers, and the comment text. inject
 * looks up each id in source, casts it to the field's type and names the field in the failure if a
 * view is absent. reset sets the same six fields back to null.
 */
package com.daltavik.ui.view.lesson;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;

public class LessonView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, LessonView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.theoryTitle, "field 'theoryTitle'");
        target.theoryTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.theoryText, "field 'theoryText'");
        target.theoryText = (TextView) view;
        view = finder.findRequiredView(source, R.id.theoryContainer, "field 'theoryContainer'");
        target.theoryContainer = (ViewGroup) view;
        view = finder.findRequiredView(source, R.id.exampleInputOutputContainer, "field 'exampleInputOutputContainer'");
        target.exampleInputOutputContainer = (ViewGroup) view;
        view = finder.findRequiredView(source, R.id.exampleCodeContainer, "field 'exampleCodeContainer'");
        target.exampleCodeContainer = (ViewGroup) view;
        view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
        target.comment = (TextView) view;
    }

    public static void reset(LessonView target) {
        target.theoryTitle = null;
        target.theoryText = null;
        target.theoryContainer = null;
        target.exampleInputOutputContainer = null;
        target.exampleCodeContainer = null;
        target.comment = null;
    }
}
