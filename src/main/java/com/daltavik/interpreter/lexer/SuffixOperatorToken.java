/*
 * Token for a lexed "++" or "--". doc shows the operand type before the symbol, e.g. "Integer++".
 */
package com.daltavik.interpreter.lexer;

public class SuffixOperatorToken extends Token {

    public final SuffixOperator op;

    public SuffixOperatorToken(SuffixOperator op) {
        super(Type.SUFFIX_OPERATOR);
        this.op = op;
    }

    @Override
    public String toString() {
        return op.stringToken;
    }

    @Override
    public String doc() {
        return "Integer" + this.toString();
    }

}
