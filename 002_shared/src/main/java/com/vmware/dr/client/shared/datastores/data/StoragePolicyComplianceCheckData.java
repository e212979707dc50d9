/*
 * Holds the outcome of checking one datastore against one storage policy. It records the ref, the
 * policy id, a compliant flag and, only when the datastore is not compliant, a multi-line message
 * listing the reasons. Setters return this so a result can be built in one chain.
 */
package com.vmware.dr.client.shared.datastores.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class StoragePolicyComplianceCheckData implements DrData {

   /**
    * The datastore this result belongs to, taken from the refs sent in the request.
    */
   private MoRefData _datastoreRef;
   /**
    * Either the checked profile's id or, when no profile applied, the id sent in the request.
    */
   private String _storagePolicyId;
   /**
    * Left null for compliant entries; set only when the check found errors.
    */
   private String _message;
   /**
    * False until set, so an entry that is never marked reads as not compliant.
    */
   private boolean _compliant;

   public MoRefData getDatastoreRef() {
      return _datastoreRef;
   }

   public StoragePolicyComplianceCheckData setDatastoreRef(MoRefData datastoreRef) {
      this._datastoreRef = datastoreRef;
      return this;
   }

   public String getStoragePolicyId() {
      return _storagePolicyId;
   }

   public StoragePolicyComplianceCheckData setStoragePolicyId(String storagePolicyId) {
      this._storagePolicyId = storagePolicyId;
      return this;
   }

   public String getMessage() {
      return _message;
   }

   public StoragePolicyComplianceCheckData setMessage(String message) {
      this._message = message;
      return this;
   }

   public boolean isCompliant() {
      return _compliant;
   }

   public StoragePolicyComplianceCheckData setCompliant(boolean compliant) {
      this._compliant = compliant;
      return this;
   }

   @Override
   public String toString() {
      return "StoragePolicyComplianceCheckData {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_datastoreRef = ", _datastoreRef), false) +
            "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_storagePolicyId = ", _storagePolicyId),
                  false) +
            "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_message = ", _message), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_compliant = ", _compliant), false) +
            "\n}";
   }
}
