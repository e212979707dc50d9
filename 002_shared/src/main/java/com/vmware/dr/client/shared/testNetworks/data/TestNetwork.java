/*
 * Carries one recovery-to-test network mapping within a datacenter as independent get/set
 * properties. Callers fill in the datacenter, then the recovery side and the test side, each with
 * its own reference, name, nsx-v flag and folder tree. Nothing in the class keeps the two sides
 * consistent with each other or with the datacenter, and every field starts as null or false until
 * its setter is called.
 */
package com.vmware.dr.client.shared.testNetworks.data;

import com.vmware.dr.client.shared.data.FolderTreeData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * This class contains all the information for creating a test network: the datacenter, the recovery network and the
 * test network together with their folder trees.
 */
public class TestNetwork implements DrData {

   /**
    * Datacenter that both networks belong to; it is held apart from _datacenterName, and nothing
    * checks that the two match.
    */
   private MoRefData _datacenterRef;
   /**
    * A display name for the whole mapping, separate from _testNetworkDisplayName, which names only
    * the test side.
    */
   private String _displayName;
   private String _datacenterName;
   private MoRefData _recoveryNetworkRef;
   private String _recoveryNetworkName;
   /**
    * Defaults to false until setRecoveryNetworkNsxBacked is called.
    */
   private boolean _recoveryNetworkNsxBacked;
   /**
    * Folder path data for the recovery network; the array is kept by reference, not copied.
    */
   private FolderTreeData[] _recoveryNetworkTreeData;
   private MoRefData _testNetworkRef;
   private String _testNetworkName;
   /**
    * Defaults to false, independent of _recoveryNetworkNsxBacked, so the two sides may differ.
    */
   private boolean _testNetworkNsxBacked;
   /**
    * Kept next to _testNetworkName, so the test side can carry both a name and a label shown to
    * users.
    */
   private String _testNetworkDisplayName;
   /**
    * Folder path data for the test network; like the recovery tree, it is stored and returned as
    * the same array instance.
    */
   private FolderTreeData[] _testNetworkTreeData;
   /**
    * Gets the datacenter object reference
    *
    * @return the datacenter object reference
    */
   public MoRefData getDatacenterRef() {
      return _datacenterRef;
   }
   /**
    * Sets the datacenter reference
    *
    * @param datacenterRef
    */
   public void setDatacenterRef(MoRefData datacenterRef) {
      // Stored as given; null is accepted and clears the reference.
      _datacenterRef = datacenterRef;
   }
   /**
    * Gets the datacenter name
    *
    * @return datacenter name
    */
   public String getDatacenterName() {
      return _datacenterName;
   }
   /**
    * Sets the datacenter name
    *
    * @param datacenterName
    */
   public void setDatacenterName(String datacenterName) {
      _datacenterName = datacenterName;
   }
   /**
    * Gets the recovery network object reference
    *
    * @return the recovery network object reference
    */
   public MoRefData getRecoveryNetworkRef() {
      return _recoveryNetworkRef;
   }
   /**
    * Sets the recovery network reference
    *
    * @param recoveryNetworkRef
    */
   public void setRecoveryNetworkRef(MoRefData recoveryNetworkRef) {
      // No check ties this reference to _recoveryNetworkName or to the datacenter set earlier.
      _recoveryNetworkRef = recoveryNetworkRef;
   }
   /**
    * Gets the recovery network name
    *
    * @return the recovery network name
    */
   public String getRecoveryNetworkName() {
      return _recoveryNetworkName;
   }
   /**
    * Sets the recovery network name
    *
    * @param recoveryNetworkName
    */
   public void setRecoveryNetworkName(String recoveryNetworkName) {
      // Any string is accepted, including null or empty.
      _recoveryNetworkName = recoveryNetworkName;
   }
   /**
    * Gets the _nsxBacked status for recovery network
    *
    * @return the _nsxBacked status
    */
   public boolean isRecoveryNetworkNsxBacked() {
      return _recoveryNetworkNsxBacked;
   }
   /**
    * Sets the recovery network _nsxBacked status
    *
    * @param recoveryNetworkNsxBacked
    */
   public void setRecoveryNetworkNsxBacked(boolean recoveryNetworkNsxBacked) {
      _recoveryNetworkNsxBacked = recoveryNetworkNsxBacked;
   }
   /**
    * Sets the recovery network folder tree data
    *
    * @param folderTreeData
    */
   public void setRecoveryNetworkTreeData(FolderTreeData[] folderTreeData) {
      // Stores the caller's array itself, so later changes the caller makes to its elements show
      // up through getRecoveryNetworkTreeData.
      _recoveryNetworkTreeData = folderTreeData;
   }
   /**
    * Gets the recovery network folder tree data
    *
    * @return the recovery network folder tree data
    */
   public FolderTreeData[] getRecoveryNetworkTreeData() {
      // Returns the stored array instance, or null if the setter was never called.
      return _recoveryNetworkTreeData;
   }
   /**
    * Gets the test network object reference
    *
    * @return the test network object reference
    */
   public MoRefData getTestNetworkRef() {
      return _testNetworkRef;
   }
   /**
    * Sets the test network reference
    *
    * @param testNetworkRef
    */
   public void setTestNetworkRef(MoRefData testNetworkRef) {
      // Stored as given; null is accepted and clears the reference.
      _testNetworkRef = testNetworkRef;
   }
   /**
    * Gets the test network name
    *
    * @return the test network name
    */
   public String getTestNetworkName() {
      return _testNetworkName;
   }
   /**
    * Sets the test network name
    *
    * @param testNetworkName
    */
   public void setTestNetworkName(String testNetworkName) {
      // Any string is accepted, including null or empty, and it is not derived from the display
      // name.
      _testNetworkName = testNetworkName;
   }

