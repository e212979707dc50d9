/*
 * Mutable carrier for a site-name response: the local vc name, the pair site's name and the pair
 * site's type, with a multi-line toString for logging.
 */
package com.vmware.dr.client.shared.navigation.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class VcSiteNameData implements DrData {

   /**
    * Has the single constant VC, which is the only type VcSiteNameHelper passes.
    */
   public enum SiteType {
      VC;
      /**
       * super.toString() is Enum's name, so VC prints as a block under the VcSiteNameData.SiteType
       * header that holds the line name=VC.
       */
      @Override
      public String toString() {
         return "VcSiteNameData.SiteType {"
               + StringUtil.indent("\nname=" + super.toString(), false)
               + "\n}";
      }
   }

   private String _vcName;
   private String _pairSiteName;
   private SiteType _pairSiteType;

   /**
    * Stores the three values as given, with no null checks; VcSiteNameHelper passes either the
    * resolved vc name or the URL host as vcName.
    */
   public VcSiteNameData(String vcName, String pairSiteName, SiteType pairSiteType) {
      _vcName = vcName;
      _pairSiteName = pairSiteName;
      _pairSiteType = pairSiteType;
   }

   public String getVcName() {
      return _vcName;
   }

   public void setVcName(String vcName) {
      this._vcName = vcName;
   }

   public String getPairSiteName() {
      return _pairSiteName;
   }

   public void setPairSiteName(String pairSiteName) {
      this._pairSiteName = pairSiteName;
   }

   public SiteType getPairSiteType() {
      return _pairSiteType;
   }

   public void setPairSiteType(SiteType _pairSiteType) {
      this._pairSiteType = _pairSiteType;
   }

   @Override
   public String toString() {
      // Each field goes on its own indented line through StringUtils.toStringMemberObject, and the
      // lines are separated by commas.
      return "VcSiteNameData {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_vcName = ", _vcName), false)
            + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pairSiteName = ", _pairSiteName), false)
            + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pairSiteType = ", _pairSiteType), false)
            + "\n}";
   }
}
