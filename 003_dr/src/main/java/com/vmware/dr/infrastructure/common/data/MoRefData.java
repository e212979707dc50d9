package com.vmware.dr.infrastructure.common.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.apache.commons.lang.Validate;

/**
 * {@code MoRefData} is subclass of VIM binding {@link ManagedObjectReference},
 * that adds convenient constructors and implements application data marker
 * {@link DrData}.
 */
public class MoRefData extends ManagedObjectReference implements DrData {

   private static final long serialVersionUID = 2500019809309587478L;

   public MoRefData() {
   }

   public MoRefData(String type, String value) {
      super(type, value);
   }

   public MoRefData(String type, String value, String serverGuid) {
      super(type, value, serverGuid);
   }

   /**
    * Copies type, value and server GUID from any reference. A null moRef throws
    * NullPointerException before the other constructor runs.
    */
   public MoRefData(ManagedObjectReference moRef) {
      this(moRef.getType(), moRef.getValue(), moRef.getServerGuid());
   }

   /**
    * Type and value are required, while serverGuid may stay null. Validate.notNull throws
    * IllegalArgumentException carrying the given message.
    */
   @Override
   public void validate() {
      Validate.notNull(getType(), "MoRef type is null");
      Validate.notNull(getValue(), "MoRef value is null");
   }
}
