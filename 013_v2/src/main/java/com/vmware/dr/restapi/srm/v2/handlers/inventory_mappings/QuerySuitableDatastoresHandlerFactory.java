/*
 * Builds QuerySuitableDatastoresHandler for the querySuitableDatastores endpoint and declares one
 * constructor argument, srmId.
 */
package com.vmware.dr.restapi.srm.v2.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class QuerySuitableDatastoresHandlerFactory extends DrHandlerFactory
{
   public String getName()
   {
      return "querySuitableDatastores";
   }

   protected List<String> getConstructorArgs()
   {
      return new ArrayList<>(Arrays.asList("srmId"));
   }

   protected DrRequestHandler getInstance(List<Object> parsedArgs)
   {
      // Index 0 of parsedArgs matches the single srmId name declared by getConstructorArgs.
      return new QuerySuitableDatastoresHandler((String) parsedArgs.get(0));
   }
}
