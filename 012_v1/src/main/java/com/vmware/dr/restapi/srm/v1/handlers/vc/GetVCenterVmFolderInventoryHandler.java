/*
 * Lists the VM folder tree of one paired vCenter below a given path. A request naming a vCenter
 * outside the pairing is rejected with not-found. Otherwise a tree provider rooted at that
 * vCenter's root folder returns the children at the path. checkRemoteSession tells the framework
 * whether the requested vCenter is the paired one.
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
import com.vmware.dr.restapi.srm.v1.handlers.vc.providers.VmFolderVcInventoryTreeProvider;
import com.vmware.dr.restapi.srm.v1.models.VcenterServerInventoryItem;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(
      name = "getVcenterVmFolderInventory",
      version = HandlerVersion.DEFAULT,
      module = "srm"
)
@DrInputType
public class GetVCenterVmFolderInventoryHandler implements SrmRequestHandler {
   private final String _vcenterGuid;
   private final String _path;

   public GetVCenterVmFolderInventoryHandler(String vcenterId, String path) {
      this._vcenterGuid = vcenterId;
      this._path = path;
   }

   @Override
   public Promise<DrDataList<VcenterServerInventoryItem>> handle(DrData input, SrmHandlerContext context) {
      // Done first, so no root folder lookup or inventory query happens for a vCenter outside the
      // pairing.
      if (!ValidationUtils.isVcPartOfPairing(this._vcenterGuid, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      } else {
         ManagedObjectReference rootFolder = VcVmodlUtil.getRootFolder(this._vcenterGuid);
         // Created for each request; it holds the root folder and view only for this call.
         VmFolderVcInventoryTreeProvider folderVcInventoryTree = new VmFolderVcInventoryTreeProvider(rootFolder, context.view());
         return folderVcInventoryTree.getChildrenByPath(this._path);
      }
   }

   @Override
   public boolean checkRemoteSession(SrmHandlerContext context ) {
      // True only when the requested GUID equals pairVcGuid; the context's pair setup must be an
      // SrmPairSetup or the cast fails.
      return ((SrmPairSetup) context.pairSetup()).pairVcGuid().equals(this._vcenterGuid);
   }
}
