/*
 * Turns a queue of lexer tokens into a list of expression trees by recursive descent, consuming
 * tokens from the head of the queue. Each level calls the next tighter one (statement, logical,
 * comparator, sum, product, prefix, suffix, atom), so precedence comes from call depth, and every
 * binary loop groups to the left. The queue is the only shared state: accept removes the head only
 * when it matches, expect throws when it does not, and lookahead never goes past the head. Each
 * node built here is stamped with tokens.size() - 1, taken after its tokens are consumed; this is
 * the zero-based distance of the next unread token from the last token. parse is the entry point
 * and rejects any tokens left over.
 */
package com.daltavik.interpreter.parser;

import com.daltavik.interpreter.expression.AccessFunctionCallExpression;
import com.daltavik.interpreter.expression.AssignmentExpression;
import com.daltavik.interpreter.expression.BinaryArithmeticOperatorExpression;
import com.daltavik.interpreter.expression.BlockExpression;
import com.daltavik.interpreter.expression.BooleanLiteralExpression;
import com.daltavik.interpreter.expression.ComparatorExpression;
import com.daltavik.interpreter.expression.CustomFunctionDeclarationExpression;
import com.daltavik.interpreter.expression.CustomFunctionReferenceExpression;
import com.daltavik.interpreter.expression.Expression;
import com.daltavik.interpreter.expression.ForeachExpression;
import com.daltavik.interpreter.expression.FunctionCallExpression;
import com.daltavik.interpreter.expression.FunctionDefinitionExpression;
import com.daltavik.interpreter.expression.IfExpression;
import com.daltavik.interpreter.expression.IndexedAccessExpression;
import com.daltavik.interpreter.expression.ListCreationExpression;
import com.daltavik.interpreter.expression.LogicalOperatorExpression;
import com.daltavik.interpreter.expression.MethodCallExpression;
import com.daltavik.interpreter.expression.NumberLiteralExpression;
import com.daltavik.interpreter.expression.ReturnExpression;
import com.daltavik.interpreter.expression.StringLiteralExpression;
import com.daltavik.interpreter.expression.SuffixOperatorExpression;
import com.daltavik.interpreter.expression.UnaryOperatorExpression;
import com.daltavik.interpreter.expression.VariableExpression;
import com.daltavik.interpreter.expression.WhileExpression;
import com.daltavik.interpreter.lexer.ArithmeticOperator;
import com.daltavik.interpreter.lexer.ArithmeticOperatorToken;
import com.daltavik.interpreter.lexer.BooleanToken;
import com.daltavik.interpreter.lexer.ComparatorToken;
import com.daltavik.interpreter.lexer.CustomFunctionToken;
import com.daltavik.interpreter.lexer.FunctionToken;
import com.daltavik.interpreter.lexer.LogicalOperatorToken;
import com.daltavik.interpreter.lexer.MethodToken;
import com.daltavik.interpreter.lexer.NumberToken;
import com.daltavik.interpreter.lexer.StringToken;
import com.daltavik.interpreter.lexer.SuffixOperatorToken;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.interpreter.lexer.UnaryOperator;
import com.daltavik.interpreter.lexer.UnaryOperatorToken;
import com.daltavik.interpreter.lexer.Variable;
import com.daltavik.interpreter.lexer.VariableToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 语法解析，参考语法：
 *
 * statements
 * : statement*
 * ;
 *
 * statement
 * : (IF logical_expression block (ELSE block)?)
 * | (WHILE logical_expression block)
 * | (FOREACH VARIABLE IN factor block)
 * | (FUNCTION_DEFINITION CUSTOM_FUNCTION parameters block)
 * | assignExpression
 * ;
 *
 * block
 * : OPEN_BLOCK statements CLOSE_BLOCK
 * ;
 *
 * assignExpression
 * : (RETURN)? logical_expression (ASSIGN logical_expression)? END_STATEMENT
 * ;
 *
 * logical_expression
 * : comparator_expression (LOGICAL_OPERATOR comparator_expression)*
 * ;
 *
 * comparatorExpression
 * : arithmeticExpression (COMPARATOR arithmeticExpression)*
 * ;
 *
 * arithmeticExpression
 * : term (SUM term)*
 * ;
 *
 * term
 * : factor (PRODUCT factor)*
 * ;
 *
 * factor
 * : (ARITHMETIC_OPERATOR | UNARY_OPERATOR)? atomWithSuffix
 * ;
 *
 * atomWithSuffix
 * : atom
 *   (
 *        (SUFFIX_OPERATOR)
 *      | (OPEN_PARENTHESIS arguments CLOSE_PARENTHESIS)
 *      | (OPEN_BRACKET arithmeticExpression CLOSE_BRACKET)
 *      | (DOT METHOD (OPEN_PARENTHESIS arguments CLOSE_PARENTHESIS)?)
 *   )*
 * ;
 *
 * atom
 * : NUMBER
 * | STRING
 * | BOOLEAN
 * | VARIABLE
 * | (OPEN_BRACKET arguments CLOSE_BRACKET)
 * | (OPEN_PARENTHESIS logical_expression CLOSE_PARENTHESIS)
 * | (FUNCTION_DEFINITION parameters ARROW logical_expression)
 * | CUSTOM_FUNCTION
 * | FUNCTION_NAME (OPEN_PARENTHESIS arguments CLOSE_PARENTHESIS)
 * ;
 *
 * arguments
 * : (logical_expression (COMMA logical_expression)*)?
 * ;
 *
 * parameters
 * : (VARIABLE (COMMA VARIABLE)*)?
 * ;
 *
 */
