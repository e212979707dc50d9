/*
 * Part of the replacement of the vendor library's VMOMI client, written from this project's
 * callers: the seam to the stand-in servers. Holds the stand-in server of each host and port; a
 * client made for a URI sends its stubs' calls to the stand-in registered for the URI's host and
 * port, and a call where none is registered fails like a refused connection.
 */
package com.vmware.vim.vmomi.client.impl;

import java.net.URI;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInRegistry {
   private static final Map<String, StandInServer> SERVERS = new ConcurrentHashMap<>();

   private StandInRegistry() {
   }

   /** Registers the stand-in answering on host:port, replacing any registered before. */
   public static void register(String host, int port, StandInServer server) {
      SERVERS.put(key(host, port), server);
   }

   /** Removes the stand-in answering on host:port; later calls there are refused. */
   public static void unregister(String host, int port) {
      SERVERS.remove(key(host, port));
   }

   /** The stand-in answering on the URI's host and port (the scheme's default port if none). */
   public static StandInServer lookup(URI uri) {
      return SERVERS.get(key(uri.getHost(), port(uri)));
   }

   static int port(URI uri) {
      if (uri.getPort() != -1) {
         return uri.getPort();
      }
      return "http".equalsIgnoreCase(uri.getScheme()) ? 80 : 443;
   }

   private static String key(String host, int port) {
      return (host == null ? "" : host.toLowerCase(Locale.ROOT)) + ":" + port;
   }
}
