/*
 * Lexer token for a built-in Function, printed by its lower-case name.
 */
package com.daltavik.interpreter.lexer;

import com.daltavik.interpreter.type.Types;

public class FunctionToken extends Token {

    public final Function function;

    public FunctionToken(Function function) {
        super(Token.Type.FUNCTION_NAME);
        this.function = function;
    }

    @Override
    public String toString() {
        return function.toString();
    }

    /**
     * Shows only the parameter types as rendered by Types.display, leaving out the return type.
     */
    @Override
    public String doc() {
        return toString() + "(" + Types.display(function.getParametersTypes()) + ")";
    }

}
