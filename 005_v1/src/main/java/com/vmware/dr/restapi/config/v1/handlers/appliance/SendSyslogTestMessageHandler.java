/*
 * Asks the configuration manager to send a syslog test message taken from the request body and
 * answers with no content. The handler casts the input to TestMessage, loads the service instance
 * content, and creates a ConfigurationManager stub from its cfgManager field. It then passes the
 * message text and a promise to sendSyslogTestMessage. Only after that promise completes is the
 * result replaced by VoidDrData.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.config.v1.models.TestMessage;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;

import javax.ws.rs.core.Response;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(
      name = "sendSyslogTestMessage"))
@DrInputType(TestMessage.class)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class SendSyslogTestMessageHandler implements DrConfigRequestHandler {

  @Override
  public Promise<VoidDrData> handle(DrData drData, DrConfigHandlerContext context) {
    // The cast is backed by the DrInputType annotation. It runs before any remote call, so a wrong
    // payload type fails without contacting the service.
    final TestMessage testMessage = (TestMessage) drData;
    final DrConfigService service = context.service();
    return service
        .getContent()
        .thenApply(
            (ServiceInstanceContent content) ->
                (ConfigurationManager) service.createStub(content.cfgManager))
        .thenCompose(
            (ConfigurationManager configManager) -> {
              FuturePromise<Void> promise = new FuturePromise<>();
              // The message is read only once the stub exists and is forwarded unchanged; this
              // handler does not inspect the text.
              configManager.sendSyslogTestMessage(testMessage.getMessage(), promise);
              return promise;
            })
        .thenApply((done) -> new VoidDrData());
  }
}
