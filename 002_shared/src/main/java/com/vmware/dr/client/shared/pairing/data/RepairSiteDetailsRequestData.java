/*
 * Carries the SSO ids of the site the request is on and of the site it links to, as a DrData
 * payload with plain accessors and a toString that prints both ids.
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class RepairSiteDetailsRequestData implements DrData {
   // SSO id of the site the request is on
   private String _vcGuid;

   // SSO id of the site this request links to
   private String _pairVcGuid;

   public String getVcGuid() {
      return _vcGuid;
   }
   /**
    * Both setters store the value without checks, so either id stays null until set.
    */
   public void setVcGuid(String vcGuid) {
      this._vcGuid = vcGuid;
   }
   public String getPairVcGuid() {
      return _pairVcGuid;
   }
   public void setPairVcGuid(String pairVcGuid) {
      this._pairVcGuid = pairVcGuid;
   }

   @Override
   public String toString() {
      // Unlike RepairPairServicesRequestData, this type has no password, so no field needs masking
      // here.
      return "RepairSiteDetailsRequestData {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_vcGuid = ", _vcGuid), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pairVcGuid = ", _pairVcGuid), false) +
             "\n}";
   }
}
