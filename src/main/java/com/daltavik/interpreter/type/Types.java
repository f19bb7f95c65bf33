/*
 * Helpers for the interpreter's value types. display turns a list of classes into a
 * comma-separated, lower-case list for messages. Each castTo method calls Checks.checkType with
 * the same class and token position before casting, so the cast runs only if checkType returns
 * without throwing.
 */
package com.daltavik.interpreter.type;

import com.daltavik.interpreter.Checks;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.expression.FunctionDefinitionExpression;

import java.util.List;

/**
 * Tools to work with the interpreter's types.
 */
public final class Types {

	/**
	 * The constructor is private and throws, so the class cannot be instantiated, even through
	 * reflection.
	 */
	private Types() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Outputs a human readable message listing types.
	 * @param types Type list to display
	 * @return Printed list of types
	 */
	public static String display(List<Class> types) {
		StringBuilder sb = new StringBuilder();

		// The separator is empty for the first item and ", " afterwards, so [Integer, Object]
		// gives "integer, anything" and an empty list gives "".
		String loopDelim = "";
		for(Class type : types) {
			sb.append(loopDelim);

			// Function definitions and Object get user-facing names instead of class names.
			if(type.equals(FunctionDefinitionExpression.class)) {
				sb.append("function");
			} else if(type.equals(Object.class)) {
				sb.append("anything");
			} else {
				sb.append(type.getSimpleName().toLowerCase());
			}

			loopDelim = ", ";
		}

		return sb.toString();
	}

	/**
	 * tokenPosFromEnd is passed through to checkType unchanged.
	 */
	public static Integer castToInt(Object object, int tokenPosFromEnd) throws ExecutionException {
		Checks.checkType(object, Integer.class , tokenPosFromEnd);
		return (Integer) object;
	}

	public static Boolean castToBool(Object object, int tokenPosFromEnd) throws ExecutionException {
		Checks.checkType(object, Boolean.class , tokenPosFromEnd);
		return (Boolean) object;
	}

	public static List castToList(Object object, int tokenPosFromEnd) throws ExecutionException {
		Checks.checkType(object, List.class , tokenPosFromEnd);
		return (List) object;
	}

	public static String castToString(Object object, int tokenPosFromEnd) throws ExecutionException {
		Checks.checkType(object, String.class , tokenPosFromEnd);
		return (String) object;
	}
}
