/*
 * Replacement of the vendor library's vim AuthorizationManager, written from this project's
 * callers: the vCenter roles and the privileges of entities.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface AuthorizationManager extends ManagedObject {
   /** A role, by id, with its privileges. */
   class Role extends DynamicData {
      private static final long serialVersionUID = 1L;

      public int roleId;
      public String[] privilege;

      public int getRoleId() {
         return roleId;
      }

      public String[] getPrivilege() {
         return privilege;
      }
   }

   /** Whether one privilege is granted. */
   class PrivilegeAvailability extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String privId;
      public boolean isGranted;

      public String getPrivId() {
         return privId;
      }

      public boolean isIsGranted() {
         return isGranted;
      }
   }

   /** The privileges a session has on one entity. */
   class EntityPrivilege extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference entity;
      public PrivilegeAvailability[] privAvailability;

      public ManagedObjectReference getEntity() {
         return entity;
      }

      public PrivilegeAvailability[] getPrivAvailability() {
         return privAvailability;
      }
   }

   /** Reports, for each privilege, whether the session has it on the entity. */
   void hasPrivilegeOnEntity(ManagedObjectReference entity, String sessionId, String[] privilegeIds,
         Future<boolean[]> result);

   /** The roles defined, with their privileges, read through the property collector. */
   void getRoleList(Future<Role[]> result);

   /** Reports, for each entity, which of the privileges the session has on it. */
   void hasPrivilegeOnEntities(ManagedObjectReference[] entities, String sessionId,
         String[] privilegeIds, Future<EntityPrivilege[]> result);
}
