/*
 * Parses and builds datastore paths of the form "[name] dir/file". It can split out the datastore
 * name or directory, put a datastore prefix on a directory, strip the bracketed prefix, and
 * unescape the name. All read methods validate through getMatcher. Unescaping uses the separate,
 * stricter DATASTORE_PATH_PATTERN and leaves paths it cannot match unchanged.
 */
package com.vmware.dr.restapi.srm.v2.handlers.vc.util;

import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

public class DatastorePathUtil {

   public static final String PATH_DELIMITER = "/";

   /**
    * Group 1 is the text inside the first bracket pair and cannot contain ']'. Group 2 is the rest
    * after the bracket, minus leading whitespace, so "  [foo]  bar/a.vmdk" gives "foo" and
    * "bar/a.vmdk".
    */
   private static final String REGEX = "^\\s*\\[([^\\]]*)\\]\\s*(.*)$";
   private static final Pattern PATH_REGEX = Pattern.compile(REGEX);

   private static final String OPENING_BRACKET = "[";
   private static final String CLOSING_BRACKET = "]";

   /**
    * matches() must cover the whole string, so leading whitespace is not allowed here. Group 1
    * ends at the first ']' because the trailing (.*) accepts any remainder.
    */
   private static Pattern DATASTORE_PATH_PATTERN =
         Pattern.compile("\\[(.*?)\\] ?((?:.*?/)*)(.*)");

   /**
    * Retrieves datastore name from the specified datastore path.
    */
   public static String getDatastore(String path) {
      Matcher matcher = getMatcher(path);
      return matcher.group(1);
   }

   /**
    * Retrieves directory path from the specified datastore path.
    *
    * e.g. directory of the path '[foo] bar/datastore1.vmdk' is 'bar'.
    */
   public static String getDirectory(String path) {
      Matcher matcher = getMatcher(path);
      String filename = matcher.group(2);
      // Drops the last segment and its separator, so "bar/baz/a.vmdk" gives "bar/baz" and a bare
      // "a.vmdk" gives an empty string.
      return FilenameUtils.getFullPathNoEndSeparator(filename);
   }

   /**
    * Returns the datastore path of the directory containing the specified path.
    */
   public static String getPath(String fullPath) {
      // "[foo] bar/a.vmdk" gives "[foo] bar". "[foo] a.vmdk" gives just "[foo]" because the
      // directory is empty.
      return prefixWithDatastoreName(getDatastore(fullPath), getDirectory(fullPath));
   }

   /**
    * group() may only be read after a successful match. So null or empty input, or input without a
    * leading bracketed name such as "foo/bar", raises IllegalArgumentException here.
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

   /**
    * Unescape datastore name if present in the provided datastore path
    *
    * @param datastorePath Datastore path to unescape
    * @return unescaped datastore path
    */
   public static String unescapeDatastoreNameInPath(String datastorePath) {
      return escapeOrUnescapeDatastoreNameInPath(datastorePath, false);
   }

   /**
    * Unescape datastore name if present in the folder path of provided search results
    *
    * @param typedResults search results to unescape
    */
   public static void unescapeDatastoreNameInSearchResults(
         DatastoreBrowser.SearchResults[] typedResults) {
      for (DatastoreBrowser.SearchResults result : typedResults) {
         result.folderPath = unescapeDatastoreNameInPath(result.folderPath);
      }
   }

   /**
    * Returns a path that is prefixed with datastore name
    * @param dsName
    * @param path
    * @return String
    */
   public static String prefixWithDatastoreName(String dsName, String path) {
      // A null or blank path adds no space, giving "[name]" alone.
      return OPENING_BRACKET
            + dsName
            + CLOSING_BRACKET
            + (StringUtils.isNotBlank(path) ? " " + path : "");
   }

   /**
    * It removes the datastore name prefix from the path
    *
    * @param dsName , name of the datastore
    * @param path, path of the vm
    * @return String, path without the datastore name
    */
   public static String removeDatastoreNamePrefix(String dsName, String path) {
      final String dsPathPrefix = OPENING_BRACKET + dsName + CLOSING_BRACKET;
      // Only the brackets and name are removed, so "[foo] bar" becomes " bar" and keeps its space.
      // A path that does not begin exactly with "[foo]", for example one with leading whitespace,
      // is returned unchanged.
      return path.startsWith(dsPathPrefix) ? path.substring(dsPathPrefix.length()) : path;
   }

   /**
    * It removes the datastore name prefix from the path
    *
    * @param path, path of the vm
    * @return String, path without the datastore name
    */
   public static String removeDatastoreNamePrefix(String path) {
      String dsName = DatastorePathUtil.getDatastore(path);
      return removeDatastoreNamePrefix(dsName, path);
   }

   /**
    * Escape or unescape datastore name present in the datastore path
    *
    * @param datastorePath datastore path to escape or unescape
    * @param escape true to escape, false to unescape
    * @return escaped/unescaped datastore path
    */
   private static String escapeOrUnescapeDatastoreNameInPath(String datastorePath, boolean escape) {
      Matcher datastorePathMatcher = DATASTORE_PATH_PATTERN.matcher(datastorePath);

      if (datastorePathMatcher.matches()) {
         int datastoreNameGroupStartIndex = datastorePathMatcher.start(1);
         int datastoreNameGroupEndIndex = datastorePathMatcher.end(1);

         String datastoreName =
               datastorePath.substring(datastoreNameGroupStartIndex, datastoreNameGroupEndIndex);
         if (escape) {
            datastoreName = MixedUtil.escapeVimEntityNameSpecialChars(datastoreName);
         } else {
            datastoreName = MixedUtil.unescapeVimEntityNameSpecialChars(datastoreName);
         }
         // The path is rebuilt from the text before group 1, the converted name and the text after
         // it, so the brackets and the rest of the path stay as they were.
         String datastoreNamePrefix = datastorePath.substring(0, datastoreNameGroupStartIndex);
         String datastoreNameSuffix = datastorePath.substring(datastoreNameGroupEndIndex);
         datastorePath = datastoreNamePrefix + datastoreName + datastoreNameSuffix;
      }
      return datastorePath;
   }
}
