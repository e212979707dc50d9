/*
 * Copies the four numeric parts of a Version into int fields with getters and setters, so that a
 * vc version can be carried inside VcUrlData as DrData.
 */
package com.vmware.dr.client.shared.navigation.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.utils.Version;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class VersionDrData implements DrData {
   private int _major;
   private int _minor;
   private int _revision;
   private int _buildNumber;

   /**
    * Leaves all four parts at Java's int default of 0 until the setters run.
    */
   public VersionDrData() {
   }

   /**
    * Reads Version's public fields major, minor, revision and buildNumber directly; for example,
    * values 8, 0, 2 and 1234 are copied here unchanged. A null version throws
    * NullPointerException.
    */
   public VersionDrData(Version version) {
      _major = version.major;
      _minor = version.minor;
      _revision = version.revision;
      _buildNumber = version.buildNumber;
   }

   public int getMajor() {
      return _major;
   }

   public void setMajor(int major) {
      this._major = major;
   }

   public int getMinor() {
      return _minor;
   }

   public void setMinor(int minor) {
      this._minor = minor;
   }

   public int getRevision() {
      return _revision;
   }

   public void setRevision(int revision) {
      this._revision = revision;
   }

   public int getBuildNumber() {
      return _buildNumber;
   }

   public void setBuildNumber(int buildNumber) {
      this._buildNumber = buildNumber;
   }

   @Override
   public String toString() {
      // Prints each part on its own indented line, separated by commas, in the order major, minor,
      // revision, build number.
      return "VersionDrData {"
            + StringUtil.indent(
                      "\n" + StringUtils.toStringMemberObject("_major = ", _major), false)
            + ","
            + StringUtil.indent(
                      "\n" + StringUtils.toStringMemberObject("_minor = ", _minor), false)
            + ","
            + StringUtil.indent(
                      "\n" + StringUtils.toStringMemberObject("_revision = ", _revision), false)
            + ","
            + StringUtil.indent(
                      "\n" + StringUtils.toStringMemberObject("_buildNumber = ", _buildNumber), false)
            + "\n}";
   }
}
