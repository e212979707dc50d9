/*
 * Returns the owner of a resource pool or vApp, read as the "owner" property through the property
 * collector and wrapped in a MoRefData; any other input type is rejected.
 */
package com.vmware.dr.client.shared.browseDatastores;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;

@DrInputType(MoRefData.class)
public class RpAndVappOwnerHandler implements FreeRequestHandler {

   @Override
   public Promise<MoRefData> handle(DrData input, FreeHandlerContext context) {

      MoRefData entity = (MoRefData) input;

      // Example: a VirtualMachine reference ends here as a rejected promise whose message contains
      // the input's toString.
      if (!"ResourcePool".equals(entity.getType())
            && !"VirtualApp".equals(entity.getType())) {
         return Promises.reject( new IllegalArgumentException("Unsupported param 'input': " + input.toString()));
      }

      // The returned reference is wrapped as it is, so the caller gets whatever type the owner
      // property holds.
      return PCUtil.<com.vmware.vim.binding.vmodl.ManagedObjectReference>retrieveProperty(context.view(), entity, "owner")
            .thenApply(MoRefData::new);

   }
}
