/*
 * Reports the user name under which the paired VR management server is accessed, taken from the
 * SAML token of that server's service connection. The pair setup from the context is resolved to
 * the paired server first, and a SessionInfo holding only that name is returned.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.models.SessionInfo;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VmomiServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.sso.client.SamlToken;

/**
 * Get the user name of the session with the paired VR management server
 */
@ApiEndpointHandler(
   name = "getRemoteSession",
   version = HandlerVersion.DEFAULT,
   module = "vr")
@DrInputType
public class GetRemoteSessionHandler implements HmsRequestHandler {
   @Override
   public Promise<DrData> handle(DrData input, HmsHandlerContext context) {
      HmsPairSetup pairSetup = (HmsPairSetup) context.pairSetup();

      return pairSetup.getPairServer().thenApply(pairServer -> {
         VmomiServiceImpl vmomiService = (VmomiServiceImpl) pairServer.service();
         SamlToken samlToken = vmomiService.getTokenProvider().getToken();
         SessionInfo sessionInfo = new SessionInfo();
         sessionInfo.setUsername(samlToken.getSubjectNameId().getValue());

         return sessionInfo;
      });
   }
}
