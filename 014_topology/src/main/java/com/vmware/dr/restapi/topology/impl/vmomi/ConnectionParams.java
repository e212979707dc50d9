/*
 * Holds VMOMI connection settings that are read once when the class is initialized: connect and
 * socket timeouts in milliseconds, plus two connection limits. The values come from Config when it
 * loads without error and from Config's defaults otherwise. They never change afterwards; the
 * getters only return them.
 */
package com.vmware.dr.restapi.topology.impl.vmomi;

import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.utilities.OperationWaiter;

/**
 * Simple helper class holding the connection params
 */
public class ConnectionParams {
   /**
    * VMomi connection timeout in millisecond
    */
   private static int CONNECT_TIMEOUT;

   /**
    * VMomi socket timeout in millisecond.
    */
   private static int SOCKET_TIMEOUT;

   /**
    * Max simultaneous connections between SDK framework and server
    */
   private static int MAX_CONNECTIONS;

   /**
    * Max simultaneous connections between SDK framework and server per route
    */
   private static int MAX_CONNECTIONS_PER_ROUTE;

   static {
      // Config is asked to load first. An error reported by the returned waiter switches all four
      // values to defaults together, never a mix of the two sources.
      OperationWaiter<?> waiter = Config.get().ensureLoaded();
      if (waiter.getError() == null) {
         // The long timeouts are narrowed with intValue, which keeps only the low 32 bits, so
         // configured values must fit in an int.
         CONNECT_TIMEOUT = Long.valueOf(Config.get().getConnectTimeout()).intValue();
         SOCKET_TIMEOUT = Long.valueOf(Config.get().getSocketTimeout()).intValue();
         MAX_CONNECTIONS = Config.get().getMaxConnections();
         MAX_CONNECTIONS_PER_ROUTE = Config.get().getMaxConnectionsPerRoute();
      } else {
         CONNECT_TIMEOUT = Config.DEFAULT_CONNECT_TIMEOUT.intValue();
         SOCKET_TIMEOUT = Config.DEFAULT_SOCKET_TIMEOUT.intValue();
         MAX_CONNECTIONS = Config.DEFAULT_MAX_CONNECTIONS;
         MAX_CONNECTIONS_PER_ROUTE = Config.DEFAULT_MAX_CONNECTIONS_PER_ROUTE;
      }
   }

   public static int getConnectTimeout() {
      return CONNECT_TIMEOUT;
   }

   public static int getSocketTimeout() {
      return SOCKET_TIMEOUT;
   }

   public static int getMaxConnections() {
      return MAX_CONNECTIONS;
   }

   public static int getMaxConnectionsPerRoute() {
      return MAX_CONNECTIONS_PER_ROUTE;
   }
}
