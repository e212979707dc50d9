/*
 * Carries the inputs for creating a plan as a mutable bean: callers fill it through the setters,
 * call validate(), and log it with toString() for every field or toShortString() for a one-line
 * summary. Nothing is copied or checked on the way in, so any field may be null until it is set,
 * and arrays are kept and handed back by reference.
 */
package com.vmware.dr.client.shared.data.plans;

import com.vmware.dr.client.shared.data.mappings.TestNetworkDrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import org.apache.commons.lang.Validate;

public class CreatePlanData implements DrData {
   // parent folder of the plan
   private MoRefData _contextObject;

   // plan name
   private String _name;

   // plan description
   private String _description;

   // whether the recovery site is the local one
   private boolean _recoverySiteLocal;

   // protection groups to add
   private MoRefData[] _groupsToAdd;

   // protection groups to remove
   private MoRefData[] _groupsToRemove;

   // test networks to add
   private TestNetworkDrData[] _testNetworksToAdd;

   // test networks to remove
   private MoRefData[] _testNetworksToRemove;

   public MoRefData getContextObject() {
      return _contextObject;
   }

   public void setContextObject(MoRefData contextObject) {
      _contextObject = contextObject;
   }

   public String getName() {
      return _name;
   }

   public void setName(String name) {
      _name = name;
   }

   public String getDescription() {
      return _description;
   }

   public void setDescription(String description) {
      _description = description;
   }

   public boolean isRecoverySiteLocal() {
      return _recoverySiteLocal;
   }

   public void setRecoverySiteLocal(boolean isRecoverySiteLocal) {
      _recoverySiteLocal = isRecoverySiteLocal;
   }

   /**
    * Returns the stored array itself, so changes the caller makes to its elements show up in this
    * object.
    */
   public MoRefData[] getGroupsToAdd() {
      return _groupsToAdd;
   }

   public void setGroupsToAdd(MoRefData[] groupsToAdd) {
      _groupsToAdd = groupsToAdd;
   }

   public MoRefData[] getGroupsToRemove() {
      return _groupsToRemove;
   }

   public void setGroupsToRemove(MoRefData[] groupsToRemove) {
      _groupsToRemove = groupsToRemove;
   }

   public TestNetworkDrData[] getTestNetworksToAdd() {
      return _testNetworksToAdd;
   }

   public void setTestNetworksToAdd(TestNetworkDrData[] testNetworksToAdd) {
      _testNetworksToAdd = testNetworksToAdd;
   }

   public MoRefData[] getTestNetworksToRemove() {
      return _testNetworksToRemove;
   }

   public void setTestNetworksToRemove(MoRefData[] testNetworksToRemove) {
      _testNetworksToRemove = testNetworksToRemove;
   }

   /**
    * Only the parent folder is required; name, description and all four arrays may still be null
    * after this passes. Commons Lang Validate.notNull throws IllegalArgumentException with the
    * given message when the value is null.
    */
   public void validate() {
      Validate.notNull(_contextObject, "Parent folder is not set");
   }

   @Override
   public String toString() {
      // Each member goes on its own line: a leading newline is added, the line is indented, and a
      // comma follows it. The last member instead ends with a newline and the closing brace.
      return "CreatePlanData"
            + " {"
            + (StringUtil.indent("\n" + StringUtils.toStringMemberObject("_contextObject = ", _contextObject), false)) + ","
            + (StringUtil.indent("\n" + StringUtils.toStringMemberObject("_name = ", _name), false)) + ","
            + (StringUtil.indent("\n" + StringUtils.toStringMemberObject("_description = ", _description), false)) + ","
            + (StringUtil.indent("\n" + StringUtils.toStringMemberObject("_recoverySiteLocal = ", _recoverySiteLocal), false)) + ","
            + (StringUtil.indent("\n" + StringUtils.toStringMemberObject("_groupsToAdd = ", _groupsToAdd), false)) + ","
            + (StringUtil.indent("\n" + StringUtils.toStringMemberObject("_groupsToRemove = ", _groupsToRemove), false)) + ","
            + (StringUtil.indent("\n" + StringUtils.toStringMemberObject("_testNetworksToAdd = ", _testNetworksToAdd), false)) + ","
            + (StringUtil.indent("\n" + StringUtils.toStringMemberObject("_testNetworksToRemove = ", _testNetworksToRemove), false)) + "\n}";
   }

   /**
    * Gives counts rather than contents, and a null array counts as 0. For example, name "P1",
    * local site, two groups to add and groups to remove unset give "CreatePlanData: name 'P1',
    * recovery site - local, PGs to add - 2, PGs to remove - 0." Description and test networks are
    * left out.
    */
   public String toShortString() {
      return String.format(
            "CreatePlanData: name '%s', recovery site - %s, PGs to add - %s, PGs to remove - %s.",
            _name,
            _recoverySiteLocal ? "local" : "remote",
            _groupsToAdd != null ? _groupsToAdd.length : 0,
            _groupsToRemove != null ? _groupsToRemove.length : 0);
   }
}
