/*
 * Registers the versions handler factory under the name "versionsHandler" once, when this class is
 * first initialized.
 */
package com.vmware.dr.restapi.bootloader.versions;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;

public class DrRequestHandlerRegistrar {
  static {
    DrRequestHandlersRegistry.registerHandler("versionsHandler", "v1",
            "default", new VersionsHandlerFactory());
  }

  /**
   * Body is empty because calling this method forces class initialization, which runs the static
   * registration exactly once.
   */
  public static void init() {
    // Static block of current class will be called when init is called
  }
}