public final class Parser {
    /**
     * Static-only class; the throw also blocks creation through reflection.
     */
    private Parser() {
        throw new UnsupportedOperationException();
    }

    /**
     * parseStatements stops only at an empty queue or a CLOSE_BLOCK, and errors throw, so a
     * leftover token here can only be an unmatched CLOSE_BLOCK. The queue is drained as parsing
     * goes, so after an exception it holds only the unread tail.
     */
    public static List<Expression> parse(Queue<Token> tokens) throws SyntaxException {
        List<Expression> expressions = parseStatements(tokens);
        if (!tokens.isEmpty()) {
            throw new SyntaxException("Unexpected " + tokens.peek().type, tokens.size() - 1);
        }
        return expressions;
    }

    private static List<Expression> parseStatements(Queue<Token> tokens) throws SyntaxException {
        List<Expression> statements = new ArrayList<>();
        // Stopping at CLOSE_BLOCK without consuming it leaves that token for parseBlock's expect;
        // an empty block or empty input yields an empty list.
        while (!tokens.isEmpty() && tokens.peek().type != Token.Type.CLOSE_BLOCK) {
            statements.add(parseStatement(tokens));
        }
        return statements;
    }

    private static Expression parseStatement(Queue<Token> tokens) throws SyntaxException {
        Expression expression;
        // The condition is a full logical expression and each branch must be a braced block, so
        // `else if` is rejected because ELSE must be followed by OPEN_BLOCK; nest the inner if
        // inside the else block instead. expressionIfFalse stays null when no ELSE follows.
        if (accept(Token.Type.IF, tokens)) {
            Expression booleanExpression = parseLogicalExpression(tokens);
            Expression expressionIfTrue = parseBlock(tokens);
            Expression expressionIfFalse = null;
            if (accept(Token.Type.ELSE, tokens)) {
                expressionIfFalse = parseBlock(tokens);
            }
            expression = new IfExpression(booleanExpression, expressionIfTrue, expressionIfFalse, tokens.size() - 1);
        } else if (accept(Token.Type.WHILE, tokens)) {
            Expression booleanExpression = parseLogicalExpression(tokens);
            Expression expressionToLoop = parseBlock(tokens);
            expression = new WhileExpression(booleanExpression, expressionToLoop, tokens.size() - 1);
        } else if (accept(Token.Type.FOREACH, tokens)) {
            // The token is peeked before expect removes it so its variable can be read afterwards;
            // the cast is reached only if expect did not throw.
            Token variableToken = tokens.peek();
            expect(Token.Type.VARIABLE, tokens);
            expect(Token.Type.IN, tokens);
            // The iterable is a single factor, so `foreach x in a + b {` stops after `a` and
            // parseBlock then fails on the `+`; write `(a + b)` instead.
            Expression factor = parseFactor(tokens);
            Expression expressionToLoop = parseBlock(tokens);
            expression = new ForeachExpression(((VariableToken)variableToken).variable, factor, expressionToLoop, tokens.size() - 1);
        } else if (accept(Token.Type.FUNCTION_DEFINITION, tokens)) {
            Token customFunctionToken = tokens.peek();
            expect(Token.Type.CUSTOM_FUNCTION, tokens);
            // The parameter list ends at OPEN_BLOCK, which parseParameters leaves in place for
            // parseBlock.
            List<Variable> variables = parseParameters(tokens);
            Expression body = parseBlock(tokens);
            // The named form wraps the same FunctionDefinitionExpression that the anonymous form
            // builds, and both nodes get the same position.
            expression = new CustomFunctionDeclarationExpression(
                    ((CustomFunctionToken)customFunctionToken).customFunction,
                    new FunctionDefinitionExpression(variables, body, tokens.size() - 1),
                    tokens.size() - 1
            );
        } else {
            expression = parseAssignExpression(tokens);
        }
        return expression;
    }

