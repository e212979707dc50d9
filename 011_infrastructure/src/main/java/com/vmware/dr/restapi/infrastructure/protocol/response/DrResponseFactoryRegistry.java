/*
 * Holds one process-wide map from each model class to the response factory that serves it.
 * Factories are added during a setup phase. completeRegistration closes that phase, after which
 * further additions throw, and getResponseFactory looks factories up by exact class. Only the
 * closing flag is atomic; the map itself is a plain HashMap shared through static state.
 */
package com.vmware.dr.restapi.infrastructure.protocol.response;

import com.vmware.dr.restapi.infrastructure.protocol.DrModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DR model-to-response-factory registry.
 */
public class DrResponseFactoryRegistry {

   /**
    * Class logger.
    */
   private final static Logger LOGGER = LoggerFactory.getLogger(DrResponseFactoryRegistry.class);

   /**
    * DR model-to-response-factory registry.
    */
   private static final Map<Class<? extends DrModel>, DrResponseFactory<? extends DrModel>>
      RESPONSE_FACTORY_REGISTRY = new HashMap<>();

   /**
    * Atomic boolean flag which indicates whether DR model-to-response-factory registration is
    * complete.
    *
    * Once this flag has been set to true, no new DR model-to-response-factory associations can be added.
    */
   private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);

   /**
    * Adds DR model-to-response-factory association.
    */
   public static <T extends DrModel> void registerResponseFactory(
      Class<T> drModelClass,
      DrResponseFactory<T> drResponseFactory) {
      // Once the flag is set, every further registration throws, including duplicates that would
      // otherwise only have been logged.
      if (INITIALIZED.get()) {
         throw new IllegalStateException(
            "Model-to-response-factory registration complete. Cannot add new models.");
      }
      DrResponseFactory<? extends DrModel> existingDrResponseFactory = RESPONSE_FACTORY_REGISTRY.get(drModelClass);
      if (existingDrResponseFactory != null) {
         /* The first registration is kept; the duplicate is only reported. */
         LOGGER.warn(
            "Duplicated model-to-response-factory registration. "
               + "Model class is [" + drModelClass.getName() + "]. "
               + "Response factory class is [" + existingDrResponseFactory.getClass().getName() + "].");
      } else {
         RESPONSE_FACTORY_REGISTRY.put(drModelClass, drResponseFactory);
      }
   }

   /**
    * Completes DR model-to-response-factory registration.
    */
   public static void completeRegistration() {
      // Nothing shown ever resets the flag, so closing registration is one-way for the life of the
      // class.
      INITIALIZED.set(true);
   }

   /**
    * Gets DR response factory class for DR model class.
    */
   @SuppressWarnings("unchecked")
   public static <T extends DrModel> DrResponseFactory<T> getResponseFactory(Class<? extends DrModel> drModelClass) {
      // Lookup uses the exact Class as key, so a subclass of a registered model does not find its
      // parent's factory. The cast to the caller's T is unchecked and is not verified here.
      DrResponseFactory<T> drResponseFactory =
         (DrResponseFactory<T>) RESPONSE_FACTORY_REGISTRY.get(drModelClass);
      // A model with no registration surfaces as UnsupportedOperationException naming the model
      // class.
      if (drResponseFactory == null) {
         throw new UnsupportedOperationException(
            "No response factory registered for model with class [" + drModelClass.getName() + "].");
      }
      return drResponseFactory;
   }
}
