/*
 * Holds one network's managed object reference, display name and nsx-v flag as a plain mutable
 * bean, with no checks or logic between the fields.
 */
package com.vmware.dr.client.shared.testNetworks.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * The recovery network and test network have the same type of information such as the network object, name and indicate
 * if it is nsx-v backed. This class contains the common information for both recovery and test
 * networks.
 */
public class NetworkInfo implements DrData {
   /**
    * Null until setNetworkRef is called, and any value is stored as given, null included.
    */
   private MoRefData _networkRef;
   private String _networkName;
   /**
    * Defaults to false, so a network counts as not nsx-v backed until the flag is set.
    */
   private boolean _networkNsxBacked;

   /**
    * Gets the managed object reference
    *
    * @return the managed object reference
    */
   public MoRefData getNetworkRef() {
      return _networkRef;
   }
   /**
    * Sets the managed object reference
    *
    * @param networkRef
    */
   public void setNetworkRef(MoRefData networkRef) {
      _networkRef = networkRef;
   }
   /**
    * Gets the network display name
    */
   public String getNetworkName() {
      return _networkName;
   }
   /**
    * Sets the network display name
    */
   public void setNetworkName(String networkName) {
      _networkName = networkName;
   }
   /**
    * Indicates if the network is nsx-v backed.
    *
    * @return the network _nsxBacked status
    */
   public boolean isNetworkNsxBacked() {
      return _networkNsxBacked;
   }
   /**
    * Sets the network _nsxBacked flag
    *
    * @param networkNsxBacked
    */
   public void setNetworkNsxBacked(boolean networkNsxBacked) {
      _networkNsxBacked = networkNsxBacked;
   }

   @Override
   public String toString() {
      // Each field goes on its own newline-prefixed line passed through StringUtil.indent, and the
      // lines are joined with commas inside "NetworkInfo {" and a closing brace. The ref is
      // formatted by StringUtils.toStringMemberObject, so how it appears depends on that helper.
      return "NetworkInfo {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_networkRef = ", _networkRef), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_networkName = ", _networkName), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_networkNsxBacked = ", _networkNsxBacked), false)
            + "\n}";
   }
}
