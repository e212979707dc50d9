/*
 * Answers a request for a full mapping tree: after checking the parent, it asks a factory for a
 * tree generator chosen by mapping type, parent, servers view and the filtered references, and
 * returns that generator's promise as it is.
 */
package com.vmware.dr.client.shared.inventory;

import com.vmware.dr.client.shared.inventory.data.VcInventoryTreeRequestData;
import com.vmware.dr.client.shared.inventory.mappings.MappingsVcInventoryTree;
import com.vmware.dr.client.shared.inventory.mappings.MappingsVcInventoryTreeFactory;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for getting full mapping(inventory) tree data
 */
@DrInputType(VcInventoryTreeRequestData.class)
public class VcInventoryTreeDataHandler implements FreeRequestHandler {
   private static final Logger LOGGER = LoggerFactory.getLogger(VcInventoryTreeDataHandler.class);

   @Override
   public Promise<? extends DrData> handle(DrData input, FreeHandlerContext
      context) {
      // The cast relies on input being the type named in @DrInputType.
      VcInventoryTreeRequestData requestData = (VcInventoryTreeRequestData) input;
      if (requestData.getParentMoRef() == null) {
         // The mapping type is logged before throwing, so the log shows which kind of tree request
         // lacked a parent.
         LOGGER.warn("No parent node passed for get full tree mappings of type \"{}\". ", requestData.getInventoryMappingType());
         throw new IllegalArgumentException("No parent node passed!");
      }
      // get a tree generator for the mapping type
      MappingsVcInventoryTree vcInventoryCreator = MappingsVcInventoryTreeFactory
         .getVcInventoryTreeGenerator(requestData.getParentMoRef(),
            context.view(), requestData.getInventoryMappingType(),
            requestData.getFilteredMoRefs());

      // get and return the tree
      return vcInventoryCreator.getPromiseData();
   }

}