    private static BlockExpression parseBlock(Queue<Token> tokens) throws SyntaxException {
        expect(Token.Type.OPEN_BLOCK, tokens);
        List<Expression> expressions = parseStatements(tokens);
        expect(Token.Type.CLOSE_BLOCK, tokens);
        return new BlockExpression(expressions, tokens.size() - 1);
    }

    private static Expression parseAssignExpression(Queue<Token> tokens) throws SyntaxException {
        boolean wrapInReturn = false;
        // RETURN is consumed up front but the wrap is applied only after END_STATEMENT. As a
        // result, `return x = 1;` yields Return(Assignment(x, 1)).
        if (accept(Token.Type.RETURN, tokens)) {
            wrapInReturn = true;
        }
        // The target is parsed as an arbitrary logical expression; nothing here limits what may
        // stand left of ASSIGN.
        Expression logicalExpression = parseLogicalExpression(tokens);
        Expression expression;
        if (accept(Token.Type.ASSIGN, tokens)) {
            // Only one ASSIGN is taken. In `a = b = c;` the value is b, and expect(END_STATEMENT)
            // then fails on the second ASSIGN.
            Expression valueExpression = parseLogicalExpression(tokens);
            expression = new AssignmentExpression(logicalExpression, valueExpression, tokens.size() - 1);
        } else {
            expression = logicalExpression;
        }
        // Plain and returned expression statements must end with END_STATEMENT; the block-ending
        // keyword statements above take none.
        expect(Token.Type.END_STATEMENT, tokens);
        if (wrapInReturn) {
            expression = new ReturnExpression(expression, tokens.size() - 1);
        }
        return expression;
    }

    private static Expression parseLogicalExpression(Queue<Token> tokens) throws SyntaxException {
        Expression expression = parseComparatorExpression(tokens);
        // Every LOGICAL_OPERATOR shares one precedence level and groups to the left, so `x OP1 y
        // OP2 z` becomes (x OP1 y) OP2 z. The token is peeked before accept so its operator can be
        // read after removal.
        while (!tokens.isEmpty()) {
            Token token = tokens.peek();
            if (accept(Token.Type.LOGICAL_OPERATOR, tokens)) {
                expression = new LogicalOperatorExpression(
                        expression,
                        ((LogicalOperatorToken)token).logicalOperator,
                        parseComparatorExpression(tokens),
                        tokens.size() - 1
                );
            } else {
                break;
            }
        }
        return expression;
    }

    private static Expression parseComparatorExpression(Queue<Token> tokens) throws SyntaxException {
        Expression expression = parseArithmeticExpression(tokens);
        // Comparisons chain the same way: `a CMP b CMP c` builds Comparator(Comparator(a, b), c).
        while (!tokens.isEmpty()) {
            Token token = tokens.peek();
            if (accept(Token.Type.COMPARATOR, tokens)) {
                expression = new ComparatorExpression(
                        expression,
                        ((ComparatorToken)token).comparator,
                        parseArithmeticExpression(tokens),
                        tokens.size() - 1
                );
            } else {
                break;
            }
        }
        return expression;
    }

