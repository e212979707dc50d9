/*
 * Reports which privileges the current user holds on managed entities, in two ways. For vCenter
 * entities, hasVcPrivilegeOnEntities asks the vCenter AuthorizationManager directly on behalf of
 * the current session. For SRM entities, hasSrmPrivilegeOnEntities groups references by server
 * GUID. For each group it reads every entity's effective role ids and the vCenter role list
 * through the property collector, then resolves privileges locally in checkPrivileges. In both
 * paths a failure is not propagated; every requested entity instead gets an EntityPrivilege with
 * no availabilities plus the exception.
 */
package com.vmware.dr.restapi.srm.v2.utils;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.IndexUtils;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.SessionManager;
import com.vmware.vim.binding.vim.UserSession;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrivilegeCheckHelper {
   private static final Logger LOGGER = LoggerFactory.getLogger(PrivilegeCheckHelper.class);
   /**
    * Shared zero-length array returned both for entities with no roles and in error results; being
    * empty, callers cannot alter it.
    */
   private static final PrivilegeAvailability[] emptyPrivAvailabilities = new PrivilegeAvailability[0];

   /**
    * The method {@code hasVcPrivilegeOnEntities} limits privilege checks to the passed-in entities.
    * <p>
    * It is required that all the entities belong to the given VC server.
    *
    * @param vcServer the VC server to query privileges from.
    * @param privilegeIds the privileges to be returned.
    * @param moRefs the list of entities to check privileges for.
    * @return a promise with the list of privileges on the entities.
    */
   public static Promise<List<EntityPrivilege>> hasVcPrivilegeOnEntities(
      VcServer vcServer, String[] privilegeIds, ManagedObjectReference... moRefs) {
      // Throws synchronously, before any remote call, when no privileges or no entities are given
      // or the entities span several servers.
      validateInput(privilegeIds, moRefs);

      return ((VcService)vcServer.service()).getContent()
         .thenCompose(vcSiContent -> {
            // The stub is created from the reference held in the service content, so the content
            // must be loaded before this call.
            final AuthorizationManager authorizationManager =
               (AuthorizationManager)((VcService) vcServer.service()).createStub(vcSiContent.getAuthorizationManager());
            return getUserSession(vcServer, vcSiContent)
               .thenCompose(userSession -> {
                  // The FuturePromise is handed to the asynchronous call as its completion
                  // callback and completes with the vCenter's answer.
                  final FuturePromise<AuthorizationManager.EntityPrivilege[]> privilegesFuture = new FuturePromise<>();
                  // The session key ties the check to the user of the current session rather than
                  // to a fixed account.
                  authorizationManager.hasPrivilegeOnEntities(
                     moRefs, userSession.key, privilegeIds, privilegesFuture);
                  return privilegesFuture.thenApply(vcEntityPrivileges ->
                     Arrays.stream(vcEntityPrivileges)
                        .map(item -> {
                           final EntityPrivilege entityPriv = new EntityPrivilege();
                           entityPriv.setMoRef(item.getEntity());
                           // The availabilities are passed through exactly as vCenter returned
                           // them.
                           entityPriv.setPrivilegeAvailabilities(item.getPrivAvailability());
                           return entityPriv;
                        })
                        .collect(Collectors.toList()));
               });
         })
         .materialize()
         .thenApply(result -> result.isSuccessful() ?
            result.getResult() :
            createErrorResult(Arrays.asList(moRefs), result.getError()));
   }

   /**
    * The method {@code hasSrmPrivilegeOnEntity} limits privilege checks to the passed-in entity.
    * It is a convenience API to enable expressive API usage.
    *
    * @param view the servers view.
    * @param privilegeIds the privileges to be returned.
    * @param moRef the entity to check privileges for.
    * @return a promise with the list of privileges on the entity.
    */
   public static Promise<EntityPrivilege> hasSrmPrivilegeOnEntity(
      SrmServersView view, String[] privilegeIds, ManagedObjectReference moRef) {
      validateInput(privilegeIds, moRef);

      // With one entity there is one group and one result entry, so the first element is the
      // answer; on failure it is the error entry for that entity.
      return hasSrmPrivilegeOnEntities(view, privilegeIds, moRef)
         .thenApply(result -> result.get(0));
   }

   /**
    * The method {@code hasSrmPrivilegeOnEntities} limits privilege checks to the passed-in entities.
    * <p>
    * The entities are grouped by server and the properties of each group are loaded using PC in a batch.
    *
    * @param view the servers view.
    * @param privilegeIds the privileges to be returned.
    * @param moRefs the list of entities to check privileges for.
    * @return a promise with the list of privileges on the input entities.
    */
   public static Promise<List<EntityPrivilege>> hasSrmPrivilegeOnEntities(
      SrmServersView view, String[] privilegeIds, ManagedObjectReference... moRefs) {
      // Grouping by server GUID sends each group to a single vCenter; an empty moRefs yields no
      // groups, so the result is an empty list and no validation runs.
      final Map<String, List<ManagedObjectReference>> serverGuidToMoRefMap = IndexUtils.indexByGuid(Arrays.asList(moRefs));
      // All groups feed one stream and every EntityPrivilege is appended to a single list. The
      // result order therefore follows group order and, within a group, the iteration order of its
      // entity set, not necessarily the input order.
      return Streams.from(serverGuidToMoRefMap.values())
         .flatMap(moRefList -> hasSrmPrivilegeOnEntitiesInt(view, privilegeIds, moRefList))
         .reduce(new ArrayList<>(), (list, next) -> {
            list.add(next);
            return list;
         });
   }

   /**
    * In case of error that prevents the privileges from being requested or checked, the entity is mapped to an empty
    * privileges list and the exception that prevented the check.
    */
   private static List<EntityPrivilege> createErrorResult(
      List<ManagedObjectReference> moRefs, Exception ex) {
      // One entry per input reference, so a reference repeated in the input appears repeatedly
      // here.
      List<EntityPrivilege> result = new ArrayList<>(moRefs.size());
      for (ManagedObjectReference moRef : moRefs) {
         result.add(new EntityPrivilege(moRef, emptyPrivAvailabilities, ex));
      }
      return result;
   }

   private static FuturePromise<UserSession> getUserSession(
      VcServer vcServer, ServiceInstanceContent vcSiContent) {
      final SessionManager sessionManager =
         (SessionManager)((VcService) vcServer.service()).createStub(vcSiContent.getSessionManager());
      final FuturePromise<UserSession> userSessionFuture = new FuturePromise<>();
      // Completes with the session of the user whose connection the stub uses.
      sessionManager.getCurrentSession(userSessionFuture);
      return userSessionFuture;
   }

   private static void validateInput(String[] privilegeIds, ManagedObjectReference... moRefs) {
      Validate.notEmpty(privilegeIds, "privilegeIds");
      Validate.notEmpty(moRefs, "moRefs");
      // Check that all the entities belong to the same server.
      final String serverGuid = moRefs[0].getServerGuid();
      for (ManagedObjectReference moRef : moRefs) {
         Validate.isTrue(moRef.getServerGuid().equals(serverGuid), "Entities from different servers encountered.");
      }
   }

   /**
    * Checks the privileges on entities that all come from the same server.
    */
   private static Stream<EntityPrivilege> hasSrmPrivilegeOnEntitiesInt(
      SrmServersView view, String[] privilegeIds, List<ManagedObjectReference> moRefs) {
      // Rejects an empty privilege list; the same-server check always passes here because the
      // group was built by GUID.
      validateInput(privilegeIds, moRefs.toArray(new ManagedObjectReference[moRefs.size()]));

      // Roles are read from the vCenter of the group's first entity; the role list maps each role
      // id to its privilege names.
      final Promise<AuthorizationManager.Role[]> rolesPromise =
         TopologyUtil.getVc(view, moRefs.get(0), false)
            .thenApply(Server::service)
            .thenCompose(Service::getContent)
            .thenCompose(vcSiContent -> PCUtil.retrieveProperty(
               view, vcSiContent.authorizationManager, "roleList"));

      // Duplicate references collapse into one set entry, so on success each entity is checked and
      // reported once.
      final Set<ManagedObjectReference> entities = new HashSet<>(moRefs);
      final Promise<PcResult> effectiveRolesPromise = PCUtil.retrieveProperties(
         view, entities, new String[]{"effectiveRole"});

      // Both property reads must succeed. If either fails, materialize turns the failure into
      // error entries for every reference in the group, and the list is then flattened into the
      // stream of results.
      return effectiveRolesPromise.thenCombine(rolesPromise, (pcResult, rolesList) -> {
         return entities.stream()
            .map(moRef -> {
               // When the property is absent the value may be null, which checkPrivileges treats
               // as having no roles.
               final int[] effectiveRole = (int[]) pcResult.tryGetProperty(moRef, "effectiveRole");
               return new EntityPrivilege(moRef, checkPrivileges(effectiveRole, rolesList, privilegeIds));
            })
            .collect(Collectors.toList());
      })
         .materialize()
         .thenApply(result -> result.isSuccessful() ?
            result.getResult() :
            createErrorResult(moRefs, result.getError()))
         .toStream()
         .flatMap(Streams::from);
   }

   private static PrivilegeAvailability[] checkPrivileges(
      int[] effectiveRole, AuthorizationManager.Role[] roles, String[] privilegeIds) {
      // Returns zero availabilities rather than one false entry per privilege, so callers see no
      // entry at all for any requested privilege.
      if (effectiveRole == null) { //The user has no roles on this entity
         return emptyPrivAvailabilities;
      }
      final HashMap<String, Boolean> availabilityMap = new HashMap<>();
      for (int roleId : effectiveRole) {
         final AuthorizationManager.Role role = findRole(roleId, roles);
         // Role ids missing from the role list are logged and skipped, contributing nothing.
         if (role == null) {
            LOGGER.warn("Unknown role: {}.", roleId);
         } else {
            List<String> rolePrivileges = Arrays.asList(role.getPrivilege());
            for (String privilege : privilegeIds) {
               final Boolean isGranted = availabilityMap.get(privilege);
               // A grant is never withdrawn: once any role grants a privilege, later roles are
               // skipped for it. For example, with roles 1 and 2 where only role 1 holds the
               // privilege, it ends true whichever role comes first.
               if (isGranted == null || !isGranted) {
                  availabilityMap.put(privilege, rolePrivileges.contains(privilege));
               }
            }
         }
      }
      final List<PrivilegeAvailability> result = Arrays.stream(privilegeIds)
         .map(pid -> {
            final Boolean granted = availabilityMap.get(pid);
            // A privilege never recorded, because every role id was unknown, is reported as not
            // granted; the output follows the order of privilegeIds.
            return new PrivilegeAvailability(pid, granted == null ? false: granted);
         })
         .collect(Collectors.toList());
      return result.toArray(new PrivilegeAvailability[result.size()]);
   }

   private static AuthorizationManager.Role findRole(
      int roleToFind, AuthorizationManager.Role[] roles) {
      // Linear scan returning the first role whose id matches, or null when none does.
      return Arrays.stream(roles)
         .filter(role -> role.getRoleId() == roleToFind)
         .findFirst()
         .orElse(null);
   }
}
