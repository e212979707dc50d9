/*
 * Decides whether vCenter objects, extension servers and SRM objects belong to a pairing or to one
 * server, and whether objects can actually be read through the property collector. The synchronous
 * checks only compare the server GUID held in a managed object reference with GUIDs taken from a
 * pair setup. The Promise variants add a remote step: checkObjectsAccessible, or the private
 * verify chain, fetches one name-like property per object with PCUtil and counts an object as
 * missing when that property comes back null. The static TYPE_TO_NAME_PROPERTY table, filled once
 * at class load, is the state all of these share. The verify* methods fail on the first bad input,
 * raising a bad-request error when the value came from the request body and resource-not-found
 * when it came from the URL path.
 */
package com.vmware.dr.restapi.srm.v1.utils;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResultErrorHandlers;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.srm.v1.models.TestNetworkMappingsSpec;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.SERVICE_INSTANCE;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;
import com.vmware.vim.constants.dr.replication.PROTECTION_GROUP;
import com.vmware.vim.constants.dr.storage.REPLICATED_ARRAY_PAIR;
import com.vmware.vim.constants.dr.storage.STORAGE_ADAPTER;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility methods for validating servers and objects of a pairing.
 */
public class ValidationUtils {
   /**
    * Maps a managed object type name to the property that is read to prove an object of that type
    * exists and is readable. Types missing from this table are never queried:
    * checkObjectsAccessible reports them as accessible and the verify chain skips them. The table
    * is filled only in the static block below.
    */
   private static final Map<String, String> TYPE_TO_NAME_PROPERTY = new HashMap<>();
   private static final String COLON = ":";
   private static final Logger LOGGER = LoggerFactory.getLogger(ValidationUtils.class);

   static {
      // Both protection group type names read the same basic-settings name property, so several
      // keys can share one value here.
      TYPE_TO_NAME_PROPERTY.put("DrReplicationVmProtectionGroup", PROTECTION_GROUP.BASIC_SETTINGS_.NAME);
      TYPE_TO_NAME_PROPERTY.put("DrReplicationProtectionGroup", PROTECTION_GROUP.BASIC_SETTINGS_.NAME);
      TYPE_TO_NAME_PROPERTY.put("DrFolder", "name");
      TYPE_TO_NAME_PROPERTY.put("DrRecoveryRecoveryPlan", RECOVERY_PLAN.INFO_.NAME);
      TYPE_TO_NAME_PROPERTY.put("DrServiceInstance", SERVICE_INSTANCE.CONTENT_.SITE_NAME);
      TYPE_TO_NAME_PROPERTY.put("DrReplicationProtectedVm", PROTECTED_VM.PRODUCTION_VM_INFO_.NAME);
      // Replicated array pairs are probed through their info key rather than a name, so for this
      // type the readability check reads that key.
      TYPE_TO_NAME_PROPERTY.put("DrStorageReplicatedArrayPair", REPLICATED_ARRAY_PAIR.INFO_.KEY);
      TYPE_TO_NAME_PROPERTY.put("DrStorageArrayManager", "name");
      TYPE_TO_NAME_PROPERTY.put("DrStorageStorageAdapter", STORAGE_ADAPTER.INFO_.NAME);
      // VC specific properties.
      TYPE_TO_NAME_PROPERTY.put("VirtualMachine", "name");
      TYPE_TO_NAME_PROPERTY.put("VirtualApp", "name");
      TYPE_TO_NAME_PROPERTY.put("Folder", "name");
      TYPE_TO_NAME_PROPERTY.put("Datacenter", "name");
      TYPE_TO_NAME_PROPERTY.put("Datastore", "name");
      TYPE_TO_NAME_PROPERTY.put("Network", "name");
      TYPE_TO_NAME_PROPERTY.put("OpaqueNetwork", "name");
      TYPE_TO_NAME_PROPERTY.put("DistributedVirtualSwitch", "name");
      TYPE_TO_NAME_PROPERTY.put("VmwareDistributedVirtualSwitch", "name");
      TYPE_TO_NAME_PROPERTY.put("DistributedVirtualPortgroup", "name");
      TYPE_TO_NAME_PROPERTY.put("HostSystem", "name");
      TYPE_TO_NAME_PROPERTY.put("ClusterComputeResource", "name");
      TYPE_TO_NAME_PROPERTY.put("ComputeResource", "name");
      TYPE_TO_NAME_PROPERTY.put("ResourcePool", "name");
   }

