/*
 * Builds pairing request data from the request's pairing_id path parameter and the local server
 * GUID. The configured service type decides whether the GUID goes into the SRM slot or the HMS
 * slot. Config is read again on each call, so the result follows the current configuration.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.topology.impl.init.Config;

/**
 * Handles general SRM/HMS difference regarding pairing operations
 */
public class SitePairRequestProcessor {

   /**
    * process fills only one of srmGuid and hmsGuid; the other is always null.
    */
   public static final class SitePairRequestData {

      public final String srmGuid;
      public final String pairingId;
      public final String hmsGuid;

      /**
       * The parameter order (srm, hms, pairing) differs from the order in which the fields are
       * declared.
       */
      public SitePairRequestData(String srmGuid, String hmsGuid,
            String pairingId) {
         super();
         this.srmGuid = srmGuid;
         this.hmsGuid = hmsGuid;
         this.pairingId = pairingId;
      }
   }
   private static final String PAIRING_ID = "pairing_id";

   public SitePairRequestData process(ContextHelper.RequestInfo request) {
      // Only the first value of the path parameter is used.
      final String pairingId =
            request.pathParameters.getFirst(PAIRING_ID);
      boolean isSrmConfig = false;
      String srmGuid = null;
      String hmsGuid = null;

      // Every service type other than SRM puts the GUID into hmsGuid.
      if(Config.get().getServiceType() == Config.ServiceType.SRM) {
         isSrmConfig = true;
      }
      if(isSrmConfig) {
         srmGuid = Config.get().getServerGuid();
      } else {
         hmsGuid = Config.get().getServerGuid();
      }
      return new SitePairRequestData(srmGuid, hmsGuid, pairingId);
   }

}
