package com.vmware.dr.configservice.utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionUtils {
   private static final Logger LOGGER = LoggerFactory.getLogger(ConnectionUtils.class);
   /**
    * Connect timeout in milliseconds: 30000 ms is 30 s.
    */
   private static final int CONNECTION_TIMEOUT = 30000;
   /**
    * Checks whether the host is reachable in CONNECTION_TIMEOUT milliseconds
    * @param host Host name or IP address of the target host
    * @param port - integer port at which the host is listening
    * @return A true/false outcome of the check wrapped in a Callable
    */
   public static Callable<Boolean> isReachable(String host, int port) {
      // Nothing connects until the Callable runs, and each call opens a new socket.
      return () -> {
         try {
            try (Socket socket = new Socket()) {
               // An unresolvable host also ends up here as an IOException, giving false rather
               // than an exception.
               socket.connect(new InetSocketAddress(host, port),  CONNECTION_TIMEOUT);
               return true;
            }
         } catch (IOException e) {
            LOGGER.warn("Host unreachable", e);
            return false;
         }
      };
   }
}
