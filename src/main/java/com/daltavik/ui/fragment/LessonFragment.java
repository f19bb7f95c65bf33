/*
 * Shows one lesson in a LessonView and records it as read. The lesson is handed in through
 * newInstance. Across recreation only its position in Lessons.getLessons() is saved, and
 * onActivityCreated looks the lesson up again before passing it to the view.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.daltavik.data.Data;
import com.daltavik.lesson.Lesson;
import com.daltavik.lesson.Lessons;
import com.daltavik.ui.view.lesson.LessonView;

public class LessonFragment extends Fragment {
    private static final String LESSON_TYPE = "lesson_type";

    private Lesson lesson;
    private LessonView lessonView;

    public static LessonFragment newInstance(Lesson lesson) {
        LessonFragment lessonFragment = new LessonFragment();
        lessonFragment.setLesson(lesson);
        return lessonFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lessonView = new LessonView(getActivity());
        ButterKnife.inject(this, lessonView);

        return lessonView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A saved index replaces the field, since a recreated fragment starts without a lesson
        // set.
        if (savedInstanceState != null && savedInstanceState.containsKey(LESSON_TYPE)) {
            lesson = Lessons.getLessons().get(savedInstanceState.getInt(LESSON_TYPE));
        }

        // The view is filled first and the lesson is then marked read; both happen on every
        // activity creation, restores included.
        lessonView.setLesson(lesson);

        // mark the lesson as read
        Data.markLessonAsRead(lesson);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the lesson's position, so restoring relies on Lessons.getLessons() keeping the
        // same order.
        outState.putInt(LESSON_TYPE, Lessons.getLessons().indexOf(lesson));
        super.onSaveInstanceState(outState);
    }

    public void setLesson(Lesson lesson) {
        this.lesson = lesson;
    }
}
