/*
 * Reports whether a DR configuration exists by reading the current ConfigurationSpec through a
 * ConfigurationManager stub and mapping it to a BooleanDrData. The steps run strictly in sequence:
 * content, then stub, then readCurrentConfig with a FuturePromise callback, then the null test.
 */
package com.vmware.dr.configservice.summary;

import com.vmware.dr.infrastructure.common.data.BooleanDrData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.ConfigurationSpec;

@DrInputType
public class IsConfiguredHandler implements DrRequestHandler<NoInputDrData, BooleanDrData> {

    @Override
    public Promise<BooleanDrData> handle(NoInputDrData input, DrRequestContext context) {

        // The service is captured once so that the stub-building lambda uses the same VMOMI
        // service that fetched the content.
        final VmomiService service = context.service();

        return service
                // get service instance content
                .getContent()
                // get the ConfigurationManager ServiceReference
                .thenApply(content -> service.<ConfigurationManager>createStub(content.cfgManager))
                // read the current configuration spec
                .thenCompose(cfgManager -> {
                    FuturePromise<ConfigurationSpec> configPromise = new FuturePromise<>();
                    cfgManager.readCurrentConfig(configPromise);
                    return configPromise;
                })
                // check if current configuration is null
                .thenApply(result -> {
                    // A null spec from readCurrentConfig counts as not configured and gives false.
                    // Any non-null spec gives true whatever it contains, so none of the spec's
                    // fields are inspected here.
                    if (result == null) {
                        return new BooleanDrData(false);
                    }
                    return new BooleanDrData(true);
                });
    }
}
