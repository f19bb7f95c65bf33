/*
 * First lesson: it inflates a theory layout with a diagram, explanatory text and an input/output
 * sample with its goal hidden. Its examples and sample code subtract one from the input.
 */
package com.daltavik.lesson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltavik.R;
import com.daltavik.model.game.Example;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.common.InputOutputView;

import java.util.ArrayList;
import java.util.List;

public class LessonGameplay extends Lesson {

	public LessonGameplay(String title, String cardTitle, int scenarioIndex,
			int problemIndex) {
		super(Id.GAMEPLAY, title, cardTitle, scenarioIndex, problemIndex);
	}

	@Override
	public String getTheoryText() {
		// Returns null; the theory for this lesson is in buildTheoryView.
		return null;
	}

	@Override
	public View buildTheoryView(Context context) {
		ViewGroup theoryView = (ViewGroup) LayoutInflater.from(context)
				.inflate(R.layout.view_theory_variable, null);

		// The diagram gets the default font and the text area gets the menu font.
		Typefaces.applyDefault(theoryView.findViewById(R.id.diagramContainer));

		Typefaces.applyMenuFont(theoryView.findViewById(R.id.textContainer));

		// input output example
		InputOutputView inputOutputView = (InputOutputView) theoryView
				.findViewById(R.id.inputOutputExample);
		// The goal label is cleared and the goal view hidden, so only the "input" and "output"
		// labels show.
		inputOutputView.setLabelGoal("");
		inputOutputView.hideGoalView();
		inputOutputView.setInputOutput("input", "output");
		Typefaces.applyDefault(inputOutputView);

		return theoryView;
	}

	@Override
	public List<Example> getExamples() {
		List<Example> examples = new ArrayList<Example>();
		// Each output is the input minus 1, as "input - 1 ;" computes: 2 gives 1, 4 gives 3 and 6
		// gives 5.
		examples.add(new Example("2", "1"));
		examples.add(new Example("4", "3"));
		examples.add(new Example("6", "5"));
		return examples;
	}

	@Override
	public String getExampleComment() {
		return "//减1";
	}

	@Override
	public String getCodeExample() {
		return "input - 1 ;";
	}
}
