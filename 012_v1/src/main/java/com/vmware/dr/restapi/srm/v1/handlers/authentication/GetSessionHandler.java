/*
 * Handles getSession by reading the SAML token held by the token provider of the paired SRM
 * server's VMOMI service. It returns the token subject's name id as the user name, and the promise
 * resolves immediately with no further remote work.
 */
package com.vmware.dr.restapi.srm.v1.handlers.authentication;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.srm.v1.models.SessionInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VmomiServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.sso.client.SamlToken;

/**
 * Returns the user's session details, taking the user name from the SAML token
 * of the SRM service of the pairing.
 */
@ApiEndpointHandler(name = "getSession", module = "srm")
@DrInputType
public class GetSessionHandler implements SrmRequestHandler
{

   @Override
   public Promise<SessionInfo> handle(DrData input, SrmHandlerContext context)
   {

      // The service is cast to VmomiServiceImpl to reach getTokenProvider, so a different service
      // implementation fails with ClassCastException.
      VmomiServiceImpl vmomiService = (VmomiServiceImpl) context.<SrmServer>extServer().service();
      SamlToken samlToken = vmomiService.getTokenProvider().getToken();

      SessionInfo sessionInfo = new SessionInfo();
      // Only the name id value of the token subject is used, and it becomes the session's user
      // name.
      sessionInfo.setUsername(samlToken.getSubjectNameId().getValue());

      return Promises.resolve(sessionInfo);
   }
}
