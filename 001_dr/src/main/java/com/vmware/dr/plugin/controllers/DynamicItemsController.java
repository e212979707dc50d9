/*
 * Serves two POST endpoints that tell the vSphere UI plugin which dynamic menu items to enable for
 * the selected VMs. Each request reads the session token and UI endpoint from headers and acquires
 * a VC and a Lookup Service connection from VmomiServicePool. It queries DrPropertiesProvider with
 * them and completes a CompletableFuture with a PluginServerDynamicItemsResponse. Both services go
 * back to the pool after the result promise settles, on success or failure, and
 * releaseOnFailedAcquire covers the case where only one of them was acquired. Exceptions that
 * reach handleException become a 500 reply with a map of exception and cause details, and
 * responses carry no-cache headers.
 */
package com.vmware.dr.plugin.controllers;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.vmware.dr.plugin.handlers.vmreplication.DrPropertiesProvider;
import com.vmware.dr.plugin.model.DynamicItem;
import com.vmware.dr.plugin.model.DynamicItemsRequestModel;
import com.vmware.dr.plugin.model.PluginServerDynamicItemsResponse;
import com.vmware.dr.plugin.utils.DrUiUtil;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.vmomi.drplugin.LsVmomiService;
import com.vmware.dr.vmomi.drplugin.VcVmomiService;
import com.vmware.dr.vmomi.drplugin.VmomiServicePool;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@EnableAsync
@RequestMapping(value = "/dynamic-items",
   method = RequestMethod.POST,
   consumes = APPLICATION_JSON_VALUE,
   produces = APPLICATION_JSON_VALUE)
public class DynamicItemsController {

   private static final Logger        LOGGER                 = LoggerFactory
                                                                .getLogger(DynamicItemsController.class);

   /**
    * Keys of the map that handleException returns; the two cause keys appear only when the
    * exception has a cause distinct from itself.
    */
   public static final String         EXCEPTION_CLASS        = "exceptionClass";

   public static final String         EXCEPTION_MESSAGE      = "exceptionMessage";

   public static final String         CAUSE_CLASS            = "causeClass";

   public static final String         CAUSE_MESSAGE          = "causeMessage";


