/*
 * Holds a datacenter's reference and name together with references to its networks, kept as bare
 * MoRefData values rather than the NetworkInfo entries that DatacenterNetwork stores. The three
 * fields are set and read through plain accessors that never check that they agree, so the
 * networks can be set without any datacenter reference.
 */
package com.vmware.dr.client.shared.testNetworks.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class DatacenterNetworksData implements DrData {

   private MoRefData     _datacenterMoRef;
   private String        _datacenterName;
   private MoRefData[]   _datacenterNetworks;

   public MoRefData getDatacenterMoRef() {
      return _datacenterMoRef;
   }

   public void setDatacenterMoRef(MoRefData datacenterMoRef) {
      _datacenterMoRef = datacenterMoRef;
   }

   public String getDatacenterName() {
      return _datacenterName;
   }

   public void setDatacenterName(String datacenterName) {
      _datacenterName = datacenterName;
   }

   public MoRefData[] getDatacenterNetworks() {
      return _datacenterNetworks;
   }

   /**
    * Stores the caller's array reference without copying; passing null makes getDatacenterNetworks
    * return null.
    */
   public void setDatacenterNetworks(MoRefData[] datacenterNetworks) {
      _datacenterNetworks = datacenterNetworks;
   }

   public String toString() {
      // Uses the same layout as DatacenterNetwork's output, with _datacenterMoRef first and
      // _datacenterNetworks last.
      return "DatacenterNetworksData {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_datacenterMoRef = ", _datacenterMoRef), false) +
             "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_datacenterName = ", _datacenterName), false) +
             "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_datacenterNetworks = ", _datacenterNetworks), false) + "\n" +
             "}";
   }
}
