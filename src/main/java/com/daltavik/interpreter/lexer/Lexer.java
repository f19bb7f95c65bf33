/*
 * Turns a source string into a queue of tokens. Each round it trims the remaining input and tries
 * every Token.Type's pattern in declaration order, anchored at the front. The first type whose
 * match is accepted yields a token, and the matched text is cut off. Fixed-text types become plain
 * Token objects. The other types become specialised token subclasses, built through their enum's
 * fromString lookup. If no type accepts the current front of the input, lexing stops with a
 * SyntaxException.
 */
package com.daltavik.interpreter.lexer;

import com.daltavik.interpreter.parser.SyntaxException;

import java.util.LinkedList;
import java.util.Queue;
import java.util.regex.Matcher;

public class Lexer {

    /**
     * Replaced by a fresh queue on every tokenize call, so each call returns its own queue of
     * tokens.
     */
    private Queue<Token> tokens;

    /**
     * Tokens come out in source order. Declaration order in Token.Type sets priority, e.g. "while"
     * is taken by WHILE before any word pattern is tried.
     */
    public Queue<Token> tokenize(final String input)
            throws SyntaxException {

        tokens = new LinkedList<Token>();
        String remainingInput = input;

        while (remainingInput.length() > 0) {

            boolean foundToken = false;
            // Trimming here drops whitespace between tokens, because every pattern is anchored
            // with "^" and could not skip it.
            remainingInput = remainingInput.trim();

            for (Token.Type tokenType : Token.Type.values()) {

                // The patterns start with "^", so find() can only match at the start of the
                // remaining input, never further along.
                Matcher matcher = tokenType.getRegExp().matcher(remainingInput);

                if (matcher.find()) {

                    String currentToken = matcher.group();
                    foundToken = true;

                    // Fixed-text types carry no value beyond their type, so a bare Token is
                    // enough.
                    if (tokenType.hasConstantStringRepresentation()) {
                        tokens.add(new Token(tokenType));
                    } else {

                        switch (tokenType) {

                            case FUNCTION_NAME:

                                Function function = Function.fromString(currentToken);

                                if (function != null) {
                                    tokens.add(new FunctionToken(function));
                                } else {
                                    // Clearing the flag rejects this type and lets the loop try
                                    // the next one. For example, "pop" matches the word pattern
                                    // but is no Function, so a later word type such as METHOD can
                                    // still claim it.
                                    foundToken = false;
                                }

                                break;

                            case CUSTOM_FUNCTION:

                                CustomFunction customFunction = CustomFunction.fromString(currentToken);

                                if (customFunction != null) {
                                    tokens.add(new CustomFunctionToken(customFunction));
                                } else {
                                    foundToken = false;
                                }

                                break;

                            case METHOD:

                                Method method = Method.fromString(currentToken);

                                if (method != null) {
                                    tokens.add(new MethodToken(method));
                                } else {
                                    foundToken = false;
                                }

                                break;

                            case BOOLEAN:

                                if (currentToken.equals("true")) {
                                    tokens.add(new BooleanToken(true));
                                } else if (currentToken.equals("false")) {
                                    tokens.add(new BooleanToken(false));
                                }

                                break;

                            case NUMBER:

                                try {
                                    // The pattern only admits digits, so parsing fails only when
                                    // the number is outside int range, e.g. "99999999999".
                                    tokens.add(new NumberToken(Integer.parseInt(currentToken)));
                                } catch (NumberFormatException e) {
                                    throw new SyntaxException("Not a number", 0);
                                }

                                break;

                            case STRING:

                                // Drops the surrounding quotes and keeps the inner text as
                                // written, so the input "hi" becomes the value hi.
                                tokens.add(new StringToken(currentToken.substring(1, currentToken.length() - 1)));

                                break;

                            case VARIABLE:

                                Variable variable = Variable.fromString(currentToken);

                                if (variable != null) {
                                    tokens.add(new VariableToken(variable));
                                } else {
                                    foundToken = false;
                                }

                                break;

                            case COMPARATOR:

                                tokens.add(new ComparatorToken(Comparator.fromString(currentToken)));

                                break;

                            case LOGICAL_OPERATOR:

                                tokens.add(new LogicalOperatorToken(LogicalOperator.fromString(currentToken)));

                                break;

                            case SUFFIX_OPERATOR:

                                tokens.add(new SuffixOperatorToken(SuffixOperator.fromString(currentToken)));

                                break;

                            case ARITHMETIC_OPERATOR:

                                tokens.add(new ArithmeticOperatorToken(ArithmeticOperator.fromString(currentToken)));

                                break;

                            case UNARY_OPERATOR:

                                tokens.add(new UnaryOperatorToken(UnaryOperator.fromString(currentToken)));

                                break;

                        }

                    }

                }

                if (foundToken) {
                    // matcher.end() is an offset into the trimmed string, which is the same string
                    // being cut here.
                    remainingInput = remainingInput.substring(matcher.end());
                    // Leaving the type loop restarts the scan at the first type for the next
                    // token.
                    break;
                }

            }

            if (!foundToken) {
                // Raised when every type failed at the current position. The position is always
                // reported as 0.
                throw new SyntaxException("Unexpected character", 0);
            }

        }

        return tokens;

    }

}