   /**
    * Determines whether the vc is part of the local or the paired vc in the pairing.
    * @param vcServerGuid vc server guid
    * @param pairSetup pair
    * @return True if the vc is part of the pairing.
    */
   public static boolean isVcPartOfPairing(String vcServerGuid, PairSetup<?> pairSetup) {
      // Validate.notNull throws NullPointerException synchronously with the given message, before
      // any promise exists.
      Validate.notNull(pairSetup, "pairSetup");
      Validate.notNull(vcServerGuid, "vcServerGuid");
      // The set holds the local side's vCenter GUID and the paired vCenter GUID. The match is
      // exact and case-sensitive, unlike isObjectPartOfVc. For example, with local "g1" and paired
      // "g2", "g2" matches and "G2" does not.
      Set<String> vcGuids = new HashSet<>(Arrays.asList(pairSetup.server().vc().guid(),
                                                        pairSetup.pairVcGuid()));
      return vcGuids.contains(vcServerGuid);
   }

   /**
    * Determines whether a VC object (given its VMODL managed object reference) is part of the local or the paired VC
    * in the pairing.
    * @param objectRef VMODL Managed Object Reference of the VC object
    * @param pairSetup pair
    * @return True if the VC object is part of the pairing.
    */
   public static boolean isVcObjectPartOfPairing(ManagedObjectReference objectRef, PairSetup<?> pairSetup) {
      Validate.notNull(objectRef, "objectRef");
      Validate.notNull(pairSetup, "pairSetup");

      // Only the server GUID carried by the reference is compared, so an object that has been
      // deleted on that vCenter still passes.
      return isVcPartOfPairing(objectRef.getServerGuid(), pairSetup);
   }

   /**
    * Determines whether a VC object (given its VMODL managed object reference) is part of the local or the paired VC
    * in the pairing.
    * @param objectRef VMODL Managed Object Reference of the VC object
    * @param pairSetup pair
    * @param view servers view
    * @return True if the VC object is part of the pairing.
    */
   public static Promise<Boolean> isVcObjectPartOfPairing(ManagedObjectReference objectRef,
                                                          PairSetup<?> pairSetup,
                                                          ServersView view) {
      Validate.notNull(objectRef, "objectRef");
      Validate.notNull(pairSetup, "pairSetup");
      Validate.notNull(view, "view");

      // A reference to a vCenter outside the pairing resolves to false at once, with no property
      // collector round trip.
      if (!isVcPartOfPairing(objectRef.getServerGuid(), pairSetup)) {
         // No need to access the objects.
         return Promises.resolve(Boolean.FALSE);
      }

      // The value from getServerBy is not used; the lambda ignores it, and the access check starts
      // only after that lookup completes. An unmapped object type yields an empty collection from
      // checkObjectsAccessible, so such objects count as part of the pairing.
      return view.getServerBy(objectRef.getServerGuid())
                 .thenCompose(server -> checkObjectsAccessible(Collections.singleton(objectRef), view))
                 .thenApply(nonExistentObjects -> CollectionUtils.isEmpty(nonExistentObjects) ? Boolean.TRUE
                                                                                              : Boolean.FALSE);
   }

   /**
    * Determines whether a VC object (given its VMODL managed object reference) is part of a VC with the specified
    * Guid
    * @param objectRef VMODL Managed Object Reference of the VC object
    * @param vcServerGuid vc server guid
    * @return True if the VC object is part of the Vc.
    */
   public static boolean isObjectPartOfVc(ManagedObjectReference objectRef, String vcServerGuid) {
      Validate.notNull(objectRef, "objectRef");
      Validate.notNull(vcServerGuid, "vcServerGuid");

      // The comparison ignores case, so "ABC" and "abc" both match; it also never matches when the
      // reference's GUID is null.
      return vcServerGuid.equalsIgnoreCase(objectRef.getServerGuid());
   }


