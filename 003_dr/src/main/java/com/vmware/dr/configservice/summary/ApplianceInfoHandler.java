/*
 * Answers an input-less request with the appliance's build number, product and version. It fetches
 * the service instance content from the request context's VMOMI service and builds an
 * ApplianceManager stub from its applianceManager reference. It then calls getInfo with a
 * FuturePromise as the callback. When that info arrives, three of its fields are copied into a new
 * ApplianceInfoData.
 */
package com.vmware.dr.configservice.summary;

import com.vmware.dr.configservice.summary.data.ApplianceInfoData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;

/**
 * Request handler for the DR appliance information
 */
@DrInputType
public class ApplianceInfoHandler implements
        DrRequestHandler<NoInputDrData, ApplianceInfoData> {

   @Override
   public Promise<ApplianceInfoData> handle(NoInputDrData input,
         DrRequestContext context) {
      final VmomiService service = context.service();

      // Fetch the content
      Promise<ServiceInstanceContent> siContent = service.getContent();

      // Create an appliance manager
      Promise<ApplianceManager> applianceManager = siContent.thenApply(
            content -> service.createStub(content.applianceManager));

      // thenCompose is needed because the lambda returns a promise; it flattens that promise so
      // the next stage gets the ApplianceInfo itself rather than a nested promise. getInfo
      // completes appInfoPromise when the server answers.
      return applianceManager.thenCompose(manager -> {
         FuturePromise<ApplianceManager.ApplianceInfo> appInfoPromise = new FuturePromise<>();
         manager.getInfo(appInfoPromise);
         return appInfoPromise;
      }).thenApply(applianceInfo -> {
         ApplianceInfoData data = new ApplianceInfoData();
         data.setDrBuild(applianceInfo.getVaBuildNumber());
         data.setDrProduct(applianceInfo.getSrmProduct());
         data.setDrVersion(applianceInfo.getSrmVersion());
         return data;
      });
   }
}
