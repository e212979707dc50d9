/*
 * Stops the service whose identifier is the request's string value, following the same chain as
 * the start and restart handlers: service content, then a ServiceManager stub, then Stop, then an
 * empty reply.
 */
package com.vmware.dr.configservice.services;

import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ServiceManager;

@DrInputType(StringDrData.class)
public class StopServiceHandler implements DrRequestHandler<StringDrData, NoOutputDrData> {
	@Override
	public Promise<NoOutputDrData> handle(StringDrData input, DrRequestContext context) {
		VmomiService service = context.service();
		return service
					.getContent()
					.thenApply(content -> (ServiceManager) service.createStub(content.serviceManager))
					.thenCompose(serviceManager -> {
							// Stop signals completion only through this promise; returning it
							// keeps the reply from being produced before the stop call finishes.
							FuturePromise<Void> promise = new FuturePromise<>();
							serviceManager.Stop(input.getValue(), promise);
							return promise;
					})
					.thenApply(aVoid -> NoOutputDrData.INSTANCE);
	}
}