    private static Expression parseArithmeticExpression(Queue<Token> tokens) throws SyntaxException {
        Expression expression = parseTerm(tokens);
        while (!tokens.isEmpty()) {
            Token token = tokens.peek();
            // Token type alone does not separate precedence; isSum marks the operators handled at
            // this level. The type test runs first, so the cast only sees arithmetic tokens. For
            // `1 + 2 * 3`, parseTerm returns 1 at the `+`, then the second parseTerm takes `2 *
            // 3`, giving 1 + (2 * 3).
            if (token.type == Token.Type.ARITHMETIC_OPERATOR && ((ArithmeticOperatorToken)token).isSum) {
                // The token is removed directly rather than through accept because the match
                // depends on isSum as well as the type.
                tokens.remove();
                expression = new BinaryArithmeticOperatorExpression(
                        expression,
                        ((ArithmeticOperatorToken)token).op,
                        parseTerm(tokens),
                        tokens.size() - 1
                );
            } else {
                break;
            }
        }
        return expression;
    }

    private static Expression parseTerm(Queue<Token> tokens) throws SyntaxException {
        Expression expression = parseFactor(tokens);
        while (!tokens.isEmpty()) {
            Token token = tokens.peek();
            // This mirrors the sum loop for non-sum operators, so `a * b * c` becomes (a * b) * c.
            if (token.type == Token.Type.ARITHMETIC_OPERATOR && !((ArithmeticOperatorToken)token).isSum) {
                tokens.remove();
                expression = new BinaryArithmeticOperatorExpression(
                        expression,
                        ((ArithmeticOperatorToken)token).op,
                        parseFactor(tokens),
                        tokens.size() - 1
                );
            } else {
                break;
            }
        }
        return expression;
    }

    /**
     * A prefix operator applies to one atom with all its suffixes and does not repeat. So `-a[0]`
     * is -(a[0]), `-x * y` is (-x) * y, and `- -x` fails because parseAtom rejects the second
     * minus.
     */
    private static Expression parseFactor(Queue<Token> tokens) throws SyntaxException {
        Token token = tokens.peek();
        Expression expression;
        if (accept(Token.Type.UNARY_OPERATOR, tokens)) {
            expression = new UnaryOperatorExpression(
                    ((UnaryOperatorToken)token).op,
                    parseAtomWithSuffix(tokens),
                    tokens.size() - 1
            );
        } else if (nextTokenIs(Token.Type.ARITHMETIC_OPERATOR, tokens) && ((ArithmeticOperatorToken)token).op == ArithmeticOperator.MINUS && accept(Token.Type.ARITHMETIC_OPERATOR, tokens)) {
            expression = new UnaryOperatorExpression(
                    UnaryOperator.MINUS,
                    parseAtomWithSuffix(tokens),
                    tokens.size() - 1
            );
        } else {
            expression = parseAtomWithSuffix(tokens);
        }
        return expression;
    }

    private static Expression parseAtomWithSuffix(Queue<Token> tokens) throws SyntaxException {
        Expression expression = parseAtom(tokens);
        // Each suffix wraps the result so far, so suffixes stack left to right: `a[0](1)` becomes
        // AccessFunctionCall(IndexedAccess(a, 0), [1]).
        while (!tokens.isEmpty()) {
            Token token = tokens.peek();
            if (accept(Token.Type.DOT, tokens)) {
                expression = parseMethodCall(expression, tokens);
            } else if (accept(Token.Type.SUFFIX_OPERATOR, tokens)) {
                expression = new SuffixOperatorExpression(
                        ((SuffixOperatorToken)token).op,
                        expression,
                        tokens.size() - 1
                );
            } else if (nextTokenIs(Token.Type.OPEN_PARENTHESIS, tokens)) {
                // Any atom followed by an opening parenthesis becomes a call, including `(f)(2)`.
                // A call to a custom function `g(1)` is built here as AccessFunctionCall over g's
                // reference.
                expression = parseAccessFunctionCall(expression, tokens);
            } else {
                // parseIndexedAccess returns null when no OPEN_BRACKET follows, which ends the
                // suffix loop.
                Expression indexExpression = parseIndexedAccess(tokens);
                if (indexExpression == null) {
                    break;
                }
                expression = new IndexedAccessExpression(expression, indexExpression, tokens.size() - 1);
            }
        }
        return expression;
    }

