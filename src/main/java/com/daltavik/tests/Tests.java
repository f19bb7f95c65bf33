/*
 * Runs every public method whose name starts with "test" on each registered class. It calls them
 * by reflection with a null receiver, so they must be static and take no arguments. The first
 * exception stops the whole run; it is logged and shown in a long Toast with the name of the
 * method that was running.
 */
package com.daltavik.tests;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class Tests {

    private Tests() {
        throw new UnsupportedOperationException();
    }

    public static void testAll(Context context) {
        Method currentTest = null;
        List<Class> testClasses = new ArrayList<Class>();
        testClasses.add(TestParser.class);
        try {
            for (Class testClass : testClasses) {
                // getMethods also returns inherited public methods, which the name filter skips.
                // Its order is unspecified, so tests may run in any order.
                for (Method method : testClass.getMethods()) {
                    currentTest = method;
                    if (method.getName().startsWith("test")) {
                        method.invoke(null);
                    }
                }
            }
        } catch (Exception e) {
            // A failure thrown inside a test arrives wrapped by invoke, so getCause holds the
            // test's own exception.
            Log.w("Tests", e.getCause().toString());
            e.printStackTrace();
            Toast.makeText(context, (currentTest != null ? (currentTest.getName() + " failed: ") : "") + e.getCause(), Toast.LENGTH_LONG).show();
        }
    }
}
