/*
 * Plugs the CertificateSigningRequestData response types into DrResponseFactory. Each call builds
 * a new, empty entity or list, with the covariant return types narrowing the interface results.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class CertificateSigningRequestDataDrResponseFactory implements DrResponseFactory<CertificateSigningRequestData> {
   @Override
   public CertificateSigningRequestDataDrResponseEntity createResponseEntity() {
      return new CertificateSigningRequestDataDrResponseEntity();
   }

   @Override
   public CertificateSigningRequestDataDrResponseList createResponseList() {
      return new CertificateSigningRequestDataDrResponseList();
   }
}
