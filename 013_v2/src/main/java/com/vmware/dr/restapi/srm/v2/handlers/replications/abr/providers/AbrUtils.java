/*
 * Static helpers for array-based replication handlers. Two of them resolve an SRM server's storage
 * manager and its replication storage provider through asynchronous promise chains. Others convert
 * storage API values into REST model values such as ping status, adapter status and replication
 * direction, and build adapter connection specs from request parameter groups. No mutable state is
 * shared; only the two constant direction tables are read, indexed by role ordinals.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers;

import static com.vmware.dr.restapi.srm.v2.models.StorageDeviceReplicationState.FAILOVER;
import static com.vmware.dr.restapi.srm.v2.models.StorageDeviceReplicationState.INCOMING;
import static com.vmware.dr.restapi.srm.v2.models.StorageDeviceReplicationState.OUTGOING;
import static com.vmware.dr.restapi.srm.v2.models.StorageDeviceReplicationState.PARTIAL;
import static com.vmware.dr.restapi.srm.v2.models.StorageDeviceReplicationState.UNKNOWN;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.srm.v2.models.ArrayPingStatus;
import com.vmware.dr.restapi.srm.v2.models.ConnectionParamGroup;
import com.vmware.dr.restapi.srm.v2.models.StorageAdapterStatus;
import com.vmware.dr.restapi.srm.v2.models.StorageDeviceReplicationState;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.storage.AdapterConnectionSpec;
import com.vmware.vim.binding.dr.storage.ArrayManager;
import com.vmware.vim.binding.dr.storage.StorageDeviceRole;
import com.vmware.vim.binding.dr.storage.StorageManager;
import com.vmware.vim.binding.vim.KeyValue;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class AbrUtils {
   // [localRole][remoteRole]
   private static final StorageDeviceReplicationState DIRECTIONS[][] = {
         { UNKNOWN,  OUTGOING, UNKNOWN,  PARTIAL    },
         { INCOMING, UNKNOWN,  PARTIAL,  UNKNOWN    },
         { UNKNOWN,  PARTIAL,  UNKNOWN,  FAILOVER   },
         { PARTIAL,  UNKNOWN,  FAILOVER, UNKNOWN    },
   };
   /**
    * Matches DIRECTIONS except cells [0][2] and [2][0], which give PARTIAL here instead of
    * UNKNOWN.
    */
   private static final StorageDeviceReplicationState DIRECTIONS_STRETCHED[][] = {
         { UNKNOWN,  OUTGOING, PARTIAL, PARTIAL  },
         { INCOMING, UNKNOWN,  PARTIAL, UNKNOWN  },
         { PARTIAL,  PARTIAL,  UNKNOWN, FAILOVER },
         { PARTIAL,  UNKNOWN,  FAILOVER, UNKNOWN },
   };

   public static Promise<StorageManager> getStorageManager(
         SrmServersView view,
         String serverGuid,
         boolean peer) {
      Validate.notNull(view, "view");
      Validate.notNull(serverGuid, "serverGuid");
      // The peer flag is passed to TopologyUtil.getSrmServer to choose the server; the storage
      // manager reference from its content is then turned into a stub by the same service.
      return TopologyUtil.getSrmServer(view, serverGuid, peer)
            .thenApply(Server::service)
            .thenCompose(srmService ->
               srmService.getContent()
                     .thenApply(ServiceInstanceContent::getStorageManager)
                     .thenApply(srmService::createStub));
   }

   public static ArrayPingStatus toArrayPingStatus(ArrayManager.ArrayDiscoveryStatus arrayDiscoveryStatus) {
      Validate.notNull(arrayDiscoveryStatus, "arrayDiscoveryStatus");

      // Order matters: a status with no completion timestamp reports UNKNOWN even when a fault is
      // set, so FAILURE and SUCCESS are only returned for finished discovery.
      if (arrayDiscoveryStatus.completeTimestamp == null) {
         return ArrayPingStatus.UNKNOWN;
      }
      else if (arrayDiscoveryStatus.fault != null) {
         return ArrayPingStatus.FAILURE;
      }
      return ArrayPingStatus.SUCCESS;
   }

   public static Promise<ManagedObjectReference> getStorageProvider(
         ServersView view, SrmService srmService) {
      Validate.notNull(view, "view");
      Validate.notNull(srmService, "srmService");

      // The chain reads the service content, takes the replication manager, fetches its
      // replicationProvider property, converts it to a list and keeps the first reference of type
      // DrReplicationStorageProvider; the promise resolves with null when none matches.
      return srmService
            .getContent()
            .thenApply(content -> content.getReplicationManager())
            .thenCompose(replicationManagerRef ->
               PCUtil.<ManagedObjectReference[]>retrieveProperty(
                     view, replicationManagerRef, "replicationProvider"))
            .thenApply(providerRefs ->
               MixedUtil.<ManagedObjectReference>toList(providerRefs))
            .thenApply(
               replicationProviderRefs ->
                  replicationProviderRefs
                        .stream()
                        .filter(provider ->
                           "DrReplicationStorageProvider"
                              .equals(provider.getType())).findFirst().orElse(null));
   }

   public static StorageAdapterStatus calculateSraStatus(
         String version, String peerVersion, Exception peerReloadFault) {
      // Checks run in priority order: a missing peer version wins over a reload fault, and a fault
      // wins over a version mismatch. Example: version "a", peerVersion "b", no fault gives
      // VERSION_MISMATCH.
      if (peerVersion == null) {
         return StorageAdapterStatus.NOT_INSTALLED;
      }
      else if (peerReloadFault != null) {
         return StorageAdapterStatus.REMOTE_BROKEN;
      }
      else if (!version.equals(peerVersion)) {
         return StorageAdapterStatus.VERSION_MISMATCH;
      }
      return StorageAdapterStatus.OK;
   }

   public static StorageDeviceReplicationState toStorageDeviceReplicationState(
         StorageDeviceRole localStorageDeviceRole,
         StorageDeviceRole remoteStorageDeviceRole,
         boolean isStretched) {
      // Example: roles with ordinals 0 and 2 give UNKNOWN when not stretched and PARTIAL when
      // stretched. A null role throws NullPointerException from ordinal().
      return isStretched ? DIRECTIONS_STRETCHED[localStorageDeviceRole.ordinal()][remoteStorageDeviceRole.ordinal()]
            : DIRECTIONS[localStorageDeviceRole.ordinal()][remoteStorageDeviceRole.ordinal()];
   }

   public static AdapterConnectionSpec[] prepareAdapterSpec(
         Collection<ConnectionParamGroup> connectionParamGroups) {
      // Null and empty input both yield an empty array rather than null.
      if (CollectionUtils.isEmpty(connectionParamGroups)) {
         // No connection parameters are specified on input.
         return new AdapterConnectionSpec[0];
      }
      else {
         return
            connectionParamGroups
               .stream()
               .map(AbrUtils::createAdapterConnectionSpec)
               .toArray(AdapterConnectionSpec[]::new);
      }
   }

   /**
    * Builds one spec from one group; the group key becomes the spec key and each parameter is
    * routed by its type.
    */
   private static AdapterConnectionSpec createAdapterConnectionSpec(ConnectionParamGroup paramGroup) {
      AdapterConnectionSpec spec = new AdapterConnectionSpec();
      spec.key = paramGroup.getKey();
      List<KeyValue> addressList = new ArrayList<>();
      List<KeyValue> opaqueList = new ArrayList<>();

      paramGroup.getConnectionParams().stream().forEach(param -> {
         switch (param.getType()) {
         case USER_NAME:
            // User name, address and opaque values are trimmed, while the password is stored as
            // given; if a group holds several USER_NAME or PASSWORD parameters, the last one wins.
            spec.username = param.getValue().trim();
            break;
         case PASSWORD:
            spec.password = param.getValue();
            break;
         case ADDRESS:
            // Adding all ADDRESS type parameters to single list.
            addressList.add(
               new KeyValue(param.getKey(), param.getValue().trim()));
            break;
         case OPAQUE:
            // Skip optional parameters which don't have value, if there are any.
            if (param.getKey() != null && (!param.isOptional() ||
               StringUtils.isNotEmpty(param.getValue()))) {
               opaqueList.add(new KeyValue(param.getKey(), param.getValue().trim()));
            }
            break;
         default:
            // The exception propagates out of the stream, so one unknown type aborts
            // prepareAdapterSpec for every group.
            throw new IllegalArgumentException("Unknown connectionParameter type.");
         }
      });
      // Both arrays are always assigned, empty when the group had no parameters of that type, and
      // keep input order.
      spec.address = addressList.toArray(new KeyValue[0]);
      spec.opaque = opaqueList.toArray(new KeyValue[0]);
      return spec;
   }
}
