/*
 * Lesson on loops: its theory view is a padded LinearLayout with the editor background that holds
 * one WhileStatementView, whose condition and block carry white, light italic phrases. Its
 * examples and sample code build a string of the letter a repeated input times.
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
import com.daltavik.ui.view.statement.WhileStatementView;

import java.util.ArrayList;
import java.util.List;

public class LessonWhile extends Lesson {

	public LessonWhile(String title, String cardTitle, int scenarioIndex, int problemIndex) {
		super(Id.WHILE, title, cardTitle, scenarioIndex, problemIndex);
	}

	@Override
	public String getTheoryText() {
		// The text contains HTML line-break and bold tags.
		return "使用while重复代码直至返回false。<br><br><b>小心无尽循环！</b>";
	}

	@Override
	public View buildTheoryView(Context context) {

		LinearLayout layout = new LinearLayout(context);
		// No orientation is set, so the layout keeps LinearLayout's default horizontal
		// orientation; it has only one child.
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		final int largePadding = context.getResources().getDimensionPixelSize(R.dimen.large_padding);

		layout.setBackgroundResource(R.drawable.editor_background);
		layout.setPadding(largePadding, largePadding, largePadding, largePadding);

		// actual example content
		WhileStatementView whileStatementView = new WhileStatementView(context);
        // The steps below match the if lesson: style the condition, unhighlight, then colour,
        // style, recolour and label the block field reached through the chained getActiveView
        // calls.
        whileStatementView.getConditionView().applyStyle();
        whileStatementView.unHighlightActiveView();
        ((AbstractEditableView) whileStatementView.getBlockStatementView().getActiveView().getActiveView()).setTextColor(context.getResources().getColor(R.color.white));
        whileStatementView.getConditionView().setText("this condition is true");
        Typefaces.applyDefaultLightItalic(whileStatementView.getConditionView());
        ((AbstractEditableView) whileStatementView.getBlockStatementView().getActiveView().getActiveView()).applyStyle();
        ((AbstractEditableView) whileStatementView.getBlockStatementView().getActiveView().getActiveView()).setTextColor(context.getResources().getColor(R.color.white));
        ((AbstractEditableView) whileStatementView.getBlockStatementView().getActiveView().getActiveView()).setText("repeat this block");
        Typefaces.applyDefaultLightItalic((AbstractEditableView) whileStatementView.getBlockStatementView().getActiveView().getActiveView());

        // The while view is the only child added.
        layout.addView(whileStatementView);

		return layout;
	}

	@Override
    public List<Example> getExamples() {
        List<Example> examples = new ArrayList<Example>();
        // The length of each output equals its input: 2 gives "aa" and 4 gives "aaaa".
        examples.add(new Example("2", "aa"));
        examples.add(new Example("3", "aaa"));
        examples.add(new Example("4", "aaaa"));
        return examples;
    }

    @Override
	public String getExampleComment() {
		return "// return a string containing\n// input times the letter \"a\"";
	}

    @Override
	public String getCodeExample() {
		// Each pass appends one "a" to var_b and increments var_a until var_a is no longer below
		// input, then var_b is returned.
		return "while var_a < input { var_b = var_b + \"a\"; var_a++; } return var_b;";
	}
}
