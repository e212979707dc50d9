/*
 * Maps named call properties to the positional arguments a concrete handler needs.
 * getInstance(Map) walks getConstructorArgs in order, takes each named value from the map, and
 * passes the resulting list to the subclass's getInstance(List).
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* Abstract factory for creating request handlers from the properties supplied by the API call.
*/
public abstract class DrHandlerFactory {

   private static final Logger LOGGER = LoggerFactory.getLogger(DrHandlerFactory.class);

   public abstract String getName();

   protected abstract List<String> getConstructorArgs();

   protected abstract DrRequestHandler getInstance(List<Object> inputParams);

   DrRequestHandler getInstance(Map<String, Object> propertyMap) {
       final List<Object> inputParams = getConstructorArgs().stream().map(param -> {
          // A missing name is logged, not rejected, and null fills its slot, so the list always
          // has one entry per name. For example, args ["path","body"] with a map holding only
          // "path" give [path value, null].
          if (!propertyMap.containsKey(param)) {
             LOGGER.error(getName() + " requires '" + param
                + "' input param which is not provided by the API call!");
          }
          return propertyMap.get(param);
       }).collect(Collectors.toList());
       return getInstance(inputParams);
   }
}
