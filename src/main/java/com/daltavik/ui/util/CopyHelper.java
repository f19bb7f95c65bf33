package com.daltavik.ui.util;

import com.daltavik.interpreter.lexer.Token;

import java.util.List;

/**
 * Holds the tokens most recently copied by the user.
 */
public class CopyHelper {
    /**
     * Shared, mutable state that is null until something assigns it.
     */
    public List<Token> copiedData;

    private CopyHelper() {
    }

    public static CopyHelper getInstance() {
        return Holder.instance;
    }

    /**
     * The holder idiom creates the instance lazily on first use.
     */
    private static class Holder {
        static final CopyHelper instance = new CopyHelper();
    }



}
