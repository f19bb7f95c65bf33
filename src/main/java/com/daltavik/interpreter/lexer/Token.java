/*
 * Base token class and the table of token types the lexer scans in declaration order. Each Type
 * holds a regex anchored at the start, built one of three ways: quoted fixed text, a given
 * pattern, or an alternation of an operator enum's toString values. Subclasses add the lexed value
 * and override toString and doc.
 */
package com.daltavik.interpreter.lexer;

import java.util.EnumSet;
import java.util.regex.Pattern;

public class Token {

    public final Type type;

    public Token(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type.toString();
    }

    /**
     * Usage text for the token; defaults to toString, and subclasses override it to show operand
     * or parameter types.
     */
    public String doc() {
        return this.toString();
    }

    /**
     * Builds an alternation of each constant's quoted text in declaration order, e.g.
     * "^(\Q||\E|\Q&&\E)" for LogicalOperator. Regex alternation takes the first alternative that
     * matches, so a shorter symbol listed first would win over a longer one sharing its prefix.
     */
    private static <E extends Enum<E>> Pattern pattern(Class<E> enumType) {

        StringBuilder pattern = new StringBuilder("(");

        EnumSet<E> all = EnumSet.allOf(enumType);

        for (E e : all) {

            pattern.append(Pattern.quote(e.toString()));
            pattern.append("|");

        }

        // Removes the "|" left after the last alternative before closing the group.
        pattern.deleteCharAt(pattern.length() - 1);
        pattern.append(")");

        return Token.pattern(pattern.toString());

    }

    private static Pattern pattern(String pattern) {
        return Pattern.compile("^" + pattern);
    }

    public enum Type {

        OPEN_PARENTHESIS("("),
        CLOSE_PARENTHESIS(")"),

        OPEN_BLOCK("{"),
        CLOSE_BLOCK("}"),

        IF("if"),
        ELSE("else"),
        WHILE("while"),
        FOREACH("foreach"),

        COMPARATOR(Comparator.class),

        ASSIGN("="),

        OPEN_BRACKET("["),
        CLOSE_BRACKET("]"),

        DOT("."),
        COMMA(","),
        ARROW("->"),

        RETURN("return"),
        FUNCTION_DEFINITION("function"),

        END_STATEMENT(";"),

        VARIABLE(pattern("\\w+")),
        METHOD(pattern("\\w+")),
        FUNCTION_NAME(pattern("\\w+")),
        CUSTOM_FUNCTION(pattern("\\w+")),

        BOOLEAN(pattern("(true|false)")),
        NUMBER(pattern("\\d+")),
        /**
         * A double-quoted string whose body may contain backslash-escaped characters, so an
         * escaped quote does not end the match.
         */
        STRING(pattern("\"((\\\\.|[^\"\\\\])*)\"")),

        IN("in"),

        LOGICAL_OPERATOR(LogicalOperator.class),
        SUFFIX_OPERATOR(SuffixOperator.class),
        ARITHMETIC_OPERATOR(ArithmeticOperator.class),
        UNARY_OPERATOR(UnaryOperator.class);

        /**
         * Set only for fixed-text types, which is what hasConstantStringRepresentation tests;
         * enumType is set only for enum-backed types.
         */
        private String stringRepresentation;
        private Pattern regExp;
        private Class<? extends Enum> enumType;

        Type(String stringRepresentation) {
            this.stringRepresentation = stringRepresentation;
            this.regExp = pattern(Pattern.quote(stringRepresentation));
        }

        Type(Pattern regExp) {
            this.regExp = regExp;
        }

        Type(Class<? extends Enum> enumType) {
            this.enumType = enumType;
            this.regExp = pattern(enumType);
        }

        @Override
        public String toString() {

            // Fixed types print their text. Others print their lowercased name with spaces, e.g.
            // LOGICAL_OPERATOR becomes "logical operator".
            return (stringRepresentation != null) ? stringRepresentation :
                    super.toString().toLowerCase().replace('_', ' ');

        }

        public boolean hasConstantStringRepresentation() {
            return (stringRepresentation != null);
        }

        public Pattern getRegExp() {
            return regExp;
        }

        public Class<? extends Enum> getEnumType() {
            return enumType;
        }

    }

}