   /**
    * Determines whether the extension server is part of a pairing.
    * @param extServerGuid the extension server guid.
    * @param pairSetup pair setup
    * @return True if the extension server is part of the pairing.
    */
   public static boolean isExtensionServerPartOfPairing(String extServerGuid, PairSetup<?> pairSetup) {
      Validate.notNull(pairSetup);
      // Compares against the extension server GUIDs of the local side and the pair, not against
      // vCenter GUIDs. extServerGuid itself is not null-checked.
      return Arrays.asList(pairSetup.server().guid(), pairSetup.pairServerGuid()).contains(extServerGuid);
   }

   /**
    * Determines whether the object is part of the pairing.
    * @param objectRef the managed object ref of the object.
    * @param pairSetup pair setup
    * @return True if the object is part of the pairing.
    */
   public static boolean isObjectPartOfPairing(ManagedObjectReference objectRef, SrmPairSetup pairSetup) {
      Validate.notNull(objectRef, "objectRef");
      Validate.notNull(pairSetup, "pairSetup");
      // Compares the object's server GUID with the two SRM server GUIDs of the pairing, which
      // suits SRM-side objects such as plans and groups rather than vCenter inventory.
      return Arrays.asList(pairSetup.server().guid(),
                           pairSetup.pairServerGuid()).contains(objectRef.getServerGuid());
   }

   /**
    * Determines whether moRef is part of the server defined by serverGuid.
    * @param moRef the object reference
    * @param serverGuid the server guid
    * @return boolean indicating if the moRef is part of the server defined by serverGuid.
    */
   public static boolean isObjectPartOfServer(ManagedObjectReference moRef, String serverGuid) {
      Validate.notNull(moRef);
      Validate.notNull(serverGuid);
      // StringUtils.equals is null-safe and case-sensitive, so a reference with no server GUID
      // never matches.
      if (!StringUtils.equals(moRef.getServerGuid(), serverGuid)) return false;
      return true;
   }

   /**
    * Determines whether moRef is part of the server defined by serverGuid. Makes access to PC to determine whether the
    * object exists/accessible.
    * @param moRef the object reference
    * @param serverGuid the server guid
    * @param view servers view
    * @return Promise resolving to boolean specifying if the moRef is part of the server defined by serverGuid.
    */
   public static Promise<Boolean> isObjectPartOfServer(ManagedObjectReference moRef,
                                                       String serverGuid,
                                                       ServersView view) {
      Validate.notNull(moRef);
      Validate.notNull(serverGuid);
      Validate.notNull(view);
      // A wrong server short-circuits to false. Only a same-server reference reaches the property
      // collector.
      if (!StringUtils.equals(moRef.getServerGuid(), serverGuid)) {
         // No need to access the objects.
         return Promises.resolve(Boolean.FALSE);
      }

      // The result is true when no reference comes back as unreadable. Unmapped types therefore
      // count as part of the server.
      return checkObjectsAccessible(Collections.singleton(moRef), view)
                 .thenApply(nonExistentObjects -> CollectionUtils.isEmpty(nonExistentObjects) ? Boolean.TRUE
                                                                                              : Boolean.FALSE);
   }

