/*
 * Keeps a process-wide map from operation id to the stub that serves it. Stubs are registered
 * first; completeRegistration then closes the registry so later registrations throw
 * IllegalStateException, while lookups work both before and after closing.
 */
package com.vmware.dr.restapi.infrastructure.restClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestApiStubRegistry { 
   private static final Logger LOGGER = LoggerFactory.getLogger(RestApiStubRegistry.class);
   private static final Map<String, RestApiStub> _stubsRegistry = new HashMap<String, RestApiStub>();
   private static AtomicBoolean _initialized = new AtomicBoolean(false);
   
   public static void registerApiStub(String operationId, RestApiStub apiStub){
      if (_initialized.get()){
         throw new IllegalStateException("Registration complete. Cannot add new api stubs.");
      }
      
      // A second stub for an existing id is rejected after logging both class names, and the first
      // registration stays in place.
      if (_stubsRegistry.containsKey(operationId)){
         LOGGER.warn("Duplicated api stub registration: {}. Api stubs: {}, {}", operationId, apiStub.getClass().getSimpleName(), _stubsRegistry.get(operationId).getClass().getSimpleName());
         throw new RuntimeException("Duplicated api stub registration for " + operationId);
      }
      _stubsRegistry.put(operationId, apiStub); 
   }
   
   public static void completeRegistration(){
      _initialized.set(true);
   }
   
   @SuppressWarnings("rawtypes")
   public static RestApiStub getApiStub(String operationId){
      RestApiStub restApiStub = _stubsRegistry.get(operationId);
      if (restApiStub == null){
         throw new UnsupportedOperationException("No api stubs registered for " + operationId);         
      }
      return restApiStub;
   }

}
