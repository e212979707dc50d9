/*
 * Names two sites by vCenter SSO id, the caller's own and the pair whose PSC is wanted, as a
 * DrData request payload with matching accessors and a toString over both ids.
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class PscRequestData implements DrData {
   // vCenter SSO id
   private String _serviceGuid;
   
   // vCenter SSO id of site we want PSC for
   private String _pairServiceGuid;

   public String getServiceGuid() {
      return _serviceGuid;
   }
   /**
    * Setters store values as given; no null or empty check is made on either id, and both read as
    * null until set.
    */
   public void setServiceGuid(String serviceGuid) {
      this._serviceGuid = serviceGuid;
   }
   public String getPairServiceGuid() {
      return _pairServiceGuid;
   }
   public void setPairServiceGuid(String pairServiceGuid) {
      this._pairServiceGuid = pairServiceGuid;
   }
   
   @Override
   public String toString() {
      // Each field is printed on its own line, with a comma between the two.
      return "PscRequestData {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_serviceGuid = ", _serviceGuid), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pairServiceGuid = ", _pairServiceGuid), false) +
             "\n}";
   }
}