   /**
    * Determines whether the object references given are part of the server defined by serverGuid. Makes access to PC
    * to determine whether the object is accessible.
    * @param moRefs moRefs to check location
    * @param serverGuid expected server
    * @param view VC servers view
    * @return Promise resolving to a collection containing the references of all the objects that were not part of the
    * server defined by serverGuid.
    * Also include the objects that were inaccessible.
    */
   public static Promise<Collection<String>> getObjectsNotPartOfServer(Set<ManagedObjectReference> moRefs,
                                                                       String serverGuid,
                                                                       ServersView view) {
      Validate.notNull(moRefs);
      Validate.notNull(serverGuid);
      Validate.notNull(view);
      // An empty set resolves to an empty list without touching the server.
      if (CollectionUtils.isEmpty(moRefs)) {
         // No need to access the objects.
         return Promises.resolve(Collections.emptyList());
      }
      // Collects the string form of every reference that names another server. For example, refs
      // {A on "s1", B on "s2"} with serverGuid "s1" yield only B's string.
      Set<String> refNotPartOfServer = moRefs.stream()
                                             .filter(ref -> !serverGuid.equals(ref.getServerGuid()))
                                             .map(VmodlTranslator::morefToString)
                                             .collect(Collectors.toSet());
      // When any reference is on the wrong server, only those references are returned and
      // accessibility is not checked. The result therefore lists either misplaced references or
      // unreadable ones, never a mix.
      if (CollectionUtils.isNotEmpty(refNotPartOfServer)) {
         // No need to access the objects.
         return Promises.resolve(refNotPartOfServer);
      }
      // All references are on the right server here, so the result is exactly the unreadable set
      // reported by checkObjectsAccessible.
      return checkObjectsAccessible(moRefs, view);
   }

   /**
    * Determines whether the object references given are part of the server defined by serverGuid. Makes access to PC
    * to determine whether the object is accessible.
    * @param moRefs moRefs to check location
    * @param serverGuid expected server
    * @param view VC servers view
    * @return Promise resolving to boolean specifying if the objects are part of the server defined by serverGuid and
    * accessible.
    */
   public static Promise<Boolean> areObjectsPartOfServer(Set<ManagedObjectReference> moRefs,
                                                         String serverGuid,
                                                         ServersView view) {
      Validate.notNull(moRefs);
      Validate.notNull(serverGuid);
      Validate.notNull(view);
      // An empty set counts as wholly part of the server and resolves to true.
      if (CollectionUtils.isEmpty(moRefs)) {
         // No need to access the objects.
         return Promises.resolve(Boolean.TRUE);
      }

      // One reference on another server is enough to answer false without any remote access.
      boolean anyRefNotPartOfServer = moRefs.stream().anyMatch(ref -> !serverGuid.equals(ref.getServerGuid()));
      if (anyRefNotPartOfServer) {
         // No need to access the objects.
         return Promises.resolve(Boolean.FALSE);
      }

      return checkObjectsAccessible(moRefs, view)
                 .thenApply(nonExistentObjects -> CollectionUtils.isEmpty(nonExistentObjects) ? Boolean.TRUE
                                                                                              : Boolean.FALSE);
   }

   /**
    * Check if the objects input exist and are readable using the PC API.
    *
    * @param objects Objects to verify readability.
    * @param view servers view
    * @return Promise resolving to a collection containing the references of all the objects whose name could not be
    * read.
    * If the type of the objects is not supported by this validation the collection will be empty
    */
   public static Promise<Collection<String>> checkObjectsAccessible(Set<ManagedObjectReference> objects,
                                                                    ServersView view) {
      Validate.notNull(objects, "objects");
      Validate.notNull(view, "view");

      // An empty input resolves to an empty list, which callers read as all objects accessible.
      if (objects.isEmpty() == true) {
         return Promises.resolve(Collections.emptyList());
      }

      // The name property is chosen from the type of whichever element the set yields first, and
      // that one property is then requested for every object in the set.
      String objectType = objects.stream().findFirst().get().getType();

      // For an unmapped type the method logs a warning and resolves to an empty list, so the
      // objects are treated as accessible rather than as missing.
      if (!TYPE_TO_NAME_PROPERTY.containsKey(objectType)) {
         LOGGER.warn("No mapping for object of type {}", objectType);

         return Promises.resolve(Collections.emptyList());
      }

      String nameProperty = TYPE_TO_NAME_PROPERTY.get(objectType);
      // A single property is requested for all the objects in one property collector call.
      return PCUtil.retrieveProperties(view, objects, new String[]{nameProperty})
                   .thenApply(pcResult -> {
                                 // The returned values are discarded. This pass only runs the
                                 // checkNoPermissionError handler against each object's retrieval
                                 // outcome, and it completes before the filtering pass below.
                                 objects.forEach(obj -> pcResult.tryGetProperty(obj, nameProperty,
                                         PcResultErrorHandlers.checkNoPermissionError()));

                                 return objects.stream()
                                               .filter(obj -> {
                                                  // A null name marks the object as unreadable, and it
                                                  // is added to the result in its string form.
                                                  String name = pcResult.tryGetProperty(obj, nameProperty);
                                                  return name == null; })
                                               .map(VmodlTranslator::morefToString)
                                               .collect(Collectors.toList());
                               });

   }

