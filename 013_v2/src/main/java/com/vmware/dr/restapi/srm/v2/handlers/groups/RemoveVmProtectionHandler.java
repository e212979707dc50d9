/*
 * Unprotects one VM in a protection group and answers with the resulting unprotect task. After the
 * URL ids are validated, a single property fetch starts at the group and traverses to its
 * protected VMs. It gathers the group's state, provider data and peer references, plus each
 * protected VM's peer counterpart. From that result three things run together: picking the local
 * or peer group stub, resolving the protected-VM reference on the matching side, and logging in
 * remotely when the relevant state needs it. unprotectVms is then called on the chosen group with
 * that single VM.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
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
import com.vmware.dr.restapi.srm.v2.handlers.groups.vms.PartialResult;
import com.vmware.dr.restapi.srm.v2.handlers.groups.vms.VmProtectionInfoFactory;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for RemoveVmProtection endpoint.
 */
@ApiEndpointHandler(name = "removeVmProtection", version = HandlerVersion.V2, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class RemoveVmProtectionHandler implements SrmRequestHandler {

   // Used only to record an unprotect call that returned no tasks.
   private static final Logger LOGGER = LoggerFactory.getLogger(RemoveVmProtectionHandler.class);

   private final String _groupId;
   private final String _vmId;

   public RemoveVmProtectionHandler(String groupId, String vmId) {
      _groupId = groupId;
      _vmId = vmId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      final ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_groupId);
      final ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(_vmId);

      SrmPairSetup pairSetup = (SrmPairSetup) context.pairSetup();
      SrmServersView view = (SrmServersView) context.view();
      SrmServer extServer = context.extServer();
      // The chain fails early if validation rejects the ids; the filter spec is built only after
      // validation succeeds.
      Promise<VmProtectionGroup.ProtectedVmTask[]> tasks = ValidationUtils.validatePgAndVmInUrl(groupRef, vmRef,
              extServer.guid(), context.pairSetup(), view)
          .thenCompose(aVoid -> {
              PropertyCollector.FilterSpec filterSpec = getPcFilterSpec(groupRef);
              return PCUtil.retrieveProperties(view, filterSpec);
        }).thenCompose(pcResult -> handlePcResult(groupRef, vmRef, pairSetup, view, pcResult));

      return tasks.thenCompose(taskInfos -> {
          // An empty or null task array is logged and turned into a general internal server error
          // instead of reaching the index below.
          if (ArrayUtils.isEmpty(taskInfos)) {
            LOGGER.warn("Failed to unprotect VM {}", vmRef);
            return Promises.reject(RestExceptionsFactory.getInternalServerErrorException(
                    RestExceptionsFactory.ERROR_CODE.GENERAL_INTERNAL_SERVER_ERROR));
          }

          // Only one VM was passed to unprotectVms, so only the first task is followed and
          // resolved through the pair setup.
          ManagedObjectReference unprotectVmTaskRef = taskInfos[0].getTask();
          return TaskUtil.getTaskInfoFromPair(pairSetup, unprotectVmTaskRef);
      }).thenApply(VmodlTranslator::getTask);

   }

    private Promise<VmProtectionGroup.ProtectedVmTask[]> handlePcResult(ManagedObjectReference groupRef,
                                                                        ManagedObjectReference vmRef,
                                                                        SrmPairSetup pairSetup,
                                                                        SrmServersView view,
                                                                        PcResult pcResult) {
        // This state is captured by the two promises below before it may be overwritten.
        ProtectionGroup.State pgState = pcResult.getProperty(groupRef, "state");
        Promise<VmProtectionGroup> protectionGroupPromise = getProtectionGroup(pairSetup, groupRef, pgState, pcResult);
        Promise<ManagedObjectReference> protectedVmPromise = getProtectedVm(groupRef, vmRef, pgState, view, pcResult);

        // When the work goes to the peer group, the peer's state decides about remote login. The
        // two promises above already hold the local state, so this reassignment affects only
        // loginIfNeeded.
        if (!ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(pgState)) {
            pgState = pcResult.getProperty(groupRef, VM_PROTECTION_GROUP.PEER_.STATE);
        }
        Promise<Void> remoteLoginPromise = loginIfNeeded(pgState, (SrmServer) pairSetup.server());

        // All three must succeed. The login result itself is unused, but it must finish before
        // unprotectVms is called.
        return Promises.all(protectionGroupPromise, protectedVmPromise, remoteLoginPromise)
                .thenCompose(resultAccessor -> {
                    VmProtectionGroup group = resultAccessor.getResult(protectionGroupPromise);
                    ManagedObjectReference protectedVm = resultAccessor.getResult(protectedVmPromise);
                    FuturePromise<VmProtectionGroup.ProtectedVmTask[]> unprotectVmsFP = new FuturePromise<>();

                    group.unprotectVms(new ManagedObjectReference[] { protectedVm }, unprotectVmsFP);
                    return unprotectVmsFP;
                });
   }

    // Starting from the group and following its protectedVm property puts the ProtectedVm objects
    // in the result as well, so getProtectedVm can read a peer protected VM without another round
    // trip. The group property list must hold everything handlePcResult and getProtectionGroup
    // read, including the peer state.
    private PropertyCollector.FilterSpec getPcFilterSpec(ManagedObjectReference groupRef) {
        ObjectSpecBuilder builder = new ObjectSpecBuilder(groupRef);
        builder.traverseTo("protectedVm");
        PropertyCollector.ObjectSpec objectSpec = builder.build();

        PropertyCollector.PropertySpec pgPropSpec = PCUtil.createPropertySpec("DrReplicationVmProtectionGroup",
                "state",
                "provider",
                "providerDetails",
                VM_PROTECTION_GROUP.PEER_.GROUP,
                VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS,
                VM_PROTECTION_GROUP.PEER_.STATE);
        PropertyCollector.PropertySpec protectedVmPropSpec = PCUtil.createPropertySpec("DrReplicationProtectedVm",
                PROTECTED_VM.PEER_.PROTECTED_VM);
        
        return PCUtil.createFilterSpec(objectSpec, pgPropSpec, protectedVmPropSpec);
    }

    // Uses the same state check as the protected-VM lookup: a local stub in protected-site state,
    // otherwise a stub for the peer group on the paired server once that server resolves.
    private Promise<VmProtectionGroup> getProtectionGroup(SrmPairSetup pairSetup, ManagedObjectReference groupRef,
            ProtectionGroup.State pgState, PcResult pcResult) {
        if (ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(pgState)) {
            return Promises.resolve((VmProtectionGroup) pairSetup.server().service().createStub(groupRef));
        }

        Promise<SrmServer> pairSrmServerPromise = pairSetup.getPairServer();
        ManagedObjectReference peerGroupRef = pcResult.getProperty(groupRef, VM_PROTECTION_GROUP.PEER_.GROUP);

        return pairSrmServerPromise.thenApply(pairSrmServer -> (VmProtectionGroup) pairSrmServer
                .service().createStub(peerGroupRef));
    }

    // Resolves the ProtectedVm reference to unprotect, on the same side as the group stub. When
    // the VM has no ProtectedVm object in the group, the chain always fails. It fails with
    // VIRTUAL_MACHINE_NOT_PROTECTED if the group's unprotected-VM info lists vmRef, and with
    // not-found otherwise.
    private Promise<ManagedObjectReference> getProtectedVm(ManagedObjectReference groupRef,
            ManagedObjectReference vmRef, ProtectionGroup.State pgState, SrmServersView view, PcResult pcResult) {
        GroupVmsProvider groupVmsProvider = new GroupVmsProvider();
        return groupVmsProvider.getProtectedVm(view, groupRef, vmRef).thenCompose(protectedVmRef -> {
            if (protectedVmRef == null) {
                VmProtectionInfoFactory vmInfoFactory = new VmProtectionInfoFactory(view);
                Promise<PartialResult<VmProtectionInfoFactory.Result, Exception>> vmProtectionDetails =
                        vmInfoFactory.getUnprotectedVmProtectionInfo(groupRef, vmRef);
                return vmProtectionDetails.thenApply(result -> {
                    // Holds only when vmInfos is non-empty and at least one entry carries vmRef.
                    if (!CollectionUtils.isEmpty(result.result.vmInfos) &&
                            !result.result.vmInfos.stream().noneMatch(vmInfo -> vmRef.equals(vmInfo.getVmRef()))) {
                        throw RestExceptionsFactory
                                .getInternalServerErrorException(RestExceptionsFactory.ERROR_CODE.VIRTUAL_MACHINE_NOT_PROTECTED);
                    }
                    throw RestExceptionsFactory.getResourceNotFoundException();
                });
            }
            return Promises.resolve(protectedVmRef);
        }).thenApply(protectedVmRef -> {
            if (ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(pgState)) {
                return protectedVmRef;
            }
            return pcResult.getProperty(protectedVmRef, PROTECTED_VM.PEER_.PROTECTED_VM);
        });
    }

    // Only reprotectedSource and reversedReplication need a remote login to the pair. Every other
    // state resolves at once, so Promises.all is not held up.
    private Promise<Void> loginIfNeeded(ProtectionGroup.State state, SrmServer server) {
        if (ProtectionGroup.State.reprotectedSource == state || ProtectionGroup.State.reversedReplication == state) {
            return server.getPair().thenCompose(pair -> pair.remoteLogin());
        }
        return Promises.resolve(null);
    }
}
