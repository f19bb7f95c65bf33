/*
 * Lesson on branching: its theory view is built in code as a padded, vertical LinearLayout with
 * the editor background. It holds a sample IfStatementView above an ElseStatementView, whose
 * condition and block fields are replaced with white, light italic phrases. Its examples and
 * sample code add one to a positive input and subtract one otherwise.
 */
package com.daltavik.lesson;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltavik.R;
import com.daltavik.model.game.Example;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.AbstractEditableView;
import com.daltavik.ui.view.statement.ElseStatementView;
import com.daltavik.ui.view.statement.IfStatementView;

import java.util.ArrayList;
import java.util.List;

public class LessonIfElse extends Lesson {

    public LessonIfElse(String title, String cardTitle, int scenarioIndex, int problemIndex) {
        super(Id.IF_ELSE, title, cardTitle, scenarioIndex, problemIndex);
    }

    @Override
    public String getTheoryText() {
        // Unlike the gameplay and comparator lessons, this one returns theory text as well as a
        // view.
        return "根据需要使用if和else语句丰富你的代码。";
    }

    @Override
    public View buildTheoryView(Context context) {

        LinearLayout layout = new LinearLayout(context);
        // Vertical orientation puts the else view below the if view.
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Pixel padding from a dimension resource, used on all four sides.
        final int largePadding = context.getResources().getDimensionPixelSize(R.dimen.large_padding);

        layout.setBackgroundResource(R.drawable.editor_background);

        layout.setPadding(largePadding, largePadding, largePadding, largePadding);

        // actual example content
        IfStatementView ifStatementView = new IfStatementView(context);
        ifStatementView.getConditionView().applyStyle();
        // The block's editable field is reached through
        // getBlockStatementView().getActiveView().getActiveView() and cast to
        // AbstractEditableView; the lines below style it, set its colour to white again after
        // applyStyle, and set its text.
        ifStatementView.unHighlightActiveView();
        ((AbstractEditableView) ifStatementView.getBlockStatementView().getActiveView().getActiveView()).setTextColor(context.getResources().getColor(R.color.white));
        // The condition is styled before its text and font are set.
        ifStatementView.getConditionView().setText("this condition is true");
        Typefaces.applyDefaultLightItalic(ifStatementView.getConditionView());
        ((AbstractEditableView) ifStatementView.getBlockStatementView().getActiveView().getActiveView()).applyStyle();
        ((AbstractEditableView) ifStatementView.getBlockStatementView().getActiveView().getActiveView()).setTextColor(context.getResources().getColor(R.color.white));
        ((AbstractEditableView) ifStatementView.getBlockStatementView().getActiveView().getActiveView()).setText("enter this block");
        Typefaces.applyDefaultLightItalic((AbstractEditableView) ifStatementView.getBlockStatementView().getActiveView().getActiveView());
        layout.addView(ifStatementView);

        // The else view has no condition, so only its block is styled, in the same order as the if
        // block.
        ElseStatementView elseView = new ElseStatementView(context);
        elseView.unHighlightActiveView();
        ((AbstractEditableView) elseView.getBlockStatementView().getActiveView().getActiveView()).applyStyle();
        ((AbstractEditableView) elseView.getBlockStatementView().getActiveView().getActiveView()).setTextColor(context.getResources().getColor(R.color.white));
        ((AbstractEditableView) elseView.getBlockStatementView().getActiveView().getActiveView()).setText("otherwise enter this block");
        Typefaces.applyDefaultLightItalic((AbstractEditableView) elseView.getBlockStatementView().getActiveView().getActiveView());
        layout.addView(elseView);

        return layout;
    }

    @Override
    public List<Example> getExamples() {
        List<Example> examples = new ArrayList<Example>();
        // -2 is not > 0, so it drops to -3; 4 rises to 5. An input of 0 would take the else branch
        // and give -1.
        examples.add(new Example("-2", "-3"));
        examples.add(new Example("4", "5"));
        examples.add(new Example("-6", "-7"));
        return examples;
    }

    @Override
    public String getExampleComment() {
        return "// add one if positive,\n// otherwise substract one";
    }

    @Override
    public String getCodeExample() {
        return "if input > 0 { input + 1; } else { input - 1; }";
    }
}
