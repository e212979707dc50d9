/*
 * Hands out empty pairing response containers, a fresh entity for a single result or a fresh list
 * for a collection, and keeps no shared state.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class PairingDrResponseFactory
   implements DrResponseFactory<Pairing> {
   public PairingDrResponseFactory() {
   }
   public PairingDrResponseEntity createResponseEntity() {
      return new PairingDrResponseEntity();
   }
   public PairingDrResponseList createResponseList() {
      return new PairingDrResponseList();
   }
}
