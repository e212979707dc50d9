/*
 * Parses, builds and adjusts datastore paths of the form "[name] folder/file". Most readers go
 * through getMatcher, whose pattern splits a path into the bracketed datastore name and everything
 * after it; commons-io FilenameUtils then cuts that remainder into folder and file name. The
 * builders put the pieces back together with the "[name] " prefix and slash separators. The unique
 * path methods loop over those builders, appending a counter to the folder until the result is
 * absent from a given set. The escape methods rewrite only the datastore name between the
 * brackets, and every member is static with no shared state.
 */
package com.vmware.dr.restapi.hms.v2.utils;

import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.vim.binding.hms.DatastorePath;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

public class DatastorePathUtil {

   public static final String PATH_DELIMITER = "/";
   /**
    * Group 1 is the datastore name, which cannot contain a closing bracket; group 2 is everything
    * after it with leading spaces dropped, e.g. "[ds1] vm/vm.vmx" gives "ds1" and "vm/vm.vmx".
    */
   private static final String REGEX = "^\\s*\\[([^\\]]*)\\]\\s*(.*)$";
   private static final Pattern PATH_REGEX = Pattern.compile(REGEX);
   private static final String OPENING_BRACKET = "[";
   private static final String CLOSING_BRACKET = "]";
   private static final String PATH_FORMAT = "%s(%d)";
   /**
    * Only strips leading whitespace; group 1 is the rest of the path, so any bracketed prefix
    * stays in it.
    */
   private static final String NO_DATASTORE_REGEX = "^\\s*\\s*(.*)$";
   private static final Pattern NO_DATASTORE_PATH_REGEX =
      Pattern.compile(NO_DATASTORE_REGEX);

   /**
    * The pattern should match this examples:
    * [WMware-src] src/src.vmx
    * [VMware-src] src.vmx
    * [VMware-src] src/test2/src.vmx
    * [VMware-src] src/test2/
    * [VMware-src] src/test2
    * [VMware-src] /
    *
    * The example contains a regex capturing group followed by comments
    * indicating the groups.
    */

   private static final Pattern DATASTORE_PATH_PATTERN =
      Pattern.compile("\\[(.*?)\\] ?((?:.*?/)*)(.*)");

   /* 1) -> datastore
    * 2)   -> folderPath
    * 3)       -> fileName
    */

   public static String getDatastore(String path) {
      // Throws IllegalArgumentException through getMatcher for an empty or unbracketed path rather
      // than returning null.
      Matcher matcher = getMatcher(path);
      return matcher.group(1);
   }

   /**
    * Returns the path to the containing folder. It is safe to provide a full
    * path to file.
    * @param path the path
    * @return the dir path
    */
   public static String getDirectory(String path) {
      Matcher matcher = getMatcher(path);
      String filename = matcher.group(2);
      // The last segment is always treated as the file: "src/test2/" yields "src/test2",
      // "src/test2" yields "src", and a bare "src.vmx" yields an empty string.
      return FilenameUtils.getFullPathNoEndSeparator(filename);
   }

   /**
    * Returns the whole path after the datastore name, i.e.
    * [WMware-src] src/src.vmx  ->>  returns src/src.vmx
    * [WMware-src] src/         ->> returns src/
    * @param path the path
    * @return the full path
    */
   public static String getFullPath(String path) {
      Matcher matcher = getMatcher(path);
      return matcher.group(2);
   }

   /**
    * Full path always refers to a file, not a folder.
    * a full path is: src/dir/filename.ext or a file
    * in the root of the datastore filename.ext
    * see also getDirectory
    * @param fullPath
    * @return the containing folder prefixed with the datastore name
    */
   public static String getPath(String fullPath) {
      // For "[ds1] vm/vm.vmx" this gives "[ds1] vm"; for a file in the datastore root the
      // directory is empty and the result is just "[ds1]" with no trailing space.
      return prefixWithDatastoreName(getDatastore(fullPath),
                                     getDirectory(fullPath));
   }

