/*
 * Scrollable lesson page that inflates its layout, binds the child views and fills them from a
 * Lesson. setLesson writes the optional title, HTML theory text and comment, and adds the lesson's
 * own theory view. It also adds one input/output view per example and a code block built from
 * tokens of the lesson's example source. The three containers animate children as they are added.
 */
package com.daltavik.ui.view.lesson;

import android.animation.LayoutTransition;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.interpreter.lexer.Lexer;
import com.daltavik.interpreter.parser.SyntaxException;
import com.daltavik.lesson.Lesson;
import com.daltavik.model.game.Example;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.common.InputOutputView;
import com.daltavik.ui.view.statement.BlockStatementView;

public class LessonView extends ScrollView {

    private static final String TAG = LessonView.class.getSimpleName();

    @InjectView(R.id.theoryTitle) TextView theoryTitle;
    @InjectView(R.id.theoryText) TextView theoryText;
    @InjectView(R.id.theoryContainer) ViewGroup theoryContainer;
    @InjectView(R.id.exampleInputOutputContainer) ViewGroup exampleInputOutputContainer;
    @InjectView(R.id.exampleCodeContainer) ViewGroup exampleCodeContainer;
    @InjectView(R.id.comment) TextView comment;

    public LessonView(Context context) {
        this(context, null, 0);
    }

    public LessonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Injection has to follow inflation, because the bound ids only exist once the layout is
     * inside this view.
     */
    private void init() {
        inflate(getContext(), R.layout.view_lesson, this);
        ButterKnife.inject(this, this);
        Typefaces.applyMenuFont(this);

        theoryContainer.setLayoutTransition(new LayoutTransition());
        exampleCodeContainer.setLayoutTransition(new LayoutTransition());
        exampleInputOutputContainer.setLayoutTransition(new LayoutTransition());
    }

    /**
     * Every part is optional, and a null field leaves the layout's own content in place. Each call
     * appends further theory, example and code views rather than replacing earlier ones.
     */
    public void setLesson(Lesson lesson) {
        if (lesson.getTitle() != null) {
            theoryTitle.setText(lesson.getTitle());
        }
        if (lesson.getTheoryText() != null) {
            // The theory text is shown only when present, and it is parsed as HTML so markup in it
            // renders as styled text.
            theoryText.setVisibility(VISIBLE);
            theoryText.setText(Html.fromHtml(lesson.getTheoryText()));
        }
        View buildTheoryView = lesson.buildTheoryView(getContext());
        if (buildTheoryView != null) {
            theoryContainer.addView(buildTheoryView);
        }
        if (lesson.getExamples() != null) {
            for (Example example : lesson.getExamples()) {
                InputOutputView inputOutputView = new InputOutputView(getContext());
                inputOutputView.setInputOutput((String)example.getInput(), example.getOutput());
                // Examples show only input and output, so the goal view is hidden and its label
                // blanked.
                inputOutputView.hideGoalView();
                inputOutputView.setLabelGoal("");
                exampleInputOutputContainer.addView(inputOutputView);
            }
        }
        if (lesson.getExampleComment() != null) {
            comment.setText(lesson.getExampleComment());
        }
        if (lesson.getCodeExample() != null) {
            BlockStatementView block = new BlockStatementView(getContext());
            // If tokenizing throws, restoreTokens is skipped and the error is logged, but the
            // block is still added without the example's tokens.
            try {
                block.restoreTokens(new Lexer().tokenize(lesson.getCodeExample()));
            } catch (SyntaxException e) {
                Log.e(TAG, "Error tokenizing code", e);
            }
            // Clears the active-statement highlight so no statement in the example appears
            // selected.
            block.unHighlightActiveView();
            exampleCodeContainer.addView(block);
        }
    }
}
