/*
 * Suggests which token types may come next after a program's active tokens. It looks at the type
 * of the last token and builds the answer through a switch whose fall-throughs add ever smaller
 * sets. Closing tokens are added only when counting shows an unmatched opener. Statement and
 * expression starters come from helper methods, and ELSE is offered only when a block that has
 * just closed belongs to an IF. A null program or an empty token list yields the statement
 * starters.
 */
package com.daltavik.interpreter;

import com.daltavik.interpreter.lexer.Token;

import java.util.ArrayList;
import java.util.List;

public class Predictor {

    public static List<Token.Type> nextPossibleTokensTypes(Program program) {
        List<Token> currentTokens = new ArrayList<Token>();
        // A null program is treated as having no tokens.
        if (program != null) {
            currentTokens = program.getActiveTokens();
        }

        List<Token.Type> possibilities = new ArrayList<Token.Type>();

        if (currentTokens.isEmpty()) {
            beginStatement(possibilities, currentTokens);
        } else {
            Token.Type type = currentTokens.get(currentTokens.size() - 1).type;
            // Cases fall through, so each case also gets everything the cases below it add: after
            // METHOD come OPEN_PARENTHESIS, OPEN_BRACKET, ASSIGN, DOT and the end-of-expression
            // set, while after NUMBER come only the end-of-expression set and any unmatched
            // closers.
            switch (type) {
                case VARIABLE:
                    // A variable right after FOREACH may only be followed by IN, so the method
                    // returns at once without the other followers.
                    if (addInIfRelevant(possibilities, currentTokens)) {
                        return possibilities;
                    }

                    // ARROW and OPEN_BLOCK are offered only after a variable.
                    possibilities.add(Token.Type.ARROW);
                    possibilities.add(Token.Type.OPEN_BLOCK);
                    // fall through
                case METHOD:
                    possibilities.add(Token.Type.OPEN_PARENTHESIS);
                    // fall through
                case STRING:
                case CLOSE_BRACKET:
                    possibilities.add(Token.Type.OPEN_BRACKET);
                    possibilities.add(Token.Type.ASSIGN);
                    // fall through
                case CLOSE_PARENTHESIS:
                    possibilities.add(Token.Type.DOT);
                    // fall through
                case NUMBER:
                case SUFFIX_OPERATOR:
                case BOOLEAN:
                    // End of a complete expression
                    possibilities.add(Token.Type.END_STATEMENT);
                    possibilities.add(Token.Type.SUFFIX_OPERATOR);
                    possibilities.add(Token.Type.ARITHMETIC_OPERATOR);
                    possibilities.add(Token.Type.COMPARATOR);
                    possibilities.add(Token.Type.LOGICAL_OPERATOR);
                    possibilities.add(Token.Type.COMMA);
                    addCloseParenthesisIfRelevant(possibilities, currentTokens);
                    addCloseBracketIfRelevant(possibilities, currentTokens);
                    addCloseBlockIfRelevant(possibilities, currentTokens);
                    break;

                // After ARROW or ELSE a block may open or an expression may begin; the other types
                // grouped here may only be followed by the start of an expression.
                case ARROW:
                case ELSE:
                    beginBlock(possibilities);
                    // fall through
                case UNARY_OPERATOR:
                case ARITHMETIC_OPERATOR:
                case LOGICAL_OPERATOR:
                case OPEN_PARENTHESIS:
                case OPEN_BRACKET:
                case COMPARATOR:
                case COMMA:
                case ASSIGN:
                case RETURN:
                case IN:
                case IF:
                case WHILE:
                    beginExpression(possibilities, currentTokens);
                    break;

                // After a closed block a new statement may start, or an enclosing block may close.
                // ELSE is added only when that block belongs to an IF.
                case CLOSE_BLOCK:
                    addCloseBlockIfRelevant(possibilities, currentTokens);
                    beginStatement(possibilities, currentTokens);
                    addElseIfRelevant(possibilities, currentTokens);
                    break;

                case OPEN_BLOCK:
                case END_STATEMENT:
                    addCloseBlockIfRelevant(possibilities, currentTokens);
                    beginStatement(possibilities, currentTokens);
                    break;

                // A function definition continues with a custom function name, a variable or an
                // arrow.
                case FUNCTION_DEFINITION:
                    possibilities.add(Token.Type.CUSTOM_FUNCTION);
                    possibilities.add(Token.Type.VARIABLE);
                    possibilities.add(Token.Type.ARROW);
                    break;

                case DOT:
                    possibilities.add(Token.Type.METHOD);
                    break;

                // A custom function name may take a VARIABLE or an OPEN_PARENTHESIS, while a
                // built-in function name takes only OPEN_PARENTHESIS.
                case CUSTOM_FUNCTION:
                    possibilities.add(Token.Type.VARIABLE);
                    // fall through
                case FUNCTION_NAME:
                    possibilities.add(Token.Type.OPEN_PARENTHESIS);
                    break;

                case FOREACH:
                    possibilities.add(Token.Type.VARIABLE);
                    break;
            }
        }

        return possibilities;
    }

