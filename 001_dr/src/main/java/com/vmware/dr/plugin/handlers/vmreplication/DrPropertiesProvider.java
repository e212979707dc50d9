package com.vmware.dr.plugin.handlers.vmreplication;

import com.vmware.dr.infrastructure.common.data.MoRefData;
import com.vmware.dr.plugin.ls.LookupServiceConnection;
import com.vmware.dr.plugin.ls.LookupServiceDiscovery;
import com.vmware.dr.plugin.model.ServerRegistration;
import com.vmware.dr.plugin.model.VcServer;
import com.vmware.dr.plugin.utils.Version;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.Constants;
import com.vmware.dr.vmomi.drplugin.LsVmomiService;
import com.vmware.dr.vmomi.drplugin.VcVmomiService;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrPropertiesProvider {
   private static final Logger LOGGER = LoggerFactory.getLogger
            (DrPropertiesProvider.class);

   private final VmReplicationProvider _vmReplicationProvider =
         new VmReplicationProvider();

   /**
    * Returns a boolean indicating if a VM is eligible for protection
    *
    * @param vmRef    the VM to be checked
    * @param vcService the VC service for making VMOMI calls
    * @param lsService the LS service for making VMOMI calls
    * @return the DR protection eligibility for the given VM
    */
   public Promise<Boolean> isReplicationEligible(ManagedObjectReference vmRef,
                         VcVmomiService vcService,
                         LsVmomiService lsService) {
      return isSiteRecoverySupported(vmRef.getServerGuid(), lsService)
            .thenCombine(_vmReplicationProvider.isReplicationEligible(
                  new MoRefData(vmRef), vcService),
                  (siteRecoverySupported, replicationEligible) -> {
                     boolean eligible = siteRecoverySupported
                           && replicationEligible.getValue();
                     LOGGER.info("{} is {} for replication.",
                           vmRef, eligible ? "eligible" : "not eligible");
                     return eligible;
                  });
   }

   /**
    * Returns current status of HMS and it's version if it's installed under vc
    * with given guid.
    *
    * @param vcGuid    the vc guid.
    * @param lsService the vmomi ls service.
    * @return true if site recovery is supported in vc given with vc guid.
    */
   public Promise<Boolean> isSiteRecoverySupported(String vcGuid,
                         LsVmomiService lsService) {
      LookupServiceDiscovery lsppDiscovery = new LookupServiceDiscovery(
            new LookupServiceConnection(lsService));
      return lsppDiscovery.getVcRegistrations().thenApply(vcServers ->  {
         for (VcServer vc : vcServers) {
            if (!vc.getGuid().equalsIgnoreCase(vcGuid)) {
               continue;
            }
            LOGGER.debug("Check HMS install status and version.");
            return isSupported(vc.getHms());
         }
         LOGGER.debug("vcGuid {} not found.", vcGuid);
         return Boolean.FALSE;
      });
   }

   public Promise<Boolean> isReplicatedAndSupported(ManagedObjectReference vmRef,
         VcVmomiService vcService, LsVmomiService lsService) {
      return isVrReplicated(vmRef, vcService)
            .thenCombine(isSiteRecoverySupported(vmRef.getServerGuid(), lsService),
                  (replicated, supported) -> replicated && supported);
   }

   public Promise<Boolean> isVrReplicated(ManagedObjectReference vmRef,
                                          VcVmomiService vcService) {
      return _vmReplicationProvider.getReplicationConfig(vmRef, vcService)
            .thenApply(vmReplicationData -> {
               LOGGER.info(vmRef + " is {}.",
                     vmReplicationData != null ? "replicated" : "not replicated");
               return vmReplicationData != null;
               });
   }

   public Promise<Boolean> isVmTemplate(ManagedObjectReference vmRef,
                                        VcVmomiService vcService) {
      return _vmReplicationProvider.isTemplate(new MoRefData(vmRef), vcService)
            .thenApply(isTemplateData -> Boolean.TRUE.equals(isTemplateData.getValue()));
   }

   private static boolean isSupported(ServerRegistration extension) {
      if (extension == null) {
         LOGGER.debug("Extension not found. Service is not installed.");
         return false;
      }

      Version installedVersion = extension.getVersion();

      if (installedVersion.compareTo(Constants.MIN_SUPPORTED_VR_VERSION) < 0) {
         LOGGER.debug("Service version is not supported. Currently " +
               "installed: {}. Minimum required: {}",
               installedVersion, Constants.MIN_SUPPORTED_VR_VERSION);
         return false;
      }

      return true;
   }
}
