/*
 * Turns a VcServer into a VcUrlData once the vc's service content has been fetched, combining the
 * server's URL and guid with a version parsed from that content.
 */
package com.vmware.dr.client.shared.navigation.util;

import com.vmware.dr.client.shared.navigation.data.VcUrlData;
import com.vmware.dr.client.shared.navigation.data.VersionDrData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.utils.Version;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;

import java.net.URI;

public class VcUrlUtil {

   public static Promise<VcUrlData> getVcUrlData(VcServer vcServer) {
      // The cast throws ClassCastException if the server's service is not a VcService.
      VcService vcService = (VcService) vcServer.service();
      return vcService.getContent()
            .thenApply(content -> {
                     URI vcUrl = vcServer.url();
                     VcUrlData vcUrlData = new VcUrlData();
                     // The URL and guid come from vcServer itself; only the version depends on the
                     // fetched content.
                     vcUrlData.setVcUrl(MixedUtil.getBaseUrl(vcUrl));
                     vcUrlData.setGuid(vcServer.guid());
                     // The content's about.version string is parsed by Version and then copied
                     // into a VersionDrData.
                     Version version = new Version(content.about.version);
                     vcUrlData.setVersion(new VersionDrData(version));
                     return vcUrlData;
                  }
            );

   }
}
