/*
 * Version checks of the HMS a replication is configured through.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings.utils;

import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.lang.annotation.Annotation;

import org.apache.commons.lang.Validate;

public class VrReplicationHelper {

   /**
    * Whether the version of the HMS is compatible with the given HMS VMODL version class.
    */
   public static Promise<Boolean> isCompatibleWith(HmsService hmsService,
                                                   Class<? extends Annotation> versionClass) {
      Validate.notNull(hmsService, "hms service");
      Validate.notNull(versionClass, "version class");
      VmodlVersion vmodlVersion = VersionUtils.getHmsVmodlVersion(versionClass);
      return hmsService.getVersion()
            .thenApply(currentVersion -> currentVersion.isCompatible(vmodlVersion));
   }
}
