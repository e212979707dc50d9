/*
 * Supplies response wrappers for the signing-request model through DrResponseFactory: a new entity
 * or a new list on every call, never a cached instance.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class CertificateSigningRequestDataDrResponseFactory implements
   DrResponseFactory<CertificateSigningRequestData>
{

   @Override
   public CertificateSigningRequestDataDrResponseEntity createResponseEntity()
   {
      return new CertificateSigningRequestDataDrResponseEntity();
   }


   @Override
   public CertificateSigningRequestDataDrResponseList createResponseList()
   {
      return new CertificateSigningRequestDataDrResponseList();
   }

}
