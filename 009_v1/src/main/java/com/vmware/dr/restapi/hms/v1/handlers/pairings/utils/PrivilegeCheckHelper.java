/*
 * Checks which privileges the user of the current vCenter session holds on entities of that
 * vCenter. A failed check is not an error of the caller: every entity then carries the error and
 * no privilege, so it counts as not granted.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings.utils;

import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vim.SessionManager;
import com.vmware.vim.binding.vim.UserSession;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;

/**
 * Both static methods work as a pair: hasVcPrivilegeOnEntities returns a list that
 * getPrivilegesMap reduces to one granted flag per entity for a single privilege id.
 */
public class PrivilegeCheckHelper {

   /**
    * This empty array is shared by every entity of a failed check, so getPrivilegesMap finds no
    * availability for that entity and maps it to false.
    */
   private static final AuthorizationManager.PrivilegeAvailability[] NO_PRIVILEGES =
         new AuthorizationManager.PrivilegeAvailability[0];

   /**
    * The given privileges of the current user on the entities, which must all belong to the VC.
    */
   public static Promise<List<EntityPrivilege>> hasVcPrivilegeOnEntities(
         VcServer vcServer, String[] privilegeIds, ManagedObjectReference... moRefs) {
      // If either array is null or empty, Validate throws IllegalArgumentException at once, before
      // any promise exists, so this failure is not turned into per-entity errors.
      Validate.notEmpty(privilegeIds, "privilegeIds");
      Validate.notEmpty(moRefs, "moRefs");
      VcService service = vcServer.service();

      // The service content gives the references to the authorization and session managers, so it
      // must be fetched first. The materialize further down catches a failure at any step of this
      // chain, whether content, session or privilege query, and gives every input moRef that
      // error.
      return service.getContent()
            .thenCompose(content -> {
               AuthorizationManager authorizationManager =
                     service.createStub(content.getAuthorizationManager());
               SessionManager sessionManager = service.createStub(content.getSessionManager());
               // The asynchronous session call completes this promise, and the session key then
               // names the user whose privileges are queried.
               FuturePromise<UserSession> userSession = new FuturePromise<>();
               sessionManager.getCurrentSession(userSession);

               return userSession.thenCompose(session -> {
                  FuturePromise<AuthorizationManager.EntityPrivilege[]> privileges =
                        new FuturePromise<>();
                  // A single call covers all entities and privilege ids; each result entry becomes
                  // an EntityPrivilege with a null error.
                  authorizationManager.hasPrivilegeOnEntities(moRefs, session.key, privilegeIds,
                                                              privileges);
                  return privileges;
               });
            })
            .thenApply(vcPrivileges -> Arrays.stream(vcPrivileges)
                  .map(item -> new EntityPrivilege(item.getEntity(), item.getPrivAvailability(),
                                                   null))
                  .collect(Collectors.toList()))
            .materialize()
            .thenApply(result -> result.isSuccessful() ? result.getResult() :
                  Arrays.stream(moRefs)
                        .map(moRef -> new EntityPrivilege(moRef, NO_PRIVILEGES, result.getError()))
                        .collect(Collectors.toList()));
   }

   /**
    * Whether the privilege is granted, by entity.
    */
   public static Map<ManagedObjectReference, Boolean> getPrivilegesMap(
         List<EntityPrivilege> entityPrivileges, String privilegeId) {
      Map<ManagedObjectReference, Boolean> result = new HashMap<>();
      for (EntityPrivilege entityPrivilege : entityPrivileges) {
         // When a moRef occurs twice, the later entry overwrites the earlier one. For example,
         // availabilities (A, granted) and (B, not granted) map to true for privilegeId A and
         // false for B.
         result.put(entityPrivilege.getMoRef(),
                    Arrays.stream(entityPrivilege.getPrivilegeAvailabilities())
                          .anyMatch(availability -> privilegeId.equals(availability.getPrivId())
                                && availability.isIsGranted()));
      }
      return result;
   }
}
