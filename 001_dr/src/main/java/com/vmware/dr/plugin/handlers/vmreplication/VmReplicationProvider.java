/*
 * Reads replication facts about a single VM from vCenter and returns each as a promise.
 * getReplicationConfig first checks the session's replication privilege, then asks the HbrManager
 * for the VM's configuration. getReplicationData runs that lookup alongside isEncrypted and merges
 * the two results. isReplicationEligible and isTemplate read VM properties through the property
 * collector, using single-object filters built by getFilterSpec. The class holds no state besides
 * its logger, so a new instance per request, as the handlers create, behaves the same as a shared
 * one.
 */
package com.vmware.dr.plugin.handlers.vmreplication;

import com.vmware.dr.infrastructure.common.data.BooleanDrData;
import com.vmware.dr.infrastructure.common.data.MoRefData;
import com.vmware.dr.infrastructure.pcutils.ObjectSpecBuilder;
import com.vmware.dr.infrastructure.pcutils.PCUtil;
import com.vmware.dr.infrastructure.pcutils.PcResult;
import com.vmware.dr.plugin.handlers.vmreplication.data.VmReplicationData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.drplugin.VcVmomiService;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vim.HbrManager;
import com.vmware.vim.binding.vim.InternalServiceInstanceContent;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.SessionManager;
import com.vmware.vim.binding.vim.UserSession;
import com.vmware.vim.binding.vim.ext.ManagedByInfo;
import com.vmware.vim.binding.vim.fault.InvalidState;
import com.vmware.vim.binding.vim.fault.ReplicationConfigFault;
import com.vmware.vim.binding.vim.fault.ReplicationVmConfigFault;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.binding.vim.vm.FaultToleranceConfigInfo;
import com.vmware.vim.binding.vim.vm.ReplicationConfigSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VmReplicationProvider {
   private static final Logger LOGGER = LoggerFactory
         .getLogger(VmReplicationProvider.class);

   /**
    * Resolves to null, not a rejection, when the user lacks the privilege, the VM is not
    * replicated or the HbrManager call fails, so callers read null as no replication data;
    * Validate.notNull throws synchronously for null arguments.
    */
   public Promise<VmReplicationData> getReplicationConfig(
         ManagedObjectReference vmRef, VcVmomiService service) {
      Validate.notNull(vmRef, "vmRef");
      Validate.notNull(service, "service");

      return hasPrivilegeOnObject(vmRef, service).thenCompose(privilegeGranted -> {
         if (!privilegeGranted) {
            LOGGER.warn("The user has no permission to get replication details for " + vmRef);
            return Promises.resolve(null);
         }

         // The HbrManager reference is held only in the internal service-instance content, so that
         // content is fetched first and the manager stub is built from it.
         return service.getServiceInstance().thenCompose(serviceInstance -> {
            FuturePromise<InternalServiceInstanceContent> fpSic =
                  new FuturePromise<>();
            serviceInstance.retrieveInternalContent(fpSic);
            return fpSic;
         }).thenCompose(iSic -> {
            HbrManager hbrManager = (HbrManager) service.createStub(iSic
                  .getHbrManager());
            FuturePromise<ReplicationConfigSpec> fpConfigSpec =
                  new FuturePromise<>();
            hbrManager.retrieveReplicationConfig(vmRef, fpConfigSpec);
            return fpConfigSpec;
         }).materialize().thenApply(replicationConfigSpecResult -> {
            if (!replicationConfigSpecResult.isSuccessful()) {
               Exception ex = replicationConfigSpecResult.getError();
               String msgWarn = "Could not get replication info for {}.";
               String msgTrace = "{} is not replicated.";
               String msgUnexpected
                     = "Unexpected error occurred while retrieving replication config for {}";
               // vm does not have hbr configured or is not supported
               if (ex instanceof ReplicationConfigFault
                     || ex instanceof InvalidState) {
                  // The replicationNotEnabled reason means the VM simply has no replication, so it
                  // is logged only at trace level. Other config faults and invalid-state errors
                  // get a warning, and any other exception gets the unexpected-error warning.
                  if (ex instanceof ReplicationVmConfigFault
                        && ((ReplicationVmConfigFault) ex).getReason()
                        .equals("replicationNotEnabled")) {
                     LOGGER.trace(msgTrace, vmRef, ex);
                  } else {
                     LOGGER.warn(msgWarn, vmRef, ex);
                  }
               } else {
                  LOGGER.warn(msgUnexpected, vmRef, ex);
               }
               return null;
            }
            ReplicationConfigSpec spec =
                  replicationConfigSpecResult.getResult();
            // A successful call that returns no spec also yields null.
            return spec != null ? new VmReplicationData(spec) : null;
         });
      });
   }

   public Promise<VmReplicationData> getReplicationData(
         ManagedObjectReference vmRef, VcVmomiService service) {
      Validate.notNull(vmRef, "vmRef");
      Validate.notNull(service, "service");

      // Combines the replication config with the encrypted attribute.
      Promise<VmReplicationData> repConfigPromise =
            getReplicationConfig(vmRef, service);
      Promise<BooleanDrData> isEncryptedPromise = isEncrypted(vmRef, service);
      // Both lookups are started before they are combined, so they run side by side; the combiner
      // runs only after both finish.
      return repConfigPromise.thenCombine(isEncryptedPromise,
            (repConfig, isEncrypted) -> {
               if (repConfig == null) {
                  // EMPTY replaces null so the handler always returns an object; the encryption
                  // flag is dropped in this case.
                  return VmReplicationData.EMPTY;
               }
               // For example, a config together with a netEncryption option of "true" gives data
               // whose encrypted flag is true.
               repConfig.setEncrypted(isEncrypted.getValue());
               return repConfig;
            });
   }

   public Promise<BooleanDrData> isReplicationEligible(
         MoRefData vmRef, VcVmomiService service) {
      Validate.notNull(vmRef, "vmRef");
      Validate.notNull(service, "service");
      // Only the VM's configuration is checked here; the privilege check used by
      // getReplicationConfig is not applied.
      return canConfigureProtection(vmRef, service);
   }

   /**
    * Resolves to true unless the authorization manager positively reports that the current session
    * lacks the ConfigureReplication privilege on this VM.
    */
   private Promise<Boolean> hasPrivilegeOnObject(ManagedObjectReference vmRef,
                                                 VcVmomiService service) {
      return service.getServiceInstance().thenCompose(si -> {
         FuturePromise<ServiceInstanceContent> fpSic = new FuturePromise<>();
         si.getContent(fpSic);
         return fpSic;
      }).thenCompose(sic -> {
         SessionManager sessionManager = (SessionManager) service
               .createStub(sic.getSessionManager());
         FuturePromise<UserSession> fpUserSession = new FuturePromise<>();
         sessionManager.getCurrentSession(fpUserSession);
         // The session key from getCurrentSession identifies whose privileges are checked, so the
         // authorization call has to be chained after it.
         return fpUserSession.thenCompose(userSession -> {
            AuthorizationManager authManager = (AuthorizationManager) service
                  .createStub(sic.getAuthorizationManager());
            FuturePromise<boolean[]> fpPrivilege = new FuturePromise<>();
            authManager.hasPrivilegeOnEntity(vmRef, userSession.getKey(),
                  new String[]{"VirtualMachine.Hbr.ConfigureReplication"},
                  fpPrivilege);
            return fpPrivilege;
         });
      }).materialize().thenApply(privilegeGrantedResult -> {
         if (!privilegeGrantedResult.isSuccessful()) {
            // A failure anywhere in the chain (service instance, session or authorization call)
            // counts as granted, so the HbrManager call still runs and its own errors decide the
            // outcome.
            LOGGER.warn("Failed to check privileges on {}, assuming granted.", vmRef);
            return true;
         }

         boolean[] privilegeGranted = privilegeGrantedResult.getResult();
         // One privilege was asked for, so exactly one answer is expected; any other count is also
         // treated as granted.
         if (privilegeGranted.length != 1) {
            LOGGER.warn("Incorrect privilege granted results returned: " +
                  privilegeGranted.length);
            return true;
         }

         return privilegeGranted[0];
      });
   }

   /**
    * Reads one extra-config option through the property collector; a failed read and a missing
    * option both resolve to false rather than rejecting.
    */
   public Promise<BooleanDrData> isEncrypted(ManagedObjectReference vmRef,
                                             VcVmomiService service) {
      Validate.notNull(vmRef, "vmRef");
      Validate.notNull(service, "service");

      PropertyCollector.FilterSpec filterSpec = getFilterSpec(
            vmRef, "VirtualMachine", "config.extraConfig[\"hbr_filter.netEncryption\"]");

      return PCUtil.retrieveProperties(service, filterSpec).materialize()
            .thenApply(retrieveResult -> {
               if (!retrieveResult.isSuccessful()) {
                  return new BooleanDrData(false);
               }
               PcResult pcResult = retrieveResult.getResult();
               OptionValue result = (OptionValue) pcResult.tryGetProperty(vmRef,
                     "config.extraConfig[\"hbr_filter.netEncryption\"]");
               // Boolean.parseBoolean accepts "true" in any letter case, so "TRUE" gives true,
               // while "yes" or "1" gives false.
               return result == null ? new BooleanDrData(false) :
                     new BooleanDrData(Boolean.parseBoolean((String) result.value));
            });
   }

   public Promise<BooleanDrData> isTemplate(MoRefData vmRef,
                                            VcVmomiService vcService) {
      Validate.notNull(vmRef, "vmRef");
      Validate.notNull(vcService, "service");
      return PCUtil.<Boolean>retrieveProperty(vcService, vmRef, "config.template")
         .thenApply(BooleanDrData::new);
   }

   /**
    * The checks run in a fixed order and stop at the first one that disqualifies the VM: FT
    * secondary, template, DR placeholder, then EAM agent. A failed property read is not
    * materialized, so it rejects the returned promise.
    */
   private Promise<BooleanDrData> canConfigureProtection(
         ManagedObjectReference vmRef, VcVmomiService service) {
      PropertyCollector.FilterSpec filterSpec = getFilterSpec(vmRef,
            "VirtualMachine",
            "config.template",
            "config.ftInfo",
            "config.managedBy",
            "config.extraConfig[\"eam.agent.ovfPackageUrl\"]",
            "config.extraConfig[\"eam.agent.agencyMoId\"]",
            "config.extraConfig[\"eam.agent.agentMoId\"]");
      return PCUtil.retrieveProperties(service, filterSpec)
            .thenApply( pcResult -> {
               // A VM without fault-tolerance configuration has a null ftInfo and passes this
               // check.
               FaultToleranceConfigInfo ftInfo = (FaultToleranceConfigInfo)
                     pcResult.getProperty(vmRef, "config.ftInfo");
               if (ftInfo != null && ftInfo.getRole() > 1) {
                  // roles above 1 are FT secondary VMs
                  LOGGER.info("The FT secondary virtual machine is not suitable for configure" +
                        " protection: {}", vmRef);
                  return new BooleanDrData(false);
               }

               Boolean isTemplate = (Boolean) pcResult.getProperty(vmRef, "config.template");
               if (Boolean.TRUE.equals(isTemplate)) {
                  LOGGER.info("Template VMs are not suitable for configure protection: {}", vmRef);
                  return new BooleanDrData(false);
               }

               ManagedByInfo managedByInfo = (ManagedByInfo) pcResult.getProperty(vmRef,
                     "config.managedBy");
               // A VM with no managing extension key is accepted at once, which also skips the EAM
               // check, since isEamVm needs that key.
               if (managedByInfo == null || managedByInfo.getExtensionKey() == null) {
                  //configure protection could be done on other VMs
                  return new BooleanDrData(true);
               } else if (managedByInfo.getExtensionKey().contains("com.vmware.vcDr")
                     && "placeholderVm".equals(managedByInfo.getType())) {
                  // A placeholder match needs both an extension key containing com.vmware.vcDr and
                  // the type placeholderVm; a VM managed by that extension with any other type
                  // goes on to the EAM check.
                  LOGGER.info("The placeholder virtual machine is not suitable for configure" +
                        " protection: {}", vmRef);
                  return new BooleanDrData(false);
               }

               OptionValue[] optionValues = new OptionValue[] {
                     (OptionValue) pcResult.getProperty(vmRef,
                     "config.extraConfig[\"eam.agent.ovfPackageUrl\"]"),
                     (OptionValue) pcResult.getProperty(vmRef,
                     "config.extraConfig[\"eam.agent.agencyMoId\"]"),
                     (OptionValue) pcResult.getProperty(vmRef,
                     "config.extraConfig[\"eam.agent.agentMoId\"]")
               };
               // Collects the keys of the options that are actually present; absent options come
               // back null and are dropped, so eamKeys holds between zero and three names.
               Set<String> eamKeys = Arrays.stream(optionValues).map(optionValue
                     -> optionValue != null ? optionValue.key : null).filter(key
                     -> key != null).collect(
                           Collectors.toSet());
               if (isEamVm(managedByInfo, eamKeys)) {
                  LOGGER.info("The EAM virtual machine is not suitable for " +
                        "configure protection: {}", vmRef);
                  return new BooleanDrData(false);
               }
               return new BooleanDrData(true);
            });
   }

   /**
    * The managing extension key must equal com.vmware.vim.eam exactly. For type agent,
    * ovfPackageUrl and agencyMoId must both be present; for cluster-agent, agentMoId is required
    * as well, and any other type returns false. For example, a cluster-agent VM with only
    * ovfPackageUrl and agencyMoId is not an EAM VM and stays eligible.
    */
   private static boolean isEamVm(ManagedByInfo managedByInfo, Set<String> eamKeys) {

      if (managedByInfo != null && managedByInfo.getExtensionKey() != null
            && "com.vmware.vim.eam".equals(managedByInfo.getExtensionKey())
            && eamKeys.size() > 0) {
         if ("agent".equals(managedByInfo.getType())) {
            if (eamKeys.contains("eam.agent.ovfPackageUrl")
                  && eamKeys.contains("eam.agent.agencyMoId")) {
               return true;
            }
         } else if ("cluster-agent".equals(managedByInfo.getType())) {
            if (eamKeys.contains("eam.agent.ovfPackageUrl")
                  && eamKeys.contains("eam.agent.agencyMoId")
                  && eamKeys.contains("eam.agent.agentMoId")) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Builds a filter over the single object moRef for the given type and property paths. Callers
    * pass extra-config entries in the bracketed form config.extraConfig["key"] and look up the
    * result with the same string.
    */
   private static PropertyCollector.FilterSpec getFilterSpec(ManagedObjectReference moRef,
                                               String type,
                                               String... properties) {
      PropertyCollector.PropertySpec propSpec = PCUtil.createPropertySpec(type, properties);

      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(moRef, false);

      PropertyCollector.FilterSpec filterSpec =
            new PropertyCollector.FilterSpec(
                  new PropertyCollector.PropertySpec[]{ propSpec },
                  new PropertyCollector.ObjectSpec[]{ specBuilder.build() },
                  true);
      return filterSpec;
   }
}
