/*
 * Holds the names and managed-object references of a local and a remote site as one DrData value.
 * Each field has a plain getter and setter that stores the value as given, with no checks, so any
 * field may be null. toString builds a multi-line text of all four members for logging.
 */
package com.vmware.dr.client.shared.siteName.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class PairSitesNames implements DrData {
   private String _localSiteName;
   private String _remoteSiteName;
   /**
    * Nothing in this class ties a name to its reference, so callers must set each name and its
    * matching reference consistently.
    */
   private MoRefData _localSiteRef;
   private MoRefData _remoteSiteRef;

   public String getLocalSiteName() {
      return _localSiteName;
   }

   public void setLocalSiteName(String _localSiteName) {
      this._localSiteName = _localSiteName;
   }

   public String getRemoteSiteName() {
      return _remoteSiteName;
   }

   public void setRemoteSiteName(String _remoteSiteName) {
      this._remoteSiteName = _remoteSiteName;
   }

   public MoRefData getLocalSiteRef() {
      return _localSiteRef;
   }

   public void setLocalSiteRef(MoRefData _localSiteRef) {
      this._localSiteRef = _localSiteRef;
   }

   public MoRefData getRemoteSiteRef() {
      return _remoteSiteRef;
   }

   public void setRemoteSiteRef(MoRefData _remoteSiteRef) {
      this._remoteSiteRef = _remoteSiteRef;
   }

   @Override
   public String toString() {
      // Each member is prefixed with a newline, rendered through StringUtils.toStringMemberObject
      // and passed to StringUtil.indent with false. The pieces are joined by commas, so each
      // member sits on its own line and the closing brace ends up on a separate last line.
      return "PairSitesNames {"
      + StringUtil.indent(
            "\n" + StringUtils.toStringMemberObject("_localSiteName = ",
                     _localSiteName),
            false)
      + ","
      + StringUtil.indent(
            "\n" + StringUtils.toStringMemberObject("_remoteSiteName = ",
                     _remoteSiteName),
            false)
      + ","
      + StringUtil.indent(
            "\n" + StringUtils.toStringMemberObject("_localSiteRef = ",
                     _localSiteRef),
            false)
      + ","
      + StringUtil.indent(
            "\n" + StringUtils.toStringMemberObject("_remoteSiteRef = ",
                     _remoteSiteRef),
            false)
      + "\n}";
   }

}
