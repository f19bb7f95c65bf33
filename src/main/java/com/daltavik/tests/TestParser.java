/*
 * Self-checks for the script interpreter. Each test builds a Program from source text, runs it
 * with an input and compares the result with an expected value, or else expects build to throw
 * SyntaxException. A mismatch is thrown as a plain Exception, so the first failing check ends the
 * test.
 */
package com.daltavik.tests;

import com.daltavik.interpreter.Program;
import com.daltavik.interpreter.parser.SyntaxException;
import com.daltavik.interpreter.type.Strings;

public final class TestParser {

    private TestParser() {
        throw new UnsupportedOperationException();
    }

    public static void testSampleProgram() throws Exception {
        // The script counts the decimal digits equal to 1. For 112 the digits are 2, 1, 1, giving
        // 2; for 10 they are 0, 1, giving 1. These values need / to drop the remainder and an
        // unassigned var_b to start at 0.
        Program program = new Program("while input > ( 1 - 1 ) { var_a = input - ( input / ( 1 + 9 ) ) * 2 * 5 ; if var_a == 1 { var_b = var_b + 1 ; } input = input / ( 3 + 7 ) ; } var_b ; ");
        program.build();

        // One built Program runs three times. Getting 1 for input 1 right after 2 for 112 shows
        // that run keeps no variables from earlier runs.
        checkProgram(program, 112, 2);
        checkProgram(program, 1, 1);
        checkProgram(program, 10, 1);
    }

    public static void testSyntaxErrorPlus() throws Exception {
        String incorrectProgram = "while var_a == 1 { var_a = 1 + ; }";
        Program program = new Program(incorrectProgram);

        checkSyntaxError(program);
    }

    public static void testSyntaxErrorUnexpectedNumber() throws Exception {
        String incorrectProgram = "var_a 42 ;";
        Program program = new Program(incorrectProgram);

        checkSyntaxError(program);
    }

    public static void testSyntaxErrorAssign() throws Exception {
        String incorrectProgram = "input . push = 0 ;";
        Program program = new Program(incorrectProgram);

        checkSyntaxError(program);
    }

    public static void testBooleanOperators() throws Exception {
        checkProgram("if 1 == 1 && 2 == 2 { 1 ; } ", 0, 1);
    }

    public static void testAssign() throws Exception {
        // Writing var_b into index 0 and reading it back must yield 1.
        checkProgram("var_a = [ 42 ] ; var_b = 1 ; var_a [ 0 ] = var_b ; var_b = var_a [ 0 ] ; ", 0, 1);
    }

    public static void testLists() throws Exception {
        checkProgram("var_a = [ [ 1 , 2 ] ] ; var_b = var_a [ 0 ] [ 0 ] ; ", 0, 1);
    }

    public static void testFunctions() throws Exception {
        checkProgram("pow ( 1 , 2 ) ; ", 0, 1);
    }

    public static void testMethods() throws Exception {
        // Pushing 2 and then 1, then indexing the sorted list at 0, gives 1. So sort orders
        // ascending, and its result can be indexed without parentheses.
        checkProgram("var_a = [ ] ; var_a . push ( 2 ) ; var_a . push ( 1 ) ; var_a . sort [ 0 ] ; ", 0, 1);
    }

    public static void testAnonymousFunction() throws Exception {
        // The parameters shadow the outer var_a that holds the function, giving 2 + 3 = 5.
        checkProgram("var_a = function var_a , var_b -> var_a + var_b ; var_a ( 2 , 3 ) ; ", 0, 5);
    }

    public static void testCustomFunctionWithAnonymousFunctionAsParam() throws Exception {
        checkProgram("function f1 var_a { var_a ( 0 ) ; } f1 ( function var_a -> var_a + 1 ) ; ", 0, 1);
    }

    public static void testUnaryOperators() throws Exception {
        checkProgram("var_a = - 3 ;", 0, -3);
        checkProgram("var_a = 3 ; return - var_a ;", 0, -3);
        checkProgram("var_a = [ 3 ] ; return - var_a [ 0 ] ;", 0, -3);
        // Unary minus after a binary operator: 5 * (-3) = -15.
        checkProgram("5 * - 3 ;", 0, -15);
        checkProgram("4 - 7 ;", 0, -3);
        checkProgram("- ( - 3 ) ;", 0, 3);
        // Minus applies after the indexing, -([3][0]) = -3, and after the abs call on the next
        // line.
        checkProgram("- [ 3 ] [ 0 ] ;", 0, -3);
        checkProgram("- abs ( - 3 ) ;", 0, -3);
    }

    public static void testSuffixOperators() throws Exception {
        checkProgram("var_a = 0; var_a++; var_a;", 0, 1);
        checkProgram("var_a = 2; var_a--; var_a;", 0, 1);
    }

    public static void testForeach() throws Exception {
        // var_c is never assigned before the loop; the sum 1 + 2 + 3 = 6 needs it to start at 0.
        checkProgram(
                "var_a = [1, 2, 3];" +
                "foreach var_b in var_a {" +
                "  var_c = var_c + var_b;" +
                "}" +
                "return var_c;",
                0,
                6);
    }

    public static void testStrings() throws Exception {
        checkProgram("\"cool\" ;", 0, "cool");
        checkProgram("\"cool\" [ 0 ] ;", 0, "c");
        checkProgram("\"cool\" + 1 ;", 0, "cool1");
        checkProgram("\"a space\" ;", 0, "a space");
        // The expected value keeps the backslash before the quote, so the escapes in a string
        // literal are not removed when it is read.
        checkProgram("\"escaped quote \\\"\" ;", 0, "escaped quote \\\"");
        checkProgram("\"aa\" < \"ab\" ;", 0, true);
        checkProgram("\"backslash \\\\\" ;", 0, "backslash \\\\");

        // Escaping and then unescaping a string full of backslashes and quotes must give it back
        // unchanged.
        final String string = "\\\\\" \\ \\\\ \\\\\\ \\\"\\ \\";
        checkEquals(string, Strings.unescape(Strings.escape(string)));
    }

    private static void checkProgram(String programString, Object input, Object expectedOutput) throws Exception {
        Program program = new Program(programString);
        program.build();
        checkProgram(program, input, expectedOutput);
    }

    private static void checkProgram(Program program, Object input, Object expectedOutput) throws Exception {
        Object output = program.run(input);
        checkOutput(output, expectedOutput);
    }

    private static void checkEquals(Object o1, Object o2) throws Exception {
        if (!o1.equals(o2)) {
            throw new Exception(o1 + " is not equal to " + o2);
        }
    }

    private static void checkOutput(Object output, Object expectedOutput) throws Exception {
        if (!output.equals(expectedOutput)) {
            throw new Exception("output = " + output + " expected output = " + expectedOutput);
        }
    }

    private static void checkSyntaxError(Program program) throws Exception {
        try {
            program.build();
            // This exception is not a SyntaxException, so it escapes the catch below and fails the
            // test whenever build succeeds.
            throw new Exception("should have thrown SyntaxException");
        } catch (SyntaxException e) {
            return;
        }
    }
}
