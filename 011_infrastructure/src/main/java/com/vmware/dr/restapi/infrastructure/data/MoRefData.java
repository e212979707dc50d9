/*
 * A ManagedObjectReference that is also DrData, so the UI handlers can take and return references
 * (written from the callers in 002_shared).
 */
package com.vmware.dr.restapi.infrastructure.data;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.apache.commons.lang.Validate;

/**
 * {@code MoRefData} is subclass of VIM binding {@link ManagedObjectReference},
 * that adds convenient constructors and implements application data marker
 * {@link DrData}.
 */
public class MoRefData extends ManagedObjectReference implements DrData {

   private static final long serialVersionUID = 1L;

   public MoRefData() {
   }

   public MoRefData(String type, String value) {
      super(type, value);
   }

   public MoRefData(String type, String value, String serverGuid) {
      super(type, value, serverGuid);
   }

   /**
    * Copies type, value and server GUID of any reference.
    */
   public MoRefData(ManagedObjectReference moRef) {
      this(moRef.getType(), moRef.getValue(), moRef.getServerGuid());
   }

   /**
    * Type and value are required; the server GUID may stay null.
    */
   @Override
   public void validate() {
      Validate.notNull(getType(), "MoRef type is null");
      Validate.notNull(getValue(), "MoRef value is null");
   }
}
