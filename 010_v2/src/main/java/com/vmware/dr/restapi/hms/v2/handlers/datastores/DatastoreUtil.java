/*
 * Reads the storage data of a VM through the vCenter property collector: its name, devices, file
 * layout and datastores, and then the names of those datastores, to find the datastore that holds
 * the VM's config file by the datastore name in the config file path.
 */
package com.vmware.dr.restapi.hms.v2.handlers.datastores;

import com.vmware.dr.restapi.hms.v2.utils.DatastorePathUtil;
import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.vm.FileInfo;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers only. getVmStorageData makes at most two property-collector calls, one after the
 * other: first for the VM, then for the names of its datastores. The second call runs only when
 * the first gave data with no error.
 */
public class DatastoreUtil {

   private static final Logger LOGGER = LoggerFactory.getLogger(DatastoreUtil.class);

   /**
    * The VM property paths fetched in one collector call. toStorageData reads each one back by the
    * same path, so a path added here also needs a read there.
    */
   private static final String[] VM_STORAGE_PROPERTIES = {"name",
         VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE, VIRTUAL_MACHINE.CONFIG_.FILES, "datastore"};

   /**
    * The storage data of the VM, or null when the property collector reports nothing for it. A
    * VM that no longer exists yields data carrying the error.
    */
   public static Promise<VmStorageData> getVmStorageData(ManagedObjectReference vm,
                                                         VcServersView view) {
      Validate.notNull(vm, "vm");
      Validate.notNull(view, "view");

      // materialize turns a collector failure into a value, so it can be rethrown with a localized
      // message that wraps the original error as its cause. A null result or data carrying an
      // error then skips the datastore-name lookup and resolves unchanged.
      return PCUtil.retrieveProperties(view, vm, VM_STORAGE_PROPERTIES).materialize()
            .thenApply(pcResult -> {
               if (!pcResult.isSuccessful()) {
                  throw ExceptionUtil.getRuntimeException(
                        HmsL10N.localize("cannotCollectVmsStorageProperties"),
                        pcResult.getError());
               }
               return toStorageData(pcResult.getResult(), vm);
            })
            .thenCompose(data -> data == null || data.getError() != null ?
                  Promises.resolve(data) : updateWithVmConfigDatastoreRef(data, view));
   }

   private static VmStorageData toStorageData(PcResult pcResult, ManagedObjectReference vm) {
      // When the collector returned no entry for the VM, the caller gets null instead of data.
      if (!pcResult.getMoRefs().contains(vm)) {
         return null;
      }
      VmStorageData data = new VmStorageData();
      data.setVmRef(vm);
      // A property read throws PcResultException when the collector recorded a fault for it. Only
      // ManagedObjectNotFound (the VM is gone) becomes data carrying the error. Any other fault is
      // rethrown and fails the promise. Fields set before the failing read stay set.
      try {
         data.setVmName((String) pcResult.getProperty(vm, "name"));
         data.setDevices((VirtualDevice[]) pcResult.getProperty(vm,
               VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE));
         data.setVmFileConfig((FileInfo) pcResult.getProperty(vm, VIRTUAL_MACHINE.CONFIG_.FILES));
         ManagedObjectReference[] dsRefs =
               (ManagedObjectReference[]) pcResult.getProperty(vm, "datastore");
         // A missing datastore property becomes an empty array. updateWithVmConfigDatastoreRef
         // then streams it without a null check and takes its empty branch.
         data.setVmDatastoreRefs(dsRefs == null ? new ManagedObjectReference[0] : dsRefs);
      } catch (PcResult.PcResultException pcre) {
         if (!(pcre.getCause() instanceof ManagedObjectNotFound)) {
            throw pcre;
         }
         data.setError(ExceptionUtil.getRuntimeException(
               HmsL10N.localize("datastore.properties.pc.retrieval.error.monf"),
               pcre.getCause()));
      }
      return data;
   }

   /**
    * Sets the VM's home datastore: the one of its datastores whose name the config file path
    * names.
    */
   private static Promise<VmStorageData> updateWithVmConfigDatastoreRef(VmStorageData data,
                                                                       VcServersView view) {
      // The set drops duplicate datastore refs before they go to the collector.
      Set<ManagedObjectReference> dsRefs =
            Arrays.stream(data.getVmDatastoreRefs()).collect(Collectors.toSet());
      // With no datastores there is nothing to match, so the config datastore ref stays null and
      // no collector call is made.
      if (dsRefs.isEmpty()) {
         LOGGER.warn("Source VM storage data is not available.");
         return Promises.resolve(data);
      }

      return PCUtil.retrieveProperties(view, dsRefs, "name").thenApply(pcResult -> {
         Map<String, ManagedObjectReference> nameToDsRefMap = new HashMap<>();
         dsRefs.forEach(dsRef -> {
            // A datastore whose name came back null is left out of the map. If two datastores
            // share a name, the one put last in set iteration order wins.
            String dsName = (String) pcResult.tryGetProperty(dsRef, "name");
            if (dsName != null) {
               nameToDsRefMap.put(dsName, dsRef);
            }
         });
         // The name DatastorePathUtil reads from the config file path is looked up among the VM's
         // own datastores only. When nothing matches, the ref stays null and the promise still
         // resolves, with only a warning logged.
         String dsName = DatastorePathUtil.getDatastore(data.getVmFileConfig().getVmPathName());
         data.setVmConfigDatastoreRef(nameToDsRefMap.get(dsName));
         if (data.getVmConfigDatastoreRef() == null) {
            LOGGER.warn("Could not get VM home datastore ref for VM: {}.", data.getVmName());
         }
         return data;
      });
   }
}