   /**
    * Computes whether the configure and reconfigure replication actions are available. Only the
    * first object ID is turned into a managed object reference. With more than one ID, the
    * template, eligibility and replication checks use fixed defaults, but the Site Recovery
    * support check still uses the first VM's server GUID. An empty objectIds list makes get(0)
    * throw, and the catch block below turns that into an exceptionally completed future.
    */
   @RequestMapping(value = "/vm/actions", method = RequestMethod.POST)
   @Async
   public CompletableFuture<PluginServerDynamicItemsResponse> retrieveVmActions(
         @RequestBody DynamicItemsRequestModel payload,
         @RequestHeader( name = "vmware-api-session-id") String token,
         @RequestHeader( name = "vmware-api-ui-endpoint-url") String apiEndpoint) {

      // Returned to the caller at once and completed later, either by the promise callbacks or by
      // the catch block if setup throws.
      CompletableFuture<PluginServerDynamicItemsResponse> future = new CompletableFuture<PluginServerDynamicItemsResponse>();
      DrPropertiesProvider propertiesProvider = new DrPropertiesProvider();

      try {
         String vmId = payload.objectIds.get(0);
         ManagedObjectReference vmRef = DrUiUtil.urnToMoRef(vmId);
         boolean isMultiSelection = payload.objectIds.size() > 1;

         Promise<VcVmomiService> vcServicePromise = VmomiServicePool.acquireVcService(token, apiEndpoint);
         Promise<LsVmomiService> lsServicePromise = VmomiServicePool.acquireLsService(token, apiEndpoint);
         // Registered before combining, so a service acquired while the other fails still goes
         // back to the pool.
         releaseOnFailedAcquire(vcServicePromise, lsServicePromise);

         // The lambda runs only when both services are acquired; if either acquisition fails, the
         // trailing onError completes the future with that error.
         vcServicePromise.thenCombine(lsServicePromise, (vcService, lsService) -> {

            /*
             * When several VMs are selected, the checks that apply to a single VM are skipped
             * and fixed default values are used instead.
             */
            Promise<Boolean> isVmTemplatePromise =
                  isMultiSelection ? Promises.resolve(false) : propertiesProvider.isVmTemplate(vmRef, vcService);
            Promise<Boolean> isSiteRecoverySupportedPromise =
                  propertiesProvider.isSiteRecoverySupported(vmRef.getServerGuid(), lsService);
            Promise<Boolean> isReplicationEligiblePromise =
                  isMultiSelection ? Promises.resolve(true) : propertiesProvider.isReplicationEligible(vmRef, vcService, lsService);
            Promise<Boolean> isReplicatedPromise =
                  isMultiSelection ? Promises.resolve(false) : propertiesProvider.isVrReplicated(vmRef, vcService);

            // Waits for the four checks, then reads each one's value through the result accessor
            // to build a single response.
            Promise<PluginServerDynamicItemsResponse> dynamicItemsPromise =
                  Promises.<Boolean>all(new Promise[] {isVmTemplatePromise, isSiteRecoverySupportedPromise, isReplicationEligiblePromise, isReplicatedPromise})
                        .thenApply(resultAccessor -> {
                           boolean isVmTemplate = resultAccessor.getResult(isVmTemplatePromise);
                           boolean isSiteRecoverySupported = resultAccessor.getResult(isSiteRecoverySupportedPromise);
                           boolean isReplicationEligible = resultAccessor.getResult(isReplicationEligiblePromise);
                           boolean isReplicated = resultAccessor.getResult(isReplicatedPromise);

                           // Example: with several VMs selected and Site Recovery supported,
                           // template is false, replicated is false and eligible is true, so
                           // configure is true and reconfigure is false.
                           boolean configureIsAvailable =
                                 !isVmTemplate
                                 && !isReplicated
                                 && isSiteRecoverySupported
                                 && isReplicationEligible;

                           // Reconfigure needs only an existing replication and Site Recovery
                           // support, so with several VMs selected it is always false, because
                           // isReplicated defaults to false.
                           boolean reconfigureIsAvailable =
                                 isReplicated
                                 && isSiteRecoverySupported;

                           List<DynamicItem> dynamicItems = new ArrayList<DynamicItem>();
                           dynamicItems.add(new DynamicItem("com.vmware.dr.client.plugin.configureReplication", configureIsAvailable));
                           dynamicItems.add(new DynamicItem("com.vmware.dr.client.plugin.reconfigureReplication", reconfigureIsAvailable));
                           return new PluginServerDynamicItemsResponse("1.0.0", dynamicItems);
                        });
            // The future is completed first; materialize then yields a promise that succeeds with
            // the outcome, so the release callback runs whether the response succeeded or failed.
            return dynamicItemsPromise.onSuccess(future::complete)
                               .onError(future::completeExceptionally)
                               .materialize()
                               .onSuccess(unused -> {
                                     VmomiServicePool.release(vcService);
                                     VmomiServicePool.release(lsService);
                                  });
         }).onError(future::completeExceptionally);
      } catch (Exception ex) {
         // Catches synchronous failures such as an empty objectIds list, or an exception thrown by
         // urnToMoRef or by service acquisition.
         future.completeExceptionally(ex);
      }

      return future;
   }

