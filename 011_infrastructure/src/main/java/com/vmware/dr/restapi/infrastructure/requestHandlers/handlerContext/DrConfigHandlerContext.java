/*
 * Extends the base dispatch context with the DrConfigService that drConfig handlers call.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext;

import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;

/**
 * Interface for worker method implementation for drConfig actions
 */
public interface DrConfigHandlerContext extends DrHandlerContext {

   DrConfigService service();
}
