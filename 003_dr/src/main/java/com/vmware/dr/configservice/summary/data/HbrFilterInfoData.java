/*
 * Converts HBR filter addresses between the VMODL binding type HbrFilterInfo and a DrData bean.
 * fromVmodl and toVmodl copy the filter IP and the management IP field by field, so a round trip
 * keeps both values.
 */
package com.vmware.dr.configservice.summary.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.HbrFilterInfo;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * HBR filter info
 *
 */
public class HbrFilterInfoData implements DrData {

   private String _filterIp;
   private String _managementIp;

   /**
    * Builds a new bean from the binding object. A null argument throws NullPointerException on the
    * first field read.
    */
   public static HbrFilterInfoData fromVmodl(HbrFilterInfo vmodlData) {

      HbrFilterInfoData data = new HbrFilterInfoData();
      data._filterIp = vmodlData.filterIp;
      data._managementIp = vmodlData.managementIp;
      return data;
   }

   /**
    * Reads the values through the getters, so the result reflects any setter calls made after
    * fromVmodl.
    */
   public HbrFilterInfo toVmodl() {

      HbrFilterInfo data = new HbrFilterInfo();
      data.filterIp = this.getFilterIp();
      data.managementIp = this.getManagementIp();
      return data;
   }

   public String getFilterIp() {
      return _filterIp;
   }
   public void setFilterIp(String filterIp) {
      this._filterIp = filterIp;
   }
   public String getManagementIp() {
      return _managementIp;
   }
   public void setManagementIp(String managementIp) {
      this._managementIp = managementIp;
   }

   @Override
   public String toString() {
       return "HbrFilterInfoData {" +
                   StringUtil.indent("\n" + StringUtils.toStringMemberObject("_filterIp = ", _filterIp), false) +
                   "," +
                   StringUtil.indent("\n" + StringUtils.toStringMemberObject("_managementIp = ", _managementIp), false) +
                   "\n" +
               "}";
   };

}
