/*
 * Narrows the handler contract to VcVmomiService; DispatcherServlet checks for this interface to
 * choose the VC service consumer and context.
 */
package com.vmware.dr.infrastructure.requesthandlers;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.vmomi.drplugin.VcVmomiService;

public interface VcRequestHandler<T extends DrData, R extends DrData> extends DrRequestHandler<T, VcVmomiService, R> {

	@Override
	Promise<R> handle(T inputData, DrRequestContext<VcVmomiService> context);
}
