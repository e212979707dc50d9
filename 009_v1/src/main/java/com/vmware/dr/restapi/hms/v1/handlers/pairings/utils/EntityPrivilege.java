/*
 * The privileges the current user holds on one entity, as vCenter reported them, or the error the
 * check of that entity failed with.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings.utils;

import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class EntityPrivilege {
   private final ManagedObjectReference _moRef;
   private final AuthorizationManager.PrivilegeAvailability[] _privilegeAvailabilities;
   private final Exception _error;

   public EntityPrivilege(ManagedObjectReference moRef,
                          AuthorizationManager.PrivilegeAvailability[] privilegeAvailabilities,
                          Exception error) {
      _moRef = moRef;
      _privilegeAvailabilities = privilegeAvailabilities;
      _error = error;
   }

   public ManagedObjectReference getMoRef() {
      return _moRef;
   }

   public AuthorizationManager.PrivilegeAvailability[] getPrivilegeAvailabilities() {
      return _privilegeAvailabilities;
   }

   public Exception getError() {
      return _error;
   }
}