   /**
    * Checks whether the protection group and the vm specified in the url are valid.
    * @param groupRef protection group reference
    * @param vmRef vm reference
    * @param localServerGuid local the vc server guid
    * @param pairSetup pair setup
    * @param view servers view
    * @return promise that fails with a resource not found exception if the protection group or the vm is not valid.
    */
   public static Promise<Void> validatePgAndVmInUrl(ManagedObjectReference groupRef, ManagedObjectReference vmRef,
                                                    String localServerGuid,
                                                    PairSetup<?> pairSetup, ServersView view) {
      // Both promises are created before thenCombine runs, so both checks are started. The group
      // must sit on the local server, while the VM may be on either vCenter of the pairing. Null
      // arguments make the inner Validate calls throw synchronously.
      return isObjectPartOfServer(groupRef, localServerGuid, view)
          .thenCombine(isVcObjectPartOfPairing(vmRef, pairSetup, view),
                       (groupValidationResult, vmValidationResult) -> {
          // Throwing inside the combine function rejects the returned promise with
          // resource-not-found. A Void promise has no value, so success resolves to null.
          if (!groupValidationResult || !vmValidationResult) {
             throw RestExceptionsFactory.getResourceNotFoundException();
          }
          return null;
       });
   }

   /**
    * Checks whether the plan and the vm specified in the url are valid.
    * @param planRef plan reference
    * @param vmRef vm reference
    * @param localServerGuid local the vc server guid
    * @param pairSetup pair setup
    * @param view servers view
    * @return promise that fails with a resource not found exception if the plan or the vm is not valid.
    */
   public static Promise<Void> validateRpAndVmInUrl(ManagedObjectReference planRef, ManagedObjectReference vmRef,
                                                    String localServerGuid,
                                                    PairSetup<?> pairSetup, ServersView view) {
      // Same combination as validatePgAndVmInUrl: the plan must be on the local server and the VM
      // on either vCenter of the pairing.
      return isObjectPartOfServer(planRef, localServerGuid, view)
                 .thenCombine(isVcObjectPartOfPairing(vmRef, pairSetup, view),
                              (planValidationResult, vmValidationResult) -> {
                    // Either check failing rejects the promise with resource-not-found, so the
                    // caller cannot tell the plan failure from the VM failure.
                    if (!planValidationResult || !vmValidationResult) {
                          throw RestExceptionsFactory.getResourceNotFoundException();
                       }
                   return null;
                 });
   }

