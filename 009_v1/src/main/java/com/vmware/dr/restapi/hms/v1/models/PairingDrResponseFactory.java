/*
 * Creates empty pairing response containers, either a single entity or a list, and returns a new
 * instance on every call so that responses never share state.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class PairingDrResponseFactory implements DrResponseFactory<Pairing> {

   @Override
   public PairingDrResponseEntity createResponseEntity() {
      return new PairingDrResponseEntity();
   }

   @Override
   public PairingDrResponseList createResponseList() {
      return new PairingDrResponseList();
   }
}
