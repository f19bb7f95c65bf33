/*
 * Lexer token for one of the sixteen user function slots, printed in lower case such as f7.
 */
package com.daltavik.interpreter.lexer;

public class CustomFunctionToken extends Token {

    public final CustomFunction customFunction;

    public CustomFunctionToken(CustomFunction customFunction) {
        super(Type.CUSTOM_FUNCTION);
        this.customFunction = customFunction;
    }

    @Override
    public String toString() {
        return customFunction.toString();
    }
}