   /**
    * Gets the _nsxBacked status for test network
    *
    * @return the _nsxBacked status
    */
   public boolean isTestNetworkNsxBacked() {
      return _testNetworkNsxBacked;
   }
   /**
    * Sets the test network _nsxBacked status
    *
    * @param testNetworkNsxBacked
    */
   public void setTestNetworkNsxBacked(boolean testNetworkNsxBacked) {
      // Only the test side's flag changes; the recovery side's flag is left as it was.
      _testNetworkNsxBacked = testNetworkNsxBacked;
   }

   /**
    * Get the display name
    *
    * @return the name displayName
    */
   public String getDisplayName() {
      return _displayName;
   }
   /**
    * Set the display name
    *
    * @param displayName
    */
   public void setDisplayName (String displayName) {
      // Sets the mapping-wide label only; the test network's own display name is unaffected.
      _displayName = displayName;
   }
   /**
    * Get the Test network display name
    *
    * @return the test network display name
    */
   public String getTestNetworkDisplayName() {
      return _testNetworkDisplayName;
   }
   /**
    * Set the test network display name
    *
    * @param testNetworkDisplayName
    */
   public void setTestNetworkDisplayName(String testNetworkDisplayName) {
      // Any string is accepted; it is kept apart from both _testNetworkName and _displayName.
      _testNetworkDisplayName = testNetworkDisplayName;
   }

   /**
    * Sets the test network folder tree data
    *
    * @param folderTreeData
    */
   public void setTestNetworkTreeData(FolderTreeData[] folderTreeData) {
      // Stores the caller's array itself; changing its elements later also changes what
      // getTestNetworkTreeData returns.
      _testNetworkTreeData = folderTreeData;
   }

   /**
    * Gets the test network folder tree data
    *
    * @return the test network folder tree data
    */
   public FolderTreeData[] getTestNetworkTreeData() {
      // Returns the stored array instance, or null if none was set.
      return _testNetworkTreeData;
   }

   @Override
   public String toString() {
      // Prints all twelve fields in declaration order, datacenter first, then the recovery side,
      // then the test side. Each field is indented on its own line, and the lines are
      // comma-separated inside braces. Array fields are passed whole to
      // StringUtils.toStringMemberObject.
      return "TestNetwork {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_datacenterRef = ", _datacenterRef), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_displayName = ", _displayName), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_datacenterName = ", _datacenterName), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_recoveryNetworkRef = ", _recoveryNetworkRef), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_recoveryNetworkName = ", _recoveryNetworkName), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_recoveryNetworkNsxBacked = ", _recoveryNetworkNsxBacked), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_recoveryNetworkTreeData = ", _recoveryNetworkTreeData), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_testNetworkRef = ", _testNetworkRef), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_testNetworkName = ", _testNetworkName), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_testNetworkNsxBacked = ", _testNetworkNsxBacked), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_testNetworkDisplayName = ", _testNetworkDisplayName), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_testNetworkTreeData = ", _testNetworkTreeData), false)
            + "\n}";
   }
}
