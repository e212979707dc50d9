/*
 * Implements DrResponseFactory for the certificate model; each call builds a new, empty entity or
 * list, so no instance is shared between responses.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class CaX509CertificateDrResponseFactory implements
   DrResponseFactory<CaX509Certificate>
{

   @Override
   public CaX509CertificateDrResponseEntity createResponseEntity()
   {
      return new CaX509CertificateDrResponseEntity();
   }


   @Override
   public CaX509CertificateDrResponseList createResponseList()
   {
      return new CaX509CertificateDrResponseList();
   }

}
