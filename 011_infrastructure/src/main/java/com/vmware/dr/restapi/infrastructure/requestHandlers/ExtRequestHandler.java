/*
 * Narrows DrRequestHandler to contexts that extend ExtHandlerContext with its three type
 * parameters.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.ExtHandlerContext;

public interface ExtRequestHandler<T extends ExtHandlerContext<?,?,?>> extends DrRequestHandler<T> {

}