   /**
    * Returns the file name w/o the path. It is safe to provide a path to a
    * folder.
    * @param path the path
    * @return the file name
    */
   public static String getFilename(String path) {
      Matcher matcher = getMatcher(path);
      String filename = matcher.group(2);
      // Returns an empty string when group 2 ends in a slash, e.g. "[ds1] src/".
      return FilenameUtils.getName(filename);
   }

   /**
    * Uses matches(), so the whole string must fit: spaces before the bracket are allowed, but a
    * path without a bracketed name is rejected, and so is a line break after the name.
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
    * Escapes the special characters of the datastore name in
    * {@code datastorePath}.
    * @param datastorePath  default datastore path
    * @return escaped datastorePath
    */
   public static String escapeDatastoreNameInPath(String datastorePath) {
      return escapeOrUnescapeDatastoreNameInPath(datastorePath, true);
   }

   /**
    * Unescapes the special characters of the datastore name in
    * {@code datastorePath}.
    * @param datastorePath  default datastore path
    * @return unescaped datastorePath
    */
   public static String unescapeDatastoreNameInPath(String datastorePath) {
      return escapeOrUnescapeDatastoreNameInPath(datastorePath, false);
   }

   /**
    * Unescapes the special characters of the datastore name in the folder
    * paths of the provided results.
    * @param typedResults
    */
   public static void unescapeDatastoreNameInSearchResults(
                                          DatastoreBrowser.SearchResults[] typedResults) {
      for (DatastoreBrowser.SearchResults result : typedResults) {
         // Rewrites each result's folderPath in place; the array itself is neither copied nor
         // returned.
         result.folderPath = unescapeDatastoreNameInPath(result.folderPath);
      }
   }

   public static String prefixWithDatastoreName(String dsName, String path) {
      // A blank path gives only "[ds]"; otherwise one space separates the bracket from the path,
      // the form getMatcher accepts.
      return OPENING_BRACKET  + dsName + CLOSING_BRACKET +
             (StringUtils.isNotBlank(path) ? " " + path : "");
   }

   public static String removeDatastoreNamePrefix(String dsName, String path) {
      final String dsPathPrefix = OPENING_BRACKET + dsName + CLOSING_BRACKET;
      // Only the bracketed name is cut, so the separating space stays: "[ds1] a/b" becomes " a/b";
      // a path with any other prefix comes back unchanged.
      return path.startsWith(dsPathPrefix) ?
                                    path.substring(dsPathPrefix.length()) : path;
   }

   public static String constructPath(String base, String pathToAppend) {
      // A blank pathToAppend returns base as is, so no trailing slash is added.
      return StringUtils.isNotBlank(pathToAppend) ?
            base + PATH_DELIMITER + pathToAppend:
            base;
   }

   public static DatastorePath createDatastorePathObject(
      ManagedObjectReference dsRef, String dsPath) {
      String directory = FilenameUtils.getFullPathNoEndSeparator(dsPath);
      // A null directory is replaced by the empty string so DatastorePath always gets a non-null
      // directory.
      directory = directory != null ? directory : "";

      String fileName = FilenameUtils.getName(dsPath);
      // A folder path such as "vm/" has no file name; it is passed as null instead of empty.
      if (StringUtils.isEmpty(fileName))
         fileName = null;

      return new DatastorePath(dsRef, directory, fileName);
   }

   public static String addPathDelimiterSuffixForFolder(String path) {
      // Only a .vmx name is treated as a file: "vm" becomes "vm/", while a name with any other
      // extension, such as "a.vmdk", also gets a slash.
      if(!path.endsWith(PATH_DELIMITER) && !path.endsWith(".vmx")) {
         path += PATH_DELIMITER;
      }
      return path;
   }

   /**
    * Returns path that is not contained in forbiddenPaths set.
    * @param path
    * @param forbiddenPaths
    * @return path that is not contained in forbiddenPaths set.
    */
   public static String getUniquePath(String path,
      Set<String> forbiddenPaths) {

      int suffix = 1;
      String dsName = getDatastore(path);
      String folderPath = getDirectory(path);
      String fileName = getFilename(path);

      String testFolderPath = folderPath;
      String testPath = constructFullPath(dsName, testFolderPath, fileName);
      while (forbiddenPaths.contains(testPath)) {
         // The counter goes on the folder, not the file: with "[ds1] vm/vm.vmx" taken, the next
         // tries are "[ds1] vm(1)/vm.vmx", then "[ds1] vm(2)/vm.vmx"; forbiddenPaths must hold
         // paths in this same built form to match.
         testFolderPath = String.format(PATH_FORMAT, folderPath, suffix++);
         testPath = constructFullPath(dsName, testFolderPath, fileName);
      }

      return testPath;
   }

