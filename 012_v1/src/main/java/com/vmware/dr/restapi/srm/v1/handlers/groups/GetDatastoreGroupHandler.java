/*
 * Returns one datastore group of a protection group. The chain first confirms the group belongs to
 * the current server, then loads the group's info and accepts only groups whose replication type
 * is ABR. It then reads the datastore group by key, passes the items through fillVmInfo, and
 * returns the first entry. A group from another server or an empty result gives not-found, while a
 * non-ABR group gives a bad-request error.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.groups.datastores.DatastoreGroupSpecHelper;
import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.DatastoreGroupsProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.related.RelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupInfo;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupType;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.apache.commons.collections.CollectionUtils;

/**
 * A RequestHandler for getting Datastore Group info for a certain Protection
 * Group and Datastore Group
 */
@ApiEndpointHandler(name = "getDatastoreGroup", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType()
public class GetDatastoreGroupHandler implements SrmRequestHandler {

   private final String _groupId;
   private final String _datastoreGroupId;
   /**
    * Passed unchanged to DatastoreGroupSpecHelper.fillVmInfo in the last lookup step.
    */
   private final boolean _includeVmsInfo;

   public GetDatastoreGroupHandler(String groupId, String datastoreGroupId, boolean includeVmsInfo) {
      _groupId = groupId;
      _datastoreGroupId = datastoreGroupId;
      _includeVmsInfo = includeVmsInfo;
   }

   @Override
   public Promise<DatastoreGroupInfo> handle(DrData input, SrmHandlerContext context) {
      final ManagedObjectReference groupMoRef = VmodlTranslator.stringToMoref(_groupId);
      // The API id is converted to the internal datastore group key before any server call, so the
      // conversion happens even for requests that are later rejected.
      final String datastoreGroupKey = VmodlTranslator.datastoreGroupApiIdToKey(_datastoreGroupId);
      final SrmServersView view = (SrmServersView) context.view();

      // The group reference, not the datastore group key, is what gets checked against the server.
      return ValidationUtils.isObjectPartOfServer(groupMoRef, context.extServer().guid(), view).thenCompose(
            validationResult -> {
               if (!validationResult) {
                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
               } else {
                  final RelatedGroupsProvider relatedGroupsProvider = new RelatedGroupsProvider();
                  return relatedGroupsProvider.getSingleProtectionGroup(groupMoRef, (SrmPairSetup) context.pairSetup(),
                        view);
               }
            }).thenCompose(groupInfo -> {
         // Datastore groups are looked up only for ABR groups; any other type is rejected with
         // UNSUPPORTED_PROTECTION_GROUP_TYPE before the datastore provider is created.
         if (groupInfo.getReplicationType() != ProtectionGroupType.ABR) {
            return Promises.reject(RestExceptionsFactory
                  .getBadRequestException(RestExceptionsFactory.ERROR_CODE.UNSUPPORTED_PROTECTION_GROUP_TYPE));
         } else {
            final DatastoreGroupsProvider provider = new DatastoreGroupsProvider();
            return provider.getDatastoreGroupData(groupMoRef, datastoreGroupKey, view)
                  .thenCompose(items -> DatastoreGroupSpecHelper.fillVmInfo(items, _includeVmsInfo, view));
         }
      }).thenApply(dsInfo -> {
         // CollectionUtils.isEmpty treats both null and an empty list as empty, so either case
         // becomes not-found; when several entries come back only the first is returned.
         if (CollectionUtils.isEmpty(dsInfo)) {
            throw RestExceptionsFactory.getResourceNotFoundException();
         }
         return dsInfo.get(0);
      });
   }
}
