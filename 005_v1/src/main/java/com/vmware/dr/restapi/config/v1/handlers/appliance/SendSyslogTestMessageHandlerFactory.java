/*
 * Supplies SendSyslogTestMessageHandler under the name sendSyslogTestMessage, matching the
 * handler's endpoint annotation.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SendSyslogTestMessageHandlerFactory extends DrHandlerFactory {

  @Override
  public String getName() {
    return "sendSyslogTestMessage";
  }

  @Override
  protected List<String> getConstructorArgs() {
    // The handler takes no constructor parameters, so this list is empty and getInstance never
    // reads args.
    return new ArrayList<>(
        Arrays.asList());
  }

  @Override
  protected DrRequestHandler getInstance(List<Object> args) {
    return new SendSyslogTestMessageHandler();
  }
}
