/*
 * Handles the create-recovery-plan request on a paired SRM setup. handle fills in a default
 * location and validates the spec's location, protection groups and test network mappings against
 * the pairing. It then works out which SRM server is on the protected site, and createPlan checks
 * group direction and connectivity, logs into the remote site when needed and finds the paired
 * server. The RecoveryManager stub, the local-site location and the RecoveryPlanSpec are then
 * built together and passed to createRecoveryPlan. The resulting task reference is read back and
 * translated into a Task model.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans;

import static com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator.stringToMoref;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.groups.related.RelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v2.models.RecoveryPlanCreateSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ConnectivityUtil;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.dr.recovery.RecoveryPlanSpec;
import com.vmware.vim.binding.dr.recovery.TestNetworkMapping;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vim.constants.dr.FOLDER;
import com.vmware.vim.constants.dr.replication.PROTECTION_GROUP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler class for create plan request.
 */
@ApiEndpointHandler(name = "createPlan", version = HandlerVersion.V2, module = "srm")
@DrInputType(RecoveryPlanCreateSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class CreatePlanHandler implements SrmRequestHandler {

   /**
    * Used only to log the cause message when a property read in readPCResultProperty fails.
    */
   private static final Logger LOGGER = LoggerFactory.getLogger(
         CreatePlanHandler.class);

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      // The cast relies on the input being the type declared in @DrInputType.
      RecoveryPlanCreateSpec createPlanSpec = (RecoveryPlanCreateSpec) input;
      SrmServersView view = (SrmServersView) context.view();
      SrmPairSetup pairSetup = (SrmPairSetup) context.pairSetup();
      // The server serving this request; its guid decides the protected-site side and its service
      // owns the created task.
      SrmServer localSrmServer =(SrmServer) context.extServer();

      // fill in a default location when none is given
      addSupportForEmptyLocation(createPlanSpec, pairSetup);

      // An unknown protected VC guid makes validateCreatePlanSpec throw directly, before any
      // promise is returned, so handle itself throws in that case.
      return validateCreatePlanSpec(createPlanSpec, pairSetup, view)
            .thenApply(aVoid -> getProtectedSrmGuid(createPlanSpec, pairSetup))
            // using protected srm server guid to decide on where to create the task
            .thenCompose(protectedSiteSrmGuid -> {
               // Example: local SRM guid A, pair SRM guid B, and the spec's protected VC equals
               // the local VC. getProtectedSrmGuid returns A, so this is true.
               boolean isProtectedSiteLocal =
                     localSrmServer.guid().equals(protectedSiteSrmGuid);
               // The task is looked up on the local server's service because createRecoveryPlan is
               // called on the local RecoveryManager stub. The TaskInfo is then mapped to the Task
               // model, returned with status 202 Accepted.
               return createPlan(
                     context, createPlanSpec, view, localSrmServer, isProtectedSiteLocal);
            }).thenCompose(taskMoRef -> TaskUtil.getTaskInfo(
                  localSrmServer.service(), taskMoRef)
            ).thenApply(VmodlTranslator::getTask);
   }

   /**
    * Steps run strictly in order: direction check, connectivity check, optional remote login, pair
    * lookup, then the create call on the local RecoveryManager.
    */
   private Promise<ManagedObjectReference> createPlan(SrmHandlerContext context,
         RecoveryPlanCreateSpec createPlanSpec,
         SrmServersView view,
         SrmServer localSrmServer,
         boolean isProtectedSiteLocal) {
      SrmService srmService = (SrmService) localSrmServer.service();

      return validateGroupsDirection(createPlanSpec, view, (SrmPairSetup)context.pairSetup(), isProtectedSiteLocal)
            .thenCompose(aVoid -> ConnectivityUtil.isRemoteSiteConnected(srmService, view).thenApply(connected -> {
               // A disconnected remote site is rejected only when the local site is the protected
               // one. When the local site is the recovery site, the request goes on without the
               // remote site.
               if (isProtectedSiteLocal && !connected) {
                  throw RestExceptionsFactory.getInternalServerErrorException(
                        RestExceptionsFactory.ERROR_CODE.NO_CONNECTION_TO_SRM_RECOVERY_SITE);
               }
               return null;
            }))
            .thenCompose(unused -> isProtectedSiteLocal
                  ? TopologyUtil.loginRemoteSrmSite(localSrmServer)
                  : Promises.resolve(null))
            .thenCompose(unused -> localSrmServer.getPair())
            .thenApply(srmPairSetup -> {
               // getPair yielding null means the local server has no pairing, which is reported as
               // a not-paired error for the local guid.
               if (srmPairSetup == null) {
                  throw ExceptionUtil.getSrmNotPairedException(localSrmServer.guid());
               }
               // The paired server's reference is passed to createRecoveryPlan as the remote site.
               return srmPairSetup.pairServerVmomiRef();
            })
            .thenCompose(remoteSite -> {
               // The three inputs do not depend on each other, so they are started together and
               // joined with Promises.all.
               Promise<RecoveryManager> recoveryManagerPromise =
                     srmService.getContent().thenApply(siContent ->
                           (RecoveryManager) srmService.createStub(siContent.getRecoveryManager()));
               Promise<ManagedObjectReference> locationMoRefPromise =
                     getLocalSiteLocation(createPlanSpec.getLocation(), context);
               Promise<RecoveryPlanSpec> recoveryPlanSpecPromise =
                     getRecoveryPlanSpec(createPlanSpec, isProtectedSiteLocal, context);

               // Each result is read back by the same promise object that was passed to
               // Promises.all.
               return Promises.all(recoveryManagerPromise, locationMoRefPromise, recoveryPlanSpecPromise)
                     .thenCompose(resultAccessor -> createPlan(
                           resultAccessor.getResult(recoveryManagerPromise),
                           resultAccessor.getResult(locationMoRefPromise),
                           resultAccessor.getResult(recoveryPlanSpecPromise),
                           remoteSite));
            });
   }

   /**
    * Checks that every listed protection group protects from the protected-site VC. That is the
    * local server's VC when the local site is protected, otherwise the pair's VC. Example: the
    * local site is protected with local VC X, and a group reports protected VC Y of the pair, so
    * the request fails with CREATE_PLAN_GROUP_NOT_IN_CORRECT_DIRECTION.
    */
   private Promise<Void> validateGroupsDirection(
         RecoveryPlanCreateSpec createSpec, SrmServersView view,
         SrmPairSetup pairSetup, boolean isProtectedSiteLocal) {
      if (CollectionUtils.isNotEmpty(createSpec.getProtectionGroups())) {
         // UUID.fromString throws on a guid not in UUID form, so a malformed VC guid fails this
         // stage instead of comparing unequal.
         UUID protectedVcGuid =
               UUID.fromString(isProtectedSiteLocal ?
                     ((SrmServer) pairSetup.server()).vc().guid() :
                     pairSetup.pairVcGuid());
         RelatedGroupsProvider groupsProvider = new RelatedGroupsProvider();
         return groupsProvider.getProtectionGroups(createSpec.getProtectionGroups()
                     .stream().map(VmodlTranslator::stringToMoref)
                     .collect(Collectors.toList()), pairSetup, view)
               .thenApply(groups -> {
                  // An empty result from the provider passes; the groups' membership in the
                  // pairing is checked in validateCreatePlanSpec and getProtectedSiteGroups.
                  if (CollectionUtils.isEmpty(groups)) {
                     return null;
                  }

                  boolean allGroupsInCorrectDirection = groups.stream()
                        .allMatch(group -> group.getProtectedVcGuid().equals(protectedVcGuid));

                  if (allGroupsInCorrectDirection) {
                     return null;
                  }

                  throw RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.CREATE_PLAN_GROUP_NOT_IN_CORRECT_DIRECTION);
               });
      }

      // A null or empty group list needs no direction check.
      return Promises.resolve(null);
   }

   /**
    * When no location is given, the recovery root folder of the local
    * SRM server is used as location.
    */
   private void addSupportForEmptyLocation(
         RecoveryPlanCreateSpec createSpec, SrmPairSetup pairSetup) {
      // Both null and empty count as no location.
      if (!StringUtils.isEmpty(createSpec.getLocation())) {
         return;
      }

      // Builds a DrFolder reference with value DrRecoveryRootFolder on the local server's guid.
      // Its string form is then stored, so later steps parse it just like user input.
      ManagedObjectReference targetLocation = ClientUtils.createMoRef(
            "DrFolder", "DrRecoveryRootFolder",
            ((SrmServer) pairSetup.server()).guid());
      createSpec.setLocation(VmodlTranslator.morefToString(targetLocation));
   }

   // decide which srm is on the protected site
   private String getProtectedSrmGuid(
         RecoveryPlanCreateSpec createPlanSpec, SrmPairSetup pairSetup) {
      // The VC guids are compared as exact strings, so they must match the toString form of the
      // spec's guid exactly.
      String protectedSiteVcGuid = createPlanSpec.getProtectedVcGuid().toString();

      // we know that the vc server may only be either local or the pair. we also know
      // that we have only one pairing
      String localSrmGuid = ((SrmServer) pairSetup.server()).guid();
      if (((SrmServer) pairSetup.server()).vc().guid().equals(protectedSiteVcGuid)) {
         return localSrmGuid;
      } else if (pairSetup.pairVcGuid().equals(protectedSiteVcGuid)) {
         return pairSetup.pairServerGuid();
      } else {
         // validateCreatePlanSpec applies the same unknown-VC test earlier in handle with the same
         // spec and pairing.
         throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_VC, protectedSiteVcGuid);
      }
   }

   // validates the location, protection groups and test network mappings against the pairing
   private Promise<Void> validateCreatePlanSpec(
         RecoveryPlanCreateSpec createPlanSpec, SrmPairSetup pairSetup, SrmServersView view) {
      // The recovery VC is always the opposite side of the protected VC, and test network mappings
      // are validated against it.
      String recoverySiteVcGuid;

      String protectedSiteVcGuid = createPlanSpec.getProtectedVcGuid().toString();
      // we know that the vc server may only be either local or the pair. we also know
      // that we have only one pairing
      String localSrmGuid = ((SrmServer) pairSetup.server()).guid();

      // Example: the protected VC equals the local VC, so the recovery VC is the pair's VC. If it
      // equals the pair's VC, the recovery VC is the local VC.
      if (((SrmServer) pairSetup.server()).vc().guid().equals(protectedSiteVcGuid)) {
         recoverySiteVcGuid = pairSetup.pairVcGuid();
      } else if (pairSetup.pairVcGuid().equals(protectedSiteVcGuid)) {
         recoverySiteVcGuid = ((SrmServer) pairSetup.server()).vc().guid();
      } else {
         throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_VC, protectedSiteVcGuid);
      }

      // The location and every group must belong to the local SRM server, localSrmGuid, to pass
      // the checks below.
      ManagedObjectReference location = stringToMoref(createPlanSpec.getLocation());

      // Keys are the validation promises, so each result can be mapped back to its group string
      // for the error message. Each group string gets its own promise.
      Map<Promise<Boolean>, String> pgValidationPromiseToPgRef = new HashMap<>();
      Promise<Boolean> locationValidation = ValidationUtils.isObjectPartOfServer(
            location, localSrmGuid, view);

      if (CollectionUtils.isNotEmpty(createPlanSpec.getProtectionGroups())) {
         createPlanSpec.getProtectionGroups().forEach(group ->
               pgValidationPromiseToPgRef.put(ValidationUtils.isObjectPartOfServer(
                     stringToMoref(group), localSrmGuid, view), group));

      }

      Map<Promise<Boolean>, String> networkMappingValidationPromiseToNetworkMapping =
            ValidationUtils.validateTestNetworks(
            createPlanSpec.getTestNetworkMappings(), recoverySiteVcGuid, view);

      // All checks run together. Failures are reported only after all complete, in a fixed
      // precedence: location, then groups, then network mappings. Only the first failure found is
      // thrown.
      List<Promise<?>> validationPromises = new ArrayList<>(pgValidationPromiseToPgRef.keySet());
      validationPromises.add(locationValidation);
      validationPromises.addAll(networkMappingValidationPromiseToNetworkMapping.keySet());

      return Promises.all(validationPromises.toArray(new Promise<?>[0])).thenApply(resultAccessor -> {
         Boolean isLocationValid = resultAccessor.getResult(locationValidation);
         if (!isLocationValid) {
            throw RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.CREATE_PLAN_LOCATION_NOT_IN_PAIRING,
                  createPlanSpec.getLocation());
         }
         // Groups are visited in HashMap order, so with several invalid groups the one named in
         // the error is not fixed.
         pgValidationPromiseToPgRef.keySet().forEach(promise -> {
            Boolean isValid = resultAccessor.getResult(promise);
            String group = pgValidationPromiseToPgRef.get(promise);
            if (!isValid) {
               throw RestExceptionsFactory.getBadRequestException(
                     RestExceptionsFactory.ERROR_CODE.CREATE_PLAN_GROUP_NOT_IN_PAIRING,
                     group);
            }
         });
         networkMappingValidationPromiseToNetworkMapping.keySet().forEach(promise -> {
            Boolean isValid = resultAccessor.getResult(promise);
            String network = networkMappingValidationPromiseToNetworkMapping.get(promise);
            if (!isValid) {
               throw RestExceptionsFactory.getBadRequestException(
                     RestExceptionsFactory.ERROR_CODE.CREATE_PLAN_NETWORK_MAPPING_NOT_ON_RECOVERY_SITE,
                     network);
            }
         });

         // Returned only to complete the promise; Promise<Void> carries no value.
         return null;
      });
   }

   /**
    * Adapts the callback-style createRecoveryPlan to a promise. The FuturePromise is passed as the
    * result callback and completes with the task reference.
    */
   private Promise<ManagedObjectReference> createPlan(
         RecoveryManager recoveryManager, ManagedObjectReference locationMoRef,
         RecoveryPlanSpec recoveryPlanSpec, ManagedObjectReference remoteSite) {
      FuturePromise<ManagedObjectReference> taskMoRefPromise = new FuturePromise<>();

      recoveryManager.createRecoveryPlan(
            locationMoRef, recoveryPlanSpec, remoteSite,
            taskMoRefPromise);

      return taskMoRefPromise;
   }

   /**
    * The location may name a folder on either site. A remote folder is swapped for its local peer
    * through FOLDER.PEER_.FOLDER. One reference goes in, so the resulting set holds exactly one
    * element, taken by iterator().next().
    */
   private Promise<ManagedObjectReference> getLocalSiteLocation(
         String locationModelMoRef,
         SrmHandlerContext context) {
      ManagedObjectReference locationMoRef = stringToMoref(locationModelMoRef);
      // Only ManagedObjectNotFound is turned into a bad request. For other read failures the
      // handler returns normally and readPCResultProperty rethrows the cause.
      BiConsumer<Throwable, Object> errorHandler = (throwable, moRef) -> {
         if (throwable instanceof ManagedObjectNotFound) {
            throw RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_MOREF, moRef);
         }
      };

      return convertToLocalSiteMoRefs(Collections.singletonList(locationMoRef), context,
            FOLDER.PEER_.FOLDER, errorHandler)
            .thenApply(locationMoRefs -> locationMoRefs.iterator().next());
   }

   /**
    * Builds the spec for a new plan from the request. The groups are converted to local-site
    * references first, since groupsToAdd is filled from that result.
    */
   private Promise<RecoveryPlanSpec> getRecoveryPlanSpec(
         RecoveryPlanCreateSpec modelCreatePlanSpec, boolean isProtectedSiteLocal,
         SrmHandlerContext context) {
      return getProtectedSiteGroups(modelCreatePlanSpec.getProtectionGroups(), context)
            .thenApply(protectedSiteGroupsToAdd -> {
               RecoveryPlanSpec recoveryPlanSpec = new RecoveryPlanSpec();
               recoveryPlanSpec.name = modelCreatePlanSpec.getName();
               recoveryPlanSpec.description = modelCreatePlanSpec.getDescription();
               recoveryPlanSpec.groupsToAdd = protectedSiteGroupsToAdd
                     .toArray(new ManagedObjectReference[0]);
               // A new plan has nothing to remove, so the remove arrays are empty instead of null.
               recoveryPlanSpec.groupsToRemove = new ManagedObjectReference[0];

               RecoveryPlanSpec.SiteSpec siteSpec = new RecoveryPlanSpec.SiteSpec();
               // A null or empty mapping list becomes an empty array; otherwise each model mapping
               // is translated into a TestNetworkMapping.
               siteSpec.mappingsToAdd =
                     CollectionUtils.isEmpty(modelCreatePlanSpec.getTestNetworkMappings())
                     ? new TestNetworkMapping[0]
                     : modelCreatePlanSpec.getTestNetworkMappings().stream()
                     .map(VmodlTranslator::getTestNetworkMappingFromModelObject)
                     .toArray(TestNetworkMapping[]::new);
               siteSpec.mappingsToRemove = new ManagedObjectReference[0];

               // Test network mappings belong to the recovery site. When the local site is
               // protected that is the remote side, so they go in remoteSettings; otherwise the
               // local site is the recovery site and they go in localSettings.
               if (isProtectedSiteLocal) {
                  recoveryPlanSpec.remoteSettings = siteSpec;
               } else {
                  recoveryPlanSpec.localSettings = siteSpec;
               }
               return recoveryPlanSpec;
            });
   }

   /**
    * Converts the group reference strings to references on the local site, reading
    * PROTECTION_GROUP.PEER_BASIC_INFO_.GROUP for groups owned by the remote server.
    */
   private Promise<Set<ManagedObjectReference>> getProtectedSiteGroups(
         List<String> groupModelMoRefs, SrmHandlerContext context) {
      // A null or empty list resolves at once to an empty set, without touching the property
      // collector.
      if (CollectionUtils.isEmpty(groupModelMoRefs)) {
         return Promises.resolve(Collections.emptySet());
      }

      Collection<ManagedObjectReference> groupMoRefs = groupModelMoRefs.stream()
            .map(VmodlTranslator::stringToMoref).collect(Collectors.toList());

      BiConsumer<Throwable, Object> errorHandler = (throwable, moref) -> {
         if (throwable instanceof ManagedObjectNotFound) {
            throw RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_MOREF, moref);
         }
      };
      return convertToLocalSiteMoRefs(groupMoRefs, context,
            PROTECTION_GROUP.PEER_BASIC_INFO_.GROUP, errorHandler);
   }

   /**
    * Splits the references by server guid. Ones on the local server are kept as they are; the rest
    * are replaced by the given peer property, read in one property retrieval. Example: input {L1
    * local, R1 remote} gives {L1, peer of R1}. Duplicates collapse in the sets.
    */
   private Promise<Set<ManagedObjectReference>> convertToLocalSiteMoRefs(
         Collection<ManagedObjectReference> moRefs, SrmHandlerContext context,
         String pcPropertySpecProperty, BiConsumer<Throwable, Object> pcErrorHandler) {

      if (CollectionUtils.isEmpty(moRefs)) {
         return Promises.resolve(Collections.emptySet());
      }

      Set<ManagedObjectReference> localSiteMoRefs = new HashSet<>();
      Set<ManagedObjectReference> remoteSiteMoRefs = new HashSet<>();

      for (ManagedObjectReference moRef : moRefs) {
         // One reference outside the pairing rejects the whole call before any property is read.
         if (!ValidationUtils.isObjectPartOfPairing(moRef, (SrmPairSetup) context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_MOREF, moRef));
         }

         if (((SrmServer)context.extServer()).guid().equals(moRef.getServerGuid())) {
            localSiteMoRefs.add(moRef);
         } else {
            remoteSiteMoRefs.add(moRef);
         }
      }

      // With only local references, no property collector round trip is made.
      if (remoteSiteMoRefs.isEmpty()) {
         return Promises.resolve(localSiteMoRefs);
      }

      return PCUtil
            .retrieveProperties(context.view(), remoteSiteMoRefs, new String[]{pcPropertySpecProperty})
            .thenApply(pcResult -> {

               List<ManagedObjectReference> convertedToLocalSiteMoRefs = remoteSiteMoRefs
                  .stream()
                  .map(remoteSiteMoRef -> readPCResultProperty(
                     pcResult, remoteSiteMoRef, pcPropertySpecProperty, pcErrorHandler))
                  .collect(Collectors.toList());

               // The converted peers are added to the set built before the asynchronous read; no
               // other code holds that set.
               localSiteMoRefs.addAll(convertedToLocalSiteMoRefs);
               return localSiteMoRefs;
            });
   }

   /**
    * Returns the property value cast to a reference. On a read failure the cause is logged and
    * passed to the error handler, which may throw; if it does not throw, the cause is rethrown
    * wrapped in an IllegalStateException.
    */
   private ManagedObjectReference readPCResultProperty(
         PcResult pcResult,
         ManagedObjectReference moRef,
         String pcPropertySpecProperty,
         BiConsumer<Throwable, Object> pcErrorHandler) {

      ManagedObjectReference readMoRef = null;

      try {
         readMoRef = (ManagedObjectReference)
               pcResult.getProperty(moRef, pcPropertySpecProperty);
      } catch (PcResult.PcResultException pcResultException) {
         Throwable cause = pcResultException.getCause();
         LOGGER.info(cause.getMessage());
         pcErrorHandler.accept(cause, moRef);
         throw new IllegalStateException(cause);
      }

      return readMoRef;
   }

}
