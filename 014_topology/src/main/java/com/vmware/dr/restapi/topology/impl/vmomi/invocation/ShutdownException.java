/*
 * Rejects an invocation made on a service after its shutdown began.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.invocation;

import com.vmware.dr.restapi.topology.client.Topology;

public class ShutdownException extends Topology.TopologyException {
   private static final long serialVersionUID = 4931262517021306542L;

   public ShutdownException(String host) {
      super("Service at '" + host + "' is shut down.");
   }
}
