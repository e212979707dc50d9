/*
 * Maps (module, operation id, version) triples to handler factories in one static map shared by
 * the whole process. Registration runs first through the registerHandler overloads, which fill in
 * the default module and version when these are left out. completeRegistration() then blocks any
 * further registration. Lookups build the same key, and each one asks the factory for a handler,
 * passing the caller's property map.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Holds all declared Request Handlers.
 */
public class DrRequestHandlersRegistry {
   private static final Logger LOGGER = LoggerFactory.getLogger(DrRequestHandlersRegistry.class);

   /**
    * Keys come from getHandlerKey; for example, module "m", operation "op" and version "2" give
    * "m_op_2".
    */
   private static final Map<String, DrHandlerFactory> _handlersRegistry = new HashMap<>();

   private static final String DEFAULT_MODULE = "default";

   /**
    * Set once by completeRegistration(); nothing in this class clears it, so the registry stays
    * closed after that.
    */
   private static AtomicBoolean _initialized = new AtomicBoolean(false);

   /*
    * Register handler by operationId and version.
    */
   public static void registerHandler(String operationId, String version,
                                      String module, DrHandlerFactory factory) {
      // Registration after completeRegistration() throws instead of quietly adding handlers.
      if (_initialized.get()) {
         throw new IllegalStateException("Registration complete. Cannot add new handlers.");
      }
      String key = getHandlerKey(operationId, module, version);
      // The first registration for a key wins; a later duplicate is only logged and its factory is
      // discarded.
      if (_handlersRegistry.containsKey(key)) {
         LOGGER.warn(
            "Duplicated handler registration:" + module + "." + operationId +
            " , version: {" + version + "} . " + "Handlers: " +
            factory.getName() + ", " + _handlersRegistry.get(key));
      } else {
         _handlersRegistry.put(key, factory);
      }
   }

   /*
    * Register default version handler by operationId.
    */
   public static void registerHandler(String operationId, DrHandlerFactory factory) {
      // Uses the default version and default module, so it matches the single-argument getHandler
      // lookup.
      registerHandler(operationId, HandlerVersion.DEFAULT.version, DEFAULT_MODULE, factory);
   }

   /*
    * Register default version handler by operationId and module.
    */
   public static void registerHandler(String operationId, String module,
                                      DrHandlerFactory factory) {
      // Default version in the given module.
      registerHandler(operationId, HandlerVersion.DEFAULT.version, module, factory);
   }

   /*
    * Simply block further handler registration .
    */
   public static void completeRegistration() {
      _initialized.set(true);
   }

   /*
    * Get default handler by operationId.
    */
   public static DrRequestHandler getHandler(String operationId, Map<String, Object> propertyMap) {
      // Default version in the default module.
      return getHandler(operationId, HandlerVersion.DEFAULT.version, DEFAULT_MODULE, propertyMap);
   }

   /*
    * Get handler by operationId and version from default module.
    */
   public static DrRequestHandler getHandler(String operationId, HandlerVersion handlerVersion,
                                             Map<String, Object> propertyMap) {
      return getHandler(operationId, handlerVersion.version, DEFAULT_MODULE, propertyMap);
   }

   /*
    * Get handler by operation and module.
    */
   public static DrRequestHandler getHandler(String operationId, String module,
                                             Map<String, Object> propertyMap) {
      return getHandler(operationId, HandlerVersion.DEFAULT.version, module, propertyMap);
   }

   /*
    * Get handler by operation, version and module.
    */
   public static DrRequestHandler getHandler(String operationId, HandlerVersion handlerVersion,
                                             String module, Map<String, Object> propertyMap) {
       return getHandler(operationId, handlerVersion.version, module, propertyMap);
   }

   /*
    * Get handler by operation, version and module.
    */
   public static DrRequestHandler getHandler(String operationId, String version, String module,
                                             Map<String, Object> propertyMap) {
       // Exact match only: a missing version or module does not fall back to the default, it
       // throws.
       String key = getHandlerKey(operationId, module, version);
       DrHandlerFactory handlerFactory = _handlersRegistry.get(key);
       if (handlerFactory == null) {
          // The message names the operation and version but not the module.
          throw new UnsupportedOperationException(
             "No handler registered for " + operationId + " with version {" +
             version + "}");
       }
       // Each lookup goes to the factory, which receives the caller's property map.
       return handlerFactory.getInstance(propertyMap);
   }

   private static String getHandlerKey(String operationId, String module, String version) {
      // The module, operation id and version are joined with underscores, in that order.
      return module + "_" + operationId + "_" + version;
   }
}