    private static Expression parseAtom(Queue<Token> tokens) throws SyntaxException {
        // Alternatives are tried in order and only the first match is consumed. The token is
        // peeked first so the cast after accept still has it.
        Token token = tokens.peek();
        Expression expression;
        if (accept(Token.Type.NUMBER, tokens)) {
            expression = new NumberLiteralExpression(((NumberToken)token).value, tokens.size() - 1);
        } else if (accept(Token.Type.STRING, tokens)) {
            expression = new StringLiteralExpression(((StringToken)token).value, tokens.size() - 1);
        } else if (accept(Token.Type.BOOLEAN, tokens)) {
            expression = new BooleanLiteralExpression(((BooleanToken)token).value, tokens.size() - 1);
        } else if (accept(Token.Type.VARIABLE, tokens)) {
            expression = new VariableExpression(((VariableToken)token).variable, tokens.size() - 1);
        } else if (accept(Token.Type.OPEN_BRACKET, tokens)) {
            // A list literal reuses argument parsing, so `[]` gives an empty list and `[1, 2,]` is
            // accepted.
            List<Expression> expressionList = parseArguments(tokens, Token.Type.CLOSE_BRACKET);
            expect(Token.Type.CLOSE_BRACKET, tokens);
            expression = new ListCreationExpression(expressionList, tokens.size() - 1);
        } else if (accept(Token.Type.OPEN_PARENTHESIS, tokens)) {
            // Parentheses only group: the inner expression is returned with no wrapper node and no
            // new position.
            expression = parseLogicalExpression(tokens);
            expect(Token.Type.CLOSE_PARENTHESIS, tokens);
        } else if (accept(Token.Type.FUNCTION_DEFINITION, tokens)) {
            // At the start of a statement, parseStatement takes FUNCTION_DEFINITION first and
            // requires a CUSTOM_FUNCTION name. So an anonymous function is reached only inside an
            // expression.
            expression = parseAnonymousFunction(tokens);
        } else if (accept(Token.Type.CUSTOM_FUNCTION, tokens)) {
            // A custom function name alone yields a reference, and calling it relies on the suffix
            // loop.
            expression = new CustomFunctionReferenceExpression(((CustomFunctionToken)token).customFunction, tokens.size() - 1);
        } else if (accept(Token.Type.FUNCTION_NAME, tokens)) {
            // A built-in FUNCTION_NAME, unlike a custom one, must be followed by parentheses here.
            expect(Token.Type.OPEN_PARENTHESIS, tokens);
            List<Expression> arguments = parseArguments(tokens, Token.Type.CLOSE_PARENTHESIS);
            expect(Token.Type.CLOSE_PARENTHESIS, tokens);
            expression = new FunctionCallExpression(((FunctionToken)token).function, arguments, tokens.size() - 1);
        } else {
            // This is reached for any other token, and also when the queue is empty; there peek
            // returned null, every accept failed, and the position is -1.
            throw new SyntaxException("可输入数字，布尔值，变量, (, [ 或函数", tokens.size() - 1);
        }
        return expression;
    }

    /**
     * This is called after FUNCTION_DEFINITION has been consumed. The body is one logical
     * expression, not a block, and carries no END_STATEMENT of its own.
     */
    private static Expression parseAnonymousFunction(Queue<Token> tokens) throws SyntaxException {
        List<Variable> parameters = parseParameters(tokens);
        expect(Token.Type.ARROW, tokens);
        Expression expression = parseLogicalExpression(tokens);
        return new FunctionDefinitionExpression(parameters, expression, tokens.size() - 1);
    }

