/*
 * Holds a program as a token deque, parses it into expressions and runs them. Tokens are added or
 * removed one at a time, or come from source text through the Lexer. build must be called before
 * run, which evaluates the expressions in order in one context until one of them asks to return. A
 * separate active token list is kept for Predictor and for the syntax check in buildActiveTokens.
 */
package com.daltavik.interpreter;

import com.daltavik.interpreter.expression.Expression;
import com.daltavik.interpreter.lexer.Lexer;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.interpreter.parser.Parser;
import com.daltavik.interpreter.parser.SyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public class Program {

    private Deque<Token> tokens;
    private List<Expression> expressions;
    private List<Token> activeTokens;

    public Program() {
        tokens = new LinkedList<Token>();
        expressions = new ArrayList<Expression>();
        activeTokens = new ArrayList<Token>();
    }

    /**
     * Leaves expressions null, so build must be called before run or clear.
     */
    public Program(String programString) throws SyntaxException {
        tokens = (Deque<Token>) new Lexer().tokenize(programString);
        activeTokens = new ArrayList<Token>();
    }

    public void addToken(Token token) {
        tokens.add(token);
    }

    public void addTokens(List<Token> tokenList) {
        tokens.addAll(tokenList);
    }

    /**
     * Removes the newest token; on an empty deque LinkedList.removeLast throws
     * NoSuchElementException.
     */
    public void removeToken() {
        tokens.removeLast();
    }

    /**
     * Returns a copy, so changes to the returned list do not reach the program's tokens.
     */
    public List<Token> getTokens() {
        return new ArrayList(tokens);
    }

    public void build() throws SyntaxException {
        // The parser gets a copy, so the stored tokens are kept whatever the parser does to its
        // list.
        expressions = Parser.parse(new LinkedList<Token>(tokens));
    }

    public void buildActiveTokens() throws SyntaxException {
        // Parses only to raise a SyntaxException when the active tokens are invalid; the resulting
        // expressions are discarded.
        Parser.parse(new LinkedList(activeTokens));
    }

    public Object run(Object input) throws ExecutionException {
        return run(new ExecutionContext(input));
    }

    /**
     * The result is the value of the last expression evaluated, or "?" when that value is null or
     * there are no expressions.
     */
    public Object run(ExecutionContext executionContext) throws ExecutionException {
        Object result = null;
        for (Expression expression : expressions) {
            result = expression.evaluate(executionContext);
            if (executionContext.shouldReturn()) {
                break;
            }
        }

        return (result == null) ? "?" : result;
    }

    public void clear() {
        tokens.clear();
        activeTokens.clear();
        expressions.clear();
    }

    @Override
    public String toString() {
        return tokensToString(tokens);
    }

    public String activeTokensToString() {
        return tokensToString(activeTokens);
    }

    public static String tokensToString(Collection<Token> tokens) {
        StringBuilder indentation = new StringBuilder();
        StringBuilder stringBuilder = new StringBuilder();
        for (Token token : tokens) {
            if (token.type == Token.Type.CLOSE_BLOCK && indentation.length() >= 1) {
                indentation.delete(indentation.length() - 1, indentation.length());
            }

            String indent = indentation.toString();
            if (token.type == Token.Type.ELSE) {
                indent = "";
            }

            stringBuilder.append(indent + token.toString() + " ");
        }

        return stringBuilder.toString();
    }

    public static Object runProgram(String string) {
        try {
            Program program = new Program(string);
            program.build();
            // Runs with 0 as the input and wraps both checked exceptions in RuntimeException.
            return program.run(0);
        } catch (SyntaxException e) {
            throw new RuntimeException("Syntax exception in problem", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("Execution exception in problem", e);
        }
    }

    public void setActiveTokens(List<Token> activeTokens) {
        this.activeTokens = activeTokens;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Token> getActiveTokens() {
        return activeTokens;
    }
}
