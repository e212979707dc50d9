/*
 * Replacement of the vendor library's vim NoPermission, written from this project's callers:
 * reported when the session lacks a privilege on an object.
 */
package com.vmware.vim.binding.vim.fault;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;

public class NoPermission extends MethodFault {
   private static final long serialVersionUID = 1L;

   public NoPermission() {
   }

   public NoPermission(String message) {
      super(message);
   }

   public ManagedObjectReference object;
   public String privilegeId;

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
}
