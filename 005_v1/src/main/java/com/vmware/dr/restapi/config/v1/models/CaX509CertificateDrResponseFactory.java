/*
 * Plugs the CaX509Certificate response types into DrResponseFactory. Every call returns a new,
 * empty entity or list.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class CaX509CertificateDrResponseFactory implements DrResponseFactory<CaX509Certificate> {
   @Override
   public CaX509CertificateDrResponseEntity createResponseEntity() {
      return new CaX509CertificateDrResponseEntity();
   }

   @Override
   public CaX509CertificateDrResponseList createResponseList() {
      return new CaX509CertificateDrResponseList();
   }
}
