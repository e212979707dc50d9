/*
 * Deletes a protection group through the REST API as an asynchronous server task. The handler
 * checks that the requested group belongs to the current server, reads the group's state and peer
 * group, and picks which of the pair the removal is issued against. It then runs the removal task,
 * looks up that task's info on the server service found for the task result, and translates it
 * into the Task model returned to the client with status ACCEPTED.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.RemoveGroupTask;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A RequestHandler for Removing a SRM ProtectionGroup.
 */
@ApiEndpointHandler(name = "deleteGroup", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType()
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class DeleteGroupHandler implements SrmRequestHandler {
   private final static Logger LOGGER = LoggerFactory.getLogger(DeleteGroupHandler.class);

   /**
    * Group id as given in the request, kept as a string; it is turned into a managed object
    * reference on each call to handle.
    */
   private final String _groupId;

   public DeleteGroupHandler(String groupId) {
      _groupId = groupId;
   }

   /**
    * Each stage runs on the result of the previous promise: validate ownership, read properties,
    * choose the group, run the removal, then fetch the task's info and translate it.
    */
   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {

      final ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_groupId);
      final SrmServersView view = (SrmServersView) context.view();

      // If the group is not part of this server, a not-found rejection is returned in place of the
      // property read, so an id from another site is reported as missing rather than removed.
      return ValidationUtils.isObjectPartOfServer(groupRef, context.extServer().guid(), view).thenCompose(
            validationResult -> {
               if (!validationResult) {
                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
               }
               // State and peer group are fetched together in a single property retrieval call,
               // since the choice below needs both.
               return PCUtil.retrieveProperties(view, groupRef, new String[]{"state", VM_PROTECTION_GROUP.PEER_.GROUP});
            }).thenApply(pcResult -> {
         final ProtectionGroup.State state = pcResult.getProperty(groupRef, "state");
         final ManagedObjectReference peerGroup = pcResult.getProperty(groupRef, VM_PROTECTION_GROUP.PEER_.GROUP);
         // The removal is issued against the group that is in the protected site state
         final ManagedObjectReference correctGroup =
               ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state) ? groupRef : peerGroup;
         // For example, if the id names a group whose state is not the protected-site state, the
         // peer reference is logged and removed instead, so the log may name a different group
         // than the request did.
         LOGGER.info("Remove Protection Group '{}'.", correctGroup.getValue());
         return new RemoveGroupTask(correctGroup, view);
      }).thenCompose(RemoveGroupTask::run).thenCompose(taskResult -> TopologyUtil.getSrmService(view, taskResult, false)
            .thenCompose(srmService -> TaskUtil.getTaskInfo(srmService, taskResult))).thenApply(VmodlTranslator::getTask);
   }
}
