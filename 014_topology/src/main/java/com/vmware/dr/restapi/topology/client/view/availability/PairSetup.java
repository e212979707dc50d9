/*
 * Declares the local instance's one-sided view of a pairing. It has the local extension server,
 * the remote server's name, reference, and guid, the remote VC's guid and name, and the pairing
 * id. It also has asynchronous operations to fetch the remote server, log in on the remote side,
 * and agree on the highest common vmodl version. The exceptions give PairSetup failures their own
 * branch of the topology exception hierarchy.
 */
package com.vmware.dr.restapi.topology.client.view.availability;

import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

/**
 * Abstraction representation of the inter-pair logical relationship.
 *
 *  <p>
 *  NB that this is a one-sided representation from the local instance. I.e. if instance A list B as a pair, but
 *  B does not register back A, then B is not part of the "pair(s)".
 *
 * @param <T> type of server this pair contains, e.g. HmsServer
 */
public interface PairSetup<T extends ExtensionServer<?>> {

   /**
    * Get the local extension instance.
    */
   T server();

   /**
    * Get the name of the remote server in the pair.
    */
   String pairServerName();

   /**
    * @return
    *    Pair Server vmomi reference
    */
   ManagedObjectReference pairServerVmomiRef();

   /**
    * @return
    *    Pair server GUID
    */
   String pairServerGuid();

   /**
    * @return
    *    Pair Vc GUID.
    */
   String pairVcGuid();

   /**
    * @return
    *    Pair Vc name.
    */
   String pairVcName();

   /**
    * Get the remote instance in the pair.
    */
   Promise<T> getPairServer();

   /**
    * Do the login on the remote side
    */
   Promise<Void> remoteLogin();

   /**
    * Get the highest common vmodl version between the two sides
    */
   Promise<VmodlVersion> getCommonVmodlVersion();

   /**
    * Get the pairing id.
    *
    * @return
    *    The pairing id
    */
   public String getPairingId();

   /**
    * Cause of failure for some PairSetup operations
    */
   public static class PairSetupException extends Topology.TopologyException {
      private static final long serialVersionUID = 226436467532459630L;

      /**
       * The message is the cause's localized message, so the cause must not be null.
       */
      public PairSetupException(Exception cause) {
         super(cause);
      }
   }

   /**
    * Exception in case the remote pair cannot login to their pair.
    */
   public static class RemoteLoginFailed extends PairSetupException {
      private static final long serialVersionUID = 9015782512724168439L;

      /**
       * As a subclass of PairSetupException, it is caught by handlers written for that type too.
       */
      public RemoteLoginFailed(Exception cause) {
         super(cause);
      }
   }
}