   /**
    * Validates target and test network references specified in plan test network mappings.
    * The target and test network references are expected to be located on the recovery site containing
    * the plan resources.
    * @param planTestNetworkMappings test network mappings
    * @param recoverySiteVcGuid recovery site vc guid
    * @param view servers view
    * @return map of promises for target/test network validated to network mapping names.
    * Returns empty map if no test network mappings were found.
    */
   public static Map<Promise<Boolean>, String> validateTestNetworks(Collection<TestNetworkMappingsSpec>
                                                                             planTestNetworkMappings,
                                                                    String recoverySiteVcGuid,
                                                                    ServersView view) {
      Validate.notNull(recoverySiteVcGuid, "recoverySiteVcGuid");
      Validate.notNull(view, "view");

      if (CollectionUtils.isEmpty(planTestNetworkMappings)) {
         return Collections.emptyMap();
      }
      // Every mapping contributes two entries, one for its target network and one for its test
      // network. Each entry maps a validation promise to the network's original string, so a
      // caller that awaits the keys can report which network failed.
      Map<Promise<Boolean>, String> networkMappingValidationPromiseToNetworkMapping = new HashMap<>();
      planTestNetworkMappings.forEach(testNetworkMapping -> {
         // Both network strings are parsed into references before either check starts. Nothing
         // here handles a value that does not parse.
         ManagedObjectReference targetNetwork = VmodlTranslator.stringToMoref(testNetworkMapping.getTargetNetwork());
         ManagedObjectReference testNetwork = VmodlTranslator.stringToMoref(testNetworkMapping.getTestNetwork());
         // isObjectPartOfServer needs an exact GUID match with the recovery site vCenter, and only
         // then reads the network's name through the property collector.
         networkMappingValidationPromiseToNetworkMapping
                 .put(isObjectPartOfServer(targetNetwork, recoverySiteVcGuid, view),
                      testNetworkMapping.getTargetNetwork());
         networkMappingValidationPromiseToNetworkMapping
                 .put(isObjectPartOfServer(testNetwork, recoverySiteVcGuid, view),
                      testNetworkMapping.getTestNetwork());
      });
      return networkMappingValidationPromiseToNetworkMapping;
   }

   /**
    * Determines whether the replication group is part of a storage domain.
    * @param domainId storage domain id
    * @param replicationGroupId replication group id
    * @return True if the replication group is part of storage domain
    */
   public static boolean isReplicationGroupPartOfFaultDomain(String domainId, String replicationGroupId) {
      Validate.notNull(domainId, "domainId");
      Validate.notNull(replicationGroupId, "replicationGroupId");

      // Only the text before the first colon is compared. For example, "d1:rg7" belongs to domain
      // "d1", and an id with no colon is compared whole against domainId.
      return domainId.equals(replicationGroupId.split(":")[0]);
   }

   /**
    * Verifies that the vc server is part of the pairing and that the given objects belong to it and are accessible.
    *
    * @param vcServerGuid                  the vc server guid.
    * @param isVcServerGuidFromRequestBody a boolean indicating whether the vcServerGuid came from the request body or
    *                                      not.
    * @param pairSetup                     the pair setup.
    * @param view                          the vc servers view.
    * @param areMoRefsFromRequestBody      a boolean indicating whether the moRefs came from the request body or not.
    * @param moRefs                        the moRefs to be validated. The accessibility of those objects will be checked.
    * @return the promise of void. In case of a successful validation, the promise will be resolved. Otherwise, the
    * promise will be rejected.
    */
   public static Promise<Void> verifyAccessibleVcServerAndObjects(final String vcServerGuid,
                                                                  final boolean isVcServerGuidFromRequestBody,
                                                                  final PairSetup<? extends ExtensionServer<?>> pairSetup,
                                                                  final ServersView view,
                                                                  final boolean areMoRefsFromRequestBody,
                                                                  final ManagedObjectReference... moRefs) {
      // The pairing check throws synchronously, so an unknown vCenter surfaces as an exception
      // from this call rather than as a rejected promise. Object checks start only after it
      // passes.
      verifyVcPartOfPairing(vcServerGuid, isVcServerGuidFromRequestBody, pairSetup);
      return verifyAccessibleServerAndObjects(vcServerGuid, pairSetup, view, areMoRefsFromRequestBody, moRefs);
   }

