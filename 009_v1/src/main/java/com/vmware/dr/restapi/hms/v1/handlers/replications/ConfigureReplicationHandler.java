/*
 * Handles a configure-replication request for one or more VMs in sequential stages. Each spec is
 * first validated against the pair setup. Next the request is rejected if any VM is a template,
 * and the destination datastores are validated. Only then does ConfigureReplicationAction run, and
 * each HmsTask it returns is turned into a Task model using the vCenter of the HMS that owns the
 * task. A failed stage stops the later ones, and the response status is ACCEPTED.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationsUtil;
import com.vmware.dr.restapi.hms.v1.models.ConfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v1.models.Task;
import com.vmware.dr.restapi.hms.v1.utils.TaskUtils;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

/**
 * Handles creation of replication for one or more vms.
 * Returns a list of tasks
 */
@ApiEndpointHandler(name = "configureReplication", version = HandlerVersion.DEFAULT)
@DrInputType(DrDataList.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ConfigureReplicationHandler implements HmsRequestHandler {
    private final ConfigureReplicationAction configureReplicationAction = new ConfigureReplicationAction();

    @Override
    public Promise<DrDataList<Task>> handle(DrData input, HmsHandlerContext context) {
        DrDataList<ConfigureReplicationSpec> configSpecs = (DrDataList<ConfigureReplicationSpec>) input;
        for (ConfigureReplicationSpec spec : configSpecs) {
            // Every spec is checked before any remote call is made.
            ReplicationsUtil.validateConfigureReplicationSpec(spec, (HmsPairSetup) context.pairSetup());
        }
        HmsServersView view = (HmsServersView) context.view();
        // The VM refs form a set, so a VM repeated across specs is checked only once for the
        // template flag.
        Set<ManagedObjectReference> vms = configSpecs.stream().map(ConfigureReplicationSpec::getVmId)
                .map(VmodlTranslator::stringToMoref).collect(Collectors.toSet());
        // The two later stages are nested, so configureReplication is only invoked after datastore
        // validation resolves.
        return checkForTemplateVms(vms, context.view())
                // second stage -> validate datastores
                .thenCompose(aVOID -> ReplicationsUtil.validateDestinationDatastores(configSpecs, view)
                        // third stage -> configure replication
                        .thenCompose(aVoid -> configureReplication(configSpecs, context, view)));
    }

    private Promise<Void> checkForTemplateVms(Set<ManagedObjectReference> vms, ServersView view) {
        // materialize turns a failed property fetch into a result object so it can be inspected;
        // the failure is then rejected again with its original error.
        return PCUtil.retrieveProperties(view, vms, new String[] {VIRTUAL_MACHINE.CONFIG_.TEMPLATE}).materialize().thenCompose(pcResultPromiseResult -> {
            if (pcResultPromiseResult.isSuccessful()) {
                PcResult pcResult = (PcResult) pcResultPromiseResult.getResult();
                for (ManagedObjectReference vm : vms) {
                    // a vm whose template property is not returned is treated as not a template
                    Boolean isTemplate = (Boolean) pcResult.tryGetProperty(vm, VIRTUAL_MACHINE.CONFIG_.TEMPLATE);
                    // Boolean.TRUE.equals handles a null value, and the first template VM met in
                    // set iteration order is the one named in the error.
                    if (Boolean.TRUE.equals(isTemplate)) {
                        return Promises.reject(RestExceptionsFactory.getBadRequestException(
                                RestExceptionsFactory.ERROR_CODE.CONFIGURE_REPLICATION_CANNOT_REPLICATE_TEMPLATE_VM, new Object[] {vm}));
                    }
                }
                return Promises.resolve(null);
            } else {
                return Promises.reject(pcResultPromiseResult.getError());
            }
        });
    }

    private Promise<DrDataList<Task>> configureReplication(DrDataList<ConfigureReplicationSpec> configSpecs, HmsHandlerContext context,
            HmsServersView view) {
        // Maps the guids of both HMS servers in the pair to their VC services, so each task can be
        // looked up on the vCenter of the HMS that created it. A task whose server guid matches
        // neither key gets a null service.
        Promise<Map<String, VcService>> hmsGuidToVcPromise = ((HmsPairSetup) context.pairSetup()).getPairServer().thenApply(ExtensionServer::vc)
                .thenApply(pairVc -> {
                    Map<String, VcService> hmsGuidToVcGuid = new HashMap<>();
                    hmsGuidToVcGuid.put(((HmsServer) context.extServer()).guid(),
                            (VcService) ((HmsServer) context.extServer()).vc().service());
                    hmsGuidToVcGuid.put(((HmsPairSetup) context.pairSetup()).pairServerGuid(), (VcService) pairVc.service());
                    return hmsGuidToVcGuid;
                    });
        // configureReplicationAction.run starts when this line is evaluated, in parallel with the
        // pair server lookup rather than after it.
        return hmsGuidToVcPromise.thenCombineCompose(configureReplicationAction.run(configSpecs, view), (hmsGuidToVc, operationResults) -> {
            List<Promise<TaskInfo>> taskInfos = operationResults.stream()
                    .map(hmsTask -> TaskUtils.getHmsTaskInfo(hmsTask, hmsGuidToVc.get(hmsTask._getRef().getServerGuid())))
                    .collect(Collectors.toList());
            // Each TaskInfo promise is mapped to a Task model, and collect gathers them into one
            // list that is wrapped as a DrDataList.
            return Streams.fromCollection(taskInfos).map(VmodlTranslator::getTask).<List<Task>>collect();
        }).thenApply(DrDataList::new);
    }
}
