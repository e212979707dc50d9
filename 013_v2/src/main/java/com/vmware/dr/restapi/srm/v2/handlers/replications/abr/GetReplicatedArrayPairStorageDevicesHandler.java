/*
 * Builds the list of storage devices for one replicated array pair, pairing each local device with
 * its device on the peer array pair. The request first checks that the server and array pair can
 * be reached, then reads the local array pair together with its running tasks. It then reads the
 * peer array pair and the related protection groups in parallel, and finally fetches datastore and
 * VM names. Each local device becomes one StorageDeviceData with its peer name, replication state,
 * datastores, RDMs, protection group and error. The response also carries a flag for running
 * discovery tasks and a list of discovery faults for the whole pair.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers.AbrUtils;
import com.vmware.dr.restapi.srm.v2.models.DatastoreNameDetails;
import com.vmware.dr.restapi.srm.v2.models.StorageDeviceData;
import com.vmware.dr.restapi.srm.v2.models.StorageDeviceReplicationState;
import com.vmware.dr.restapi.srm.v2.models.StorageDevicesResponseData;
import com.vmware.dr.restapi.srm.v2.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.storage.ReplicatedArrayPair;
import com.vmware.vim.binding.dr.storage.ReplicatedDatastore;
import com.vmware.vim.binding.dr.storage.ReplicatedRdm;
import com.vmware.vim.binding.dr.storage.StorageDevice;
import com.vmware.vim.binding.dr.storage.StorageDevicePartition;
import com.vmware.vim.binding.dr.storage.StorageDeviceRole;
import com.vmware.vim.binding.dr.storage.fault.DeviceGroupMatchingFault;
import com.vmware.vim.binding.dr.storage.fault.DeviceMatchingFault;
import com.vmware.vim.binding.dr.storageProvider.GroupProtectionDetails;
import com.vmware.vim.binding.dr.storageProvider.GroupRecoveryDetails;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.SERVICE_INSTANCE;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;
import com.vmware.vim.constants.vim.TASK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gets a list of discovered storage devices in two replicated array pairs
 */
