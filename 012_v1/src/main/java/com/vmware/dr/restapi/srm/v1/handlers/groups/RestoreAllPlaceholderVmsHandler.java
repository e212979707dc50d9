/*
 * Starts repair of the placeholder VMs of one protection group and answers with the repair tasks
 * to track. It checks that the group belongs to the connected server, picks the group's VMs whose
 * status shows a deleted or failed placeholder or a missing mapping, and keeps those whose
 * repair-needed property is true. For each of these it builds a stub on the server that should do
 * the repair and calls repairPlaceholder. After every call has finished, it looks up task info for
 * the calls that started a task and returns it, along with the messages of the calls that failed.
 * All steps run as one promise chain, each step feeding the next.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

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
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.VmProtectionInfoFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.models.VmProtectionInfoDTO;
import com.vmware.dr.restapi.srm.v1.models.ProtectedVmStatus;
import com.vmware.dr.restapi.srm.v1.models.RecreateAllPlaceholderVmsResponse;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.dr.replication.ProtectedVm;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for the "restoreAllPlaceholders" API endpoint. The
 * output of this API endpoint is 202 with the repair tasks to track.
 */
@ApiEndpointHandler(
        name = "restoreAllPlaceholders",
        version = HandlerVersion.DEFAULT,
        module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class RestoreAllPlaceholderVmsHandler implements SrmRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(
         RestoreAllPlaceholderVmsHandler.class);

   /**
    * Selects VMs whose placeholder was deleted, failed to be created, or has no mapping; VMs with
    * any other status are never repaired by this endpoint.
    */
   private static final Predicate<VmProtectionInfoDTO> STATUS_RELEVANT_PREDICATE = vmInfo -> {

      ProtectedVmStatus status = vmInfo.getStatusProvider().getStatus();
      return status == ProtectedVmStatus.PLACEHOLDER_VM_DELETED ||
             status == ProtectedVmStatus.PLACEHOLDER_CREATION_ERROR ||
             status == ProtectedVmStatus.MISSING_MAPPING;
   };

   /**
    * Group id as given to the factory, still in string form; handle turns it into a managed object
    * reference before any lookup.
    */
   private final String _groupId;

   public RestoreAllPlaceholderVmsHandler(String groupId) {
      this._groupId = groupId;
   }

   @Override
   public Promise<RecreateAllPlaceholderVmsResponse> handle(
         DrData input, SrmHandlerContext context) {

      ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(this._groupId);
      SrmPairSetup pairSetup = context.pairSetup();
      final SrmServersView view = context.view();

      // If the group is not part of the connected server, the chain is rejected with a not-found
      // error and no VM is touched.
      return ValidationUtils.isObjectPartOfServer(groupRef, context.extServer().guid(), view).
         thenCompose(validationResult -> {

            if (!validationResult) {
               return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
            }

            LOGGER.trace("Trying to restore placeholder VMs for PG [{}]", groupRef);
            return getPvmsFilteredByStatus(groupRef, view);
         }).
         thenCompose(vmMoRefs -> this.getVmStubs(vmMoRefs, view, pairSetup)).
         thenApply(vms -> vms.stream().map(this::getRepairTaskMoRef).collect(Collectors.toList())).
         thenCompose(taskFPs -> {

            // When no VM qualified, this returns a response with no tasks and no errors at once,
            // without waiting on an empty set of calls.
            if (CollectionUtils.isEmpty(taskFPs)) {

               LOGGER.warn("No placeholder VMs to restore!");
               return Promises.resolve(new RecreateAllPlaceholderVmsResponse());
            }

            // The accessor from allWithException gives each call's own outcome, so handleResult
            // can split calls that started a task from calls that failed.
            return Promises.allWithException(taskFPs.toArray(new FuturePromise[] { })).
               thenCompose(resultAccessor -> handleResult(resultAccessor, taskFPs, pairSetup));
         });
   }

   /**
    * Loads protection info for every VM in the group and keeps the references of those matching
    * STATUS_RELEVANT_PREDICATE; collecting into a Set drops any duplicate reference.
    */
   private Promise<Set<ManagedObjectReference>> getPvmsFilteredByStatus(
         ManagedObjectReference groupMoRef, SrmServersView view) {

      VmProtectionInfoFactory factory = new VmProtectionInfoFactory(view);
      return factory.getProtectedVmProtectionInfo(groupMoRef).
         thenApply(partialResult -> partialResult.result.vmInfos.stream().
            filter(STATUS_RELEVANT_PREDICATE).
            map(VmProtectionInfoDTO::getVm).
            collect(Collectors.toSet()));
   }

   private Promise<Set<ProtectedVm>> getVmStubs(
         final Set<ManagedObjectReference> vmMoRefs, SrmServersView view,
         final SrmPairSetup pairSetup) {

      // With no matching VMs, the property fetch and pair server lookup are skipped, and the empty
      // set leads to the empty response in handle.
      if(vmMoRefs.isEmpty()) {

         LOGGER.trace("No VMs have relevant status.");
         return Promises.resolve(Collections.emptySet());
      }

      // A single fetch gets the peer reference, state and repair-needed flag for all VMs; the
      // filter below reads the flag, and getProperVm reads the other two.
      final Promise<PcResult> pcResultPromise = PCUtil.retrieveProperties(
            view, vmMoRefs,
            new String[] { PROTECTED_VM.PEER_.PROTECTED_VM, "state",
                  PROTECTED_VM.PLACEHOLDER_VM_INFO_.REPAIR_NEEDED });
      final Promise<SrmServer> peerServerPromise = pairSetup.getPairServer();

      // thenCombine waits for both the properties and the pair server, because a stub may need to
      // be created through either server.
      return pcResultPromise.thenCombine(peerServerPromise, (pcResult, peerServer) -> {

         // Only VMs whose repair-needed flag is true go on to get a stub; for example, three
         // matching VMs with one flag false yield two stubs.
         return vmMoRefs.stream().
               filter(vmInfo -> (Boolean) pcResult.getProperty(vmInfo,
                     PROTECTED_VM.PLACEHOLDER_VM_INFO_.REPAIR_NEEDED)).
               map(vmMoref -> getProperVm(
                     vmMoref, pcResult, (SrmServer) pairSetup.server(), peerServer)).
               collect(Collectors.toSet());
      });
   }

   /**
    * Returns a stub bound to the server that should run the repair, choosing by the VM's state: a
    * VM in a protected-site state is replaced by its peer VM, created through the pair server's
    * service, and any other VM gets a stub through the local server.
    */
   private ProtectedVm getProperVm(
         ManagedObjectReference vmMoRef, PcResult pcResult, SrmServer server,
         SrmServer peerServer) {

      ProtectedVm.State state = (ProtectedVm.State) pcResult.getProperty(vmMoRef, "state");

      // VMs on the protected site are repaired through their peer on the pair server.
      if (ProtectionGroupUtil.isProtectedVmInProtectedSiteState(state)) {

         ManagedObjectReference peerVmMoRef = (ManagedObjectReference) pcResult.getProperty(
               vmMoRef, PROTECTED_VM.PEER_.PROTECTED_VM);
         return (ProtectedVm) ((SrmService) peerServer.service()).createStub(peerVmMoRef);
      }

      return (ProtectedVm) ((SrmService) server.service()).createStub(vmMoRef);
   }

   /**
    * Passes the future as the call's callback with all four other arguments null; the future later
    * holds the reference of the repair task, or the error of the call.
    */
   private FuturePromise<ManagedObjectReference> getRepairTaskMoRef(final ProtectedVm protectedVm) {

      LOGGER.trace("Starting repairPlaceholder for VM [{}]", protectedVm._getRef());

      FuturePromise<ManagedObjectReference> repairPlaceholderTaskFP =
            new FuturePromise<>();
      protectedVm.repairPlaceholder(
            null, null, null, null,
            repairPlaceholderTaskFP);
      return repairPlaceholderTaskFP;
   }

   /**
    * Reads each call's outcome in the order of taskFPs; for example, three calls where two started
    * a task and one failed give an array of two task references and a list of one exception.
    */
   private Promise<RecreateAllPlaceholderVmsResponse> handleResult(
         final Promises.PromiseResultAccessor resultAccessor,
         List<FuturePromise<ManagedObjectReference>> taskFPs, SrmPairSetup pairSetup) {

      // Get results from all repair tasks.
      List<PromiseResult<ManagedObjectReference>> allResults = taskFPs.stream().
            map(resultAccessor::getResult).
            collect(Collectors.toList());

      // Get successful repair tasks.
      ManagedObjectReference[] successfulTasks = allResults.stream().
            filter(PromiseResult::isSuccessful).
            map(PromiseResult::getResult).
            toArray(ManagedObjectReference[]::new);

      // Get errors.
      allResults.removeIf(PromiseResult::isSuccessful);
      // After removeIf only failed results are left, so each getError here is the error of one
      // repair call.
      List<Exception> exceptions = allResults.stream().
            map(PromiseResult::getError).collect(Collectors.toList());

      return buildResponse(successfulTasks, exceptions, pairSetup);
   }

   /**
    * Fetches task info for every started task through the pair setup and translates each into the
    * API task model; only once all of them are collected is the response built.
    */
   private Promise<RecreateAllPlaceholderVmsResponse> buildResponse(
         ManagedObjectReference[] successfulTasks,
         List<Exception> exceptions, SrmPairSetup pairSetup) {

      return Streams.
            from(Arrays.asList(successfulTasks)).
            flatMap(task -> TaskUtil.getTaskInfoFromPair((PairSetup) pairSetup, task)).
            map(VmodlTranslator::getTask).
            collect().thenApply(taskInfos -> {

                  RecreateAllPlaceholderVmsResponse result =
                        new RecreateAllPlaceholderVmsResponse();
                  result.setTasks(new ArrayList<>(taskInfos));

                  // Errors are set only when at least one call failed, and each is logged at warn
                  // level with its full exception before its localized message goes into the
                  // response.
                  if (CollectionUtils.isNotEmpty(exceptions)) {

                     result.setErrors(exceptions.stream().
                           map(ex -> {
                                 LOGGER.warn("Restore All Placeholder VMs has errors!", ex);
                                 return ex.getLocalizedMessage();
                           }).
                           collect(Collectors.toList()));
                  }

                  return result;
      });
   }
}
