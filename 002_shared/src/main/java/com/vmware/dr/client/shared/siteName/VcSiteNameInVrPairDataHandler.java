/*
 * Looks up the HMS server whose GUID is the string input and returns the name and root folder
 * reference of its vCenter.
 */
package com.vmware.dr.client.shared.siteName;

import com.vmware.dr.client.shared.siteName.data.VcSiteName;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;

/**
 * Read VC site name and moRef of root folder in VR pair.
 * 
 */
@DrInputType(StringDrData.class)
public class VcSiteNameInVrPairDataHandler implements FreeRequestHandler {


   @Override
   public Promise<VcSiteName> handle(DrData input, FreeHandlerContext context) {
      StringDrData hmsGuid = (StringDrData) input;
      // The view is cast to HmsServersView to find the server by GUID. getVcName is chained with
      // thenCompose, so it starts once the lookup has produced the server.
      return ((HmsServersView) context.view())
            .getHmsBy(hmsGuid.getValue())
            .thenCompose(VcSiteNameProvider::getVcName);
   }

}