   /**
    * Returns relative file path that is not contained in forbiddenPaths set.
    * @param path
    * @param forbiddenPaths
    * @return path that is not contained in forbiddenPaths set.
    */
   public static String getUniqueFilePath(String path,
      Set<String> forbiddenPaths) {

      int suffix = 1;
      // The path is taken as relative, with no datastore name split off.
      String folderPath = getDirectoryNoDatastore(path);
      String fileName = getFilenameNoDatastore(path);

      String testFolderPath = folderPath;
      String testPath = constructFullPath(testFolderPath, fileName);
      while (forbiddenPaths.contains(testPath)) {
         // "vm/vm.vmx" turns into "vm(1)/vm.vmx" when taken.
         testFolderPath = String.format(PATH_FORMAT, folderPath, suffix++);
         testPath = constructFullPath(testFolderPath, fileName);
      }
      return testPath;
   }

   private static String constructFullPath(String dsName, String folderPath,
         String fileName) {
      return StringUtils.isNotBlank(folderPath) ?
            constructPath(prefixWithDatastoreName(dsName, folderPath), fileName) :
            prefixWithDatastoreName(dsName, fileName);
   }

   private static String constructFullPath(String folderPath,
                                              String fileName) {
      return StringUtils.isNotBlank(folderPath) ?
            constructPath(folderPath, fileName) : fileName;
   }

   private static String getDirectoryNoDatastore(String path) {
      Matcher matcher = getMatcherNoDatastore(path);
      String filename = matcher.group(1);
      return FilenameUtils.getFullPathNoEndSeparator(filename);
   }

   private static String getFilenameNoDatastore(String path) {
      Matcher matcher = getMatcherNoDatastore(path);
      String filename = matcher.group(1);
      return FilenameUtils.getName(filename);
   }

   private static Matcher getMatcherNoDatastore(String path) {
      if (StringUtils.isEmpty(path)) {
         throw new IllegalArgumentException("path");
      }
      Matcher matcher = NO_DATASTORE_PATH_REGEX.matcher(path);
      if (!matcher.matches()) {
         throw new IllegalArgumentException("Invalid datastore path");
      }
      return matcher;
   }

   private static String escapeOrUnescapeDatastoreNameInPath(
         String datastorePath, boolean escape) {
      Matcher datastorePathMatcher = DATASTORE_PATH_PATTERN.matcher(
         datastorePath);
      // Paths that do not start with a bracketed name come back unchanged; unlike getMatcher, no
      // leading spaces are allowed here.
      if (datastorePathMatcher.matches()) {
         // The name runs to the first closing bracket, and splicing by the group's start and end
         // offsets replaces only that name, keeping the opening bracket and everything after the
         // closing bracket exactly.
         int datastoreNameGroupStartIndex =
            datastorePathMatcher.start(1);
         int datastoreNameGroupEndIndex =
            datastorePathMatcher.end(1);
         String datastoreName =
            datastorePath.substring(
               datastoreNameGroupStartIndex,
               datastoreNameGroupEndIndex);
         if (escape) {
            datastoreName =
               MixedUtil.escapeVimEntityNameSpecialChars(datastoreName);
         }
         else {
            datastoreName =
               MixedUtil.unescapeVimEntityNameSpecialChars(datastoreName);
         }
         final String datastoreNamePrefix =
            datastorePath.substring(0, datastoreNameGroupStartIndex);
         final String datastoreNameSuffix =
            datastorePath.substring(datastoreNameGroupEndIndex);
         datastorePath = datastoreNamePrefix +
                         datastoreName +
                         datastoreNameSuffix;
      }
      return datastorePath;
   }
}
