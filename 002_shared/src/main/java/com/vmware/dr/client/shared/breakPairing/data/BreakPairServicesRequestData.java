package com.vmware.dr.client.shared.breakPairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Input data representation of a break pair from one server guid to another
 */
public class BreakPairServicesRequestData implements DrData {
   // Server guid of first part of the break pair
   private String _vcGuid;

   // Server guid of second part of the pair
   private String _pairVcGuid;

   public String getVcGuid() {
      return _vcGuid;
   }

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
      // Prints one member per line, each indented through StringUtil.indent, with commas between
      // members and the closing brace on its own line.
      StringBuilder sb = new StringBuilder();
      sb.append("BreakPairServicesRequestData {");
      sb.append(StringUtil.indent(
                              "\n" + StringUtils.toStringMemberObject("_vcGuid = ", _vcGuid), false));
      sb.append(",");
      sb.append(StringUtil.indent(
                              "\n" + StringUtils.toStringMemberObject("_pairVcGuid = ", _pairVcGuid), false));
      sb.append("\n}");
      return sb.toString();
   }

}
