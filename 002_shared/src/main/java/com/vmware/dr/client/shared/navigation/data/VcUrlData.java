/*
 * Mutable carrier for one vc's base URL, guid and version, filled by setters in
 * VcUrlUtil.getVcUrlData and returned in VcUrlInfoHandler's list.
 */
package com.vmware.dr.client.shared.navigation.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * There is no constructor that takes arguments, so each field stays null until its setter is
 * called.
 */
public class VcUrlData implements DrData {

   private String _vcUrl;
   private VersionDrData _version;
   private String _guid;

   public String getVcUrl() {
      return _vcUrl;
   }

   public void setVcUrl(String vcUrl) {
      this._vcUrl = vcUrl;
   }

   public VersionDrData getVersion() {
      return _version;
   }

   public void setVersion(VersionDrData version) {
      this._version = version;
   }

   public String getGuid() {
      return _guid;
   }

   public void setGuid(String guid) {
      this._guid = guid;
   }

   @Override
   public String toString() {
      // Uses the same layout as the other navigation data types: a header, then one indented line
      // per field, separated by commas.
      return "VcUrlData {"
            + StringUtil.indent(
            "\n" + StringUtils.toStringMemberObject("_vcUrl = ", _vcUrl), false)
            + ","
            + StringUtil.indent(
            "\n" + StringUtils.toStringMemberObject("_version = ", _version), false)
            + ","
            + StringUtil.indent(
            "\n" + StringUtils.toStringMemberObject("_guid = ", _guid), false)
            + "\n}";
   }
}
