/*
 * Plugs the ApplianceX509Certificate response types into DrResponseFactory. Every call returns a
 * fresh, empty entity or list, never a shared instance.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ApplianceX509CertificateDrResponseFactory implements DrResponseFactory<ApplianceX509Certificate> {
   @Override
   public ApplianceX509CertificateDrResponseEntity createResponseEntity() {
      return new ApplianceX509CertificateDrResponseEntity();
   }

   @Override
   public ApplianceX509CertificateDrResponseList createResponseList() {
      return new ApplianceX509CertificateDrResponseList();
   }
}
