package com.vmware.dr.restapi.bootloader.versions;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class VersionsHandlerFactory extends DrHandlerFactory {
  @Override
  public String getName() {
    return "versionsHandler";
  }

  @Override
  protected List<String> getConstructorArgs() {
    return new ArrayList<>(Arrays.asList("baseUrl"));
  }

  @Override
  @SuppressWarnings("rawtypes")
  protected DrRequestHandler getInstance(List<Object> args) {
    return new VersionsHandler((String)args.get(0));
  }
}