    private static Expression parseAccessFunctionCall(Expression expression, Queue<Token> tokens) throws SyntaxException {
        expect(Token.Type.OPEN_PARENTHESIS, tokens);
        List<Expression> arguments = parseArguments(tokens, Token.Type.CLOSE_PARENTHESIS);
        expect(Token.Type.CLOSE_PARENTHESIS, tokens);
        return new AccessFunctionCallExpression(expression, arguments, tokens.size() - 1);
    }

    private static Expression parseMethodCall(Expression expression, Queue<Token> tokens) throws SyntaxException {
        Token methodToken = tokens.peek();
        // This is called after the DOT. The METHOD token is peeked before expect removes it.
        expect(Token.Type.METHOD, tokens);
        List<Expression> arguments = new ArrayList<>();
        // Without parentheses the arguments stay empty, so `x.m` and `x.m()` build the same node.
        if (accept(Token.Type.OPEN_PARENTHESIS, tokens)) {
            arguments = parseArguments(tokens, Token.Type.CLOSE_PARENTHESIS);
            expect(Token.Type.CLOSE_PARENTHESIS, tokens);
        }
        return new MethodCallExpression(expression, ((MethodToken)methodToken).method, arguments, tokens.size() - 1);
    }

    private static Expression parseIndexedAccess(Queue<Token> tokens) throws SyntaxException {
        Expression expression = null;
        if (accept(Token.Type.OPEN_BRACKET, tokens)) {
            // The index is an arithmetic expression only, so `a[i CMP 2]` fails on
            // expect(CLOSE_BRACKET) at the comparator unless the index is parenthesized.
            expression = parseArithmeticExpression(tokens);
            expect(Token.Type.CLOSE_BRACKET, tokens);
        }
        return expression;
    }

    private static List<Expression> parseArguments(Queue<Token> tokens, Token.Type closeType) throws SyntaxException {
        List<Expression> expressionList = new ArrayList<>();
        // The closing token is checked but left for the caller to expect. A missing comma ends the
        // loop, so `[1 2]` stops after 1 and the caller's expect fails on 2; a leading comma fails
        // in parseAtom.
        while (!tokens.isEmpty() && tokens.peek().type != closeType) {
            expressionList.add(parseLogicalExpression(tokens));
            if (!accept(Token.Type.COMMA, tokens)) {
                break;
            }
        }
        return expressionList;
    }

    /**
     * An empty list results only when ARROW, OPEN_BLOCK or the end of input comes first; otherwise
     * the first token must be a VARIABLE. A trailing comma before ARROW is accepted.
     */
    private static List<Variable> parseParameters(Queue<Token> tokens) throws SyntaxException {
        List<Variable> variables = new ArrayList<>();
        while (!tokens.isEmpty() && tokens.peek().type != Token.Type.ARROW && tokens.peek().type != Token.Type.OPEN_BLOCK) {
            Token token = tokens.peek();
            // Names are not checked for duplicates; each VARIABLE is appended as read.
            expect(Token.Type.VARIABLE, tokens);
            variables.add(((VariableToken)token).variable);
            if (!accept(Token.Type.COMMA, tokens)) {
                break;
            }
        }
        return variables;
    }

    private static boolean nextTokenIs(Token.Type type, Queue<Token> tokens) {
        // The empty check matters because Queue.peek returns null on an empty queue, and reading
        // .type from it would throw NullPointerException.
        return !tokens.isEmpty() && tokens.peek().type == type;
    }

    private static boolean accept(Token.Type type, Queue<Token> tokens) {
        // The head is consumed only on a match, so a failed test leaves the queue unchanged for
        // the next alternative.
        boolean accepted = nextTokenIs(type, tokens);
        if (accepted) {
            tokens.remove();
        }
        return accepted;
    }

    private static void expect(Token.Type type, Queue<Token> tokens) throws SyntaxException {
        if (!accept(type, tokens)) {
            // Nothing was consumed on failure, so the position is that of the offending token, or
            // -1 when input ran out.
            throw new UnexpectedTokenException(type, tokens.size() - 1);
        }
    }

}
