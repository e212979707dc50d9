/*
 * Validates REST request inputs by checking that server GUIDs belong to a pairing and that managed
 * object references belong to a given server and can be read there. Pairing and server-ownership
 * checks are synchronous and throw 400 or 404 exceptions. Existence checks go through PCUtil
 * property retrieval and return Promises, either of booleans or of string forms of the missing
 * references. The shared TYPE_TO_NAME_PROPERTY map picks the property read for each type, and
 * objects of unmapped types are never reported missing. The verifyAccessible*ServerAndObjects
 * entry points check pairing membership first, then each reference's server GUID, and only then
 * read properties remotely.
 */
package com.vmware.dr.restapi.srm.v2.utils;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResultErrorHandlers;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.srm.v2.models.TestNetworkMappingsSpec;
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidationUtils {
   /**
    * Used only to warn when checkObjectsAccessible meets a type with no entry in
    * TYPE_TO_NAME_PROPERTY.
    */
   private static final Logger LOGGER = LoggerFactory.getLogger(ValidationUtils.class);

   /**
    * Maps a managed object type to the property that is read to check whether an object of that
    * type exists and is readable by the user.
    */
   private static final Map<String, String> TYPE_TO_NAME_PROPERTY = Map.ofEntries(
         // SRM types
         Map.entry("DrReplicationVmProtectionGroup", PROTECTION_GROUP.BASIC_SETTINGS_.NAME),
         Map.entry("DrReplicationProtectionGroup", PROTECTION_GROUP.BASIC_SETTINGS_.NAME),
         Map.entry("DrFolder", "name"),
         Map.entry("DrRecoveryRecoveryPlan", RECOVERY_PLAN.INFO_.NAME),

         Map.entry("DrServiceInstance", SERVICE_INSTANCE.CONTENT_.SITE_NAME),
         Map.entry("DrReplicationProtectedVm", PROTECTED_VM.PRODUCTION_VM_INFO_.NAME),

         // Storage API
         Map.entry("DrStorageReplicatedArrayPair", REPLICATED_ARRAY_PAIR.INFO_.KEY),
         Map.entry("DrStorageArrayManager", "name"),
         Map.entry("DrStorageStorageAdapter", STORAGE_ADAPTER.INFO_.NAME),

         // Vc types
         Map.entry("VirtualMachine", "name"),
         Map.entry("VirtualApp", "name"),
         Map.entry("Folder", "name"),
         Map.entry("Datacenter", "name"),
         Map.entry("Datastore", "name"),
         Map.entry("Network", "name"),
         Map.entry("OpaqueNetwork", "name"),
         Map.entry("DistributedVirtualSwitch", "name"),
         Map.entry("VmwareDistributedVirtualSwitch", "name"),
         Map.entry("DistributedVirtualPortgroup", "name"),
         Map.entry("HostSystem", "name"),
         Map.entry("ClusterComputeResource", "name"),
         Map.entry("ComputeResource", "name"),
         Map.entry("ResourcePool", "name")
         );

   /**
    * Synchronous check that compares only the reference's server GUID with the two VC GUIDs of the
    * pairing; it never checks whether the object exists.
    */
   public static boolean isVcObjectPartOfPairing(ManagedObjectReference objectRef,
            PairSetup<?> pairSetup) {
      Validate.notNull(objectRef, "objectRef");
      Validate.notNull(pairSetup, "pairSetup");

      // A reference whose server GUID is null fails validation inside isVcPartOfPairing instead of
      // returning false.
      return isVcPartOfPairing(objectRef.getServerGuid(), pairSetup);
   }

   public static void verifyExtensionServerPartOfPairing(String extServerGuid,
      PairSetup<?> pairSetup) {

      // Defaults to treating the GUID as coming from the URL, so a mismatch produces 404 rather
      // than 400.
      verifyExtensionServerPartOfPairing(extServerGuid, false, pairSetup);
   }

   public static void verifyExtensionServerPartOfPairing(String extServerGuid,
      boolean isExtServerGuidFromRequestBody, PairSetup<?> pairSetup) {
      // The error depends on where the GUID came from: a bad GUID in the body is a client input
      // error (400), while one in the URL means the resource does not exist (404).
      if (!isExtensionServerPartOfPairing(extServerGuid, pairSetup)) {
         if (isExtServerGuidFromRequestBody) {
            // 400 Bad Request
            throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_SERVER,
               extServerGuid);
         } else {
            // 404 Not Found
            throw RestExceptionsFactory.getResourceNotFoundException();
         }
      }
   }

   public static boolean isExtensionServerPartOfPairing(String extServerGuid,
         PairSetup<?> pairSetup) {
      Validate.notNull(extServerGuid, "extServerGuid");
      Validate.notNull(pairSetup, "pairSetup");

      // Exact, case-sensitive match against the local and paired extension server GUIDs. List.of
      // rejects null elements, so both pairing GUIDs must be non-null here.
      return List.of(pairSetup.server().guid(), pairSetup.pairServerGuid()).contains(extServerGuid);
   }

   public static boolean isObjectPartOfPairing(ManagedObjectReference objectRef,
            SrmPairSetup pairSetup) {
      Validate.notNull(objectRef, "objectRef");
      Validate.notNull(pairSetup, "pairSetup");

      // Unlike isVcObjectPartOfPairing, this compares against the extension server GUIDs, not the
      // VC GUIDs. Arrays.asList accepts a null pairServerGuid, which then simply fails to match.
      return Arrays.asList(pairSetup.server().guid(), pairSetup.pairServerGuid()).contains(objectRef.getServerGuid());
   }

   /**
    * Verify serverGuid = (pairSetup.local.vc.guid or pairSetup.remote.vc.guid) otherwise:
    * Throws 404 Not Found if isServerGuidFromRequestBody == false or 400 Bad Request
    * (w/ ErrorCode.GENERAL_INVALID_BODY_UNKNOWN_SERVER) if isServerGuidFromRequestBody == true
    */
   public static void verifyVcPartOfPairing(String serverGuid, boolean isServerGuidFromRequestBody,
            PairSetup<?> pairSetup) {
      if (!isVcPartOfPairing(serverGuid, pairSetup)) {
         if (isServerGuidFromRequestBody) {
            // 400 Bad Request
            throw RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_SERVER, serverGuid);
         } else {
            // 404 Not Found
            throw RestExceptionsFactory.getResourceNotFoundException();
         }
      }
   }

   /**
    * Defaults to the URL case, so an unknown GUID yields 404.
    */
   public static void verifyVcPartOfPairing(String serverGuid, PairSetup<?> pairSetup) {
      verifyVcPartOfPairing(serverGuid, false, pairSetup);
   }

   public static boolean isVcPartOfPairing(String serverGuid, PairSetup<?> pairSetup) {
      Validate.notNull(serverGuid, "serverGuid");
      Validate.notNull(pairSetup, "pairSetup");

      // Compares against the local server's VC GUID and the paired VC GUID. The match is
      // case-sensitive, and both values must be non-null because of List.of.
      return List.of(pairSetup.server().vc().guid(), pairSetup.pairVcGuid()).contains(serverGuid);
   }

   public static boolean isObjectPartOfServer(ManagedObjectReference moRef, String serverGuid) {
      Validate.notNull(moRef, "moRef");
      Validate.notNull(serverGuid, "serverGuid");

      // Case-sensitive, unlike isObjectPartOfVc. A reference with a null server GUID gives false.
      return serverGuid.equals(moRef.getServerGuid());
   }

   public static Promise<Boolean> isObjectPartOfServer(ManagedObjectReference moRef,
         String serverGuid, ServersView view) {
      Validate.notNull(moRef);
      Validate.notNull(serverGuid);
      Validate.notNull(view);

      // The cheap, null-safe GUID comparison runs first, so the remote property read happens only
      // for references that claim to be on this server.
      if (!StringUtils.equals(moRef.getServerGuid(), serverGuid)) {
         return Promises.<Boolean> resolve(Boolean.FALSE);
      }

      // Resolves true when nothing is reported missing. This includes objects of unmapped types,
      // because checkObjectsAccessible skips them.
      return checkObjectsAccessible(Collections.singleton(moRef), view)
         .<Boolean> thenApply(nonExistentObjects ->
               CollectionUtils.isEmpty(nonExistentObjects));
   }

   public static Promise<Boolean> areObjectsPartOfServer(Set<ManagedObjectReference> moRefs,
         String serverGuid, ServersView view) {
      Validate.notNull(moRefs);
      Validate.notNull(serverGuid);
      Validate.notNull(view);

      // An empty set resolves to true because no reference can fail.
      if (CollectionUtils.isEmpty(moRefs)) {
         return Promises.<Boolean> resolve(Boolean.TRUE);
      }
      boolean anyRefNotPartOfServer = moRefs.stream()
         .anyMatch(ref -> !serverGuid.equals(ref.getServerGuid()));
      // If any MoRef is not part of server, the verification is over.
      if (anyRefNotPartOfServer) {
         // anyMatch stops at the first foreign reference, and no remote read is made in that case.
         return Promises.<Boolean> resolve(Boolean.FALSE);
      }

      // All references are read in one checkObjectsAccessible call, and the result is true only if
      // none is missing.
      return checkObjectsAccessible(moRefs, view)
         .<Boolean> thenApply(nonExistentObjects -> CollectionUtils.isEmpty(nonExistentObjects));
   }

   /**
    * Check if all the given ManagedObjectReferences are part of the given server.
    *
    * @param areMoRefsFromRequestBody - whether those <strong>MoRefs</strong> were passed via the
    * request body.
    * @throw 404 Not Found if <strong>areMoRefsFromRequestBody</strong> == false or
    * <p>
    * 400 Bad Request (w/ ErrorCode.GENERAL_INVALID_BODY_UNKNOWN_MOREF_ON_SERVER) otherwise</p>
    */
   private static void verifyMoRefsArePartOfServer(Collection<ManagedObjectReference> moRefs,
         boolean areMoRefsFromRequestBody, String serverGuid) {
      // Synchronous, with no existence check. The first reference on another server throws, and
      // the rest are not examined.
      moRefs.stream().forEach(moRef -> {
         if (!isObjectPartOfServer(moRef, serverGuid)) {
            if (areMoRefsFromRequestBody) {
               // 400 Bad Request
               throw RestExceptionsFactory.getBadRequestException(
                     RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_MOREF_ON_SERVER,
                     VmodlTranslator.morefToString(moRef), serverGuid);
            } else {
               // 404 Not Found
               throw RestExceptionsFactory.getResourceNotFoundException();
            }
         }
      });
   }

   public static Promise<Collection<String>> getObjectsNotPartOfServer(
         Set<ManagedObjectReference> moRefs, String serverGuid, ServersView view) {
      Validate.notNull(moRefs);
      Validate.notNull(serverGuid);
      Validate.notNull(view);

      // An empty set resolves to an empty list, meaning nothing is outside the server.
      if (CollectionUtils.isEmpty(moRefs)) {
         return Promises.resolve(Collections.<String> emptyList());
      }
      // Collected into a Set, so duplicate string forms appear once.
      Set<String> refNotPartOfServer = moRefs.stream()
               .filter(ref -> !serverGuid.equals(ref.getServerGuid()))
               .map(VmodlTranslator::morefToString).collect(Collectors.toSet());
      // When any reference is on another server, only those are returned and the rest are not
      // checked for accessibility. For example, with refs a on S and b on T and serverGuid S, the
      // result holds only b's string form.
      if (CollectionUtils.isNotEmpty(refNotPartOfServer)) {
         return Promises.resolve(refNotPartOfServer);
      }

      // Every reference is on the server at this point, so the result lists those whose name
      // property came back null.
      return checkObjectsAccessible(moRefs, view);
   }

   public static boolean isObjectPartOfVc(ManagedObjectReference objectRef, String vcServerGuid) {
      Validate.notNull(objectRef, "objectRef");
      Validate.notNull(vcServerGuid, "vcServerGuid");

      // Case-insensitive, unlike both isObjectPartOfServer overloads.
      return vcServerGuid.equalsIgnoreCase(objectRef.getServerGuid());
   }

   public static Promise<Boolean> isVcObjectPartOfPairing(
            ManagedObjectReference objectRef,
            PairSetup<?> pairSetup,
            ServersView view) {
      Validate.notNull(objectRef, "objectRef");
      Validate.notNull(pairSetup, "pairSetup");
      Validate.notNull(view, "view");

      // A server GUID outside the pairing resolves false without any remote call.
      if (!isVcPartOfPairing(objectRef.getServerGuid(), pairSetup)) {
         return Promises.<Boolean> resolve(Boolean.FALSE);
      }

      // The value from getServerBy is not used. The access check starts only after that lookup
      // completes.
      return view
            .getServerBy(objectRef.getServerGuid())
            .thenCompose(server ->
                  checkObjectsAccessible(Collections.singleton(objectRef), view))
            .<Boolean> thenApply(nonExistentObjects ->
                  CollectionUtils.isEmpty(nonExistentObjects));
   }

   public static PcResult verifyAccessibleServer(PcResult pcResult,
         String serverGuid) {
      Validate.notNull(pcResult, "pcResult");
      Validate.notNull(serverGuid, "serverGuid");

      // Only a RuntimeException recorded for this GUID is rethrown. Checked exceptions are
      // ignored, and the same result is returned so calls can be chained.
      Exception ex = pcResult.getErrorForGuid(serverGuid);
      if (ex instanceof RuntimeException) {
         throw (RuntimeException) ex;
      }

      return pcResult;
   }

   /**
    * @return Collection containing non existent objects missing from server.
    */
   public static Promise<Collection<String>> checkObjectsAccessible(
         Set<ManagedObjectReference> objects, ServersView view) {
      Validate.notNull(objects, "objects");
      Validate.notNull(view, "view");

      // No objects, so none is missing
      if (objects.isEmpty()) {
         // The empty result is what callers read as "all accessible".
         return Promises.resolve(Collections.<String> emptyList());
      }

      // The type of the first object decides the property read for all objects
      String objectType = objects.stream().findFirst().get().getType();
      // With an unmapped type, the check is skipped and every object is treated as accessible, so
      // callers get true or no missing objects.
      if (!TYPE_TO_NAME_PROPERTY.containsKey(objectType)) {
         LOGGER.warn("No mapping for object of type {}", objectType);
         return Promises.resolve(Collections.<String> emptyList());
      }
      String nameProperty = TYPE_TO_NAME_PROPERTY.get(objectType);

      // Return MoRefs to managed objects which don't exist
      return PCUtil.retrieveProperties(view, objects, nameProperty).thenApply(pcResult -> {
         // Try to check for "NO_PERMISSION" error accessing the object name.
         objects.forEach(obj -> pcResult.tryGetProperty(obj, nameProperty,
               PcResultErrorHandlers.checkNoPermissionError()));

         // Assume object doesn't exist if we were able to fetch a
         // null value for it's name
         return objects.stream().filter(obj -> {
            // A null read here marks the object as missing.
            String name = (String) pcResult.tryGetProperty(obj, nameProperty);
            // Each object with a null name is turned into its string form for the returned list.
            // An empty list means every object was found.
            return (name == null);
         }).map(VmodlTranslator::morefToString).collect(Collectors.toList());
      });
   }

   /**
    * Verify serverGuid = (pairSetup.local.vc.guid or pairSetup.remote.vc.guid), then verify that
    * all given moRefs are part of that server and readable by the user.
    * <p>
    * Equivalent to calling:</p>
    * <ol>
    * <li>{@link #verifyVcPartOfPairing(String, boolean, PairSetup)} and</li>
    * <li>{@link #verifyAccessibleServerAndObjects(String, PairSetup, ServersView, boolean, ManagedObjectReference...)}.</li>
    * </ol>
    */
   public static Promise<Void> verifyAccessibleVcServerAndObjects(String serverGuid,
      boolean isServerGuidFromRequestBody, PairSetup<? extends ExtensionServer<?>> pairSetup,
      ServersView view, boolean areMoRefsFromRequestBody, ManagedObjectReference... moRefs) {

      // Runs before any promise exists, so a pairing failure is thrown directly to the caller
      // instead of coming back as a failed Promise.
      verifyVcPartOfPairing(serverGuid, isServerGuidFromRequestBody, pairSetup);

      return verifyAccessibleServerAndObjects(serverGuid, pairSetup, view, areMoRefsFromRequestBody,
         moRefs);
   }

   public static Promise<Void> verifyAccessibleExtServerAndObjects(String serverGuid,
         boolean isServerGuidFromRequestBody, PairSetup<? extends ExtensionServer<?>> pairSetup,
         ServersView view, boolean areMoRefsFromRequestBody, ManagedObjectReference... moRefs) {

      // Same flow as the VC variant, but the GUID is checked against the extension server GUIDs of
      // the pairing.
      verifyExtensionServerPartOfPairing(serverGuid, isServerGuidFromRequestBody, pairSetup);

      return verifyAccessibleServerAndObjects(serverGuid, pairSetup, view, areMoRefsFromRequestBody,
            moRefs);
   }

   private static Promise<Void> verifyAccessibleServerAndObjects(String serverGuid,
         PairSetup<? extends ExtensionServer<?>> pairSetup, ServersView view,
         boolean areMoRefsFromRequestBody, ManagedObjectReference... moRefArray) {

      Validate.notNull(serverGuid);
      Validate.notNull(pairSetup);
      Validate.notNull(view);

      // Copying into a HashSet removes repeated references before any check or remote read.
      Set<ManagedObjectReference> moRefs = new HashSet<>(MixedUtil.toList(moRefArray));

      // Server ownership is checked synchronously and throws before any property retrieval starts.
      verifyMoRefsArePartOfServer(moRefs, areMoRefsFromRequestBody, serverGuid);

      // With no references, there is nothing to read, so the Promise resolves immediately.
      if (moRefs.isEmpty()) {
         return Promises.<Void> resolve(null);
      }

      // Verify objects are readable to the user by reading the name property of each known type
      final Map<String, String> knownMoRefTypeToObjectNameAttribute =  createMoRefTypeToObjectNameAttribute(moRefs);

      // When no reference has a mapped type, the remote read is skipped and the verification
      // succeeds.
      if (knownMoRefTypeToObjectNameAttribute.isEmpty()) {
         return Promises.<Void> resolve(null);
      }

      // One retrieval covers all references and every distinct mapped property. For example, a
      // VirtualMachine and a DrRecoveryRecoveryPlan request both "name" and
      // RECOVERY_PLAN.INFO_.NAME.
      return PCUtil.retrieveProperties(view, moRefs, knownMoRefTypeToObjectNameAttribute.values().toArray(new String[0])).thenApply(pcResult -> {
         // An exception thrown here happens inside thenApply, so the caller sees it as a failed
         // Promise rather than a direct throw.
         verifyObjectNamesAreReadable(moRefs, knownMoRefTypeToObjectNameAttribute, areMoRefsFromRequestBody, serverGuid, pcResult);
         return null;
      });
   }

   private static Map<String, String> createMoRefTypeToObjectNameAttribute(
         Set<ManagedObjectReference> moRefs) {

      // Keys are the reference types that have an entry in TYPE_TO_NAME_PROPERTY, and values are
      // the property to read for each type.
      return moRefs.stream()
         .map(ManagedObjectReference::getType)
         .filter(TYPE_TO_NAME_PROPERTY::containsKey)
         .collect(Collectors.toMap(
               Function.identity(), TYPE_TO_NAME_PROPERTY::get, (first, second) -> first));
   }

   private static void verifyObjectNamesAreReadable(Set<ManagedObjectReference> moRefs,
         Map<String, String> knownMoRefTypeToObjectNameAttribute, boolean areMoRefsFromRequestBody,
         String serverGuid, PcResult pcResult) {

      moRefs.stream().forEach(moRef -> {
         if (!knownMoRefTypeToObjectNameAttribute.containsKey(moRef.getType())) {
            return;
         }
         // Each reference of a mapped type is read with the property mapped to its own type, through
         // OBJECT_ACCESSIBLE_HANDLER.
         Object objectName = pcResult.tryGetProperty(
               moRef,
               knownMoRefTypeToObjectNameAttribute.get(moRef.getType()),
               PcResultErrorHandlers.OBJECT_ACCESSIBLE_HANDLER);

         // A null name means the object could not be read. The first such reference throws 400 or
         // 404 depending on the request source, and the remaining ones are not checked.
         if (objectName == null) {
            if (areMoRefsFromRequestBody) {
               // 400 Bad Request
               throw RestExceptionsFactory.getBadRequestException(
                     RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_UNKNOWN_MOREF_ON_SERVER,
                     VmodlTranslator.morefToString(moRef), serverGuid);
            } else {
               // 404 Not Found
               throw RestExceptionsFactory.getResourceNotFoundException();
            }
         }
      });
   }

   public static Map<Promise<Boolean>, String> validateTestNetworks(
      Collection<TestNetworkMappingsSpec> planTestNetworkMappings,
      String recoverySiteVcGuid,
      ServersView view) {

      // recoverySiteVcGuid and view are checked before the empty test, but a null mapping
      // collection is allowed.
      Validate.notNull(recoverySiteVcGuid, "recoverySiteVcGuid");
      Validate.notNull(view, "view");

      if (CollectionUtils.isEmpty(planTestNetworkMappings)) {
         // Covers both null and empty input.
         return Collections.emptyMap();
      }

      // Keyed by the check's Promise, with the network string as the value, so a caller can report
      // which network failed once each Promise resolves false.
      Map<Promise<Boolean>, String> networkMappingValidationPromiseToNetworkMapping = new HashMap<>();

      planTestNetworkMappings.forEach(testNetworkMapping -> {
         // The spec holds networks as strings, so they are parsed into references before the
         // checks.
         ManagedObjectReference targetNetwork = VmodlTranslator.stringToMoref(testNetworkMapping.getTargetNetwork());
         ManagedObjectReference testNetwork = VmodlTranslator.stringToMoref(testNetworkMapping.getTestNetwork());

         // Both the target and the test network must be on the recovery site's VC and readable
         // there. Each mapping adds two entries, one per network.
         networkMappingValidationPromiseToNetworkMapping
               .put(isObjectPartOfServer(targetNetwork, recoverySiteVcGuid, view), testNetworkMapping.getTargetNetwork());

         networkMappingValidationPromiseToNetworkMapping
               .put(isObjectPartOfServer(testNetwork, recoverySiteVcGuid, view), testNetworkMapping.getTestNetwork());
      });

      return networkMappingValidationPromiseToNetworkMapping;
   }

   /**
    * Validates that the protection group in the URL belongs to the local server
    * and the vm in the URL belongs to a vc of the pairing.
    */
   public static Promise<Void> validatePgAndVmInUrl(
         ManagedObjectReference groupRef,
         ManagedObjectReference vmRef,
         String localServerGuid,
         PairSetup<?> pairSetup,
         ServersView view) {

      // Both checks run concurrently. The group must be on the local server, while the VM may be
      // on either VC of the pairing.
      return isObjectPartOfServer(groupRef, localServerGuid, view)
            .thenCombine(isVcObjectPartOfPairing(vmRef, pairSetup, view),
                  (groupValidationResult, vmValidationResult) -> {
               // Both values come from the URL, so any failure gives 404, never 400.
               if (groupValidationResult && vmValidationResult) {
                  return null;
               } else {
                  throw RestExceptionsFactory.getResourceNotFoundException();
               }
            });
   }

   /**
    * Validates that the recovery plan in the URL belongs to the local server
    * and the vm in the URL belongs to a vc of the pairing.
    */
   public static Promise<Void> validateRpAndVmInUrl(
         ManagedObjectReference planRef,
         ManagedObjectReference vmRef,
         String localServerGuid,
         PairSetup<?> pairSetup,
         ServersView view) {

      // Same as validatePgAndVmInUrl, but for a recovery plan: the plan must be on the local
      // server and readable, and the VM must be on a paired VC and readable.
      return isObjectPartOfServer(planRef, localServerGuid, view)
            .thenCombine(isVcObjectPartOfPairing(vmRef, pairSetup, view),
                  (planValidationResult, vmValidationResult) -> {
               // Either check resolving false fails the combined Promise with 404.
               if (planValidationResult && vmValidationResult) {
                  return null;
               } else {
                  throw RestExceptionsFactory.getResourceNotFoundException();
               }
            });
   }
}
