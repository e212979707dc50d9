/*
 * Handles the V2 configureReplication request for a list of specs and answers with HTTP 202.
 * Checks run in a fixed order: each spec is validated against the pair setup, then no VM may be a
 * template, then the destination datastores are checked, and only then is
 * ConfigureReplicationAction run. Each resulting HMS task is read through the vCenter that belongs
 * to the HMS server owning it, and the task infos are returned as a list of Task models.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.handlers.replications.utils.ReplicationsUtil;
import com.vmware.dr.restapi.hms.v2.models.ConfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v2.models.Task;
import com.vmware.dr.restapi.hms.v2.utils.TaskUtils;
import com.vmware.dr.restapi.hms.v2.utils.VmodlTranslator;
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

@ApiEndpointHandler(name = "configureReplication", version = HandlerVersion.V2, module = "vr")
@DrInputType(value = DrDataList.class,
      typeParameter = ConfigureReplicationSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ConfigureReplicationHandler implements HmsRequestHandler {

   /**
    * One action per handler; it keeps no fields of its own, so every batch's working state lives
    * inside run.
    */
   private final ConfigureReplicationAction configureReplicationAction  = new ConfigureReplicationAction();

   @Override
   public Promise<DrDataList<Task>> handle(DrData input,
                                           HmsHandlerContext context) {
      // The cast relies on the DrInputType annotation declaring a list of
      // ConfigureReplicationSpec.
      DrDataList<ConfigureReplicationSpec> configSpecs = (DrDataList<ConfigureReplicationSpec>) input;

      // Runs synchronously for every spec before any remote property or datastore call is made.
      for(ConfigureReplicationSpec spec : configSpecs) {
         ReplicationsUtil.validateConfigureReplicationSpec(spec, (HmsPairSetup) context.pairSetup());
      }

      HmsServersView view = (HmsServersView) context.view();

      // Duplicate VM ids collapse in the set, so each VM is checked for template status once.
      Set<ManagedObjectReference> vms = configSpecs.stream()
            .map(ConfigureReplicationSpec::getVmId)
            .map(VmodlTranslator::stringToMoref)
            .collect(Collectors.toSet());

      // Each stage starts only after the previous one succeeds, so a template VM stops the request
      // before datastores are validated or anything is configured.
      return checkForTemplateVms(vms, context.view())
            .thenCompose(unused -> ReplicationsUtil.validateDestinationDatastores(configSpecs, view)
                  .thenCompose(aVoid -> configureReplication(configSpecs, context, view)));
   }

   private Promise<Void> checkForTemplateVms(Set<ManagedObjectReference> vms, ServersView view) {
      // materialize turns failure into a result value, so a failed property call can be passed on
      // as the request's error below.
      return PCUtil.retrieveProperties(view, vms, new String[]{VIRTUAL_MACHINE.CONFIG_.TEMPLATE})
            .materialize()
            .thenCompose(pcResultPromiseResult -> {
               if (pcResultPromiseResult.isSuccessful()) {
                  PcResult pcResult = pcResultPromiseResult.getResult();
                  for (ManagedObjectReference vm : vms) {
                     // A missing property comes back as null, and Boolean.TRUE.equals treats that
                     // as not a template.
                     Boolean isTemplate = (Boolean) pcResult.tryGetProperty(vm, VIRTUAL_MACHINE.CONFIG_.TEMPLATE);
                     if (Boolean.TRUE.equals(isTemplate)) {
                        // Rejects on the first template VM found, naming only that VM; the set's
                        // iteration order decides which one it is.
                        return Promises.reject(RestExceptionsFactory.getBadRequestException(
                              RestExceptionsFactory.ERROR_CODE.CONFIGURE_REPLICATION_CANNOT_REPLICATE_TEMPLATE_VM, vm));
                     }
                  }
                  return Promises.resolve(null);

               } else {
                  return Promises.reject(pcResultPromiseResult.getError());
               }
            });
   }


   private Promise<DrDataList<Task>> configureReplication(
         DrDataList<ConfigureReplicationSpec> configSpecs, HmsHandlerContext context, HmsServersView view) {
      // Maps each HMS server GUID to its vCenter service: the local HMS to the local vCenter, and
      // the pair HMS to the pair's vCenter.
      Promise<Map<String, VcService>> hmsGuidToVcPromise =
            ((HmsPairSetup) context.pairSetup()).getPairServer()
                  .thenApply(ExtensionServer::vc)
                  .thenApply(pairVc -> {
                     Map<String, VcService> hmsGuidToVcGuid = new HashMap<>();
                     hmsGuidToVcGuid.put(((HmsServer) context.extServer()).guid(),
                           (VcService) ((HmsServer) context.extServer()).vc().service());

                     hmsGuidToVcGuid.put(((HmsPairSetup) context.pairSetup()).pairServerGuid(),
                           (VcService) pairVc.service());

                     return hmsGuidToVcGuid;
                  });

      // run is called here while the pair lookup is still pending, so replication setup and the
      // vCenter mapping proceed together; task infos are read once both are done.
      return hmsGuidToVcPromise.thenCombineCompose(configureReplicationAction.run(configSpecs, view), (hmsGuidToVc, operationResults) -> {
         List<Promise<TaskInfo>> taskInfos = operationResults.stream()
               .map(hmsTask -> TaskUtils.getHmsTaskInfo(hmsTask, hmsGuidToVc.get(hmsTask._getRef().getServerGuid())))
               .collect(Collectors.toList());

         return Streams.fromCollection(taskInfos)
               .map(VmodlTranslator::getTask)
               .<List<Task>>collect();
      }).thenApply(DrDataList::new);
   }
}
