/*
 * Serves the removeDatastoreGroup endpoint, which removes the datastores of one datastore group
 * from a protection group. handle checks that the group belongs to the requesting server and loads
 * the group's info. It then fetches the datastore group's data, collects the ids of all its
 * datastores and hands them to DatastoreGroupsMutationProvider as a REMOVE mutation. The resulting
 * task is run straight away, and the response is the translated info of the task that run returns.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.groups.providers.DatastoreGroupsMutationProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.DatastoreGroupsProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.related.RelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupDatastoreDetails;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupType;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;

@ApiEndpointHandler(name = "removeDatastoreGroup", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class RemoveDatastoreGroupHandler implements SrmRequestHandler {
   private final String _groupId;
   private final String _datastoreGroupId;
   /**
    * Created once per handler instance and shared by every call to handle on it.
    */
   private final DatastoreGroupsMutationProvider datastoreGroupsMutationProvider
         = new DatastoreGroupsMutationProvider();

   public RemoveDatastoreGroupHandler(String groupId, String datastoreGroupId) {
      this._groupId = groupId;
      this._datastoreGroupId = datastoreGroupId;
   }

   @Override
   public Promise<Task> handle(final DrData input, final SrmHandlerContext handlerContext) {
      SrmServersView srmServersView = handlerContext.view();
      SrmPairSetup pairSetup = handlerContext.pairSetup();
      final ManagedObjectReference groupMoref = VmodlTranslator.stringToMoref(_groupId);
      // Converts the API datastore group id into the key that DatastoreGroupsProvider looks up by.
      final String datastoreGroupKey = VmodlTranslator.datastoreGroupApiIdToKey(_datastoreGroupId);

      SrmServer srmServer = handlerContext.extServer();
      // A group outside the requesting server's objects fails with not-found before the group info
      // or datastore data are read.
      return ValidationUtils.isObjectPartOfServer(groupMoref, srmServer.guid(), srmServersView)
            .thenCompose(validationResult -> {
               if (!validationResult) {
                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
               }
               return new RelatedGroupsProvider().getSingleProtectionGroup(groupMoref, pairSetup, srmServersView);
            }).thenApply(v -> {
               return v.getReplicationType() == ProtectionGroupType.ABR;
         }).thenCompose(isAbr -> {
         if (!isAbr) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
         }
         // The lookup uses only the moref and the key. The group info from the previous step is
         // not passed on.
         return new DatastoreGroupsProvider()
               .getDatastoreGroupData(groupMoref, datastoreGroupKey, srmServersView);
      }).thenCompose(datastoreGroupData -> {
         // CollectionUtils treats both null and empty as empty, so a missing datastore group is
         // reported as not found.
         if (CollectionUtils.isEmpty(datastoreGroupData)) {
            return Promises.reject(RestExceptionsFactory
                  .getResourceNotFoundException());
         }
         // Skips entries that have no datastores and flattens the rest into one list of datastore
         // ids. For example, entries holding [a, b] and [] give [a, b].
         List<String> datastores = datastoreGroupData.stream()
               .filter(datastoreGroupInfo -> CollectionUtils.isNotEmpty(datastoreGroupInfo.getDatastores()))
               .flatMap(datastoreGroupDetails -> datastoreGroupDetails.getDatastores().stream())
               .map(DatastoreGroupDatastoreDetails::getId)
               .collect(Collectors.toList());
         // If no entry had any datastores there is nothing to remove, so the request fails with
         // not-found instead of asking for an empty mutation.
         if(CollectionUtils.isEmpty(datastores)){
            return Promises.reject(RestExceptionsFactory
                  .getResourceNotFoundException());
         }
         // The task returned here is run in the next step, and the response is built from the task
         // info of that run's result.
         return datastoreGroupsMutationProvider.mutate(groupMoref, datastores, DatastoreGroupsMutationProvider.MutationType.REMOVE,
               srmServersView, pairSetup);
      }).thenCompose(ComposableTask::run)
            .thenCompose(taskResult -> TaskUtil.getTaskInfo(null, taskResult))
      .thenApply(VmodlTranslator::getTask);
   }
}