   /**
    * Verifies if the vcServerGuid is a Guid of the local vc or the paired vc of the pairing. If not, throws an
    * exception.
    *
    * @param vcServerGuid                  the vc server guid
    * @param isVcServerGuidFromRequestBody a boolean indicating whether the vcServerGuid came from the request body or
    *                                      not.
    * @param pairSetup                     the pair setup
    */
   public static void verifyVcPartOfPairing(String vcServerGuid,
                                            final boolean isVcServerGuidFromRequestBody,
                                            PairSetup<?> pairSetup) {
      if (!ValidationUtils.isVcPartOfPairing(vcServerGuid, pairSetup)) {
         // The error type depends on where the GUID came from. A body value gives a bad-request
         // error that names the GUID, and a path value gives a plain resource-not-found.
         if (isVcServerGuidFromRequestBody) {
            throw RestExceptionsFactory
               .getBadRequestException(RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_SERVER,
                                       vcServerGuid);
         } else {
            throw RestExceptionsFactory.getResourceNotFoundException();
         }
      }
   }

   /**
    * Verifies whether a set of objects belonging to the given vc server are accessible.
    * <p>
    * This is done in the following manner:
    * <p>
    * 1. Verify the objects belong to the given server.
    * 2. Verify the names of the objects with a known type can be read through the PC.
    * 3. If any of the above verification steps fail, an error is returned. either ResourceNotFound or
    * InvalidRequest depending on the origin of the input (pathVariables vs bodyVariables).
    *
    * @param vcServerGuid                  the vc server Guid. Assumption: The vcServerGuid belongs to the local or the
    *                                      remote vc of a pair.
    * @param pairSetup                     the pair setup.
    * @param view                          the vc servers view, used to access the PC Aspect.
    * @param areMoRefsFromRequestBody      a boolean indicating whether the moRefs came from the request body or not.
    * @param moRefArray                    the moRefs to be validated. The accessibility of those objects will be checked.
    * @return the promise of void. In case of a successful validation, the promise will be resolved. Otherwise, the
    * promise will be rejected.
    */
   private static Promise<Void> verifyAccessibleServerAndObjects(final String vcServerGuid,
                                                                 final PairSetup<? extends ExtensionServer<?>> pairSetup,
                                                                 final ServersView view,
                                                                 final boolean areMoRefsFromRequestBody,
                                                                 final ManagedObjectReference... moRefArray) {
      Validate.notNull(vcServerGuid);
      Validate.notNull(pairSetup);
      Validate.notNull(view);
      // Duplicate references in the varargs collapse into one set entry, so each object is checked
      // once.
      Set<ManagedObjectReference> moRefs = new HashSet<>(MixedUtil.toList(moRefArray));
      // A reference on another server throws synchronously here, before any property collector
      // access.
      verifyMoRefsArePartOfServer(moRefs, areMoRefsFromRequestBody, vcServerGuid);

      // With no references there is nothing to read, and the promise resolves at once.
      if (moRefs.isEmpty()) {
         return Promises.resolve(null);
      }

      Map<String, String> knownMoRefTypeToObjectNameAttribute = createMoRefTypeToObjectNameAttribute(moRefs);

      if (knownMoRefTypeToObjectNameAttribute.isEmpty()) {
         return Promises.resolve(null);
      }

      // Every distinct type's name property is requested in one call for all references together.
      // Because two types can share a property, the array may hold the same property name more
      // than once.
      return PCUtil.retrieveProperties(view, moRefs,
                                       knownMoRefTypeToObjectNameAttribute.values().toArray(new String[0]))
                   .thenApply(pcResult -> {
                      // An exception thrown here, inside thenApply, rejects the returned promise
                      // with the bad-request or not-found error.
                      verifyObjectNamesAreReadable(moRefs, knownMoRefTypeToObjectNameAttribute,
                                                   areMoRefsFromRequestBody, vcServerGuid, pcResult);
                      return null;
                   });
   }

