/*
 * Converts text to and from the form it takes inside a double-quoted literal; unescape reverses
 * what escape produced.
 */
package com.daltavik.interpreter.type;

/**
 * Escaping of the text inside a string literal.
 */
public final class Strings {

    private Strings() {
        throw new UnsupportedOperationException();
    }

    /**
     * Puts a backslash before every backslash and double quote.
     */
    public static String escape(String string) {
        StringBuilder escaped = new StringBuilder();
        for (char c : string.toCharArray()) {
            if (c == '\\' || c == '"') {
                escaped.append('\\');
            }
            escaped.append(c);
        }
        return escaped.toString();
    }

    /**
     * Reverses escape in one pass: a backslash is dropped and the character after it kept.
     */
    public static String unescape(String string) {
        StringBuilder unescaped = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            // A lone trailing backslash has no character after it and is kept. Example: a\"b
            // becomes a"b, and x\ stays x\.
            if (c == '\\' && i + 1 < string.length()) {
                c = string.charAt(++i);
            }
            unescaped.append(c);
        }
        return unescaped.toString();
    }
}
