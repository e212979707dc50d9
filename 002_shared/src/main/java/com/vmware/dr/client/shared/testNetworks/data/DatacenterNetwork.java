/*
 * Holds one datacenter's networks: a managed-object reference and display name for the datacenter,
 * plus an array of NetworkInfo entries. Each field has a plain getter and setter with no
 * validation, and TestNetworkData carries these objects in its datacenter array.
 */
package com.vmware.dr.client.shared.testNetworks.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class DatacenterNetwork implements DrData {

   private NetworkInfo[] _networks;
   private MoRefData     _datacenterRef;
   private String        _datacenterName;

   public NetworkInfo[] getNetworks() {
      return _networks;
   }

   /**
    * The array reference is stored as given, not copied, so later edits to the caller's array show
    * through here; null is accepted.
    */
   public void setNetworks(NetworkInfo[] networks) {
      _networks = networks;
   }

   public MoRefData getDatacenterRef() {
      return _datacenterRef;
   }

   public void setDatacenterRef(MoRefData datacenterRef) {
      _datacenterRef = datacenterRef;
   }

   public String getDatacenterName() {
      return _datacenterName;
   }

   public void setDatacenterName(String datacenterName) {
      _datacenterName = datacenterName;
   }

   public String toString() {
      // Fields print in the order reference, name, networks, which is not declaration order, each
      // after a newline and passed through indent, with commas between them and the closing brace
      // on its own line.
      return "DatacenterNetwork {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_datacenterRef = ", _datacenterRef), false) +
             "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_datacenterName = ", _datacenterName), false) +
             "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_networks = ", _networks), false) + "\n" +
             "}";
   }
}
