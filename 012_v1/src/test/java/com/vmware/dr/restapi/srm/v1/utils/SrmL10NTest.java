/*
 * Scans every .java file under src/main/java, relative to the working directory, for calls to
 * SrmL10N.localize. It collects each key given either as a quoted literal or as a static final
 * String constant of the same file, and fails if any key localizes to itself. A last check fills
 * two parameters into one message.
 */
package com.vmware.dr.restapi.srm.v1.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * Every message key that this part's code passes to SrmL10N, as a literal or as a string constant
 * of the same file, has a text in the srm-api-v1 bundle, and parameters are filled in.
 */
public class SrmL10NTest {
   /**
    * Group 1 is the first argument, either a quoted literal with no inner quote or a bare word;
    * for a qualified name like Other.KEY it captures only Other, which the constant lookup then
    * skips.
    */
   private static final Pattern CALL = Pattern.compile("SrmL10N\\s*\\.\\s*localize\\(\\s*(\"[^\"]+\"|\\w+)");
   private static final Pattern CONSTANT = Pattern.compile("static final String (\\w+)\\s*=\\s*\"([^\"]*)\"");

   @Test
   public void everyKeyTheCodeUsesHasAText() throws IOException {
      Set<String> keys = new TreeSet<>();
      List<Path> sources;
      try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
         sources = files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
      }
      for (Path source : sources) {
         String text = new String(Files.readAllBytes(source), "UTF-8");
         // Built per file, so a constant declared in another file is not resolved.
         Map<String, String> constants = new HashMap<>();
         Matcher c = CONSTANT.matcher(text);
         while (c.find()) {
            constants.put(c.group(1), c.group(2));
         }
         Matcher m = CALL.matcher(text);
         while (m.find()) {
            String arg = m.group(1);
            if (arg.startsWith("\"")) {
               keys.add(arg.substring(1, arg.length() - 1));
            } else if (constants.containsKey(arg)) {
               keys.add(constants.get(arg));
            }
         }
      }
      // Keeps a scan that finds almost nothing from passing with no missing keys.
      assertTrue(keys.size() > 50, "keys found: " + keys);

      // A key counts as missing when localize hands back the key itself.
      Set<String> missing = keys.stream().filter(key -> SrmL10N.localize(key).equals(key))
            .collect(Collectors.toCollection(TreeSet::new));
      assertTrue(missing.isEmpty(), "keys without a text: " + missing);

      // Traced: the two trailing arguments fill the text's parameters in order, srm-1 then
      // refused.
      assertEquals("Cannot retrieve the server 'srm-1': refused",
            SrmL10N.localize("pairing.retrievalError", "srm-1", "refused"));
   }
}
