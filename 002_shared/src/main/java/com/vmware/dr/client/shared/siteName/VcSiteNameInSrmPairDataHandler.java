/*
 * Returns the vCenter name and root folder reference for the SRM server in the handler context and
 * ignores the input. VcSiteNameProvider.getVcName reads the name first and then the vCenter's
 * service content for the root folder.
 */
package com.vmware.dr.client.shared.siteName;

import com.vmware.dr.client.shared.siteName.data.VcSiteName;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;

/**
 * Read VC site name and moRef of root folder in provided SRM pair.
 *
 */
@DrInputType
public class VcSiteNameInSrmPairDataHandler implements SrmRequestHandler {

   @Override
   public Promise<VcSiteName> handle(DrData input, SrmHandlerContext context) {
      return VcSiteNameProvider.getVcName(context.extServer());
   }
}
