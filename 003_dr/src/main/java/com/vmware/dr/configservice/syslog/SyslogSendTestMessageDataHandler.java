/*
 * Handles a request to send a syslog test message. The handler passes the input's string value to
 * the remote configuration manager and returns no data.
 */
package com.vmware.dr.configservice.syslog;

import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ConfigurationManager;

/**
 * Sends syslog test message
 *
 */
@DrInputType(StringDrData.class)
public class SyslogSendTestMessageDataHandler
      implements DrRequestHandler<StringDrData, NoOutputDrData> {

   @Override
   public Promise<NoOutputDrData> handle(StringDrData input, DrRequestContext context) {

      final VmomiService service = context.service();

      // The service content has to be fetched first, because the stub is created from its
      // cfgManager reference. The remote call then completes through the FuturePromise passed in
      // as its callback, and thenCompose makes the chain wait on that promise.
      return service.getContent().thenApply(r -> service
            .<ConfigurationManager> createStub(r.cfgManager)).thenCompose(cfgMgr -> {

               final FuturePromise<Void> promise =
                     new FuturePromise<>();
               cfgMgr.sendSyslogTestMessage(input.getValue(), promise);

               // The Void result is discarded and mapped to the shared NoOutputDrData.INSTANCE.
               return promise;
            }).thenApply(res -> NoOutputDrData.INSTANCE);
   }


}
