/*
 * Creates a protection group in two stages. First a CreateProtectionGroupTask, built with a
 * provider-settings resolver that the subclass supplies, makes the server call. Once both that
 * call's task reference and the SRM service are available, the server task is wrapped as a managed
 * task, and its completion protects the group's VMs. Subclasses choose only the resolver, and they
 * may replace the VM protection step by overriding getProtectVmsTask. The spec, view and pair
 * setup are shared with the inner task.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.tasks;

import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.resolvers.ProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupCreateSpec;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base task for creating protection groups.
 * It first runs the general task to create PG.
 * Then protect-vms subtask is created and run
 * to protect VMs specified in ProtectionGroupCreateSpec.
 */
public abstract class BaseCreateGroupTask implements ComposableTask {
    private static final Logger LOGGER = LoggerFactory.getLogger(BaseCreateGroupTask.class);

    protected final ProtectionGroupCreateSpec _spec;
    protected final SrmServersView _view;
    protected final SrmPairSetup _pairSetup;
    /**
     * Parsed once from the spec's location string in the constructor and used to pick which SRM
     * service handles the request.
     */
    private final ManagedObjectReference _location;

    public BaseCreateGroupTask(ProtectionGroupCreateSpec spec, SrmServersView view, SrmPairSetup pairSetup) {
        _spec = spec;
        _view = view;
        _pairSetup = pairSetup;
        _location = VmodlTranslator.stringToMoref(_spec.getLocation());
    }

    @Override
    @SuppressWarnings( "rawtypes" )
    public Promise<ManagedObjectReference> run() {
        CreateProtectionGroupTask createGroupTask = new CreateProtectionGroupTask(_spec, _view, _pairSetup, getProviderSettingsResolver());
        // isProtectedSiteLocal runs here synchronously, so a spec naming neither paired vCenter
        // makes run() throw IllegalArgumentException instead of returning a failed promise.
        Promise<SrmService> srmServicePromise = TopologyUtil.getSrmService(_view, _location, !isProtectedSiteLocal());

        // thenCombine waits for both the create call's reference and the service; the first
        // onError logs only creation failures, while the second also covers failures in the
        // protect stage.
        return createGroupTask.run()
            .onError(err -> LOGGER.error("Failed to create PG with name '{}':", _spec.getName(), err))
            .thenCombine(srmServicePromise, this::startProtectVms)
            .onError(err -> LOGGER.error("Failed to complete creation of PG with name '{}':", _spec.getName(), err));
    }

    protected abstract ProviderSettingsResolver getProviderSettingsResolver();

    /**
     * The default always builds a task; the null check in startProtectVms lets an override return
     * null to skip protecting VMs and resolve with the group reference alone.
     */
    protected ProtectVmsTask getProtectVmsTask(VmProtectionGroup group) {
        return new ProtectVmsTask(group, _view);
    }

    @SuppressWarnings( "rawtypes" )
    private boolean isProtectedSiteLocal() {
        // A match with the local server's vCenter GUID means local, a match with the paired
        // vCenter GUID means remote, and anything else is rejected; for example, if the spec's
        // GUID equals pairVcGuid this returns false and run requests the service with true.
        if (_spec.getProtectedVcGuid().toString().equals(((SrmServer) _pairSetup.server()).vc().guid())) {
            return true;
        }
        if (_spec.getProtectedVcGuid().toString().equals(_pairSetup.pairVcGuid())) {
            return false;
        }
        throw new IllegalArgumentException("spec.protectedVcGuid");
    }

    @SuppressWarnings( { "rawtypes", "unchecked" } )
    private ManagedObjectReference startProtectVms(ManagedObjectReference createTaskRef, SrmService service) {
        // The reference yielded by the create call is treated as a server Task so that its
        // completion can be tracked.
        Task stub = (Task) service.createStub(createTaskRef);
        return TaskUtil.toManagedTask(stub, (ManagedObjectReference groupRef) -> {
            LOGGER.info("Protection group with name '{}' created. moId: {}.", _spec.getName(), groupRef.getValue());
            // The callback receives the new group's reference and builds a group stub on the same
            // service that created it.
            VmProtectionGroup group = (VmProtectionGroup) service.createStub(groupRef);
            ProtectVmsTask protectVmsTask = getProtectVmsTask(group);
            if (protectVmsTask != null) {
                // Whatever the protect task yields is discarded, so this chain always ends with
                // the group reference.
                return protectVmsTask.run().thenApply(unused -> groupRef);
            } else {
                return Promises.resolve(groupRef);
            }
        }, "com.vmware.vcDr.dr.replication.ReplicationManager.createVmProtectionGroup");
    }
}
