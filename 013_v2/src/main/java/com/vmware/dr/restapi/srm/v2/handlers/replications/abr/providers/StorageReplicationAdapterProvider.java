/*
 * Lists the storage adapters registered with one server and builds a details model for each, or
 * picks one by id. getStorageReplicationAdapters runs one property-collector query from the
 * service instance through the storage manager to its adapters, checks the server is accessible,
 * converts each returned ref with createSRAData and sorts by name. getStorageReplicationAdapter
 * reuses that full list and filters it, so a single lookup costs the same full query.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.srm.v2.models.BaseStorageAdapterInfo;
import com.vmware.dr.restapi.srm.v2.models.ReplicationSoftwareInfo;
import com.vmware.dr.restapi.srm.v2.models.StorageAdapter;
import com.vmware.dr.restapi.srm.v2.models.StorageAdapterDetails;
import com.vmware.dr.restapi.srm.v2.models.StorageArrayModel;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.storage.StorageAdapter.ArrayModel;
import com.vmware.vim.binding.dr.storage.StorageAdapter.Info;
import com.vmware.vim.binding.dr.storage.StorageAdapter.Peer;
import com.vmware.vim.binding.dr.storage.StorageAdapter.ReplicationSoftware;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.SERVICE_INSTANCE;
import com.vmware.vim.constants.dr.storage.STORAGE_ADAPTER;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Storage replication adapter data provider
 */
public class StorageReplicationAdapterProvider {
   private static final Logger LOGGER = LoggerFactory.getLogger(StorageReplicationAdapterProvider.class);

   /**
    * Get the list of SRAs from SRM server with given srmId
    * @param srmId SRM server ID
    * @return List of StorageAdapterDetails objects
    */
   public Promise<List<StorageAdapterDetails>> getStorageReplicationAdapters(String srmId, SrmServersView view) {
      ManagedObjectReference serviceInstanceRef = ClientUtils
         .createMoRef("DrServiceInstance", "DrServiceInstance", srmId);

      ObjectSpecBuilder builder = new ObjectSpecBuilder(serviceInstanceRef, true);
      // The traversal starts at the service instance built from srmId and reaches adapters only
      // through the storage manager.
      builder.traverseTo(SERVICE_INSTANCE.CONTENT_.STORAGE_MANAGER, true)
             .traverseTo("adapter");

      // createSRAData reads exactly these adapter properties, so any new field read there needs
      // its property name added here too.
      PropertyCollector.PropertySpec sraProperties = PCUtil.createPropertySpec(
            "DrStorageStorageAdapter",
            "info", "replicationSoftware", "arrayModel", STORAGE_ADAPTER.FEATURES_.STRETCHED_STORAGE_SUPPORT, "peer"
      );

      PropertyCollector.FilterSpec filter = PCUtil.createFilterSpec(builder.build(), sraProperties);

      // The accessibility check runs before mapping and passes the result on; each ref returned by
      // getMoRefs is then mapped to a model.
      return PCUtil.retrieveProperties(view, filter)
         .thenApply(pcResult -> ValidationUtils.verifyAccessibleServer(pcResult, srmId))
         .thenApply(pcResult -> pcResult.getMoRefs()
            .stream()
            .map(sraMoRef -> createSRAData(sraMoRef, pcResult))
            .sorted(Comparator.comparing(StorageAdapter::getName))
            .collect(Collectors.toList()));
   }

