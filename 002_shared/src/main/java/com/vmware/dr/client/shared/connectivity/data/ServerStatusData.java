/*
 * Gives connectivity records a status type of their own, converted from Server.Status by from.
 */
package com.vmware.dr.client.shared.connectivity.data;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.client.view.Server;

/**
 * Enum that wraps {@link Server.Status} and is used for serialisation for free
 * requests
 */
public enum ServerStatusData implements DrData {
   UNKNOWN,
   NO_CONNECTION,
   SSL_ERROR,
   NOT_AUTHENTICATED,
   LOGIN_FAILED,
   OK,
   INTERNAL_ERROR;

   /**
    * Maps each known Server.Status case by its matching name. Any other case falls to UNKNOWN,
    * which has no matching case in the switch. A null status throws NullPointerException at the
    * switch.
    */
   public static ServerStatusData from(Server.Status status) {
      switch (status) {
         case ok:
            return OK;
         case not_authenticated:
            return NOT_AUTHENTICATED;
         case no_connection:
            return NO_CONNECTION;
         case ssl_error:
            return SSL_ERROR;
         case internal_error:
            return INTERNAL_ERROR;
         case login_failed:
            return LOGIN_FAILED;
         default:
            return UNKNOWN;
      }
   }
}
