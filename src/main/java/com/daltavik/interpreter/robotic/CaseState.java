package com.daltavik.interpreter.robotic;

/**
 * State of a case in the game map.
 */
public enum CaseState {
	/**
	 * Robot can move here.
	 */
	EMPTY,
	/**
	 * Robot cannot move here.
	 */
	WALL,
	/**
	 * Robot will collect new resources here. Will become EMPTY afterwards.
	 */
	POINT
}
