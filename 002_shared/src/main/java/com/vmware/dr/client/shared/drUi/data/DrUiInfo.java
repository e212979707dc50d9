/*
 * Holds the build number and version strings as a plain DrData bean for DrUiInfoDataHandler. There
 * is no validation, so either field stays null until it is set. toString writes each field on its
 * own indented line inside braces.
 */
package com.vmware.dr.client.shared.drUi.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Accessor for the data provided from the DrUI plugin.
 */
public class DrUiInfo implements DrData {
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
      // Each field part starts with a newline before it is indented, and the parts are joined with
      // commas; the closing brace goes on a new line.
      return "DrUiInfo {"
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_buildNumber = ", this._buildNumber), false) + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_version = ", this._version), false) + "\n}";
   }
}
