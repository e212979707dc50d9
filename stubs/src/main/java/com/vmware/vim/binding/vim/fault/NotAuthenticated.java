/*
 * Replacement of the vendor library's vim NotAuthenticated, written from this project's callers:
 * reported when the session is not logged in.
 */
package com.vmware.vim.binding.vim.fault;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;

public class NotAuthenticated extends MethodFault {
   private static final long serialVersionUID = 1L;

   public NotAuthenticated() {
   }

   public NotAuthenticated(String message) {
      super(message);
   }

   public ManagedObjectReference object;
   public String privilegeId;
   private String _message;

   public ManagedObjectReference getObject() {
      return object;
   }

   public void setObject(ManagedObjectReference object) {
      this.object = object;
   }

   public String getPrivilegeId() {
      return privilegeId;
   }

   public void setPrivilegeId(String privilegeId) {
      this.privilegeId = privilegeId;
   }

   /** Replaces the message the fault reports. */
   public void setMessage(String message) {
      _message = message;
   }

   @Override
   public String getMessage() {
      return _message != null ? _message : super.getMessage();
   }
}
