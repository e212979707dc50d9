/*
 * Returns one VM folder of a paired vCenter as an inventory item. The request passes three checks,
 * and any failure ends in not-found: the vCenter must be in the pairing, the folder reference must
 * belong to that vCenter, and the provider must accept the object. The provider is built and asked
 * for the item only after the asynchronous ownership check succeeds.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.vc.providers.VmFolderVcInventoryObjectProvider;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(
      name = "getVcenterVmFolder",
      version = HandlerVersion.DEFAULT,
      module = "srm"
)
@DrInputType
public class GetVCenterVmFolderHandler implements SrmRequestHandler {

   private final String _vcenterGuid;

   private final String _vmFolderId;

   public GetVCenterVmFolderHandler(String vcenterId, String vmFolderId) {
      this._vcenterGuid = vcenterId;
      this._vmFolderId = vmFolderId;
   }

   @Override
   public Promise<? extends DrData> handle(DrData input, SrmHandlerContext context) {
      if (!ValidationUtils.isVcPartOfPairing(this._vcenterGuid, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }
      // The folder id string becomes a managed object reference before any check on it; the
      // ownership check and the provider both use this one reference.
      ManagedObjectReference vmFolderRef = VmodlTranslator.stringToMoref(this._vmFolderId);
      // The cast requires the context view to be an SrmServersView; the same view is reused by the
      // provider later.
      SrmServersView view = (SrmServersView) context.view();

      return ValidationUtils.isObjectPartOfServer(vmFolderRef, this._vcenterGuid, view)
            .thenApply( validationResult -> {
               // A false ownership result becomes a not-found error, so a folder from another
               // vCenter is reported as missing rather than forbidden.
               if ( !validationResult ) {
                  throw RestExceptionsFactory.getResourceNotFoundException();
               }
               // The null only marks success; the next stage ignores its argument.
               return null;
            })
            .thenCompose(aVoid -> {
               ManagedObjectReference rootFolder =
                     VcVmodlUtil.getRootFolder(this._vcenterGuid);
               VmFolderVcInventoryObjectProvider vmFolderVcInventoryTreeProvider =
                     new VmFolderVcInventoryObjectProvider(rootFolder, view, vmFolderRef);
               // Rejects references the provider does not accept, even when they belong to this
               // vCenter.
               if ( !vmFolderVcInventoryTreeProvider.isObjectSupported() ) {
                  return Promises.reject(
                        RestExceptionsFactory.getResourceNotFoundException());
               }

               return vmFolderVcInventoryTreeProvider.getItem();
            });
   }
   @Override
   public boolean checkRemoteSession(SrmHandlerContext context ) {
      // True only when this GUID equals pairVcGuid of the pair setup, which must be an
      // SrmPairSetup for the cast to succeed.
      return ((SrmPairSetup) context.pairSetup()).pairVcGuid().equals(this._vcenterGuid);
   }
}
