/*
 * Adds datastores to an existing array-based (ABR) protection group and returns the resulting task
 * with 202 Accepted. The group id from the path becomes a managed object reference. That reference
 * is checked to belong to the external SRM server and loaded as a protection group, whose type
 * must be ABR. DatastoreGroupsMutationProvider then builds an ADD mutation, the mutation task is
 * run, and its task info is translated into the REST Task model. Every step is chained, so a
 * rejection at any point skips the rest.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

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
import com.vmware.dr.restapi.srm.v1.handlers.groups.related.RelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v1.models.AddDatastoreGroupSpec;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupType;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Handler for adding datastores to an array-based replication group.
 */
@ApiEndpointHandler(name = "addDatastoreGroup", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(AddDatastoreGroupSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class AddDatastoreGroupHandler implements SrmRequestHandler {

   /**
    * Group identifier taken from the request path in string form, converted to a moref on every
    * handle call.
    */
   private final String _groupId;
   /**
    * Created together with the handler, so each instance from the factory has its own provider.
    */
   private final DatastoreGroupsMutationProvider datastoreGroupsMutationProvider = new DatastoreGroupsMutationProvider();

   public AddDatastoreGroupHandler(String groupId) {
      this._groupId = groupId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {

      // The body is cast to AddDatastoreGroupSpec, the type named in DrInputType, so the input
      // must already have been parsed into that class.
      AddDatastoreGroupSpec dsSpecs = (AddDatastoreGroupSpec) input;
      SrmPairSetup pairSetup = context.pairSetup();
      // The same reference is reused for the ownership check, the group lookup and the mutation.
      ManagedObjectReference morefRecoverySrmGroup = VmodlTranslator.stringToMoref(_groupId);

      // Ownership is checked against the guid of the external SRM server in the context. A group
      // that is not there gives resource-not-found rather than bad request.
      return ValidationUtils.isObjectPartOfServer(morefRecoverySrmGroup, context.extServer().guid(), context.view()).thenCompose(objectValidation -> {
                                               if (!objectValidation) {
                                                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                                               }
                                               // The lookup uses the context's pair setup and view,
                                               // the same pairing the ownership check ran against.
                                               RelatedGroupsProvider relatedGroupsProvider = new RelatedGroupsProvider();
                                               return relatedGroupsProvider.getSingleProtectionGroup(morefRecoverySrmGroup, context.pairSetup(), context.view());
                                            })
                                            .thenApply(prGroupSpec -> {
                                               // Only ABR groups accept datastores here. Any other
                                               // type fails with UNSUPPORTED_PROTECTION_GROUP_TYPE,
                                               // thrown inside thenApply so the chain is rejected.
                                               if (prGroupSpec.getReplicationType() != ProtectionGroupType.ABR) {
                                                  throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.UNSUPPORTED_PROTECTION_GROUP_TYPE);
                                               }
                                               // The group spec is not used after this check. The
                                               // mutation is built from the moref, the spec's
                                               // datastores, the view and the pair setup. Its task
                                               // is run, and the completion info is passed to
                                               // TaskUtil.getTaskInfo with a null first argument.
                                               return prGroupSpec;
                                            })
                                            .thenCompose(unimportant -> datastoreGroupsMutationProvider.mutate(morefRecoverySrmGroup, dsSpecs.getDatastores(),
                                                                                                               DatastoreGroupsMutationProvider.MutationType.ADD,
                                                                                                               context.view(), pairSetup))
                                            .thenCompose(task -> task.run().thenCompose(ci -> TaskUtil.getTaskInfo(null, ci)).thenApply(VmodlTranslator::getTask));
   }
}
