/*
 * Answers a request carrying a VM URN with the number of virtual disks attached to that VM. The
 * URN is turned into a managed object reference. The VM's device list is then read through the
 * property collector on the request context's VC service. The promise is materialized so that a
 * failed read can be logged and turned into a localized rejection, instead of surfacing as the raw
 * error. A successful read is reduced to a count of the devices that are VirtualDisk instances.
 */
package com.vmware.dr.plugin.handlers.vmsummary;

import com.vmware.dr.infrastructure.common.data.IntegerDrData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.pcutils.PCUtil;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.VcRequestHandler;
import com.vmware.dr.plugin.utils.DrPluginL10N;
import com.vmware.dr.plugin.utils.DrUiUtil;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.Exceptions;
import com.vmware.dr.vmomi.drplugin.VcVmomiService;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualDisk;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler that returns the number of virtual disks that a VM has.
 * <p>
 * Request data:
 * <ul style="list-style: none; padding:0;margin: 0">
 * <li>{@link StringDrData}: VM URN as a string
 * </ul>
 * <p>
 * Response data:
 * <ul style="list-style: none; padding:0;margin: 0">
 * <li>{@link IntegerDrData}: number of virtual disks that the VM has
 * </ul>
 */
@DrInputType(StringDrData.class)
public class VmDiskCountHandler
      implements
         VcRequestHandler<StringDrData, IntegerDrData> {

   private static final Logger LOGGER = LoggerFactory.getLogger(VmDiskCountHandler.class);

   @Override
   public Promise<IntegerDrData> handle(StringDrData objectId, DrRequestContext<VcVmomiService> context) {
      // The URN string from the request is converted once and reused both for the property read
      // and for the error message.
      final ManagedObjectReference vmRef = DrUiUtil.urnToMoRef(objectId.getValue());

      // Reads only the hardware device list of the VM; materialize wraps success or failure in a
      // result object, so both cases reach the next stage.
      return PCUtil.retrieveProperty(context.service(), vmRef, "config.hardware.device")
            .materialize()
            .thenCompose(pcPromiseResult -> {
               // On failure the original error is logged and kept as the cause of the localized
               // runtime exception that rejects the returned promise.
               if (!pcPromiseResult.isSuccessful()) {
                  LOGGER.error("Error retrieving data from PC.", pcPromiseResult.getError());
                  return Promises.reject(Exceptions.getRuntimeException(
                        DrPluginL10N.localize("cannotCollectVmDevices", vmRef), pcPromiseResult.getError()));
               }

               // Every device type in the list is counted only if it is a VirtualDisk. For
               // example, a VM with two disks, a network card and a CD drive yields 2.
               final VirtualDevice[] vmDevices = (VirtualDevice[]) pcPromiseResult.getResult();
               // Just calculate the number of virtual disks that the VM has.
               // TODO: handle the logic of what is a supported disk
               return Promises.resolve(new IntegerDrData(
                     (int) Arrays.stream(vmDevices)
                           .filter(virtualDevice -> (Object) virtualDevice instanceof VirtualDisk)
                           .count()));
            });

   }

}
