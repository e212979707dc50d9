/*
 * Describes a request for a datastore list on one VC server: which server, an optional parent
 * node, an optional storage policy id, and flags that narrow or widen the result. validate checks
 * only the server ref; every other field is accepted as set. Two flags start as true, returning
 * maintenance-mode datastores and checking the file management privilege, while the other booleans
 * start as false. A fresh request therefore includes maintenance-mode datastores and checks the
 * privilege unless a caller clears them.
 */
package com.vmware.dr.client.shared.datastores.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import org.apache.commons.lang.Validate;

public class DatastoresListRequestData implements DrData {

   /**
    * Must be a ServiceInstance ref; validate rejects null or any other type.
    */
   private MoRefData _vcRef;
   private MoRefData _parentNode;
   /**
    * May stay null; nothing here requires a policy id, unlike the compliance-check request.
    */
   private String _storagePolicyId;
   private boolean _returnHbrUwOnlyDatastores;
   /**
    * False by default, so storage pods are left unexpanded unless the caller asks.
    */
   private boolean _expandDatastoreClusters;
   private boolean _returnVrSupportedOnlyDatastores;
   /**
    * Defaults to false like the other narrowing flags, so no host-in-cluster filtering is
    * requested unless it is set.
    */
   private boolean _returnAccessibleThroughHostInClusterDatastores;
   /** Returns full list of the datastores (including the ones in maintenance mode). **/
   private boolean _returnMaintenanceModeDatastores = true;

   /** Whether to check the file management privilege. */
   private boolean _checkFileManagementPrivilege = true;

   public MoRefData getVcRef() {
      return _vcRef;
   }

   public void setVcRef(MoRefData vcRef) {
      this._vcRef = vcRef;
   }

   public MoRefData getParentNode() {
      return _parentNode;
   }

   public void setParentNode(MoRefData parentNode) {
      this._parentNode = parentNode;
   }

   public String getStoragePolicyId() {
      return _storagePolicyId;
   }

   public void setStoragePolicyId(String storagePolicyId) {
      this._storagePolicyId = storagePolicyId;
   }

   public boolean isReturnHbrUwOnlyDatastores() {
      return _returnHbrUwOnlyDatastores;
   }

   public void setReturnHbrUwOnlyDatastores(boolean returnHbrUwOnlyDatastores) {
      this._returnHbrUwOnlyDatastores = returnHbrUwOnlyDatastores;
   }

   public boolean isExpandDatastoreClusters() {
      return _expandDatastoreClusters;
   }

   public void setExpandDatastoreClusters(boolean expandDatastoreClusters) {
      this._expandDatastoreClusters = expandDatastoreClusters;
   }

   public boolean isReturnVrSupportedOnlyDatastores() {
      return _returnVrSupportedOnlyDatastores;
   }

   public void setReturnVrSupportedOnlyDatastores(boolean returnVrSupportedOnlyDatastores) {
      this._returnVrSupportedOnlyDatastores = returnVrSupportedOnlyDatastores;
   }

   public boolean isReturnAccessibleThroughHostInClusterDatastores() {
      return _returnAccessibleThroughHostInClusterDatastores;
   }

   public void setReturnAccessibleThroughHostInClusterDatastores(
         boolean returnAccessibleThroughHostInClusterDatastores) {
      this._returnAccessibleThroughHostInClusterDatastores =
            returnAccessibleThroughHostInClusterDatastores;
   }

   public void setCheckFileManagementPrivilege(boolean value) {
      this._checkFileManagementPrivilege = value;
   }

   public boolean getCheckFileManagementPrivilege() {
      return _checkFileManagementPrivilege;
   }

   /**
    * Throws IllegalArgumentException when _vcRef is null or not of type ServiceInstance; for
    * example, a Datastore ref fails with "Unexpected MoRef type: Datastore". The null check runs
    * first, so the type check never dereferences null.
    */
   public void validate() {
      Validate.notNull(_vcRef, "_vcRef");
      Validate.isTrue("ServiceInstance".equals(_vcRef.getType()),
            "Unexpected MoRef type: " +
                  _vcRef.getType());
   }

   /**
    * Prints each field on its own indented line, joined by commas, for logging the request.
    */
   @Override
   public String toString() {
      return
            "DatastoresListRequestData {" +
                  StringUtil.indent("\n" + StringUtils.toStringMemberObject("_vcRef = ", _vcRef), false) + "," +
                  StringUtil.indent("\n" + StringUtils.toStringMemberObject("_parentNode = ", _parentNode), false) +
                  "," +
                  StringUtil.indent("\n" + StringUtils.toStringMemberObject("_storagePolicyId = ", _storagePolicyId),
                        false) + "," +
                  StringUtil.indent("\n" +
                        StringUtils.toStringMemberObject("_expandDatastoreClusters = ",
                              _expandDatastoreClusters), false) + "," +
                  StringUtil.indent("\n" +
                        StringUtils.toStringMemberObject("_returnHbruwOnlyDatastores = ",
                              _returnHbrUwOnlyDatastores), false) + "," +
                  StringUtil.indent("\n" +
                        StringUtils.toStringMemberObject("_returnVrSupportedOnlyDatastores = ",
                              _returnVrSupportedOnlyDatastores), false) + "," +
                  StringUtil.indent("\n" +
                        StringUtils.toStringMemberObject("_returnMaintenanceModeDatastores = ",
                              _returnMaintenanceModeDatastores), false) + "," +
                  StringUtil.indent("\n" +
                        StringUtils.toStringMemberObject("_returnAccessibleThroughHostInClusterDatastores = ",
                              _returnAccessibleThroughHostInClusterDatastores), false) +
                  "\n}";
   }
}
