/*
 * Holds the build number and version strings that a handler fills in through the setters and
 * returns as DrData. toString renders both fields on separate indented lines.
 */
package com.vmware.dr.configservice.appversion.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class AppData implements DrData {
   private String _buildNumber;
   private String _version;

   public String getBuildNumber() {
      return _buildNumber;
   }

   public void setBuildNumber(String buildNumber) {
      this._buildNumber = buildNumber;
   }

   public String getVersion() {
      return _version;
   }

   public void setVersion(String version) {
      this._version = version;
   }

   @Override
   public String toString() {
      // Each member goes through toStringMemberObject behind a leading newline and is then passed
      // to StringUtil.indent. The closing brace sits on its own line.
      return "AppData {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_buildNumber = ", _buildNumber), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_version = ", _version), false) + "\n}";
   }
}
