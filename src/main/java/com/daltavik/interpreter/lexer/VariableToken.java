/*
 * Token naming one of the fixed variables, printed in lowercase, e.g. "var_a".
 */
package com.daltavik.interpreter.lexer;

public class VariableToken extends Token {

    public final Variable variable;

    public VariableToken(Variable variable) {
        super(Type.VARIABLE);
        this.variable = variable;
    }

    @Override
    public String toString() {
        return variable.toString();
    }

}
