/*
 * Serves a request for the network inventory of one vCenter below a given path. The handler is
 * built from a vCenter GUID and a path. If that vCenter is not part of the pairing in the context,
 * it rejects the request with a not-found error. Otherwise it gives a tree provider rooted at that
 * vCenter's root folder the path to list. checkRemoteSession tells the framework whether the
 * requested vCenter is the paired one.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.vc.providers.NetworkVcInventoryTreeProvider;
import com.vmware.dr.restapi.srm.v1.models.VcenterServerInventoryItem;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(
      name = "getVcenterNetworkInventory",
      version = HandlerVersion.DEFAULT,
      module = "srm"
)
@DrInputType
public class GetVCenterNetworkInventoryHandler implements SrmRequestHandler {
   /**
    * Both values come straight from the request arguments and are not checked on construction; the
    * GUID is validated only in handle.
    */
   private final String _vcenterGuid;
   private final String _path;

   public GetVCenterNetworkInventoryHandler(String vcenterId, String path) {
      this._vcenterGuid = vcenterId;
      this._path = path;
   }

   @Override
   public Promise<DrDataList<VcenterServerInventoryItem>> handle(DrData input, SrmHandlerContext context) {
      // Checked before any inventory access, so an unpaired vCenter yields not-found and no query
      // is made against it.
      if (!ValidationUtils.isVcPartOfPairing(this._vcenterGuid, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      } else {
         ManagedObjectReference rootFolder = VcVmodlUtil.getRootFolder(this._vcenterGuid);
         // A new provider is made for each request, bound to this vCenter's root folder and the
         // context view; it returns the children found under _path.
         NetworkVcInventoryTreeProvider networkVcInventoryTreeProvider = new NetworkVcInventoryTreeProvider(rootFolder, context.view());
         return networkVcInventoryTreeProvider.getChildrenByPath(this._path);
      }
   }

   @Override
   public boolean checkRemoteSession(SrmHandlerContext context ) {
      // True only when the requested GUID equals the paired vCenter's GUID; the cast requires the
      // context's pair setup to be an SrmPairSetup.
      return ((SrmPairSetup) context.pairSetup()).pairVcGuid().equals(this._vcenterGuid);
   }
}
