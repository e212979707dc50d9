/*
 * Handles a request that adds datastores to an existing protection group and answers with the
 * resulting task. The group id given to the constructor is turned into a managed object reference
 * and checked to belong to the external server. The group is then looked up to confirm that its
 * replication type is ABR. Only after that is it passed, with the request's datastores, to the
 * mutation provider as an ADD. The provider yields a task that is run, and the task's info is
 * translated into the REST Task model.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.groups.providers.DatastoreGroupsMutationProvider;
import com.vmware.dr.restapi.srm.v2.handlers.groups.related.RelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v2.models.AddDatastoreGroupSpec;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupType;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(
      name = "addDatastoreGroup",
      version = HandlerVersion.V2,
      module = "srm")
@DrInputType(AddDatastoreGroupSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class AddDatastoreGroupHandler implements SrmRequestHandler {
    /**
     * Group id exactly as the caller supplied it; it is parsed into a reference at the start of
     * every call to handle.
     */
    private final String _groupId;
    /**
     * One provider per handler instance, shared by every call to handle on that instance.
     */
    private final DatastoreGroupsMutationProvider datastoreGroupsMutationProvider =
          new DatastoreGroupsMutationProvider();

    public AddDatastoreGroupHandler(final String groupId) {
        _groupId = groupId;
    }

    @Override
    public Promise<Task> handle(final DrData input, final SrmHandlerContext context) {
          // The cast relies on the @DrInputType declaration above, which names
          // AddDatastoreGroupSpec as this endpoint's input.
          AddDatastoreGroupSpec dsSpecs =
                (AddDatastoreGroupSpec) input;

        final SrmServersView view = (SrmServersView) context.view();
        final SrmPairSetup pairSetup = (SrmPairSetup) context.pairSetup();
        ManagedObjectReference groupMoRef = VmodlTranslator.stringToMoref(_groupId);

        // Ownership check comes first. A group id that is not part of the external server's guid
        // is reported as resource not found, and no group lookup or mutation follows.
        return ValidationUtils.isObjectPartOfServer(groupMoRef,
                                                    ((SrmServer) context.extServer()).guid(), view)
              .thenCompose(validationResult -> {
                  if (!validationResult) {
                      return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                  }
                  // Fetches the single group's info, which the next step needs for its replication
                  // type.
                  return new RelatedGroupsProvider()
                        .getSingleProtectionGroup(groupMoRef, (SrmPairSetup) context.pairSetup(),
                                                  (SrmServersView) context.view());
              })
              .thenApply(groupInfo -> {
                  // Datastores can be added only to ABR groups. Any other replication type is
                  // refused as a bad request with UNSUPPORTED_PROTECTION_GROUP_TYPE before the
                  // mutation step.
                  if (groupInfo.getReplicationType() != ProtectionGroupType.ABR) {
                      throw RestExceptionsFactory.getBadRequestException(
                            RestExceptionsFactory.ERROR_CODE.UNSUPPORTED_PROTECTION_GROUP_TYPE);
                  }
                  // The group info passes through unchanged. The next step ignores it and uses
                  // groupMoRef and the spec's datastores captured earlier, then runs the returned
                  // task and converts its info with getTask.
                  return groupInfo;
              })
              .thenCompose(__ -> datastoreGroupsMutationProvider
                    .mutate(groupMoRef, dsSpecs.getDatastores(),
                            DatastoreGroupsMutationProvider.MutationType.ADD,
                            view, pairSetup))
              .thenCompose(modifyGroupTask -> modifyGroupTask.run())
              .thenCompose(taskResult -> TaskUtil.getTaskInfo(null, taskResult))
              .thenApply(VmodlTranslator::getTask);
    }
}