    /**
     * Offers the statement keywords plus everything that can begin an expression.
     */
    private static void beginStatement(List<Token.Type> possibilities, List<Token> currentTokens) {
        possibilities.add(Token.Type.IF);
        possibilities.add(Token.Type.WHILE);
        possibilities.add(Token.Type.FOREACH);
        possibilities.add(Token.Type.RETURN);
        possibilities.add(Token.Type.FUNCTION_DEFINITION);

        beginExpression(possibilities, currentTokens);
    }

    private static void beginExpression(List<Token.Type> possibilities, List<Token> currentTokens) {
        possibilities.add(Token.Type.UNARY_OPERATOR);
        possibilities.add(Token.Type.NUMBER);
        possibilities.add(Token.Type.VARIABLE);
        possibilities.add(Token.Type.FUNCTION_NAME);
        possibilities.add(Token.Type.OPEN_BRACKET);
        possibilities.add(Token.Type.OPEN_PARENTHESIS);
        // Closers are offered here as well, so an empty group such as () or [] can be completed.
        addCloseParenthesisIfRelevant(possibilities, currentTokens);
        addCloseBracketIfRelevant(possibilities, currentTokens);
        possibilities.add(Token.Type.STRING);
        possibilities.add(Token.Type.BOOLEAN);
    }

    private static void beginBlock(List<Token.Type> possibilities) {
        possibilities.add(Token.Type.OPEN_BLOCK);
    }

    /**
     * Adds IN and returns true only when the last two tokens are FOREACH then VARIABLE, as in
     * "foreach x".
     */
    private static boolean addInIfRelevant(List<Token.Type> possibilities, List<Token> currentTokens) {
        boolean found = false;
        int size = currentTokens.size();
        if (size >= 2 && currentTokens.get(size - 1).type == Token.Type.VARIABLE &&
                currentTokens.get(size - 2).type == Token.Type.FOREACH) {
            possibilities.add(Token.Type.IN);
            found = true;
        }
        return found;
    }

    private static void addCloseParenthesisIfRelevant(List<Token.Type> possibilities, List<Token> currentTokens) {
        addIfOpenUnmatched(Token.Type.OPEN_PARENTHESIS, Token.Type.CLOSE_PARENTHESIS, possibilities, currentTokens);
    }

    private static void addCloseBlockIfRelevant(List<Token.Type> possibilities, List<Token> currentTokens) {
        addIfOpenUnmatched(Token.Type.OPEN_BLOCK, Token.Type.CLOSE_BLOCK, possibilities, currentTokens);
    }

    private static void addCloseBracketIfRelevant(List<Token.Type> possibilities, List<Token> currentTokens) {
        addIfOpenUnmatched(Token.Type.OPEN_BRACKET, Token.Type.CLOSE_BRACKET, possibilities, currentTokens);
    }

    private static void addIfOpenUnmatched(Token.Type openType, Token.Type closeType, List<Token.Type> possibilities,
                                           List<Token> currentTokens) {
        if (hasOpenUnmatched(openType, closeType, currentTokens)) {
            possibilities.add(closeType);
        }
    }

    /**
     * Counts opens minus closes over the whole token list, without regard to their order: "( ( )"
     * nets 1, so a close is offered, while "( )" nets 0.
     */
    private static boolean hasOpenUnmatched(Token.Type openType, Token.Type closeType, List<Token> currentTokens) {
        int opens = 0;
        for (Token token : currentTokens) {
            if (token.type == openType) {
                opens++;
            } else if (token.type == closeType) {
                opens--;
            }
        }

        return opens > 0;
    }

    private static void addElseIfRelevant(List<Token.Type> possibilities, List<Token> currentTokens) {
        // Expects the last token to be a CLOSE_BLOCK, so the first step raises the nesting level
        // to 1.
        int i = currentTokens.size()-1;
        int nestingLevel = 0;
        Token.Type type;
        // Walks back from the last CLOSE_BLOCK, counting closes up and opens down, and stops on
        // the OPEN_BLOCK that matches it; if none matches, i drops below 0 and the next loop does
        // nothing.
        for ( ; i >= 0 ; i--) {
            type = currentTokens.get(i).type;
            if (type == Token.Type.CLOSE_BLOCK) {
                nestingLevel++;
            } else if (type == Token.Type.OPEN_BLOCK) {
                nestingLevel--;
            }

            if (nestingLevel == 0) {
                break;
            }
        }
        // From that opener, looks back for the keyword that owns the block: IF adds ELSE, while
        // ELSE, WHILE, FOREACH or FUNCTION_DEFINITION end the search. For "if x { a ; }" the walk
        // passes x, finds IF and adds ELSE; for "if x { } else { }" it meets ELSE and adds
        // nothing.
        for ( ; i >= 0 ; i--) {
            type = currentTokens.get(i).type;
            if (type == Token.Type.IF) {
                possibilities.add(Token.Type.ELSE);
                break;
            } else if (type == Token.Type.ELSE || type == Token.Type.WHILE || type == Token.Type.FOREACH ||
                    type == Token.Type.FUNCTION_DEFINITION) {
                break;
            }
        }
    }
}
