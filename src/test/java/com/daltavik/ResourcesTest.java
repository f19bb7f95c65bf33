/*
 * Scans every main Java source except files named R.java for R.type.name uses of the listed
 * resource types. Each field's value in com.daltavik.R is compared with the same field in
 * com.daltavik.pj.R, both loaded by reflection. Every mismatch is collected, sorted and joined, so
 * a single failure lists them all.
 */
package com.daltavik;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;

/**
 * The app's code is compiled against the committed com.daltavik.R: every id it uses must name the
 * same resource in what aapt built (com.daltavik.pj.R).
 */
public class ResourcesTest {

    @Test
    public void everyIdTheCodeUsesIsTheBuiltResourceOfThatName() throws Exception {
        // Group 1 is the resource type and group 2 the name. The \b needs a non-word character
        // before R, so a name that merely ends in R followed by .id does not match.
        Pattern use = Pattern.compile("\\bR\\.(anim|attr|color|dimen|drawable|id|layout|plurals|string|style)\\.(\\w+)");
        TreeSet<String> wrong = new TreeSet<>();
        List<Path> sources;
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // Path.endsWith compares whole name elements, so only files named exactly R.java are
            // skipped.
            sources = files.filter(p -> p.toString().endsWith(".java") && !p.endsWith("R.java")).collect(Collectors.toList());
        }
        for (Path source : sources) {
            Matcher matcher = use.matcher(read(source));
            while (matcher.find()) {
                String type = matcher.group(1);
                String name = matcher.group(2);
                Integer expected = id("com.daltavik.R$" + type, name);
                Integer built = id("com.daltavik.pj.R$" + type, name);
                // A name missing from com.daltavik.R is skipped. One present there but absent from
                // the built class gives null and is reported as "!= null".
                if (expected != null && !expected.equals(built)) {
                    wrong.add(type + "/" + name + " " + expected + " != " + built);
                }
            }
        }
        // Comparing with "" puts the whole list in the failure message.
        assertEquals("", String.join("\n", wrong));
    }

    private static String read(Path path) throws IOException {
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    private static Integer id(String type, String name) {
        try {
            // Any reflective failure, such as no class or no field, yields null.
            return Class.forName(type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
