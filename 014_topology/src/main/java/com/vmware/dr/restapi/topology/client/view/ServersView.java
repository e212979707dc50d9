/*
 * Declares the view through which callers reach the servers. It gives a stream of the servers
 * local to this instance, a stream of all servers, and a lookup by instance uuid returned as a
 * promise. Its two exceptions extend the topology runtime exception: one for a view that failed to
 * build, one for a uuid with no server.
 */
package com.vmware.dr.restapi.topology.client.view;

import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;

/**
 * The top-level view of the topology, and the entry point
 * for getting to the servers.
 */
public interface ServersView {

   // === API ===

   /**
    * Gets the servers that are local to the current instance.
    *
    * @return
    *    the local service instances in this view
    */
   Stream<Server<?>> getLocalServers();

   /**
    * Entry point for main view.
    *
    * The <i>thing</i> here is a service instance,
    * represented in the new topology representation by
    * a {@link Server}.
    *
    * @return
    *    all the service instances in this view
    */
   Stream<Server<?>> getAllServers();

   /**
    * Get the node in the view for the given instance uuid.
    *
    * @param uuid
    *    Instance uuid
    *
    * @return
    *    If found, a node with the give uuid is returned
    */
   <T extends Server<?>> Promise<T> getServerBy(String uuid);

   /**
    * Cause of view construction exceptions
    */
   public static class ViewInitException extends Topology.TopologyException {
      private static final long serialVersionUID = 7589929798279676081L;

      /**
       * The message is the cause's localized message, so the cause must not be null.
       */
      public ViewInitException(Exception cause) {
         super(cause);
      }
   }

   /**
    * Exception in case the instance by guid could not be found
    */
   public static class ServerNotFoundException extends Topology.TopologyException {
      private static final long serialVersionUID = -8285441162061164101L;

      /**
       * Kept as a field so handlers can read the missing id without parsing the message text.
       */
      public final String guid;

      public ServerNotFoundException(String guid) {
         // For example, guid "abc" gives "Server with UUID 'abc' not found.", and a null guid
         // prints as 'null'. Through the String constructor, the cause is an SrmRuntimeException
         // carrying the same text.
         super("Server with UUID '" + guid + "' not found.");
         this.guid = guid;
      }
   }
}
