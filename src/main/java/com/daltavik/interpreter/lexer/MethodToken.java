/*
 * Token wrapping a built-in Method. It prints as the lowercase method name, and doc appends the
 * parameter types formatted by Types.display inside parentheses.
 */
package com.daltavik.interpreter.lexer;

import com.daltavik.interpreter.type.Types;

public class MethodToken extends Token {

    public final Method method;

    public MethodToken(Method method) {
        super(Type.METHOD);
        this.method = method;
    }

    @Override
    public String toString() {
        return method.toString();
    }

    @Override
    public String doc() {
        return toString() + "(" + Types.display(method.getParametersTypes()) + ")";
    }

}
