/*
 * Holds the outcome of breaking a pair: the names of the two paired entities and a list of
 * per-service pairing info, read and written through plain accessors. toString prints each field
 * on its own indented line inside braces, separated by commas, and formats the list through the
 * same member formatter as the strings.
 */
package com.vmware.dr.client.shared.breakPairing.data;

import com.vmware.dr.client.shared.pairing.data.PairServicesInfo;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Output data representation of a break pair from one server guid to another
 */
public class BreakPairServicesResponseData implements DrData {
   // name of the first entity of the pair
   private String _vcName;

   // name the second entity of the pair
   private String _pairVcName;

   // info about the services we paired
   private List<PairServicesInfo> _servicesInfos = new ArrayList<>();

   public String getVcName() {
      return _vcName;
   }

   public void setVcName(String vcName) {
      this._vcName = vcName;
   }

   public String getPairVcName() {
      return _pairVcName;
   }

   public void setPairVcName(String pairVcName) {
      this._pairVcName = pairVcName;
   }

   /**
    * Returns the stored list itself, so adding to or clearing the result changes this object.
    */
   public List<PairServicesInfo> getServicesInfos() {
      return _servicesInfos;
   }

   /**
    * Replaces the default empty list outright; passing null makes getServicesInfos return null
    * afterwards.
    */
   public void setServicesInfos(List<PairServicesInfo> servicesInfos) {
      this._servicesInfos = servicesInfos;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("BreakPairServicesResponseData {");
      sb.append(StringUtil.indent(
                              "\n" + StringUtils.toStringMemberObject("_vcName = ", _vcName), false));
      sb.append(",");
      sb.append(StringUtil.indent(
                              "\n" + StringUtils.toStringMemberObject("_pairVcName = ", _pairVcName), false));
      sb.append(",");
      sb.append(StringUtil.indent(
                              "\n" + StringUtils.toStringMemberObject("_servicesInfos = ", _servicesInfos), false));
      sb.append("\n}");
      return sb.toString();
   }
}
