/*
 * Exercises the interpreter through Program. It covers building and running space-separated token
 * source, the Predictor's next-token choices, syntax and run-time errors, and a program's round
 * trip through its text. The app's own parser checks are run too.
 */
package com.daltavik.interpreter;

import com.daltavik.AppTest;
import com.daltavik.HackApplication;
import com.daltavik.interpreter.lexer.Lexer;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.interpreter.parser.SyntaxException;
import com.daltavik.tests.Tests;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class InterpreterTest extends AppTest {

    @Test
    public void theParserChecksPass() {
        Tests.testAll(HackApplication.get());
        // No toast after testAll is taken to mean every check passed.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProgramBuildsAndRuns() throws Exception {
        // f1 squares each input element, so the input [1, 2, 3] gives [1, 4, 9].
        Program program = new Program("function f1 var_a { return var_a * var_a ; } "
                + "var_b = [ ] ; foreach var_c in input { var_b . push ( f1 ( var_c ) ) ; } var_b ;");
        program.build();
        assertEquals(Arrays.asList(1, 4, 9), program.run(Arrays.asList(1, 2, 3)));
        // runProgram builds and runs in one call; the unary minus gives -2 * 3 = -6.
        assertEquals(-6, Program.runProgram("- 2 * 3 ;"));
    }

    @Test
    public void sortWithKeepsToTheComparatorWhenElementsAreEqual() throws Exception {
        // Builds 64 items alternating 0 and 1 through mod(i, 2), then sorts them with a strict
        // less-than that is false for equal items. The result must be 32 zeros followed by 32
        // ones.
        Program program = new Program("var_a = [ ] ; var_b = 0 ; while var_b < 64 { var_a . push ( mod ( var_b , 2 ) ) ; var_b ++ ; } "
                + "var_a . sort_with ( function var_c , var_d -> var_c < var_d ) ;");
        program.build();
        List<Object> sorted = new ArrayList<>(Collections.nCopies(32, (Object) 0));
        sorted.addAll(Collections.nCopies(32, 1));
        assertEquals(sorted, program.run(0));
    }

    @Test
    public void anOuterBlockMayCloseRightAfterAnInnerOne() throws Exception {
        Program program = new Program();
        // The source stops right after the inner if's block closes; the Predictor must still offer
        // CLOSE_BLOCK for the while.
        program.setActiveTokens(new ArrayList<>(new Lexer().tokenize("while var_a { if var_b { } ")));
        assertTrue(Predictor.nextPossibleTokensTypes(program).contains(Token.Type.CLOSE_BLOCK));
    }

    @Test
    public void syntaxErrorsAreReported() {
        // A missing operand, a missing semicolon and a stray closing brace must each fail to
        // build.
        for (String source : new String[]{"1 + * 2 ;", "var_a = 1", "1 ; }"}) {
            try {
                new Program(source).build();
                fail("No syntax error in " + source);
            } catch (SyntaxException expected) {
            }
        }
    }

    @Test
    public void aRunTimeErrorIsAnExecutionException() throws Exception {
        // Index 3 of a one-element list fails only at run time: build succeeds and run throws
        // ExecutionException.
        Program program = new Program("var_a = [ 1 ] ; var_a [ 3 ] ;");
        program.build();
        try {
            program.run(0);
            fail("No execution error");
        } catch (ExecutionException expected) {
        }
    }

    @Test
    public void aStringProgramSavedAsTextRunsTheSame() throws Exception {
        // The program's string holds quotes escaped with backslashes. toString must write them
        // back so the lexer reads the same string, and string + 1 appends 1.
        Program program = new Program("var_a = \"say \\\"hi\\\"\" ; var_a + 1 ;");
        program.build();
        Program reloaded = new Program();
        reloaded.addTokens(new ArrayList<>(new Lexer().tokenize(program.toString())));
        reloaded.build();
        // Traced: the result is say \"hi\" followed by 1, with the backslashes kept inside the
        // string.
        assertEquals("say \\\"hi\\\"1", reloaded.run(0));
        assertEquals(program.run(0), reloaded.run(0));
    }
}
