/*
 * Builds a fixed, ordered catalogue of 28 story problems once, in a static initializer, and serves
 * them through static lookups by index, by inclusive index range, by scenario number or at random.
 * The initializer keeps two running lists: the token types a player may use and the tokens a
 * player may use. It edits them between problems, so each problem is built from whatever those
 * lists hold at its add call. Rewards granted by a problem are then added, as tokens or token
 * types, to the included lists for the problems after it. A third scratch list of given tokens is
 * cleared and refilled before each problem that introduces new tokens, and every problem gets its
 * own position as its index because problems.size() is read just before the append.
 */
package com.daltavik.model.game;

import com.daltavik.interpreter.graphics.ProblemOutputDrawingSurface;
import com.daltavik.interpreter.lexer.ArithmeticOperator;
import com.daltavik.interpreter.lexer.ArithmeticOperatorToken;
import com.daltavik.interpreter.lexer.BooleanToken;
import com.daltavik.interpreter.lexer.Comparator;
import com.daltavik.interpreter.lexer.ComparatorToken;
import com.daltavik.interpreter.lexer.CustomFunction;
import com.daltavik.interpreter.lexer.CustomFunctionToken;
import com.daltavik.interpreter.lexer.Function;
import com.daltavik.interpreter.lexer.FunctionToken;
import com.daltavik.interpreter.lexer.Method;
import com.daltavik.interpreter.lexer.MethodToken;
import com.daltavik.interpreter.lexer.StringToken;
import com.daltavik.interpreter.lexer.SuffixOperator;
import com.daltavik.interpreter.lexer.SuffixOperatorToken;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.interpreter.lexer.Variable;
import com.daltavik.interpreter.lexer.VariableToken;
import com.daltavik.ui.util.HackSyntaxStyler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Static class containing predetermined arguments for a list of StoryProblems
 */
public final class Problems {
    private static final String TAG = Problems.class.getSimpleName();

    /**
     * Shared catalogue, filled in order by the static block; a problem's position here equals the
     * index passed to its factory.
     */
    private static final List<StoryProblem> problems = new ArrayList<>();

    /**
     * Running set of token types available to the player. The static block adds and removes
     * entries between problems, so its contents at each add call decide what that problem allows.
     * Being a List, it can hold a type more than once, and remove takes out only the first match.
     */
    private static final List<Token.Type> includedTokenTypes = new ArrayList<>();
    /**
     * Running list of specific tokens (operators, variables, functions, methods) available to the
     * player. Removing an entry by passing a freshly built token works only as far as the token
     * classes' equality lets it match the stored one.
     */
    private static final List<Token> includedTokens = new ArrayList<>();

    /**
     * Private so the class serves only as a static holder.
     */
    private Problems() {}

    /**
     * Returns the catalogue list itself rather than a copy, so a caller that adds to or removes
     * from it changes what every other lookup here sees.
     */
    public static List<StoryProblem> getProblems() {
        return problems;
    }

    /**
     * Gets a fresh list of all problems from the start index, through the end index
     *
     * @param from Start index
     * @param to End index
     * @return new List of StoryProblems
     */
    public static List<StoryProblem> getProblems(int from, int to) {
        // Builds a new list, so editing the result leaves the catalogue's order untouched, though
        // the problems in it are the same objects.
        ArrayList<StoryProblem> sublist = new ArrayList<>();

        // Both ends are inclusive: from 2 to 4 yields problems 2, 3 and 4. If from is greater than
        // to, the result is empty. An end outside 0 to 27 makes getProblem throw
        // IndexOutOfBoundsException from ArrayList.get.
        for (int i = from; i <= to; i++) {
            sublist.add(getProblem(i));
        }

        return sublist;
    }

    /**
     * Gets a fresh list of all problems from particular scenario
     *
     * @param scenarioIndex Scenario index
     * @return new List of StoryProblems
     */
    public static List<StoryProblem> getProblemsForScenario(int scenarioIndex) {
        ArrayList<StoryProblem> sublist = new ArrayList<>();

        // Scans every problem in catalogue order and keeps those whose scenario index matches, so
        // the result is ordered by position. For example, scenario 1 gives problems 4, 5, 6 and 7,
        // and a scenario number no problem uses gives an empty list.
        for (int i = 0; i < getProblems().size(); i++) {
            if (getProblem(i).getScenarioIndex() == scenarioIndex) {
                sublist.add(getProblem(i));
            }
        }

        return sublist;
    }

    /**
     * Looks up by catalogue position; an index outside the list throws IndexOutOfBoundsException.
     */
    public static StoryProblem getProblem(int i) {
        return problems.get(i);
    }

