/*
 * A handler of a web-socket request (written from its implementation in 002_shared): given its
 * input and the servers view, it answers with a stream of results, started and stopped by the
 * client's signals on the control stream.
 */
package com.vmware.dr.restapi.infrastructure.websockets.requesthandlers;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Stream;

public interface DrWsRequestHandler<I extends DrData, V extends ServersView> {

   /** What the client sends on the control stream. */
   enum Signal {
      Start,
      Stop
   }

   Stream<? extends DrData> handle(I input, V view, Stream<Signal> controlStream);
}