   /**
    * Enables the VM summary item only when isReplicatedAndSupported is true for the first selected
    * VM; any further object IDs are ignored. Services are acquired, combined and released in the
    * same way as in retrieveVmActions.
    */
   @RequestMapping(value = "/vm/summary", method = RequestMethod.POST)
   @Async
   public CompletableFuture<PluginServerDynamicItemsResponse> retrieveVmSummary(
         @RequestBody DynamicItemsRequestModel payload,
         @RequestHeader( name = "vmware-api-session-id") String token,
         @RequestHeader( name = "vmware-api-ui-endpoint-url") String apiEndpoint) {

      CompletableFuture<PluginServerDynamicItemsResponse> future = new CompletableFuture<PluginServerDynamicItemsResponse>();
      DrPropertiesProvider propertiesProvider = new DrPropertiesProvider();

      try {
         String vmId = payload.objectIds.get(0);
         ManagedObjectReference vmRef = DrUiUtil.urnToMoRef(vmId);

         Promise<VcVmomiService> vcServicePromise = VmomiServicePool.acquireVcService(token, apiEndpoint);
         Promise<LsVmomiService> lsServicePromise = VmomiServicePool.acquireLsService(token, apiEndpoint);
         releaseOnFailedAcquire(vcServicePromise, lsServicePromise);

         vcServicePromise.thenCombine(lsServicePromise, (vcService, lsService) -> {
            return propertiesProvider.isReplicatedAndSupported(vmRef, vcService, lsService)
                  .thenApply(isReplicatedAndSupported -> {
                     List<DynamicItem> dynamicItems = new ArrayList<DynamicItem>();
                     dynamicItems.add(new DynamicItem("com.vmware.dr.client.plugin.vmSummary", isReplicatedAndSupported));
                     return new PluginServerDynamicItemsResponse("1.0.0", dynamicItems);
                  }).onSuccess(future::complete)
                    .onError(future::completeExceptionally)
                    .materialize()
                    .onSuccess(unused -> {
                       VmomiServicePool.release(vcService);
                       VmomiServicePool.release(lsService);
                    });
         }).onError(future::completeExceptionally);
      } catch (Exception ex) {
         future.completeExceptionally(ex);
      }

      return future;
   }

   /**
    * Releases the service that was acquired when the other one could not be, as the combine step
    * that releases both runs only when both are acquired.
    */
   private static void releaseOnFailedAcquire(Promise<VcVmomiService> vcServicePromise,
         Promise<LsVmomiService> lsServicePromise) {
      // Example: if VC is acquired and LS fails, the first line releases the VC service. If both
      // succeed, neither error callback fires. If both fail, neither onSuccess fires, so nothing
      // is released twice.
      vcServicePromise.onSuccess(vcService -> lsServicePromise.onError(error -> VmomiServicePool.release(vcService)));
      lsServicePromise.onSuccess(lsService -> vcServicePromise.onError(error -> VmomiServicePool.release(lsService)));
   }

   /**
    * Sets status 500 for any exception. Messages are added only when non-null, and the cause is
    * skipped when it is null or the exception itself. For example, a wrapper with a message around
    * a cause without one yields exceptionClass, exceptionMessage and causeClass, but no
    * causeMessage.
    */
   @ExceptionHandler(Exception.class)
   public @ResponseBody Map<String, String> handleException(Exception ex, HttpServletResponse response) {
      LOGGER.error("Request handling completed with an error.", ex);
      response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
      Map<String, String> errorMap = new HashMap<String, String>();
      errorMap.put(EXCEPTION_CLASS, ex.getClass().getName());
      if (ex.getLocalizedMessage() != null) {
         errorMap.put(EXCEPTION_MESSAGE, ex.getLocalizedMessage());
      }
      if (ex.getCause() != null && ex.getCause() != ex) {
         errorMap.put(CAUSE_CLASS, ex.getCause().getClass().getName());
         if (ex.getCause().getLocalizedMessage() != null) {
            errorMap.put(CAUSE_MESSAGE, ex.getCause().getLocalizedMessage());
         }
      }
      return errorMap;
   }


   @ModelAttribute
   public void setNoCacheResponseHeader(HttpServletResponse response) {
      response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
   }
}
