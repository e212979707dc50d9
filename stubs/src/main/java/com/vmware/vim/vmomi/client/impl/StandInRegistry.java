/*
 * Part of the replacement of the vendor library's VMOMI client, written from this project's
 * callers: the seam to the stand-in servers. Holds the stand-in server of each host and port; a
 * client made for a URI sends its stubs' calls to the stand-in registered for the URI's host and
 * port, and a call where none is registered fails like a refused connection. Stand-ins registered
 * alongside answer, at the same host and port, the references the registered one does not know.
 */
package com.vmware.vim.vmomi.client.impl;

import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInRegistry {
   private static final Map<String, StandInServer> SERVERS = new ConcurrentHashMap<>();
   private static final Map<String, List<StandInServer>> ALONGSIDE = new ConcurrentHashMap<>();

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

   /**
    * Registers a stand-in that answers on host:port beside the one registered there, as a service
    * at another path of the same server does (vCenter's storage policy service): it carries out
    * the calls on the references the other one does not know.
    */
   public static void registerAlongside(String host, int port, StandInServer server) {
      ALONGSIDE.computeIfAbsent(key(host, port), k -> new CopyOnWriteArrayList<>()).add(server);
   }

   public static void unregisterAlongside(String host, int port, StandInServer server) {
      List<StandInServer> servers = ALONGSIDE.get(key(host, port));
      if (servers != null) {
         servers.remove(server);
      }
   }

   /** The stand-in answering on the URI's host and port (the scheme's default port if none). */
   public static StandInServer lookup(URI uri) {
      StandInServer server = SERVERS.get(key(uri.getHost(), port(uri)));
      List<StandInServer> alongside = ALONGSIDE.get(key(uri.getHost(), port(uri)));
      if (alongside == null || alongside.isEmpty()) {
         return server;
      }
      return ref -> {
         Object object = server == null ? null : server.getManagedObject(ref);
         for (StandInServer other : alongside) {
            if (object == null) {
               object = other.getManagedObject(ref);
            }
         }
         return object;
      };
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
