package com.daltavik.interpreter.type;

/**
 * This class represents the type of values that do not exist.
 */
public class Empty {

	/**
	 * Single shared instance. The constructor is private, so identity comparison works.
	 */
	private static Empty EMPTY_VALUE = new Empty();

	public static Empty theEmptyValue() {
		return EMPTY_VALUE;
	}

	private Empty() {
	}

    @Override
    public String toString() {
        return "empty";
    }
}
