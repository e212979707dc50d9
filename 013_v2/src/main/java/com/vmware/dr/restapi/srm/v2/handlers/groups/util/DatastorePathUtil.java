/*
 * Parses and builds datastore paths of the form "[datastore] dir/file", and rewrites only the
 * bracketed datastore name when escaping or unescaping. The getters share getMatcher, which
 * requires a leading bracketed name and splits off everything after it. For example, "[ds1]
 * vm/vm.vmx" yields datastore "ds1", directory "vm" and filename "vm.vmx". prefixWithDatastoreName
 * and constructPath do the reverse and assemble such paths from parts.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.util;

import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

public class DatastorePathUtil {
   public static final String PATH_DELIMITER = "/";

   /**
    * Group 1 is the name up to the first ']', and it cannot itself contain ']'. Group 2 is the
    * remainder after any whitespace. Spaces before '[' are tolerated.
    */
   private static final String REGEX = "^\\s*\\[([^\\]]*)\\]\\s*(.*)$";
   private static final Pattern PATH_REGEX = Pattern.compile(REGEX);

   private static final String OPENING_BRACKET = "[";
   private static final String CLOSING_BRACKET = "]";

   // datastore name is the part between '[' and the first ']'
   private static Pattern DATASTORE_PATH_PATTERN =
         Pattern.compile("\\[(.*?)\\] ?((?:.*?/)*)(.*)");

   public static String getDatastore(String path) {
      Matcher matcher = getMatcher(path);
      return matcher.group(1);
   }

   /**
    * For "[ds1] vm.vmx" this returns "", because group 2 contains no separator.
    */
   public static String getDirectory(String path) {
      Matcher matcher = getMatcher(path);
      String filename = matcher.group(2);
      return FilenameUtils.getFullPathNoEndSeparator(filename);
   }

   /**
    * For "[ds1] a/b/x.vmx" this gives "[ds1] a/b". A file at the root gives just "[ds1]", because
    * prefixWithDatastoreName drops a blank path.
    */
   public static String getPath(String fullPath) {
      return DatastorePathUtil.prefixWithDatastoreName(getDatastore(fullPath), getDirectory(fullPath));
   }

   public static String getFilename(String path) {
      Matcher matcher = getMatcher(path);
      String filename = matcher.group(2);
      return FilenameUtils.getName(filename);
   }

   /**
    * Every getter relies on this method, so each one throws IllegalArgumentException for null,
    * empty, or text that does not begin with a bracketed name.
    */
   private static Matcher getMatcher(String path) {
      if (StringUtils.isEmpty(path)) {
         throw new IllegalArgumentException("path");
      }
      Matcher matcher = PATH_REGEX.matcher(path);
      if (!matcher.matches()) {
         throw new IllegalArgumentException("Invalid datastore path");
      }

      return matcher;
   }

   public static String escapeDatastoreNameInPath(String datastorePath) {
      return escapeOrUnescapeDatastoreNameInPath(datastorePath, true);
   }

   public static String unescapeDatastoreNameInPath(String datastorePath) {
      return escapeOrUnescapeDatastoreNameInPath(datastorePath, false);
   }

   public static void unescapeDatastoreNameInSearchResults(
         DatastoreBrowser.SearchResults[] typedResults) {
      for (DatastoreBrowser.SearchResults result : typedResults) {
         result.folderPath = unescapeDatastoreNameInPath(result.folderPath);
      }
   }

   /**
    * For ("ds1", "vm") this gives "[ds1] vm". A null or blank path gives "[ds1]" with no trailing
    * space.
    */
   public static String prefixWithDatastoreName(String dsName, String path) {
      return OPENING_BRACKET + dsName + CLOSING_BRACKET
            + (StringUtils.isNotBlank(path) ? " " + path : "");
   }

   /**
    * For ("a", "b") this gives "a/b". A blank pathToAppend returns base unchanged, with no
    * trailing delimiter.
    */
   public static String constructPath(String base, String pathToAppend) {
      return StringUtils.isNotBlank(pathToAppend) ? base + PATH_DELIMITER + pathToAppend : base;
   }

   private static String escapeOrUnescapeDatastoreNameInPath(String datastorePath,
         boolean isEscape) {
      // Lazy group 1 ends at the first ']', and matches() anchors at both ends, so the name must
      // start at the very first character. Paths without a leading '[' are returned untouched.
      Matcher datastorePathMatcher = DATASTORE_PATH_PATTERN.matcher(datastorePath);

      if (datastorePathMatcher.matches()) {
         int datastoreNameGroupStartIndex = datastorePathMatcher.start(1);
         int datastoreNameGroupEndIndex = datastorePathMatcher.end(1);

         String datastoreName =
               datastorePath.substring(datastoreNameGroupStartIndex, datastoreNameGroupEndIndex);

         if (isEscape) {
            datastoreName = MixedUtil.escapeVimEntityNameSpecialChars(datastoreName);
         } else {
            datastoreName = MixedUtil.unescapeVimEntityNameSpecialChars(datastoreName);
         }

         // Only the name between the brackets is replaced. The brackets, the optional space and
         // the rest of the path are kept verbatim.
         String datastoreNamePrefix = datastorePath.substring(0, datastoreNameGroupStartIndex);
         String datastoreNameSuffix = datastorePath.substring(datastoreNameGroupEndIndex);

         datastorePath = datastoreNamePrefix + datastoreName + datastoreNameSuffix;
      }

      return datastorePath;
   }
}
