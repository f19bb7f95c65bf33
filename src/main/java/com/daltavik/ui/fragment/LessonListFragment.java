/*
 * Lists every lesson from Lessons.getLessons() as a card inside the container. It rebuilds the
 * cards when it is told the user was updated. loadLessons empties the container before adding
 * cards, so the first load and each refresh follow the same path.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.data.Data;
import com.daltavik.lesson.Lesson;
import com.daltavik.lesson.Lessons;
import com.daltavik.model.User;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.lesson.LessonCardView;

public class LessonListFragment extends Fragment implements Data.UserUpdatedListener {
    @InjectView(R.id.container) LinearLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_lesson_list, container, false);
        ButterKnife.inject(this, layout);

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Typefaces.applyMenuFont(getView());

        loadLessons();
    }

    private void loadLessons() {
        // Emptying the container first keeps exactly one card per lesson when onUserUpdated calls
        // this again.
        container.removeAllViews();

        for (Lesson lesson : Lessons.getLessons()) {
            container.addView(createLessonView(lesson));
        }
    }

    private View createLessonView(Lesson lesson) {
        // Each card is built with the activity as its context, and the lesson is passed to it;
        // what the card shows is decided by LessonCardView.
        LessonCardView cardView = new LessonCardView(getActivity());
        cardView.setLesson(lesson);

        return cardView;
    }

    @Override
    public void onUserUpdated(User user) {
        // rebuild the lesson cards for the updated user
        loadLessons();
    }
}