   /**
    * Verifies that all the moRefs belong to the server defined by vcServerGuid.
    *
    * @param moRefs                        the moRefs to be validated.
    * @param areMoRefsFromRequestBody      a boolean indicating whether the moRefs came from the request body or not.
    * @param vcServerGuid                  the vc server Guid. Assumption: The vcServerGuid belongs to the local or the
    *                                      remote vc of a pair.
    */
   private static void verifyMoRefsArePartOfServer(final Collection<ManagedObjectReference> moRefs,
                                                   final boolean areMoRefsFromRequestBody,
                                                   final String vcServerGuid) {
      // The stream stops at the first reference on another server, and which one that is depends
      // on the set's iteration order.
      moRefs.stream()
            .forEach(moRef -> {
               if (!isObjectPartOfServer(moRef, vcServerGuid)) {
                  if (areMoRefsFromRequestBody) {
                     throw RestExceptionsFactory
                        .getBadRequestException(RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_MOREF_ON_SERVER,
                                                VmodlTranslator.morefToString(moRef),
                                                vcServerGuid);
                  } else {
                     throw RestExceptionsFactory.getResourceNotFoundException();
                  }
               }
            });
   }

   /**
    * Creates a map whose keys are the moRef types of the given moRefs, and the values are the properties holding the
    * name of objects of that type.
    * <p>
    * moRefs whose type has no known name property are left out of the map.
    *
    * @param moRefs the moRefs to be validated. Cannot be null.
    * @return the map of relations between object types and name properties. An empty map is returned in case none of
    * the moRefs has a known type.
    */
   private static Map<String, String> createMoRefTypeToObjectNameAttribute(final Set<ManagedObjectReference> moRefs) {

      // distinct() is required because Collectors.toMap throws IllegalStateException on duplicate
      // keys; two VirtualMachine references would otherwise produce the key "VirtualMachine"
      // twice. Each type is looked up in the static table, so a type maps to exactly one property.
      return moRefs.stream()
                   .map(ManagedObjectReference::getType)
                   .filter(TYPE_TO_NAME_PROPERTY::containsKey)
                   .distinct()
                   .collect(Collectors.toMap(Function.identity(), TYPE_TO_NAME_PROPERTY::get));
   }

   /**
    * Verify the objects with names exist in the property collector result. The objects are tested for readability;
    * if the PCResult doesn't return the name of an object, the validation fails.
    *
    * @param moRefs                        the moRefs to be validated. Cannot be null.
    * @param knownMoRefTypeToObjectNameAttribute
    *                                      a map of relations between object types with properties for every given moRef.
    * @param areMoRefsFromRequestBody      a boolean indicating whether the moRefs came from the request body or not.
    * @param vcServerGuid                  the vc server Guid. Assumption: The vcServerGuid belongs to the local or the
    *                                      remote vc of a pair.
    * @param pcResult                      the result of the property collector
    *
    * @throw InvalidRequest for an objects in the request body.
    * @throw ResourceNotFound for an objects in the URL path.
    */
    public static void verifyObjectNamesAreReadable(final Set<ManagedObjectReference> moRefs,
                                                   final Map<String, String> knownMoRefTypeToObjectNameAttribute,
                                                   final boolean areMoRefsFromRequestBody,
                                                   final String vcServerGuid,
                                                   PcResult pcResult) {
       // The first reference whose property reads as null aborts the loop with an exception, so at
       // most one bad object is reported per call.
       moRefs.stream().filter(moRef -> knownMoRefTypeToObjectNameAttribute.containsKey(moRef.getType()))
             .forEach(moRef -> {
             // The property is looked up by this reference's type. Reads here go through
             // OBJECT_ACCESSIBLE_HANDLER, not the checkNoPermissionError handler used in
             // checkObjectsAccessible.
             final Object objectName =
                   pcResult.tryGetProperty(moRef, knownMoRefTypeToObjectNameAttribute.get(moRef.getType()),
                                           PcResultErrorHandlers.OBJECT_ACCESSIBLE_HANDLER);
             // A null value means the object is treated as missing or unreadable. As elsewhere,
             // the error names the reference and server only when the reference came from the
             // request body.
             if (objectName == null) {
                if (areMoRefsFromRequestBody) {
                   throw RestExceptionsFactory
                         .getBadRequestException(RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_MOREF_ON_SERVER,
                                                 VmodlTranslator.morefToString(moRef), vcServerGuid);
                } else {
                   throw RestExceptionsFactory.getResourceNotFoundException();
                }
             }
          });
   }
}
