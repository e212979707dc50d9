package com.vmware.dr.client.shared.data.mappings;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.binding.dr.InventoryMapperBase;
import com.vmware.vim.binding.dr.recovery.TestNetworkMapping;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Test network drdata, could be built either from test network plan mapping or
 * test network inventory mapping
 */
public class TestNetworkDrData implements DrData {

   /**
    * Both fields stay null unless a factory or setter fills them.
    */
   private MoRefData _key;
   private MoRefData _testNetwork;

   /**
    * Create test network drdata from test network plan mapping
    */
   public static TestNetworkDrData fromTestNetworkPlanMapping(TestNetworkMapping mapping) {
      // Each call builds a fresh MoRefData from the mapping's key and test network. The source
      // mapping is never kept.
      TestNetworkDrData data = new TestNetworkDrData();
      data.setKey(new MoRefData(mapping.getKey()));
      data.setTestNetwork(new MoRefData(mapping.getTestNetwork()));
      return data;
   }

   /**
    * Create test network drdata from test network inventory mapping
    */
   public static TestNetworkDrData fromTestNetworkInventoryMapping(
         InventoryMapperBase.TestNetworkMapping mapping) {
      TestNetworkDrData data = new TestNetworkDrData();
      data.setKey(new MoRefData(mapping.getKey()));
      data.setTestNetwork(new MoRefData(mapping.getTestNetwork()));
      return data;
   }

   public MoRefData getTestNetwork() {
      return _testNetwork;
   }

   public void setTestNetwork(MoRefData testNetwork) {
      this._testNetwork = testNetwork;
   }

   public MoRefData getKey() {
      return _key;
   }

   public void setKey(MoRefData key) {
      this._key = key;
   }

   /**
    * Convert to test network plan mapping representation
    */
   public TestNetworkMapping toTestNetworkMapping() {
      // This always yields the plan mapping type, even when the instance came from an inventory
      // mapping.
      return new TestNetworkMapping(getKey(),
            getTestNetwork());
   }

   @Override
   public String toString() {
      // Prints the key first, then the test network, each on its own indented line.
      String str = "TestNetworkDrData {";
      str += StringUtil.indent("\n" + StringUtils
            .toStringMemberObject("_key = ", _key), false);
      str += "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
            "_testNetwork = ", _testNetwork), false);
      str += "\n}";
      return str;
   }
}