@ApiEndpointHandler(name="getStorageDevices", version=HandlerVersion.DEFAULT, module="srm")
@DrInputType
public class GetReplicatedArrayPairStorageDevicesHandler implements SrmRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(GetReplicatedArrayPairStorageDevicesHandler.class);
   /**
    * Task info keys that mark a device discovery as running; isDiscoverDevicesInProgress compares
    * each task's info key against these two values.
    */
   private static final String DISCOVER_DEVICES_TASK_KEY = "dr.storage.ReplicatedArrayPair.discoverDevices";
   private static final String DISCOVER_LOCAL_DEVICES_TASK_KEY = "dr.storage.ReplicatedArrayPair.discoverLocalDevices";

   // A representation of a ProtectionGroup that contains:
   // moRef, name, sourceIds - ids of the source devices protected by this PG,
   // isProtectedSiteLocal - to indicate that PG is created on local for replication
   private static class ProtectionGroupDetails {
      /**
       * Reference used to build the protection group id string in the device data.
       */
      public com.vmware.vim.binding.vmodl.ManagedObjectReference moRef;
      public String name;
      /**
       * Device ids taken from the protection-side provider details; stays null when neither side
       * holds GroupProtectionDetails, and findProtectionGroup then skips the group.
       */
      public Set<String> sourceIds;
      /**
       * True when the local providerDetails is the protection side, false when only the peer side
       * is; it must equal the device's source flag for a match.
       */
      public boolean isProtectedSiteLocal;
   }

   /**
    * Local properties read in one collector call; taskInProgress is also the traversal path that
    * brings in the task info keys.
    */
   private final static String[] ARRAY_PAIR_PROPERTIES = {"device", "deviceDiscoveryStatus", "owner",
         "peer", "replicatedDatastore", "replicatedRdm", "taskInProgress"};
   /**
    * The peer side supplies only devices, datastores and RDMs; discovery status, tasks and owner
    * are read from the local pair alone.
    */
   private final static String[] PEER_ARRAY_PAIR_PROPERTIES = {"device", "replicatedDatastore", "replicatedRdm"};
   /**
    * Name plus both provider detail sides, so a group can be matched whether this array pair is on
    * its protection or its recovery side.
    */
   private final static String[] PROTECTION_GROUP_PROPERTIES = {VM_PROTECTION_GROUP.SETTINGS_.NAME, "providerDetails",
         VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS};

   /**
    * Server id passed to the access check before any property is read.
    */
   private final String _srmId;
   /**
    * Array pair id as given in the request; handle turns it into a managed object reference.
    */
   private final String _arrayPairId;

   public GetReplicatedArrayPairStorageDevicesHandler(String srmId, String id) {
      this._srmId = srmId;
      this._arrayPairId = id;
   }

   @Override
   public Promise<StorageDevicesResponseData> handle(DrData aInput, SrmHandlerContext context) {
      // The reference built here is used for the access check, for all local property reads and as
      // the key for the side checks in findDatastores and findRdmNames.
      ManagedObjectReference arrayPairRef = VmodlTranslator.stringToMoref(_arrayPairId);
      SrmServersView view = (SrmServersView) context.view();
      return ValidationUtils
              .verifyAccessibleExtServerAndObjects(_srmId, false, context.pairSetup(), view, false, arrayPairRef)
              .thenCompose(__ -> createPcResult(arrayPairRef, view))
              .thenCompose(localPcResult -> {
                              // Retrieving properties related to peer array pair and building additional PG promise.
                              ReplicatedArrayPair.Peer peer = localPcResult.<ReplicatedArrayPair.Peer>getProperty(arrayPairRef, "peer");
                              // The protection group query is started before the peer properties
                              // are read, so both collector calls run at once and are joined by
                              // thenCombineCompose.
                              Promise<List<ProtectionGroupDetails>> pgDataPromise = retrievePgData(view, arrayPairRef);

                              // The peer array pair reference comes from the local "peer"
                              // property, so the peer read can only start after the local result
                              // is in.
                              return PCUtil
                                      .retrieveProperties(view, peer.arrayPair, PEER_ARRAY_PAIR_PROPERTIES)
                                      .thenCombineCompose(pgDataPromise,
                                                          (remotePcResult, pgData) -> buildStorageDevicesData(view, arrayPairRef,
                                                                                                              peer.arrayPair, localPcResult,
                                                                                                              remotePcResult, pgData))
                                      .thenApply(storageDevicesData -> {
                                          // Discovery state and errors come from the local result
                                          // only, because the peer read asks for neither property.
                                          StorageDevicesResponseData responseData = new StorageDevicesResponseData();
                                          // Set even when the device list is empty, so a client
                                          // can see that devices are still being discovered.
                                          responseData.setDiscoveringDevices(isDiscoverDevicesInProgress(arrayPairRef, localPcResult));
                                          responseData.setErrors(getArrayPairErrors(arrayPairRef, localPcResult));
                                          responseData.setStorageDevicesData(storageDevicesData);
                                          return responseData;
                                      });
                          });
   }

   /**
    * Reads the array pair and, through its taskInProgress references, the info key of each running
    * task, all in one filter spec. Both kinds of object then share the same PcResult, which
    * isDiscoverDevicesInProgress needs when it looks up a task reference.
    */
   private Promise<PcResult> createPcResult(ManagedObjectReference arrayPairRef, SrmServersView view) {
      ObjectSpecBuilder builder = new ObjectSpecBuilder(arrayPairRef);
      // Without this traversal only the task references would be returned, and no task info key
      // would be present in the result.
      builder.traverseTo("taskInProgress");

      // Property spec for extracting from ArrayPair object
      PropertyCollector.PropertySpec arrayPairPropertySpec = PCUtil.createPropertySpec(
              "DrStorageReplicatedArrayPair", ARRAY_PAIR_PROPERTIES);

      // Property spec for extracting from Task object under the ArrayPair object
      PropertyCollector.PropertySpec taskPropertySpec = PCUtil.createPropertySpec(
              "Task", new String[]{TASK.INFO_.KEY});

      // One filter carrying two property specs: array pair properties on the root and the task key
      // on every object reached through the traversal.
      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(builder.build(), arrayPairPropertySpec, taskPropertySpec);

      return PCUtil.retrieveProperties(view, filterSpec);
   }

   /**
    * Merges local and peer data into one entry per local device. Datastores and RDMs of both sides
    * go into single lists, and every entry is later sorted back to its side by its array field.
    * Peer devices are indexed by id, and names are fetched only once the device list is known to
    * be non-empty.
    */
   private Promise<List<StorageDeviceData>> buildStorageDevicesData(SrmServersView view,
                                                                    ManagedObjectReference arrayPairRef,
                                                                    ManagedObjectReference peerArrayPairRef,
                                                                    PcResult localPcResult,
                                                                    PcResult remotePcResult,
                                                                    List<ProtectionGroupDetails> pgData) {

      // Contains spanned datastores for both local and peer devices
      List<ReplicatedDatastore> datastores = MixedUtil.toList(
              localPcResult.<ReplicatedDatastore[]>tryGetProperty(arrayPairRef, "replicatedDatastore"),
              remotePcResult.<ReplicatedDatastore[]>tryGetProperty(peerArrayPairRef, "replicatedDatastore")
      );

      // Count covers both sides together, since the two arrays were joined into one list above.
      LOGGER.trace("Found {} replicated datastores", datastores.size());

      List<ReplicatedRdm> rdms = MixedUtil.toList(
              localPcResult.<ReplicatedRdm[]>tryGetProperty(arrayPairRef, "replicatedRdm"),
              remotePcResult.<ReplicatedRdm[]>tryGetProperty(peerArrayPairRef, "replicatedRdm")
      );

      LOGGER.trace("Found {} replicated rdms", rdms.size());

      // Error could be related to local or peer array pairs
      Map<String, Exception> errors = retrieveErrors(arrayPairRef, localPcResult);

      LOGGER.trace("Found {} errors", errors.size());

      // Getting local devices. Checking for promise create conditions
      StorageDevice[] devices = localPcResult.<StorageDevice[]>tryGetProperty(arrayPairRef, "device");

      // With no local devices there is nothing to report, so the name lookup is skipped and an
      // empty list resolves right away.
      if (ArrayUtils.isEmpty(devices)) {
         return Promises.resolve(Collections.emptyList());
      }

      LOGGER.trace("Found {} storage devices", devices.length);

      // Getting remote devices, put them to map for future extraction
      Map<String, StorageDevice> peerDevicesByIds = MixedUtil
              .toList(remotePcResult.<StorageDevice[]>tryGetProperty(peerArrayPairRef, "device")).stream()
              .collect(Collectors.toMap(StorageDevice::getId, Function.identity()));

      LOGGER.trace("Found {} peer devices", peerDevicesByIds.size());

      // Need to get names of virtual machines and datastores to show
      return retrieveNames(view, datastores, rdms).thenApply(datastoreNames ->
                       // Build list of devices and create DataResponse for each one
                       Arrays.stream(devices)
                             .map(device -> {
                                // Peer may stay null when no match is found;
                                // createStorageDeviceData then takes its fallback branch.
                                StorageDevice peerDevice = findPeerDevice(device, peerDevicesByIds);
                                return createStorageDeviceData(device, peerDevice, arrayPairRef, datastores, rdms, pgData,
                                                               datastoreNames, errors);
                             }).collect(Collectors.toList()));
   }

   /**
    * Turns the peer matching faults of the discovery status into a map keyed by the id each fault
    * names. DeviceMatchingFault gives a device id and DeviceGroupMatchingFault a group id. Any
    * other type is logged and stored under an empty key. When two faults share a key, the merge
    * function keeps the later one.
    */
   private Map<String, Exception> retrieveErrors(ManagedObjectReference arrayPairRef, PcResult pcResult) {
      ReplicatedArrayPair.DeviceDiscoveryStatus status =
              pcResult.<ReplicatedArrayPair.DeviceDiscoveryStatus>tryGetProperty(arrayPairRef,"deviceDiscoveryStatus");
      // No discovery status means no per-device faults, so every device falls through extractError
      // with no error from this map.
      if (status == null) {
         return Collections.emptyMap();
      }

      return MixedUtil.toList(status.peerMatchingFault).stream()
                      .collect(Collectors.toMap(
                              (Exception error) -> {
                                 if (error instanceof DeviceMatchingFault) {
                                    return ((DeviceMatchingFault) error).getDeviceId();
                                 } else if (error instanceof DeviceGroupMatchingFault) {
                                    return ((DeviceGroupMatchingFault) error).getDeviceGroupId();
                                 } else {
                                    LOGGER.warn("Unexpected DrFault type: ", error);
                                    return "";
                                 }
                              },
                              Function.identity(),
                              (oldVal, newVal) -> newVal)
                      );
   }

   /**
    * Collects the distinct datastore and VM references from both sides and reads their "name" in
    * one call. Every returned reference gets a value, because findObjectName falls back to a
    * localized not-found text that contains the reference value.
    */
   private Promise<Map<ManagedObjectReference, String>> retrieveNames(SrmServersView view,
                                                                      Collection<ReplicatedDatastore> datastores,
                                                                      Collection<ReplicatedRdm> rdms) {
      // Collect the datastores and virtual machines whose names are needed.
      Set<ManagedObjectReference> objects = Stream.of(
              datastores.stream().map(ReplicatedDatastore::getDatastore),
              rdms.stream().map(ReplicatedRdm::getVm)
      ).flatMap(Function.identity()).collect(Collectors.toSet());

      // Skips the collector call when there are no datastores or RDMs, resolving to an empty map.
      if (objects.isEmpty()) {
         return Promises.resolve(Collections.<ManagedObjectReference, String>emptyMap());
      }

      // Only references present in the result get an entry, so a reference absent from it maps to
      // null in the later get calls.
      return PCUtil.retrieveProperties(view, objects, "name", "name").thenApply(pcResult ->
                   pcResult.getMoRefs().stream()
                           .collect(Collectors.toMap(Function.identity(),
                                                     (moRef) -> findObjectName(moRef, pcResult)))
      );
   }

   /**
    * Both branches read "name" and use the same fallback, so the VirtualMachine type check does
    * not change the result.
    */
   private String findObjectName(com.vmware.vim.binding.vmodl.ManagedObjectReference moRef, PcResult pcResult) {
      if ("VirtualMachine".equals(moRef.getType())) {
         String vmName = pcResult.tryGetProperty(moRef, "name");

         return (vmName != null) ? vmName : SrmL10N.localize("notFound.withId", moRef.getValue());
      } else {
         String datastoreName = pcResult.tryGetProperty(moRef, "name");
         return (datastoreName != null) ? datastoreName : SrmL10N.localize("notFound.withId", moRef.getValue());
      }
   }

   /**
    * Fills one device entry. With a peer device, state, stretched flag, datastores, RDMs and
    * protection group come from both devices. Without one, state is UNKNOWN and the peer name and
    * id come from the local device's own peer fields. For a non-source device the protection and
    * consistency group names become the localized unknown text. The error is always set through
    * extractError.
    */
   private StorageDeviceData createStorageDeviceData(StorageDevice device, StorageDevice peerDevice,
                                                     ManagedObjectReference arrayPairRef,
                                                     List<ReplicatedDatastore> datastores,
                                                     List<ReplicatedRdm> rdms,
                                                     List<ProtectionGroupDetails> pgData,
                                                     Map<ManagedObjectReference, String> datastoreNames,
                                                     Map<String, Exception> errors) {

      StorageDeviceData storageDeviceData = new StorageDeviceData();

      // An empty or null display name falls back to the device id; the same rule is used for the
      // consistency group and peer names.
      storageDeviceData.setDeviceName(StringUtils.isEmpty(device.name) ? device.id : device.name);
      // A demoted source still counts as source, so protection group lookup and the dynamic site
      // preference check both treat it as the protected side.
      storageDeviceData.setSource(device.role == StorageDeviceRole.source || device.role == StorageDeviceRole.demotedSource);
      storageDeviceData.setConsistencyGroupName(StringUtils.isEmpty(device.groupName) ? 
         device.groupId : device.groupName);
      // Error is set before the branch so it applies whether or not a peer was found.
      storageDeviceData.setError(extractError(device, peerDevice, errors));

      // Could be case when peerDevice is not found, need to check for possible NPE
      if (peerDevice != null) {
         // Stretched only when both devices are stretched
         storageDeviceData.setStretchedStorage(device.stretchedStorage && peerDevice.stretchedStorage);
         // Passes the combined stretched flag just set, so the replication state follows both
         // sides and not only the local device.
         storageDeviceData.setReplicationState(
                 AbrUtils.toStorageDeviceReplicationState(device.role, peerDevice.role, storageDeviceData.isStretchedStorage()));
         storageDeviceData.setPeerDeviceName(StringUtils.isEmpty(peerDevice.name) ? peerDevice.id : peerDevice.name);

         // Local extents are matched by device.id and peer extents by peerDevice.id;
         // findDatastores picks between them per datastore.
         storageDeviceData.setDatastores(findDatastores(device.id, peerDevice.id, arrayPairRef, datastores, datastoreNames));
         storageDeviceData.setRdms(findRdmNames(device.id, peerDevice.id, arrayPairRef, rdms, datastoreNames));

         // Protection group is looked up by the id of the source side device
         ProtectionGroupDetails groupDetails =
            findProtectionGroup(storageDeviceData.isSource() ? device.id : peerDevice.id,
                                pgData, storageDeviceData.isSource());

         if (groupDetails != null) {
            storageDeviceData.setProtectionGroupId(VmodlTranslator.morefToString(groupDetails.moRef));
            storageDeviceData.setProtectionGroupName(groupDetails.name);
         }

         // Computed only when a peer exists; in the fallback branch the flag is never set.
         storageDeviceData.setDynamicSitePreference(isDynamicSitePreference(device, peerDevice));
      } else {
         // Getting complicated case when local device could be Source, Target and Unknown
         storageDeviceData.setReplicationState(StorageDeviceReplicationState.UNKNOWN);
         // Without a peer object, the name falls back to the peer id the local device holds.
         storageDeviceData.setPeerDeviceName(StringUtils.isEmpty(device.peerName) ? device.peerId : device.peerName);

         // device.peerId may be null here; equals then never matches, and only local-side
         // datastores are found.
         storageDeviceData.setDatastores(findDatastores(device.id, device.peerId, arrayPairRef, datastores, datastoreNames));
         storageDeviceData.setRdms(findRdmNames(device.id, device.peerId, arrayPairRef, rdms, datastoreNames));

         // PG name is not determinable
         if (!storageDeviceData.isSource()) {
            // This overwrites the consistency group name set earlier from the local device.
            storageDeviceData.setProtectionGroupName(SrmL10N.localize("unknown"));
            storageDeviceData.setConsistencyGroupName(SrmL10N.localize("unknown"));
         } else {
            // A local source device can still be matched by its own id against protection groups
            // whose protected side is local.
            ProtectionGroupDetails groupDetails = findProtectionGroup(device.id, pgData, storageDeviceData.isSource());

            if (groupDetails != null) {
               storageDeviceData.setProtectionGroupId(VmodlTranslator.morefToString(groupDetails.moRef));
               storageDeviceData.setProtectionGroupName(groupDetails.name);
            }
         }
      }

      return storageDeviceData;
   }

   // Method allows to find peer device with fallback checks
   private StorageDevice findPeerDevice(StorageDevice device, Map<String, StorageDevice> peerDevicesByIds) {
      StorageDevice peerDevice = null;

      if (device.peerId != null) {
         peerDevice = peerDevicesByIds.get(device.peerId);
      }

      if (peerDevice == null && device.targetKey != null &&
         (device.role == StorageDeviceRole.target || device.role == StorageDeviceRole.promotedTarget)) {
         peerDevice = peerDevicesByIds.get(device.targetKey);
      }

      // Only in fall-back cases. Iterate over all peer devices and find matching by
      // device.peerId or device.targetKey (depending on local, peer sides).
      if (peerDevice == null) {
         // Linear scan over all peer devices, reached only after both keyed lookups have failed.
         for (StorageDevice remoteStorageDevice : peerDevicesByIds.values()) {
            if ((device.peerId != null && device.peerId.equals(remoteStorageDevice.targetKey)) ||
                (device.targetKey != null && device.targetKey.equals(remoteStorageDevice.peerId))) {
               peerDevice = remoteStorageDevice;
               break;
            }
         }
      }

      return peerDevice;
   }

   /**
    * Returns one message following a fixed priority: local details fault, local replication
    * settings fault, the same two on the peer, then the discovery matching fault for the device
    * id. Example: if the local device has no fault but the peer has a details fault, the peer's
    * message is returned and the map is never checked.
    */
   private String extractError(StorageDevice device, StorageDevice peer, Map<String, Exception> errors) {
      if (device.queryDetailsFault != null) {
         return device.queryDetailsFault.getLocalizedMessage();
      } else if (device.queryReplicationSettingsFault != null) {
         return device.queryReplicationSettingsFault.getLocalizedMessage();
      } else if (peer != null && peer.queryDetailsFault != null) {
         return peer.queryDetailsFault.getLocalizedMessage();
      } else if (peer != null && peer.queryReplicationSettingsFault != null) {
         return peer.queryReplicationSettingsFault.getLocalizedMessage();
      } else if (errors.get(device.id) != null) {
         return errors.get(device.id).getLocalizedMessage();
      }

      return null;
   }

   /**
    * Returns the datastores with an extent on this device pair. A datastore from the local array
    * pair is matched against id and one from any other pair against peerId. Example: a datastore
    * whose array is the peer pair and whose extent device is "P1" is kept when peerId is "P1".
    */
   private List<DatastoreNameDetails> findDatastores(String id, String peerId,
                                                     ManagedObjectReference arrayPair,
                                                     Collection<ReplicatedDatastore> datastores,
                                                     Map<ManagedObjectReference, String> datastoreNames) {
      return datastores.stream()
              // Filter datastores by device id
              .filter(datastore -> {
                 // Checking for local or peer array pair
                 final String deviceId = datastore.array.equals(arrayPair) ? id : peerId;
                 // One matching extent is enough, so a datastore spanning several devices is
                 // listed under each of them.
                 return Arrays.stream(datastore.extent).anyMatch(extent -> extent.device.equals(deviceId));
              })
              .map(ReplicatedDatastore::getDatastore)
              .map(datastoreRef -> new DatastoreNameDetails()
                      .id(VmodlTranslator.morefToString(datastoreRef))
                      .name(datastoreNames.get(datastoreRef)))
              .collect(Collectors.toList());
   }

   /**
    * Same side rule as findDatastores, but each RDM maps to the name of its VM. Several RDMs on
    * one VM give repeated names.
    */
   private List<String> findRdmNames(String id, String peerId,
                                     ManagedObjectReference arrayPair,
                                     Collection<ReplicatedRdm> rdms,
                                     Map<ManagedObjectReference, String> names) {
      return rdms.stream()
              .filter(rdm -> {
                 // Checking for local or peer array pair
                 final String deviceId = rdm.array.equals(arrayPair) ? id : peerId;
                 return rdm.device.equals(deviceId);
              })
              .map(rdm -> names.get(rdm.vm))
              .collect(Collectors.toList());
   }

   /**
    * Returns the first group whose source ids contain the device id and whose protected side
    * matches the caller's source flag, or null. The list order decides when more than one group
    * matches.
    */
   private ProtectionGroupDetails findProtectionGroup(String deviceId,
                                                      List<ProtectionGroupDetails> pgData,
                                                      boolean isDeviceSource) {
      for (ProtectionGroupDetails groupDetails : pgData) {
         if (groupDetails.sourceIds != null && groupDetails.sourceIds.contains(deviceId) &&
              groupDetails.isProtectedSiteLocal == isDeviceSource) {
            return groupDetails;
         }
      }
      return null;
   }

   /**
    * Check if dynamic site preference possible.
    */
   private boolean isDynamicSitePreference(StorageDevice device, StorageDevice peer) {
      // True only when both devices exist, both have role source (demotedSource does not count),
      // both are stretched, and both have an explicit static site preference of false; a null
      // preference on either side gives false.
      return device != null && device.role.equals(StorageDeviceRole.source) && 
         device.stretchedStorage && 
         device.staticSitePreference != null &&
         !device.staticSitePreference &&
         peer != null && peer.role.equals(StorageDeviceRole.source) && 
         peer.stretchedStorage && 
         peer.staticSitePreference != null &&
         !peer.staticSitePreference;
   }

   // Getting all protection groups related
   // to replication to BOTH sites (local and peer)
   private Promise<List<ProtectionGroupDetails>> retrievePgData(SrmServersView view,
                                                                ManagedObjectReference arrayPairRef) {
      // The service instance reference uses the array pair's server guid, so the groups are read
      // from the same server as the array pair.
      ManagedObjectReference serviceInstanceRef = ClientUtils
              .createMoRef("DrServiceInstance", "DrServiceInstance", arrayPairRef.getServerGuid());

      // Traverses from the service instance to its replication manager and then to each protection
      // group, reading all groups in one collector call.
      ObjectSpecBuilder builder = new ObjectSpecBuilder(serviceInstanceRef, true);

      builder.traverseTo(SERVICE_INSTANCE.CONTENT_.REPLICATION_MANAGER, true)
             .traverseTo("protectionGroup");

      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(
              builder.build(), PCUtil.createPropertySpec(
                      "DrReplicationVmProtectionGroup", PROTECTION_GROUP_PROPERTIES));

      // Keeps a group when either its local or its peer provider details point at this array pair.
      // Either side may be protection or recovery details.
      return PCUtil.retrieveProperties(view, filterSpec).thenApply(pcResult ->
                   pcResult.getMoRefs().stream()
                           .filter(pgRef -> {
                                ProtectionGroup.ReplicationProviderGroupDetails providerDetails =
                                        pcResult.<ProtectionGroup.ReplicationProviderGroupDetails>tryGetProperty(pgRef, "providerDetails");
                                ProtectionGroup.ReplicationProviderGroupDetails peerProviderDetails =
                                        pcResult.<ProtectionGroup.ReplicationProviderGroupDetails>tryGetProperty(pgRef,
                                                VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS);

                                return isRelatedProtectionGroup(providerDetails, arrayPairRef)
                                        || isRelatedProtectionGroup(peerProviderDetails, arrayPairRef);
                           }).map(pgRef -> createProtectionGroupDetails(pgRef, pcResult))
                           .collect(Collectors.toList())
      );
   }

   /**
    * Only protection and recovery details carry an array reference; any other type, or null, gives
    * false.
    */
   private boolean isRelatedProtectionGroup(ProtectionGroup.ReplicationProviderGroupDetails providerDetails, 
                                            ManagedObjectReference arrayPairMoRef){
      if (providerDetails instanceof GroupProtectionDetails) {
         GroupProtectionDetails protectionDetails = (GroupProtectionDetails) providerDetails;
         return arrayPairMoRef.equals(protectionDetails.array);
      } else if (providerDetails instanceof GroupRecoveryDetails) {
         GroupRecoveryDetails recoveryDetails = (GroupRecoveryDetails) providerDetails;
         return arrayPairMoRef.equals(recoveryDetails.array);
      } 
      return false;
   }

   /**
    * Takes source ids from the local provider details when they are protection details, otherwise
    * from the peer side. Example: on the recovery site the local details are recovery details, so
    * the ids come from the peer details and isProtectedSiteLocal stays false.
    */
   private ProtectionGroupDetails createProtectionGroupDetails(com.vmware.vim.binding.vmodl.ManagedObjectReference pgRef, PcResult pcResult) {
      ProtectionGroup.ReplicationProviderGroupDetails providerDetails =
              pcResult.<ProtectionGroup.ReplicationProviderGroupDetails>tryGetProperty(pgRef, "providerDetails");
      ProtectionGroup.ReplicationProviderGroupDetails peerProviderDetails =
              pcResult.<ProtectionGroup.ReplicationProviderGroupDetails>tryGetProperty(pgRef,
                      VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS);

      ProtectionGroupDetails groupDetails = new ProtectionGroupDetails();
      groupDetails.moRef = pgRef;
      groupDetails.name = pcResult.tryGetProperty(pgRef, VM_PROTECTION_GROUP.SETTINGS_.NAME);

      if (providerDetails instanceof GroupProtectionDetails) {
         groupDetails.sourceIds = getSourceIds((GroupProtectionDetails) providerDetails);
         groupDetails.isProtectedSiteLocal = true;
      } else if (peerProviderDetails instanceof GroupProtectionDetails) {
         groupDetails.sourceIds = getSourceIds((GroupProtectionDetails) peerProviderDetails);
         groupDetails.isProtectedSiteLocal = false;
      }

      return groupDetails;
   }

   private Set<String> getSourceIds(GroupProtectionDetails groupProtectionDetails) {
      // Device ids from both datastore extents and RDMs go into one set, so a device used by both
      // appears only once.
      Set<String> sourceIds = new HashSet<>();

      sourceIds.addAll(MixedUtil.toList(groupProtectionDetails.replicatedDatastore).stream()
              .map(ReplicatedDatastore::getExtent)
              .flatMap(Arrays::stream)
              .map(StorageDevicePartition::getDevice)
              .collect(Collectors.toSet()));

      sourceIds.addAll(MixedUtil.toList(groupProtectionDetails.replicatedRdm).stream()
              .map(ReplicatedRdm::getDevice)
              .collect(Collectors.toSet()));

      return sourceIds;
   }

   private boolean isDiscoverDevicesInProgress(ManagedObjectReference arrayPairRef, PcResult localPcResult) {
      // True when any running task on the array pair has one of the two discovery info keys; an
      // empty task list gives false.
      return MixedUtil.toList(localPcResult.<ManagedObjectReference[]>getProperty(arrayPairRef, "taskInProgress"))
              .stream().anyMatch(taskRef -> {
                                    String taskInfoKey = localPcResult.getProperty(taskRef, TASK.INFO_.KEY);
                                    return DISCOVER_DEVICES_TASK_KEY.equals(taskInfoKey)
                                       || DISCOVER_LOCAL_DEVICES_TASK_KEY.equals(taskInfoKey);
                                 });
   }

   /**
    * Lists the general discovery fault first, followed by every peer matching fault in order, as
    * localized messages. Unlike retrieveErrors, no fault type is filtered and no duplicate is
    * dropped.
    */
   private List<String> getArrayPairErrors(ManagedObjectReference arrayPairRef, PcResult pcResult) {
      ReplicatedArrayPair.DeviceDiscoveryStatus discoveryStatus = pcResult.getProperty(arrayPairRef, "deviceDiscoveryStatus");
      // With no discovery status reported, the response carries an empty error list.
      if (discoveryStatus == null) {
         return Collections.emptyList();
      }
      List<String> discoverDevicesFaultArrayList = new ArrayList<>();
      if (discoveryStatus.fault != null) {
         discoverDevicesFaultArrayList.add(discoveryStatus.fault.getLocalizedMessage());
      }

      if (discoveryStatus.peerMatchingFault != null) {
         for (Exception matchingFault : discoveryStatus.peerMatchingFault) {
            discoverDevicesFaultArrayList.add(matchingFault.getLocalizedMessage());
         }
      }
      return discoverDevicesFaultArrayList;
   }
}
