/*
 * Bundles test networks, per-datacenter network lists and test-network mappings into one DrData
 * payload, with the three arrays set independently through plain setters. The static
 * convertTestNetworkMapping turns a collection of mappings into the array form that
 * setTestNetworkMappings takes.
 */
package com.vmware.dr.client.shared.testNetworks.data;

import com.vmware.dr.client.shared.data.mappings.TestNetworkDrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Collection;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class TestNetworkData implements DrData {

   private TestNetwork[] _testNetworks;
   private DatacenterNetwork[] _datacenterNetworks;
   private TestNetworkDrData[] _testNetworkMappings;

   public TestNetwork[] getTestNetworks() {
      return _testNetworks;
   }

   public void setTestNetworks(TestNetwork[] testNetworks) {
      _testNetworks = testNetworks;
   }

   public DatacenterNetwork[] getDatacenterNetworks() {
      return _datacenterNetworks;
   }

   public void setDatacenterNetworks(DatacenterNetwork[] datacenterNetworks) {
      _datacenterNetworks = datacenterNetworks;
   }

   public TestNetworkDrData[] getTestNetworkMappings() {
      return _testNetworkMappings;
   }

   public void setTestNetworkMappings(TestNetworkDrData[] testNetworkMappings) {
      _testNetworkMappings = testNetworkMappings;
   }

   public static TestNetworkDrData[] convertTestNetworkMapping(
         Collection<TestNetworkDrData> testNetworkMappings) {
      // CollectionUtils.isEmpty is true for both null and an empty collection, so either one
      // yields a zero-length array and this method never returns null.
      if (CollectionUtils.isEmpty(testNetworkMappings)) {
         return new TestNetworkDrData[0];
      }
      // Copies through a List into an array sized to the collection, keeping iteration order,
      // duplicates and null elements; a three-element list gives a length-3 array in the same
      // order.
      return testNetworkMappings.stream()
            .collect(Collectors.toList()).toArray(new TestNetworkDrData[testNetworkMappings.size()]);
   }

   public String toString() {
      return "TestNetworkData {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_testNetworks = ", _testNetworks), false) +
             "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_datacenterNetworks = ", _datacenterNetworks), false) +
             "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_testNetworkMappings = ", _testNetworkMappings), false) + "\n" +
             "}";
   }

}
