/*
 * A dotted service version such as "8.0" or "8.7.0.1", with an optional build number (-1 when
 * not known). Versions compare part by part, missing parts being 0, then by build number.
 */
package com.vmware.dr.plugin.utils;

import java.util.Arrays;

public class Version implements Comparable<Version> {

   private final int[] _parts;
   private final int _buildNumber;

   /**
    * @throws NumberFormatException when a part of the dotted text is not a number
    */
   public Version(String version) {
      this(version, -1);
   }

   public Version(String version, int buildNumber) {
      if (version == null) {
         throw new IllegalArgumentException("Version is null.");
      }
      _parts = Arrays.stream(version.trim().split("\\.")).mapToInt(Integer::parseInt).toArray();
      _buildNumber = buildNumber;
   }

   public int getBuildNumber() {
      return _buildNumber;
   }

   @Override
   public int compareTo(Version other) {
      for (int i = 0; i < Math.max(_parts.length, other._parts.length); i++) {
         int result = Integer.compare(part(i), other.part(i));
         if (result != 0) {
            return result;
         }
      }
      return Integer.compare(_buildNumber, other._buildNumber);
   }

   private int part(int i) {
      return i < _parts.length ? _parts[i] : 0;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof Version && compareTo((Version) o) == 0;
   }

   @Override
   public int hashCode() {
      int hash = _buildNumber;
      int length = _parts.length;
      while (length > 0 && _parts[length - 1] == 0) {
         length--;
      }
      for (int i = 0; i < length; i++) {
         hash = hash * 31 + _parts[i];
      }
      return hash;
   }

   /**
    * The dotted version, followed by " build-N" when the build number is known.
    */
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < _parts.length; i++) {
         sb.append(i == 0 ? "" : ".").append(_parts[i]);
      }
      if (_buildNumber >= 0) {
         sb.append(" build-").append(_buildNumber);
      }
      return sb.toString();
   }
}
