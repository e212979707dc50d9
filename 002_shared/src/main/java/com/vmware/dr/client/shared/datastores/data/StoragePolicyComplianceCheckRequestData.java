/*
 * Request to check datastores or storage pods against one storage policy on one VC server. The
 * policy id is either a profile id or a sentinel meaning each datastore's default policy, and the
 * handler accepts the sentinel only with a single datastore. validate enforces the request's
 * shape, and setters return this for chaining.
 */
package com.vmware.dr.client.shared.datastores.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vim.StoragePod;
import com.vmware.vim.vmomi.core.util.StringUtil;

import org.apache.commons.lang.Validate;

public class StoragePolicyComplianceCheckRequestData implements DrData {

   private MoRefData _vcRef;
   /**
    * Each entry must be a Datastore or StoragePod ref; the handler answers a null or empty array
    * with an empty result.
    */
   private MoRefData[] _datastoreRefs;
   private String _storagePolicyId;

   public MoRefData getVcRef() {
      return _vcRef;
   }

   public StoragePolicyComplianceCheckRequestData setVcRef(MoRefData vcRef) {
      this._vcRef = vcRef;
      return this;
   }

   public MoRefData[] getDatastoreRefs() {
      return _datastoreRefs;
   }

   public StoragePolicyComplianceCheckRequestData setDatastoreRefs(MoRefData[] datastoreRefs) {
      this._datastoreRefs = datastoreRefs;
      return this;
   }

   public String getStoragePolicyId() {
      return _storagePolicyId;
   }

   public StoragePolicyComplianceCheckRequestData setStoragePolicyId(String storagePolicyId) {
      this._storagePolicyId = storagePolicyId;
      return this;
   }

   /**
    * Checks in order and stops at the first failure with IllegalArgumentException: the server ref
    * is present, the ref array is present, the policy id is neither null nor empty, the array is
    * non-empty, the server ref is a ServiceInstance, and every entry is a Datastore or StoragePod.
    * The null checks come first, so the type checks never dereference a null server ref or array.
    */
   public void validate() {
      Validate.notNull(_vcRef, "_vcRef");
      Validate.notNull(_datastoreRefs, "_datastoreRefs");
      Validate.notEmpty(_storagePolicyId, "_storagePolicyId is not empty");
      Validate.notEmpty(_datastoreRefs, "_datastoreRefs is not empty");
      Validate.isTrue("ServiceInstance".equals(_vcRef.getType()),
            "Unexpected MoRef type: " + _vcRef.getType());
      for (MoRefData dsRef : _datastoreRefs) {
         Validate.isTrue(ManagedObjectUtil.isOfType(dsRef, Datastore.class) ||
               ManagedObjectUtil.isOfType(dsRef, StoragePod.class),
               "Unexpected MoRef type: " + dsRef.getType());
      }
   }

   /**
    * Prints each field on its own indented line, including the ref array, for logging the request.
    */
   @Override
   public String toString() {
      return "StoragePolicyComplianceCheckRequestData {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_vcRef = ", _vcRef), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_datastoreRefs = ", _datastoreRefs), false) +
            "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_storagePolicyId = ", _storagePolicyId),
                  false) +
            "\n}";
   }
}
