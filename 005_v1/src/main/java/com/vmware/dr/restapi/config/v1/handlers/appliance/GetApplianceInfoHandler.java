/*
 * Fetches the appliance's identity and version details and returns them as an ApplianceInfo model
 * for the getApplianceInfo endpoint. The chain first pulls the applianceManager reference out of
 * the service instance content. Inside thenCompose it builds the stub and issues the asynchronous
 * getInfo call. Finally it copies the binding's fields onto the REST model. Two types share the
 * simple name ApplianceInfo: the binding's nested ApplianceManager.ApplianceInfo and the imported
 * REST model that is returned.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.config.v1.models.ApplianceInfo;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ApplianceManager;

/**
 * Retrieve the following appliance information:
 *   Appliance name
 *   Appliance version
 *   Product name (vCenter Site Recovery Manager)
 *   Product version
 *   System Information
 */
@SuppressWarnings("PMD.ImplicitFunctionalInterface")
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(
      name = "getApplianceInfo",
      module = "configure"
))
@DrInputType
public class GetApplianceInfoHandler implements DrConfigRequestHandler
{
   @Override
   public Promise<ApplianceInfo> handle(DrData input, DrConfigHandlerContext context)
   {
      DrConfigService configService = context.service();

      return configService
         .getContent()
         .thenApply(serviceInstanceContent -> serviceInstanceContent.applianceManager)
         .thenCompose(applianceManagerRef -> {
            ApplianceManager applianceManager = (ApplianceManager) configService.createStub(applianceManagerRef);

            // This name must be fully qualified, because the simple name ApplianceInfo already
            // refers to the imported REST model.
            FuturePromise<com.vmware.vim.binding.drConfig.ApplianceManager.ApplianceInfo> applianceInfoPromise = new FuturePromise<>();
            applianceManager.getInfo(applianceInfoPromise);
            // Returning the FuturePromise lets thenCompose flatten it, so the last stage receives
            // the binding object itself. That stage renames fields: vaBuildNumber becomes
            // applianceBuildNumber, vaFullVersion becomes applianceVersion, srmBuild becomes
            // productBuildNumber, and srmProduct becomes productName.
            return applianceInfoPromise;
          })
         .thenApply(applianceInfo -> new ApplianceInfo()
                                        .applianceBuildNumber(applianceInfo.vaBuildNumber)
                                        .applianceVersion(applianceInfo.vaFullVersion)
                                        .hostname(applianceInfo.hostname)
                                        .productBuildNumber(applianceInfo.srmBuild)
                                        .productName(applianceInfo.srmProduct)
                                        .systemInformation(applianceInfo.systemInfo));
   }
}