   /**
    * Get all details of the Storage Replication Adapter (SRA) from MOREF and PcResult
    * @param moRef - MOREF of the Storage Replication Adapter (SRA)
    * @param pcResult - PcResult containing result of Property Collector call
    * @return the StorageAdapterDetails
    */
   private StorageAdapterDetails createSRAData(ManagedObjectReference moRef, PcResult pcResult) {
      StorageAdapterDetails sraDetails = new StorageAdapterDetails();

      // Add properties from info
      Info info = (Info) pcResult.getProperty(moRef, "info");
      // peer is read with tryGetProperty; when it holds no entries, the peer ref, version and
      // fault all stay null and are passed on as such.
      Peer[] peerAdapters = (Peer[]) pcResult.tryGetProperty(moRef, "peer");
      ManagedObjectReference peerAdapterRef = null;
      String peerAdapterVersion = null;
      Exception peerAdapterFault = null;
      if (ArrayUtils.isNotEmpty(peerAdapters)) {
         // We assume that we receive only one peer storage adapter (don't support multiple)
         peerAdapterRef = peerAdapters[0].adapter;
         peerAdapterVersion = peerAdapters[0].version;
         peerAdapterFault = peerAdapters[0].reloadFault;

         // Only the first peer is used; extras are logged and ignored. Example: two peers give the
         // first one's ref, version and fault, plus one warning.
         if (peerAdapters.length > 1) {
            LOGGER.warn("Storage replication adapter (SRA) with ref of [{}] has more than " +
                  "one paired storage replication adapter (SRA).", moRef);
         }
      }

      sraDetails.setId(VmodlTranslator.morefToString(moRef));
      sraDetails.setVersion(info.version);
      sraDetails.setName(info.name.text);
      sraDetails.setVendor(info.vendor.text);
      sraDetails.setVendorUrl(info.helpUrl);
      // The peer model is set only when the first peer has an adapter ref, while its version and
      // fault still feed the status below.
      if (peerAdapterRef != null) {
         sraDetails.setPeerStorageAdapter(new BaseStorageAdapterInfo()
               .id(VmodlTranslator.morefToString(peerAdapterRef))
               .version(peerAdapterVersion));
      }
      // Status depends on the local version, the peer version and the peer's reload fault, all of
      // which may be null for an unpaired adapter.
      sraDetails.setStatus(AbrUtils.calculateSraStatus(info.version, peerAdapterVersion, peerAdapterFault));
      sraDetails.setInstallLocation(info.installPath);

      // The value is cast directly, so a missing feature value reaches the model as null.
      sraDetails.setStretchedStorageSupported((Boolean) pcResult
         .getProperty(moRef, STORAGE_ADAPTER.FEATURES_.STRETCHED_STORAGE_SUPPORT));

      sraDetails.setSupportedModels(toStorageArrayModels((ArrayModel[]) pcResult.getProperty(moRef, "arrayModel")));
      sraDetails.setSupportedSoftware(toReplicationSoftwareInfos(
            (ReplicationSoftware[]) pcResult.getProperty(moRef, "replicationSoftware")));

      return sraDetails;
   }

   private List<StorageArrayModel> toStorageArrayModels(ArrayModel[] arrayModels) {
      // Each array model keeps its name and vendor text, in the order the server returned them.
      return MixedUtil.toList(arrayModels).stream()
            .map(arrayModel -> new StorageArrayModel().name(arrayModel.name).vendor(arrayModel.vendor.text))
            .collect(Collectors.toList());
   }

   private List<ReplicationSoftwareInfo> toReplicationSoftwareInfos(ReplicationSoftware[] supportedSoftware) {
      // Each supported software entry keeps its name and version, in the order the server returned
      // them.
      return MixedUtil.toList(supportedSoftware).stream()
            .map(software -> new ReplicationSoftwareInfo().name(software.name).version(software.version))
            .collect(Collectors.toList());
   }

   /**
    * Get the Storage Replication Adapter (SRA) from SRM server with given srmId and the storageAdapterId
    * @param srmId SRM server ID
    * @param storageAdapterId Storage Replication Adapter (SRA) ID
    * @return the storage replication adapter
    */
   public Promise<StorageAdapterDetails> getStorageReplicationAdapter(String srmId, SrmServersView view, String storageAdapterId) {
      // The whole adapter list is fetched, then the first adapter whose id equals storageAdapterId
      // is returned; no match throws the resource-not-found exception inside the mapping step.
      return getStorageReplicationAdapters(srmId, view)
            .thenApply(storageAdapters ->
                  storageAdapters.stream()
                        .filter(storageAdapter -> storageAdapterId.equals(storageAdapter.getId()))
                        .findFirst()
                        .orElseThrow(RestExceptionsFactory::getResourceNotFoundException));
   }
}
