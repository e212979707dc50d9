/*
 * Returns server info for one vCenter chosen by GUID. A GUID the pairing does not know is rejected
 * with a resource-not-found error. The local VC's GUID is answered from the extension server's VC.
 * Any other GUID is answered by fetching the paired server and reading its VC.
 */
package com.vmware.dr.restapi.srm.v2.handlers.vc;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.models.ServerInfo;
import com.vmware.dr.restapi.srm.v2.utils.Utils;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

@ApiEndpointHandler(name = "getVcenter", version = HandlerVersion.V2, module = "srm")
@DrInputType
public class GetVCenterHandler implements SrmRequestHandler {
  private final String _vcenterId;

  public GetVCenterHandler(String vcenterId) {
    this._vcenterId = vcenterId;
  }

  @Override
  public Promise<ServerInfo> handle(DrData input, SrmHandlerContext context) {
    // This check runs first, so the pair-server lookup below is reached only for a GUID that the
    // pair setup accepts.
    if (!ValidationUtils.isVcPartOfPairing(_vcenterId, context.pairSetup())) {
      return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
    }

    // The match is an exact String.equals, so it is case-sensitive.
    if (context.extServer().vc().guid().equals(_vcenterId)) {
      return Utils.getServerInfo(context.extServer().vc());
    }

    // at this stage we know that pairSetup.getPairServer()
    // is not null since we have already checked if pair Setup
    // contains a vc with _vcenterId
    return context.pairSetup()
            .getPairServer()
            .thenApply(server -> server.vc())
            .thenCompose(Utils::getServerInfo);
  }
}
