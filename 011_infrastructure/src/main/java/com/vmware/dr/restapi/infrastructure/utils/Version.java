/*
 * A dotted product version such as "6.7", "6.1.0" or "8.0.2.12345": major, minor, revision and
 * build number, missing parts being 0. Text after the numbers (e.g. " build-123" or "-beta") is
 * ignored. Versions compare part by part.
 */
package com.vmware.dr.restapi.infrastructure.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Version implements Comparable<Version> {

   private static final Pattern VERSION_PATTERN =
         Pattern.compile("^\\s*(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?(?:\\.(\\d+))?");

   public final int major;
   public final int minor;
   public final int revision;
   public final int buildNumber;

   /**
    * @throws IllegalArgumentException when the text does not start with a number
    */
   public Version(String version) {
      if (version == null) {
         throw new IllegalArgumentException("Version is null.");
      }
      Matcher matcher = VERSION_PATTERN.matcher(version);
      if (!matcher.find()) {
         throw new IllegalArgumentException("Invalid version: '" + version + "'");
      }
      major = part(matcher, 1);
      minor = part(matcher, 2);
      revision = part(matcher, 3);
      buildNumber = part(matcher, 4);
   }

   private static int part(Matcher matcher, int group) {
      String value = matcher.group(group);
      return value == null ? 0 : Integer.parseInt(value);
   }

   @Override
   public int compareTo(Version other) {
      int result = Integer.compare(major, other.major);
      if (result == 0) {
         result = Integer.compare(minor, other.minor);
      }
      if (result == 0) {
         result = Integer.compare(revision, other.revision);
      }
      if (result == 0) {
         result = Integer.compare(buildNumber, other.buildNumber);
      }
      return result;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof Version && compareTo((Version) o) == 0;
   }

   @Override
   public int hashCode() {
      return ((major * 31 + minor) * 31 + revision) * 31 + buildNumber;
   }

   @Override
   public String toString() {
      return major + "." + minor + "." + revision + "." + buildNumber;
   }
}
