/*
 * Abstract base for a lesson: it holds an immutable id, title, card title and the scenario and
 * problem indices, and subclasses supply the theory content, examples and sample code. Lessons
 * matches the two indices against a problem to decide whether a lesson is due.
 */
package com.daltavik.lesson;

import android.content.Context;
import android.view.View;

import com.daltavik.model.game.Example;

import java.util.List;

public abstract class Lesson {

	private final String title;

	private final int scenarioIndex;

	private final int problemIndex;

	private final Id id;

	private final String cardTitle;

	/**
	 * Values are stored without any checks.
	 */
	public Lesson(Id id, String title, String cardTitle, int scenarioIndex,
			int problemIndex) {
		this.id = id;
		this.title = title;
		this.cardTitle = cardTitle;
		this.scenarioIndex = scenarioIndex;
		this.problemIndex = problemIndex;
	}

	public abstract String getTheoryText();

	public abstract View buildTheoryView(Context context);

	public abstract String getExampleComment();

	public abstract String getCodeExample();

	public abstract List<Example> getExamples();

	public final String getTitle() {
		return title;
	}

	public final String getCardTitle() {
		return cardTitle;
	}

	public final int getScenarioIndex() {
		return scenarioIndex;
	}

	public final int getProblemIndex() {
		return problemIndex;
	}

	public final Id getId() {
		return id;
	}

	/**
	 * Each shown subclass passes one of these ids to the constructor.
	 */
	public enum Id {
		GAMEPLAY, COMPARATOR, IF_ELSE, WHILE
	}
}
