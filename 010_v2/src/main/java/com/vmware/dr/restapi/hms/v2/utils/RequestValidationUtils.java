/*
 * Checks that identifiers and managed object references belong to the current pairing or to a
 * given server. The synchronous checks compare GUIDs against the local and paired VC or extension
 * server GUIDs held by a PairSetup or ExtHandlerContext. The asynchronous checks also call the
 * server: isObjectPartOfServer builds a stub for the reference, and isObjectAccessible reads a
 * name or info from it. checkDatastoresAccessible reads the name property of many datastores in
 * one property retrieval. Permission failures reject the returned promise, while other read
 * failures resolve to false.
 */
package com.vmware.dr.restapi.hms.v2.utils;

import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResultErrorHandlers;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.ExtHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.hms.remote.HbrServer;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.fault.NoPermission;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestValidationUtils {

   private static final Logger LOGGER =
         LoggerFactory.getLogger(RequestValidationUtils.class);

   /**
    * True when vcGuid equals the local or the paired VC GUID. A null vcGuid matches only if one of
    * those GUIDs is null.
    */
   public static boolean isVcPartOfPairing(
         String vcGuid, PairSetup<?> pairSetup) {
      Validate.notNull(pairSetup);
      return Arrays.asList(pairSetup.server().vc().guid(), pairSetup.pairVcGuid())
            .contains(vcGuid);
   }

   /**
    * The same membership test for an extension server id, against the context's own server GUID
    * and its pair server GUID.
    */
   public static boolean isExtensionServerPartOfPairing(
         String vrId, ExtHandlerContext context) {
      Validate.notNull(context);
      return Arrays.asList(context.extServer().guid(), context.pairSetup().pairServerGuid())
            .contains(vrId);
   }

   /**
    * Uses the server GUID recorded in the reference, so only the VC the moRef names is checked,
    * not whether the object exists.
    */
   public static boolean isVcObjectPartOfPairing(
         ManagedObjectReference moRef, ExtHandlerContext context) {
      Validate.notNull(context);
      return Arrays.asList(context.extServer().vc().guid(), context.pairSetup().pairVcGuid())
            .contains(moRef.getServerGuid());
   }

   /**
    * Compares GUIDs only; two null GUIDs count as equal under StringUtils.equals.
    */
   public static boolean isObjectPartOfServer(
         ManagedObjectReference moRef, String serverGuid) {
      Validate.notNull(moRef);
      return StringUtils.equals(moRef.getServerGuid(), serverGuid);
   }

   /** Checks that moRef belongs to the given server and whether the object
    * is accessible - invokes an API call on the object */
   public static Promise<Boolean> isObjectPartOfServer(
         ManagedObjectReference moRef, String serverGuid, ServersView view) {
      Validate.notNull(moRef);
      Validate.notNull(serverGuid);
      Validate.notNull(view);
      // A mismatch resolves to false without any server call. Otherwise the stub is created on the
      // server looked up by GUID and then probed.
      if (!StringUtils.equals(moRef.getServerGuid(), serverGuid)) {
         return Promises.resolve(Boolean.FALSE);
      } else {
         return view.getServerBy(serverGuid)
               .thenCompose(server -> {
                  ManagedObject managedObject = server.service().createStub(moRef);
                  return RequestValidationUtils.isObjectAccessible(managedObject);
               });
      }
   }

   /**
    * Checks if the object is accessible by retrieving its name or info.
    *
    * Rejects with the error if it was caused by missing permissions,
    * resolves to false on any other error.
    */
   private static Promise<Boolean> isObjectAccessible(ManagedObject managedObject) {
      // Object types not listed below keep this already-resolved promise, so they are reported
      // accessible without any call.
      Promise<?> resultPromise = Promises.resolve(null);
      // Shared by the VirtualMachine and Datastore branches, which both fill it through getName.
      FuturePromise<String> namePromise = new FuturePromise<>();

      if (managedObject instanceof VirtualMachine) {
         ((VirtualMachine) managedObject).getName(namePromise);
         resultPromise = namePromise;
      } else if (managedObject instanceof Group) {
         FuturePromise<Group.Info> infoFuturePromise = new FuturePromise<>();
         ((Group) managedObject).getInfo(infoFuturePromise);
         resultPromise = infoFuturePromise.thenApply(info -> info.settings.name);
      } else if (managedObject instanceof Datastore) {
         ((Datastore) managedObject).getName(namePromise);
         resultPromise = namePromise;
      } else if (managedObject instanceof HbrServer) {
         FuturePromise<HbrServer.ExtendedInfo> hbrExtendedInfoPromise =
               new FuturePromise<>();
         ((HbrServer) managedObject).getInfo(hbrExtendedInfoPromise);
         resultPromise = hbrExtendedInfoPromise.thenApply(info -> info.name);
      }

      // materialize turns a rejection into a result value, so the error can be examined here
      // instead of propagating straight to the caller.
      return resultPromise
            .materialize()
            .thenCompose(promiseResult -> {
               if (promiseResult.isSuccessful()) {
                  return Promises.resolve(Boolean.TRUE);
               }

               LOGGER.warn("Error retrieving managed object existence ''{}''",
                  managedObject._getRef(), promiseResult.getError());

               // Rejecting with the original error when it is caused by NoPermission lets callers
               // tell denied access from an object that cannot be read, which resolves false.
               NoPermission noPermission = ExceptionUtil.getCausedBy(
                  promiseResult.getError(), NoPermission.class);
               if (noPermission != null) {
                  return Promises.reject(promiseResult.getError());
               }
               return Promises.resolve(Boolean.FALSE);
         });
   }

   /**
    * Checks if Hms is granted read privileges for the provided datastores,
    * i.e. can read their properties.
    *
    * @return - returns a list of datastores for which the hms is not granted
    *  read privileges
    */
   public static Promise<List<String>> checkDatastoresAccessible(
         Set<ManagedObjectReference> datastores, ServersView view) {
      Validate.notNull(datastores, "datastores");
      Validate.notNull(view, "view");

      // One retrieval fetches the name property for every datastore in the set.
      return PCUtil.retrieveProperties(view, datastores, "name")
            .thenApply(pcResult ->  {
               // Every datastore is passed through the checkNoPermissionError handler before the
               // inaccessible ones are collected, so that handler sees each failed read first.
               datastores.forEach(datastore ->
                        pcResult.tryGetProperty(datastore, "name",
                              PcResultErrorHandlers.checkNoPermissionError()));

               // Datastores whose name could not be read are returned as moRef strings; an empty
               // list means all of them were readable.
               return datastores.stream()
                     .filter(datastore ->
                        pcResult.tryGetProperty(datastore,"name") == null)
                     .map(VmodlTranslator::morefToString)
                     .collect(Collectors.toList());
            });
   }

   /**
    * Resolves to the paired HMS server; the cast requires the context's pairing to be an
    * HmsPairSetup.
    */
   public static Promise<HmsServer> checkRemoteLogin(HmsHandlerContext context) {
      return ((HmsPairSetup) context.pairSetup()).getPairServer();
   }

}
