/*
 * Reports the user name under which the paired SRM server is accessed, taken from the SAML token
 * of that server's service connection. The pair setup from the context is resolved to the paired
 * server first, and a SessionInfo holding only that name is returned.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.models.SessionInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VmomiServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.sso.client.SamlToken;

/**
 * Get the user name of the session with the paired SRM server
 */
@ApiEndpointHandler(
   name = "getRemoteSession",
   version = HandlerVersion.DEFAULT,
   module = "srm")
@DrInputType
public class GetRemoteSessionHandler implements SrmRequestHandler {
   @Override
   public Promise<DrData> handle(DrData input, SrmHandlerContext context) {
      SrmPairSetup pairSetup = context.pairSetup();

      // The paired server's service must be a VmomiServiceImpl, because the cast below throws
      // ClassCastException for any other type.
      return pairSetup.getPairServer().thenApply(pairServer -> {
         VmomiServiceImpl vmomiService = (VmomiServiceImpl) pairServer.service();
         // The user name is the value of the token subject's NameID, taken from that service's
         // token provider.
         SamlToken samlToken = vmomiService.getTokenProvider().getToken();
         SessionInfo sessionInfo = new SessionInfo();
         sessionInfo.setUsername(samlToken.getSubjectNameId().getValue());

         return sessionInfo;
      });
   }
}
