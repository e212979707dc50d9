/*
 * Gives a handler the service it runs against and lets it run another handler by path, receiving
 * that handler's result asynchronously.
 */
package com.vmware.dr.infrastructure.requesthandlers;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.vmomi.drplugin.VmomiService;

public interface DrRequestContext<V extends VmomiService> {

   public V service();

   public <P extends DrData> Promise<P> dispatch(String path, DrData arg);
}
