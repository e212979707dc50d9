/*
 * Counts down an expected number of pair results, adding each one to the extension server and
 * completing the server when the last arrives. A count of zero completes it at construction, and
 * complete(Exception) ends it with an error at any point without touching the count.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils;

import com.vmware.dr.restapi.topology.impl.view.availability.ExtensionServerImpl;
import com.vmware.dr.restapi.topology.impl.view.availability.PairSetupImpl;

import java.util.concurrent.atomic.AtomicInteger;

public class PairSetupPublisher<T extends PairSetupImpl<?>> {
   
   private final ExtensionServerImpl<?, ?, ?, T> _extServer;
   /**
    * Decremented atomically, so exactly one caller sees zero and triggers the normal completion.
    */
   private final AtomicInteger _unpublished;
   
   public PairSetupPublisher(ExtensionServerImpl<?, ?, ?, T> extServer, int count) {
      _extServer = extServer;
      _unpublished = new AtomicInteger(count);
      if (count == 0) {
         _extServer.complete();
      }
   }
   

   public void complete(Exception err) {
      _extServer.complete(err);
   }
   
   public void complete(T pair) {
      if (pair == null) {
         throw new IllegalArgumentException("pair");
      }
      int unpublished = _unpublished.decrementAndGet();
      // The check runs before add, so a pair beyond the expected count is rejected and never
      // reaches the server.
      if (unpublished < 0) {
         throw new IllegalStateException("Too many publishers.");
      }
      _extServer.add(pair);
      if (unpublished == 0) {
         _extServer.complete();
      }
   }
}