    /**
     * Gets a random StoryProblem from the list.
     *
     * @return a Random StoryProblem
     */
    public static StoryProblem getRandomProblem() {
        // A new Random is created on each call, and nextInt returns a value from 0 up to size
        // minus one, so any of the 28 problems can be picked. The list is non-empty once the
        // static block has run, which keeps nextInt from throwing for a zero bound.
        return problems.get(new Random().nextInt(problems.size()));
    }

    // Story Problems
    static {

        // No given tokens
        includedTokenTypes.add(Token.Type.NUMBER);
        // Baseline vocabulary for problem 0: number literals plus addition, subtraction and the
        // input variable. Problem 0 gets no given tokens. Its examples map each number to one more
        // (2 to 3, 5 to 6, 8 to 9), and its reward is the increment and decrement suffix
        // operators.
        includedTokens.add(new ArithmeticOperatorToken(ArithmeticOperator.PLUS));
        includedTokens.add(new ArithmeticOperatorToken(ArithmeticOperator.MINUS));
        includedTokens.add(new VariableToken(Variable.INPUT));

        // 0
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 0, "增加我", 2,3, 5,6, 8,9)
                .andHiddenExamples(0,1, 1,2, 3,4, 6,7, 10,11)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addRewards(new SuffixOperatorToken(SuffixOperator.INCREMENT), new SuffixOperatorToken(SuffixOperator.DECREMENT))
                .addRewardUsage(HackSyntaxStyler.createSpannable("input ++ ;"))
                .addRewardUsageComment("//输入值+1"));

        // These types are added after problem 0 is built, so problem 1 is the first to see
        // comparators, logical operators, assignment and suffix operators. The suffix operator
        // type makes problem 0's reward usable from here on.
        includedTokenTypes.add(Token.Type.COMPARATOR);
        includedTokenTypes.add(Token.Type.LOGICAL_OPERATOR);
        includedTokenTypes.add(Token.Type.ASSIGN);
        includedTokenTypes.add(Token.Type.SUFFIX_OPERATOR);

        // Give them all the comparators
        List<Token> givenTokens = new ArrayList<>();
        // Every comparator value is wrapped as a token and handed to problem 1 as a given. Its
        // examples pair a number with whether it is above zero: 3 gives true, -7 gives false and 1
        // gives true.
        for (Comparator comparator : Comparator.values()) {
            givenTokens.add(new ComparatorToken(comparator));
        }

        // 1
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 0, "正数", 3, true, -7, false, 9, true)
                .andHiddenExamples(1, true, 2, true, 10, true, -1, false, -10, false)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addNewGivenTokens(givenTokens)
                .addGivenTokenUsage(HackSyntaxStyler.createSpannable("input < 0 ;"))
                .addGivenTokenUsageComment("//如果输入值小于0则返回true")
                .addRewards(new BooleanToken(true), new BooleanToken(false)));

        // Include tokens for conditionals
        includedTokenTypes.add(Token.Type.COMPARATOR);

        // Include tokens for if/else statements
        includedTokenTypes.add(Token.Type.IF);
        // If, else, return, boolean and unary operator types join before problem 2 is built; the
        // boolean type covers the true and false reward of problem 1. The comparator type was
        // added a second time just above, so the list now holds it twice.
        includedTokenTypes.add(Token.Type.ELSE);

        // Return statements
        includedTokenTypes.add(Token.Type.RETURN);

        // Booleans, unary operators
        includedTokenTypes.add(Token.Type.BOOLEAN);
        includedTokenTypes.add(Token.Type.UNARY_OPERATOR);

        // Given if, else, return
        givenTokens.clear();
        // The scratch list is cleared first, so problem 2's givens are only if, else and return,
        // with none of problem 1's comparators left over. Problem 2 maps each number to its
        // absolute value, -2 to 2 and 0 to 0, and rewards the abs function.
        givenTokens.add(new Token(Token.Type.IF));
        givenTokens.add(new Token(Token.Type.ELSE));
        givenTokens.add(new Token(Token.Type.RETURN));

        // 2
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 0, "绝对值", 1, 1, -2, 2, 0, 0)
                .andHiddenExamples(-1, 1, 2, 2, 432, 432, -99, 99)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addNewGivenTokens(givenTokens)
                .addGivenTokenUsageComment("// return 42 if input is greater than 2\n" +
                        "//otherwise 0")
                .addGivenTokenUsage(HackSyntaxStyler.createSpannable("if input > 2 { return 42 ; } else { return 0 ; }"))
                .addRewards(new FunctionToken(Function.ABS))
                .addRewardUsageComment("//-7的绝对值")
                .addRewardUsage(HackSyntaxStyler.createSpannable("abs(-7);")));


        // After problem 2, if and else are taken back out and abs is made usable. Problem 3 reuses
        // the same absolute value examples, so it has to be solved with abs instead of branching.
        // Each remove call drops a single occurrence, and if and else were each added once.
        includedTokenTypes.remove(Token.Type.IF);
        includedTokenTypes.remove(Token.Type.ELSE);
        includedTokens.add(new FunctionToken(Function.ABS));

        // 3
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 0, "Absolute 2", 1, 1, -2, 2, 0, 0)
                .andHiddenExamples(-1, 1, 2, 2, 432, 432, -99, 99)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes));

        ///////////////////////////////////////////////////////////////////////////
        // VARIABLES
        ///////////////////////////////////////////////////////////////////////////

        // Include tokens for if/else statements
        includedTokenTypes.add(Token.Type.IF);
        // If and else come back for problem 4, together with while. With var_a and var_b now
        // included, problem 4 asks for the square of the input, 3 to 9 and 10 to 100, and rewards
        // pow.
        includedTokenTypes.add(Token.Type.ELSE);

        // Include tokens for while loops
        includedTokenTypes.add(Token.Type.WHILE);

        // Add two new variables to the included tokens
        includedTokens.add(new VariableToken(Variable.VAR_A));
        includedTokens.add(new VariableToken(Variable.VAR_B));

        // Give them a while loop
        givenTokens.clear();
        // Givens for problem 4 are the while token and both extra variables; problem 2's if, else
        // and return are cleared out first.
        givenTokens.add(new Token(Token.Type.WHILE));
        givenTokens.add(new VariableToken(Variable.VAR_A));
        givenTokens.add(new VariableToken(Variable.VAR_B));

        // 4
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 1, "次方", 2, 4, 3, 9, 4, 16)
                .andHiddenExamples(1, 1, 5, 25, 6, 36, 8, 64, 10, 100)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addNewGivenTokens(givenTokens)
                .addGivenTokenUsageComment("//增加8次")
                .addGivenTokenUsage(HackSyntaxStyler.createSpannable("while var_a < 8 { var_a++ ; }"))
                .addRewards(new FunctionToken(Function.POW))
                .addRewardUsageComment("// 8的2次方")
                .addRewardUsage(HackSyntaxStyler.createSpannable("pow(8, 2);")));

        // 5
        includedTokenTypes.remove(Token.Type.IF);
        // Setup for problem 5, which reuses problem 4's squaring examples. The loop and branch
        // types and the two extra variables are withdrawn, while the comma type and pow are added
        // so the answer can be written as a two-argument call. No given tokens are attached to
        // problem 5.
        includedTokenTypes.remove(Token.Type.ELSE);
        includedTokenTypes.remove(Token.Type.WHILE);
        includedTokenTypes.add(Token.Type.COMMA);
        includedTokens.remove(new VariableToken(Variable.VAR_A));
        includedTokens.remove(new VariableToken(Variable.VAR_B));
        includedTokens.add(new FunctionToken(Function.POW));
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 1, "2次方", 2, 4, 3, 9, 4, 16)
                .andHiddenExamples(1, 1, 5, 25, 6, 36, 8, 64, 10, 100)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes));

        // From problem 6 onward, multiplication and division are included and the input variable
        // token is taken out of the token list; the VARIABLE type is added to the type list just
        // below.
        includedTokens.add(new ArithmeticOperatorToken(ArithmeticOperator.MULTIPLY));
        includedTokens.add(new ArithmeticOperatorToken(ArithmeticOperator.DIVIDE));
        includedTokens.remove(new VariableToken(Variable.INPUT));

        // Include things that deal with loops
        includedTokenTypes.add(Token.Type.IF);
        // Branching and while return here after being withdrawn for problem 5.
        includedTokenTypes.add(Token.Type.ELSE);
        includedTokenTypes.add(Token.Type.WHILE);

        // Include things that deal with output manipulation
        includedTokenTypes.add(Token.Type.VARIABLE);
        includedTokenTypes.add(Token.Type.FOREACH);
        includedTokenTypes.add(Token.Type.IN);

        // Reset to blank slate
        givenTokens.clear();

        // Give them a foreach loop
        givenTokens.add(new Token(Token.Type.FOREACH));
        // Problem 6 gets foreach and in as givens. Its examples map a list to its item count, {3,
        // 8} to 2 and {6, 1, 0, 0} to 4, and its reward is the length method.
        givenTokens.add(new Token(Token.Type.IN));

        // 6
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 1, "长度", new Integer[]{3, 8}, 2, new Integer[]{4, 5, 3}, 3, new Integer[]{6}, 1)
                .andHiddenExamples(new Integer [] {6, 1, 0, 0}, 4, new Integer[]{0}, 1, new Integer[]{0, 0}, 2)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addNewGivenTokens(givenTokens)
                .addGivenTokenUsageComment("// for every item in input (as var_a)\n" +
                        "// add it to var_b")
                .addGivenTokenUsage(HackSyntaxStyler.createSpannable("foreach var_a in input { var_b = var_b + var_a ; }"))
                .addRewards(new MethodToken(Method.LENGTH))
                .addRewardUsageComment("//输入值内部的项数")
                .addRewardUsage(HackSyntaxStyler.createSpannable("input . length ;")));

        ///////////////////////////////////////////////////////////////////////////
        // LISTS
        ///////////////////////////////////////////////////////////////////////////

        includedTokenTypes.add(Token.Type.DOT);
        // Length, rewarded by problem 6, and push become usable here. The dot, bracket and
        // parenthesis types are added with them, as needed to write calls such as input . push (
        // 42 ).
        includedTokens.add(new MethodToken(Method.LENGTH));
        includedTokens.add(new MethodToken(Method.PUSH));
        includedTokenTypes.add(Token.Type.OPEN_BRACKET);
        includedTokenTypes.add(Token.Type.CLOSE_BRACKET);
        includedTokenTypes.add(Token.Type.OPEN_PARENTHESIS);
        includedTokenTypes.add(Token.Type.CLOSE_PARENTHESIS);

        // Problem 7's givens are dot, the square brackets and push. Its examples turn a count into
        // the list from 0 up to one below it: 5 gives {0, 1, 2, 3, 4} and 0 gives an empty list.
        // Its reward is pop.
        givenTokens.clear();
        givenTokens.add(new Token(Token.Type.DOT));
        givenTokens.add(new Token(Token.Type.OPEN_BRACKET));
        givenTokens.add(new Token(Token.Type.CLOSE_BRACKET));
        givenTokens.add(new MethodToken(Method.PUSH));

        // 7
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 1,
                "插入", 5,
                new Integer[] {0, 1, 2, 3, 4},
                2,
                new Integer[] {0, 1},
                0,
                new Integer[] {})
                .andHiddenExamples(3,
                        new Integer[] {0, 1, 2},
                        8,
                        new Integer[] {0, 1, 2, 3, 4, 5, 6, 7},
                        1,
                        new Integer [] {0})
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addNewGivenTokens(givenTokens)
                .addGivenTokenUsageComment("//在输入值的末尾插入42")
                .addGivenTokenUsage(HackSyntaxStyler.createSpannable("input . push ( 42 ) ;"))
                .addRewards(new MethodToken(Method.POP))
                .addRewardUsageComment("//删除并返回最后一个元素")
                .addRewardUsage(HackSyntaxStyler.createSpannable("input . pop ;"))
        );

        // Pop becomes usable after problem 7 rewards it. Problem 8, in scenario 2, returns the
        // larger of two numbers, {3, 8} to 8 and {98, 97} to 98, and rewards max and min.
        includedTokens.add(new MethodToken(Method.POP));

        // 8
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 2,
                "最大值", new Integer[] {3, 8},
                8,
                new Integer[] {3, 1},
                 3,
                new Integer[] {0, 99},
                 99)
                .andHiddenExamples(new Integer[] {1, 2},
                 2,
                new Integer [] {1, 1},
                 1,
                new Integer[] {98, 97},
                 98)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addRewards(new FunctionToken(Function.MAX), new FunctionToken(Function.MIN))
                .addRewardUsageComment("//8与42之间的最大值")
                .addRewardUsage(HackSyntaxStyler.createSpannable("max ( 8 , 42 ) ;")));

        // Max and min join for problem 9, which needs the largest value of a list of any length:
        // {9, 42, 7, 13} gives 42 and {0} gives 0. Problem 10 then maps a number to its remainder
        // after dividing by two, 5 to 1 and 42 to 0, and rewards mod.
        includedTokens.add(new FunctionToken(Function.MAX));
        includedTokens.add(new FunctionToken(Function.MIN));

        // 9
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 2,
                "Maxxxx", new Integer[] {3, 1, 8, 0, 2},
                8,
                new Integer[] {1, 3, 2},
                 3,
                new Integer[] {9, 42, 7, 13},
                 42)
                .andHiddenExamples(new Integer[] {0},
                 0,
                new Integer [] {1},
                 1,
                new Integer[] {0, 0, 0, 0},
                 0,
                new Integer[] {0, 0, 0, 0, 1},
                 1)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes));

        // 10
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 2,
                "这是个余数", 5, 1,
                7, 1,
                2, 0)
                .andHiddenExamples(9, 1,
                        10, 0,
                        13, 1,
                        42, 0,
                        53, 1)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addRewards(new FunctionToken(Function.MOD))
                .addRewardUsageComment("//42除以8的余数")
                .addRewardUsage(HackSyntaxStyler.createSpannable("mod ( 42 , 8 ) ;")));


        // Mod becomes usable, and the string type is added right after, so problem 11 is the first
        // to allow string literals.
        includedTokens.add(new FunctionToken(Function.MOD));

        // 11
        includedTokenTypes.add(Token.Type.STRING);

        // Problem: is the input a palindrome?
        givenTokens.clear();
        // The single given for problem 11 is one string token built from the literal shown.
        givenTokens.add(new StringToken("a-z"));

        // Problem 11 checks whether a list of characters reads the same backward. Kayak and bob
        // give true, cat and xy give false, and a single character gives true.
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 2,
                "一个人，一个计划，一条运河：巴拿马",
                new Character[] {'c', 'a', 't'}, false,
                new Character[] {'k', 'a', 'y', 'a', 'k'}, true,
                new Character[] {'b', 'o', 'b'}, true)
                .andHiddenExamples(
                        new Character[] {'a'}, true,
                        new Character[] {'b', 'b'}, true,
                        new Character[] {'e', 'f', 'f', 'e'}, true,
                        new Character[] {'c', 'c', 'd', 'd'}, false,
                        new Character[] {'g','h','g','h'}, false,
                        new Character[] {'a','x','y','a'}, false,
                        new Character[] {'x', 'y'}, false)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addNewGivenTokens(givenTokens));

        // 12
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 3,
                "顺序",
                new Character[] {'c', 'b', 'a'},
                new Character[] {'a', 'b', 'c'},
                new Character[] {'d', 'g', 'e', 'h', 'f'},
                new Character[] {'d', 'e', 'f', 'g', 'h'},
                new Character[] {'z', 'x', 'y', 'w'},
                new Character[] {'w', 'x', 'y', 'z'})
                .andHiddenExamples(
                        new Character[] {'a'},
                        new Character[] {'a'},
                        new Character[] {'z', 'a'},
                        new Character[] {'a', 'z'},
                        new Character[] {'x', 'a', 'g', 'd'},
                        new Character[] {'a', 'd', 'g', 'x'},
                        new Character[] {'a', 'c', 'd', 'f'},
                        new Character[] {'a', 'c', 'd', 'f'},
                        new Character[] {'z', 'e', 'b'},
                        new Character[] {'b', 'e', 'z'})
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addRewards(new MethodToken(Method.SORT))
                .addRewardUsageComment("//列出列表")
                .addRewardUsage(HackSyntaxStyler.createSpannable("input . sort ;")));

        // Sort, rewarded by problem 12 for putting characters in order ({c, b, a} to {a, b, c}),
        // becomes usable. Problems 13 to 17 follow with no edits between them, so they all share
        // these lists and have no givens. Problem 13 lists the numbers from 0 up to the largest
        // that are absent, {0, 3, 2} to {1}; 14 tells whether words are anagrams; 15 reads bits as
        // a binary number, {1, 1, 0} to 6; 16 tests for primes; and 17 tests that letters never
        // decrease, so {y, y, y} is true.
        includedTokens.add(new MethodToken(Method.SORT));

        // 13
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 3,
                "缺失的数字", new Integer[]{0, 3, 2}, new Integer[]{1},
                new Integer[]{1, 3}, new Integer[]{0, 2},
                new Integer[]{4, 2, 3}, new Integer[]{0, 1})
                .andHiddenExamples(new Integer[]{0}, new Integer[]{},
                        new Integer[]{2}, new Integer[]{0, 1},
                        new Integer[]{2, 0}, new Integer[]{1},
                        new Integer[]{2, 1, 0}, new Integer[]{})
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes));

        // 14: are the input words anagrams of each other?
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 3,
                "颠倒字母", new Object[]{new Character[]{'d', 'a', 'd'}, new Character[]{'a', 'd', 'd'}}, true,
                new Object[]{new Character[]{'a', 't', 'e'}, new Character[]{'e', 'a', 't'}, new Character[]{'t', 'e', 'a'}}, true,
                new Object[]{new Character[]{'n', 'o', 't'}, new Character[]{'o', 'n', 'e'}}, false)
                .andHiddenExamples(new Object[]{new Character[]{'a', 'b', 'c'}, new Character[]{'b', 'c', 'a'}}, true,
                        new Object[]{new Character[]{'a'}, new Character[]{'a'}}, true,
                        new Object[]{new Character[]{'a', 'b'}, new Character[]{'a', 'b', 'c'}}, false,
                        new Object[]{new Character[]{'a', 'b'}, new Character[]{'c', 'd'}, new Character[]{'e', 'f'}}, false,
                        new Object[]{new Character[]{'a', 'b', 'c'}, new Character[]{'a', 'b', 'a'}}, false)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes));

        // 15
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 4,
                "110101110101000101", new Integer[] {1, 0, 1}, 5,
                new Integer[] {0, 1, 0}, 2,
                new Integer[] {1, 1, 0}, 6)
                .andHiddenExamples(new Integer[] {0}, 0,
                        new Integer[] {1}, 1,
                        new Integer [] {1, 0}, 2,
                        new Integer[] {1, 1}, 3,
                        new Integer[] {1, 0, 0}, 4,
                        new Integer[] {1, 1, 1}, 7,
                        new Integer[] {0, 0}, 0)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes));

        // 16: is the input prime?
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 4,
                "质数", 3, true,
                12, false,
                17, true)
                .andHiddenExamples(1, false,
                        2, true,
                        5, true,
                        6, false,
                        10, false,
                        13, true,
                        18, false,
                        19, true,
                        29, true)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes));

        // 17
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 4, "顺序的数字", new Character[] {'f', 'o', 'r', 't', 'y'}, true,
                new Character[] {'d', 'o', 's'}, true,
                new Character[] {'q', 'u', 'a', 't', 'r', 'e'}, false)
                .andHiddenExamples(new Character[] {'a', 'b', 'c'}, true,
                        new Character[] {'x'}, true,
                        new Character [] {'g', 'd'}, false,
                        new Character[] {'y', 'y', 'y'}, true,
                        new Character[] {'z', 'a', 'j'}, false)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes));

        // 18
        includedTokens.add(new MethodToken(Method.INSERT));
        // Insert and remove are included from problem 18 on and are also its givens. Problem 18
        // fills a list out to every number from 0 to its largest, {1, 2} to {0, 1, 2} and {7} to 0
        // through 7.
        includedTokens.add(new MethodToken(Method.REMOVE));

        givenTokens.clear();
        givenTokens.add(new MethodToken(Method.INSERT));
        givenTokens.add(new MethodToken(Method.REMOVE));

        // Problem 18 shares scenario 5 with problems 19 and 20. Problem 19 checks that parentheses
        // are balanced, so ( ( ) ) is true and ) ( is false. Problem 20 moves the first item to
        // the end, {3, 8, 4} to {8, 4, 3}, and rewards sort_with.
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 5,
                "完成", new Integer[] {0, 1}, new Integer[] {0, 1},
                new Integer[] {1, 2}, new Integer[] {0, 1, 2},
                new Integer[] {3, 4, 5}, new Integer[] {0, 1, 2, 3, 4, 5})
                .andHiddenExamples(new Integer[] {0}, new Integer[] {0},
                        new Integer[] {1}, new Integer[] {0, 1},
                        new Integer [] {2, 3}, new Integer[] {0, 1, 2, 3},
                        new Integer[] {7}, new Integer[] {0, 1, 2, 3, 4, 5, 6, 7})
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addNewGivenTokens(givenTokens)
                .addGivenTokenUsageComment("//在第2位插入")
                .addGivenTokenUsage(HackSyntaxStyler.createSpannable("input . insert ( 2 , var_a ) ;")));

        // 19
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 5,
                "匹配",
                new Character[] {'(', ')'}, true,
                new Character[] {'(', '(', ')'}, false,
                new Character[] {'(', '(', ')', ')'}, true)
                .andHiddenExamples(new Character[] {'('}, false,
                        new Character[] {')'}, false,
                        new Character[] {'(', ')', '(', ')'}, true,
                        new Character[] {')', '('}, false,
                        new Character[] {'(', '('}, false)
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes));
        // 20
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 5,
                "旋转",
                new Integer[] {2, 5}, new Integer[] {5, 2},
                new Integer[] {3, 8, 4}, new Integer[] {8, 4, 3},
                new Integer[] {6, 2, 9, 1}, new Integer[] {2, 9, 1, 6})
                .andHiddenExamples(new Integer[] {1}, new Integer[] {1},
                        new Integer[] {1, 1}, new Integer[] {1, 1},
                        new Integer[] {1, 2, 3}, new Integer[] {2, 3, 1},
                        new Integer[] {4, 5, 6, 7, 8}, new Integer[] {5, 6, 7, 8, 4},
                        new Integer[] {1, 1, 2, 2}, new Integer[] {1, 2, 2, 1})
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addRewards(new MethodToken(Method.SORT_WITH))
                .addRewardUsageComment("//恢复排序")
                .addRewardUsage(HackSyntaxStyler.createSpannable("input . sort_with ( " +
                        "function var_a , var_b -> var_a > var_b ) ;")));

        // Sort_with becomes usable for problem 21, which adds one to every item, {0, 99} to {1,
        // 100}, and rewards map.
        includedTokens.add(new MethodToken(Method.SORT_WITH));

        // 21
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 6,
                "加一",
                new Integer[] {0, 1},
                new Integer[] {1, 2},
                new Integer[] {1, 2},
                new Integer[] {2, 3},
                new Integer[] {3, 6, 8},
                new Integer[] {4, 7, 9})
                .andHiddenExamples(new Integer[] {0},
                        new Integer[] {1},
                        new Integer[] {1},
                        new Integer[] {2},
                        new Integer[] {2, 3},
                        new Integer[] {3, 4},
                        new Integer[] {0, 99},
                        new Integer[] {1, 100})
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addRewards(new MethodToken(Method.MAP))
                .addRewardUsageComment("//每个元素增加")
                .addRewardUsage(HackSyntaxStyler.createSpannable("input . map ( function var_a -> var_a = var_a + 1 ) ;")));


        // Function definitions and arrows join after problem 21. Map and the custom function f1
        // also become usable, so the f1 token in problem 22's givens can be typed freely too.
        includedTokenTypes.add(Token.Type.FUNCTION_DEFINITION);
        includedTokenTypes.add(Token.Type.ARROW);
        includedTokens.add(new MethodToken(Method.MAP));
        includedTokens.add(new CustomFunctionToken(CustomFunction.F1)); // appears in given

        // Givens for problem 22, which maps each number to whether it is zero or more, {9, -4, -2}
        // to {true, false, false}. Problems 23, 24 and 25 reuse the same lists without givens.
        // Problem 23 picks the point nearest [0, 0]; 24 adds two numbers stored as digit lists,
        // {1, 2} and {1, 9} to {3, 1}; and 25 checks that mixed brackets are balanced.
        givenTokens.clear();
        givenTokens.add(new Token(Token.Type.FUNCTION_DEFINITION));
        givenTokens.add(new Token(Token.Type.ARROW));
        givenTokens.add(new CustomFunctionToken(CustomFunction.F1));

        // 22
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 6,
                "正性",
                new Integer[] {1}, new Boolean[] {true},
                new Integer[] {-1, 1}, new Boolean[] {false, true},
                new Integer[] {1, -1, 1}, new Boolean[] { true, false, true})
                .andHiddenExamples(
                        new Integer[] {-1}, new Boolean[] {false},
                        new Integer[] {0, 13}, new Boolean[] {true, true},
                        new Integer[] {9, -4, -2}, new Boolean[] {true, false, false})
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addNewGivenTokens(givenTokens)
                .addGivenTokenUsageComment("//自定义功能")
                .addGivenTokenUsage(HackSyntaxStyler.createSpannable(
                        "function f1 var_a , var_b { return var_a * var_b ; }")));

        // 23
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 6,
                "离[0, 0]最近的",
                new Object[]{new Integer[]{10, 12}, new Integer[]{2, 3}}, new Integer[] {2, 3},
                new Object[]{new Integer[]{5, 3}, new Integer[] {15, 0}}, new Integer[] {5, 3},
                new Object[]{new Integer[]{12, 3}, new Integer[]{6, 15}, new Integer[]{1, 2}}, new Integer[] {1, 2})
                .andHiddenExamples(
                        new Object[]{new Integer[]{0, 0}, new Integer[]{2, 3}}, new Integer[] {0, 0},
                        new Object[]{new Integer[]{0, 2}, new Integer[]{3, 0}}, new Integer[] {0, 2},
                        new Object[]{new Integer[]{3, 3}, new Integer[]{2, 3}, new Integer[]{2, 2}}, new Integer[] {2, 2})
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes));

        // 24
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 7,
                "加法",
                new Object[] {new Integer[] {2}, new Integer[] {3}}, new Integer[] {5},
                new Object[] {new Integer[] {1,2}, new Integer[] {1,9}}, new Integer[] {3,1},
                new Object[] {new Integer[] {3}, new Integer[] {1,2}}, new Integer[] {1,5})
                .andHiddenExamples(
                        new Object[] {new Integer[] {1,2}, new Integer[] {1,3}}, new Integer[] {2,5},
                        new Object[] {new Integer[] {2,8}, new Integer[] {3,6}}, new Integer[] {6,4})
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes));

        // 25
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 7,
                "匹配2",
                new Character[] {'(', ')'}, true,
                new Character[] {'(', '[', ')', ']'}, false,
                new Character[] {'(', '[', ']', ')'}, true)
                .andHiddenExamples(new Character[] {'('}, false,
                        new Character[] {'['}, false,
                        new Character[] {')'}, false,
                        new Character[] {']'}, false,
                        new Character[] {'[', ']'}, true,
                        new Character[] {'(', ')', '[', ']'}, true,
                        new Character[] {'(', '[', ']', ')'}, true,
                        new Character[] {'[', '('}, false,
                        new Character[] {']', '['}, false,
                        new Character[] {')', '('}, false,
                        new Character[] {'(', '('}, false
                )
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
        );

        // Is_list is given to problem 26 and, through addAll, also included, since the scratch
        // list holds only that token at this point. Problem 26 flattens nested lists in order, so
        // {1, 2} followed by {{3, 4}, 5} gives {1, 2, 3, 4, 5}, and a flat list comes back
        // unchanged.
        givenTokens.clear();
        givenTokens.add(new MethodToken(Method.IS_LIST));

        // Make sure it's included
        includedTokens.addAll(givenTokens);
        // The custom function type is allowed from problem 26 on but is not put in the givens.
        includedTokenTypes.add(Token.Type.CUSTOM_FUNCTION); // But NOT as a given

        // 26
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 8,
                "树",
                new Object[] {new Integer[] {1,2}, new Object[] {new Integer[] {3,4}, 5}},
                new Integer[] {1,2,3,4,5},
                new Object[] {new Integer[] {1,2,3}, new Object[] {new Integer[] {4}, 5}},
                new Integer[] {1,2,3,4,5},
                new Object[] {new Integer[] {1}, 2, new Object[] {new Integer[] {3,4,5}}},
                new Integer[] {1,2,3,4,5})
                .andHiddenExamples(
                        new Object[] {new Integer[] {2,3}, new Object[] {new Integer[] {4,5}, 6}},
                        new Integer[] {2,3,4,5,6},
                        new Integer[] {1},
                        new Integer[] {1},
                        new Integer[] {},
                        new Integer[] {},
                        new Integer[] {1,2},
                        new Integer[] {1,2},
                        new Object[] {new Integer[] {10,20,30}, new Object[] {new Integer[] {40}, 50}},
                        new Integer[] {10,20,30,40,50})
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addNewGivenTokens(givenTokens)
                .addGivenTokenUsageComment("//如果输入值是个列表则返回true")
                .addGivenTokenUsage(HackSyntaxStyler.createSpannable("input . is_list ;")));

        // 27
        givenTokens.clear();
        // Draw, width and height are given to problem 27 and copied into the included tokens by
        // the addAll below, so they remain in the running list after this last problem.
        givenTokens.add(new FunctionToken(Function.DRAW));
        givenTokens.add(new FunctionToken(Function.WIDTH));
        givenTokens.add(new FunctionToken(Function.HEIGHT));

        // Make sure they're included
        includedTokens.addAll(givenTokens);

        // Problem 27, alone in scenario 9, expects for each coordinate pair the surface that
        // ProblemOutputDrawingSurface.fromDrawingAt builds for that pair, so {1, 2} is matched
        // against fromDrawingAt(1, 2). Its usage sample draws at half the width and half the
        // height.
        problems.add(StoryProblem.withDisplayedExamples(problems.size(), 9, "画",
                new Integer[] {1,2},
                ProblemOutputDrawingSurface.fromDrawingAt(1, 2),
                new Integer[] {3,4},
                ProblemOutputDrawingSurface.fromDrawingAt(3, 4),
                new Integer[] {0, 0},
                ProblemOutputDrawingSurface.fromDrawingAt(0, 0))
                .andHiddenExamples(
                        new Integer[] {2,3},
                        ProblemOutputDrawingSurface.fromDrawingAt(2, 3),
                        new Integer[] {1,1},
                        ProblemOutputDrawingSurface.fromDrawingAt(1, 1),
                        new Integer[] {1,3},
                        ProblemOutputDrawingSurface.fromDrawingAt(1, 3),
                        new Integer[] {5,2},
                        ProblemOutputDrawingSurface.fromDrawingAt(5, 2),
                        new Integer[] {5,6},
                        ProblemOutputDrawingSurface.fromDrawingAt(5, 6))
                .addIncludedTokens(includedTokens)
                .addIncludedTokenTypes(includedTokenTypes)
                .addNewGivenTokens(givenTokens)
                .addGivenTokenUsageComment("//在屏幕中央画一个像素")
                .addGivenTokenUsage(HackSyntaxStyler.createSpannable("draw ( width ( ) / 2 , height ( ) / 2 ) ;")));
    }
}
