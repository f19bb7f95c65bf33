/*
 * Lesson on comparison: it inflates a theory layout and sets its fonts, and its examples pair
 * inputs with the results of the sample code "input > 3".
 */
package com.daltavik.lesson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.daltavik.R;
import com.daltavik.model.game.Example;
import com.daltavik.ui.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

public class LessonComparator extends Lesson {

	public LessonComparator(String title, String cardTitle, int scenarioIndex,
			int problemIndex) {
		super(Id.COMPARATOR, title, cardTitle, scenarioIndex, problemIndex);
	}

	@Override
	public String getTheoryText() {
		// Returns null; the theory for this lesson is in buildTheoryView.
		return null;
	}

	@Override
	public View buildTheoryView(Context context) {

		View theoryView = LayoutInflater.from(context).inflate(
				R.layout.view_theory_comparator, null);
		// The menu font is applied to the whole tree first, so the default font on the four views
		// below replaces it only for them.
		Typefaces.applyMenuFont(theoryView);
		Typefaces.applyDefault(theoryView.findViewById(R.id.altb));
		Typefaces.applyDefault(theoryView.findViewById(R.id.agtb));
		Typefaces.applyDefault(theoryView.findViewById(R.id.aeqb));
		Typefaces.applyDefault(theoryView.findViewById(R.id.adiffb));

		return theoryView;
	}

	@Override
	public List<Example> getExamples() {
		List<Example> examples = new ArrayList<Example>();
		// Each example is (input, output): 2 > 3 is false, and 4 and 6 give true.
		examples.add(new Example("2", "false"));
		examples.add(new Example("4", "true"));
		examples.add(new Example("6", "true"));
		return examples;
	}

	@Override
	public String getExampleComment() {
		return "// "
				+ "true if greater than 3,\n// false otherwise";
	}

	@Override
	public String getCodeExample() {
		return "input > 3 ;";
	}
}
