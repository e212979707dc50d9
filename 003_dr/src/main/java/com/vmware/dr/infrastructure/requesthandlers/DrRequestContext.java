package com.vmware.dr.infrastructure.requesthandlers;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.vmomi.configservice.VmomiService;

/*
 * The interface provides services and handler discovery
 * to the actual request handler implementations.
 */
public interface DrRequestContext {

   /**
    * Obtains instance of {@code VmomiService} that provides access to
    * configured VIM connections.
    */
   VmomiService service();

   /**
    * Provides access to other configured handlers on server.
    *
    * This method may be used to construct workflows from existing
    * request handlers.
    *
    * @param handlerName
    *       name of handler that should process the request
    * @param input
    *       optional input data for handler
    * @param <P>
    *       DrData type for the output of the handler call
    *
    * @return
    *       result of handler processing
    */
   <P extends DrData> Promise<P> dispatch(String handlerName, DrData input);
}
