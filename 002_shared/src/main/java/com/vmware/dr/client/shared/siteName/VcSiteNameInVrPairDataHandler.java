package com.vmware.dr.client.shared.siteName;

import com.vmware.dr.client.shared.siteName.data.VcSiteName;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.srm.client.infrastructure.commonData.StringDrData;
import com.vmware.srm.client.infrastructure.requestHandlers.DrInputType;
import com.vmware.srm.client.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.srm.client.infrastructure.requestHandlers.context.FreeRequestContext;
import com.vmware.srm.client.infrastructure.requestHandlers.protocol.DrData;
import com.vmware.srm.client.topology.client.view.availability.hms.HmsServersView;

/**
 * Read VC site name and moRef of root folder in VR pair.
 * 
 */
@DrInputType(StringDrData.class)
public class VcSiteNameInVrPairDataHandler implements FreeRequestHandler {


   @Override
   public Promise<VcSiteName> handle(DrData input, FreeRequestContext context) {
      // The input value is an HMS guid, and the context view must be an HmsServersView. The VC is
      // read only after the HMS is resolved.
      StringDrData hmsGuid = (StringDrData) input;
      return ((HmsServersView) context.view())
            .getHmsBy(hmsGuid.getValue())
            .thenCompose(VcSiteNameProvider::getVcName);
   }

}
