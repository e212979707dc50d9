/*
 * Narrows the handler contract to LsVmomiService; DispatcherServlet checks for this interface to
 * choose the LS service consumer and context.
 */
package com.vmware.dr.infrastructure.requesthandlers;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.vmomi.drplugin.LsVmomiService;

public interface LsRequestHandler<T extends DrData, R extends DrData> extends DrRequestHandler<T, LsVmomiService, R> {

   @Override
   Promise<R> handle(T inputData, DrRequestContext<LsVmomiService> context);
}
