/*
 * Describes a vCenter server view that exposes its storage policy service. It resolves a display
 * name by querying the server's OptionManager for the instance name setting, and falls back to the
 * URL host when that setting is absent.
 */
package com.vmware.dr.restapi.topology.client.view.vc;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.vmomi.is.InventoryService;
import com.vmware.dr.restapi.topology.client.vmomi.pbm.SpbmService;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vim.option.OptionManager;
import com.vmware.vim.binding.vim.option.OptionValue;

import org.apache.commons.lang.ArrayUtils;

/**
 * View of a vCenter server
 *
 */
public interface VcServer extends Server<VcService> {
   /**
    * Advanced setting key passed to OptionManager.queryView to read the configured instance name.
    */
   public static final String VC_NAME_KEY = "VirtualCenter.InstanceName";

   /**
    * @return Spbm service on this vCenter Server
    */
   SpbmService spbmService();

   InventoryService inventoryService();

   /**
    * Get the instance name of the vCenter Server. In case no instance name
    * is found, the host of the server URL is used
    */
   @Override
   default Promise<String> getName() {
      // Reads the service content to get the setting manager reference and builds a stub for it on
      // the same service. It then queries the key through a callback FuturePromise. A null or
      // empty array gives url().getHost(); otherwise the result is the string form of the first
      // option value.
      return service().getContent()
            .thenCompose(content -> {
               OptionManager om = service().createStub(content.getSetting());
               FuturePromise<OptionValue[]> optValuePromise = new FuturePromise<>();
               om.queryView(VC_NAME_KEY, optValuePromise);
               return optValuePromise;
            })
            .thenApply(optValues -> ArrayUtils.isNotEmpty(optValues)
                  ? optValues[0].getValue().toString() : url().getHost());
   }
}
