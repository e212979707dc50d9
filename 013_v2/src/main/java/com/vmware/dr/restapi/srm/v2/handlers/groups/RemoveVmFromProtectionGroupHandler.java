/*
 * Removes one VM from an HBR protection group by reconfiguring the group with its associated-VM
 * list minus that VM, and answers with the reconfigure task. After the group and VM ids in the URL
 * are validated, one property fetch of the group supplies its state, provider, both sides'
 * provider details and the peer group reference. The state then decides whether the local group or
 * its peer on the paired server is reconfigured, and whose VM list is edited. Other group types
 * are rejected.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.groups.providers.GroupVmsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.ReplicationUtil;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupType;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.hbrProvider.GroupSettings;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import java.util.Set;

import javax.ws.rs.core.Response;

/**
 * Success is reported with 202 Accepted because the reply carries a task rather than the finished
 * removal.
 */
@ApiEndpointHandler(
      name = "removeVmFromProtectionGroup",
      version = HandlerVersion.V2,
      module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class RemoveVmFromProtectionGroupHandler implements SrmRequestHandler {

   // Path ids as given in the URL; they are turned into managed object references on each handle
   // call.
   private final String _groupId;
   private final String _vmId;

   public RemoveVmFromProtectionGroupHandler(String groupId, String vmId) {
      _groupId = groupId;
      _vmId = vmId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      // The converted references serve both the validation step and the later property lookups.
      final ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_groupId);
      final ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(_vmId);

      SrmPairSetup pairSetup = (SrmPairSetup) context.pairSetup();
      ServersView view = context.view();

      // Validation must finish before the property fetch. The five properties requested here are
      // all that handlePcResult and its helpers read, so any new property they need must be added
      // to this list.
      Promise<ManagedObjectReference> taskRef = ValidationUtils.validatePgAndVmInUrl(groupRef, vmRef,
              context.extServer().guid(), context.pairSetup(), view)
          .thenCompose(aVoid -> PCUtil.retrieveProperties(view, groupRef,
                  "state",
                  "provider",
                  "providerDetails",
                  VM_PROTECTION_GROUP.PEER_.GROUP,
                  VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS))
          .thenCompose(pcResult -> handlePcResult(view, pairSetup, groupRef, vmRef, pcResult));

      // The reconfigure task reference is resolved to task info through the pair setup and
      // translated to the REST Task model.
      return taskRef.thenCompose(task -> TaskUtil.getTaskInfoFromPair(pairSetup, task)).thenApply(VmodlTranslator::getTask);
   }

   private Promise<ManagedObjectReference> handlePcResult(ServersView view, SrmPairSetup pairSetup, ManagedObjectReference groupRef,
                                                          ManagedObjectReference vmRef, PcResult pcResult) {
      // The group stub and the provider details both follow the same state check, so the edited VM
      // list and the reconfigured group always come from the same side of the pair.
      Promise<VmProtectionGroup> protectionGroupPromise = getProtectionGroup(pairSetup, groupRef, pcResult);
      ProtectionGroup.ReplicationProviderGroupDetails providerDetails = getProviderDetails(groupRef, pcResult);
      ManagedObjectReference providerRef = pcResult.getProperty(groupRef, "provider");

      ProtectionGroupType groupType = ReplicationUtil.getReplicationType(providerRef);;
      // Any type other than HBR is rejected as an internal server error with
      // UNSUPPORTED_PROTECTION_GROUP_TYPE, thrown inside the enclosing thenCompose step.
      if (groupType != ProtectionGroupType.HBR) {
         throw RestExceptionsFactory.getInternalServerErrorException(
                 RestExceptionsFactory.ERROR_CODE.UNSUPPORTED_PROTECTION_GROUP_TYPE);
      }

      return protectionGroupPromise.thenCompose( pg -> {
            // The new VM list is built only once the group stub is available. A VM outside the
            // group ends the chain with a not-found error before any settings are fetched.
            Set<ManagedObjectReference> vmsToReconfigure = getProperVmsToReconfigure(vmRef, providerDetails);

            // The current settings are read from the chosen group itself and edited in place, so
            // every other setting is sent back unchanged.
            return PCUtil.<VmProtectionGroup.Settings>retrieveProperty(view, pg._getRef(), "settings")
                    .thenCompose(settings -> {
                        // providerSettings is treated as HBR GroupSettings, which relies on the
                        // HBR check above. Its associatedVm array is replaced wholesale by the
                        // remaining VMs.
                        GroupSettings.class.cast(settings.providerSettings).associatedVm = vmsToReconfigure.toArray(
                                new ManagedObjectReference[0]);
                        // reconfigure reports its result through this callback promise, which
                        // becomes the task reference returned upstream.
                        FuturePromise<ManagedObjectReference> reconfigureTaskFP = new FuturePromise<>();
                        pg.reconfigure(settings, reconfigureTaskFP);

                        return reconfigureTaskFP;
                    });
        });
   }

   // Reads the local provider details when the group is in protected-site state, otherwise the
   // peer's copy, matching the stub picked by getProtectionGroup.
   private ProtectionGroup.ReplicationProviderGroupDetails getProviderDetails(ManagedObjectReference groupRef, PcResult pcResult) {
        ProtectionGroup.State pgState = pcResult.getProperty(groupRef, "state");
        boolean isInProtectedSiteState = ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(pgState);
        return pcResult.getProperty(groupRef, isInProtectedSiteState ? "providerDetails" :
                VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS);
   }

   // In protected-site state the stub is built at once from the local server. Otherwise the peer
   // group reference from the fetched properties becomes a stub on the paired server, which has to
   // be resolved first.
   private Promise<VmProtectionGroup> getProtectionGroup(SrmPairSetup pairSetup, ManagedObjectReference groupRef, PcResult pcResult){
       ProtectionGroup.State pgState = pcResult.getProperty(groupRef, "state");
       if (ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(pgState)) {
          return Promises.resolve((VmProtectionGroup) pairSetup.server().service().createStub(groupRef));
       } else {
          Promise<SrmServer> pairSrmServerPromise = pairSetup.getPairServer();
          ManagedObjectReference peerGroupRef = pcResult.getProperty(groupRef, VM_PROTECTION_GROUP.PEER_.GROUP);
          return pairSrmServerPromise.thenApply(pairSrmServer -> (VmProtectionGroup) pairSrmServer
                  .service().createStub(peerGroupRef));
       }
   }

   // Returns the group's associated VMs with vmRef taken out, or throws not-found when vmRef is
   // not among them. For example, associated VMs vm-1, vm-2, vm-3 and vmRef vm-2 yield vm-1 and
   // vm-3, while vmRef vm-9 fails. The set from getAssociatedVms is modified directly.
   private Set<ManagedObjectReference> getProperVmsToReconfigure(ManagedObjectReference vmRef,
                                                                 ProtectionGroup.ReplicationProviderGroupDetails providerDetails){
      GroupVmsProvider groupVmsProvider = new GroupVmsProvider();
      Set<ManagedObjectReference> allVms = groupVmsProvider.getAssociatedVms(providerDetails);
      if(!allVms.contains(vmRef)){
         throw RestExceptionsFactory.getResourceNotFoundException();
      }
      allVms.remove(vmRef);
      return allVms;
   }


}
