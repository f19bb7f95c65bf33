/*
 * Builds a static list of four lessons on first use and reports whether an unread lesson belongs
 * to a given scenario and problem.
 */
package com.daltavik.lesson;

import com.daltavik.data.Data;

import java.util.ArrayList;
import java.util.List;

public class Lessons {

	private static final String TAG = Lessons.class.getSimpleName();

	private static List<Lesson> lessons;

	public static List<Lesson> getLessons() {
		// The list is built on the first call and reused afterwards.
		if (lessons == null) {
			initLessons();
		}
		return lessons;
	}

	private static void initLessons() {
		lessons = new ArrayList<Lesson>();
		// The arguments are (scenario, problem): three lessons sit in scenario 0 at problems 0 to
		// 2, and the while lesson sits in scenario 1 at problem 0.
		lessons.add(new LessonGameplay("你的第一个程序", "黑客来袭！", 0, 0));
		lessons.add(new LessonComparator("比较", "多还是少？", 0, 1));
		lessons.add(new LessonIfElse("if & else", "分支", 0, 2));
		lessons.add(new LessonWhile("while循环", "循环起来吧", 1, 0));
	}

	/**
	 * Returns true only when a lesson matches both indices and Data.hasReadLesson is false; a
	 * position with no lesson gives false.
	 */
	public static boolean hasNewLessonAvailable(int scenarioIndex, int problemIndex) {
		for (Lesson lesson : getLessons()) {
			if (lesson.getScenarioIndex() == scenarioIndex
					&& lesson.getProblemIndex() == problemIndex
					&& !Data.hasReadLesson(lesson)) {
				return true;
			}
		}
		return false;
	}
}
