/*
 * Caches, per datastore, the name, browser stub and type read from vCenter through a VcService,
 * plus one namespace manager stub. On a cache miss, getDatastoreBrowser starts three asynchronous
 * property reads on a datastore stub and joins them. It then builds a DsInfo and stores it before
 * returning it. On a hit it returns an already resolved promise. getNamespaceManager reads the
 * service content and keeps the stub it finds. Nothing in this class ever removes or replaces a
 * cached entry except by putting a fresh one for the same reference.
 */
package com.vmware.dr.client.shared.datastores;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vim.DatastoreNamespaceManager;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class provides a cached version of the following datastore info:
 *  - Browsers (with datastore name and type)
 *  - Namespace Managers
 */
public class DatastoreCache {
   /**
    * Compared case-insensitively against the datastore summary type, so "VSAN" and "vsan" both
    * match.
    */
   private static final String VSAN_TYPE = "vsan";
   private static final String VVOL_TYPE = "vvol";

   /**
    * A fixed snapshot built only by this cache through the private constructor. As a non-static
    * inner class, each instance also holds a reference to the cache that made it.
    */
   public class DsInfo {
      private final String _name;
      private final DatastoreBrowser _browser;
      private final String _type;

      private DsInfo(String name, DatastoreBrowser browser, String type) {
         _name = name;
         _browser = browser;
         _type = type;
      }

      public String getName() {
            return _name;
      }

      public DatastoreBrowser getBrowser() {
         return _browser;
      }

      public String getType() {
         return _type;
      }

      public boolean isVsan() {
         return _type.equalsIgnoreCase(VSAN_TYPE);
      }

      public boolean isVvol() {
         return _type.equalsIgnoreCase(VVOL_TYPE);
      }

      @Override
      public String toString() {
         return "DsInfo"
               + " {"
               + (StringUtil.indent("\n" + StringUtils.toStringMemberObject("_name = ", _name), false)) + ","
               + (StringUtil.indent("\n" + StringUtils.toStringMemberObject("_browser = ", _browser), false)) + ","
               + (StringUtil.indent("\n" + StringUtils.toStringMemberObject("_type = ", _type), false)) + "\n}";
      }

   }

   private final VcService _vcService;
   /**
    * Concurrent map so lookups and puts from promise callbacks on different threads can share it.
    * Only getDatastoreBrowser writes to it.
    */
   private final Map<ManagedObjectReference, DsInfo> _datastoreInfos = new ConcurrentHashMap<>();
   /**
    * Stays null until a content lookup finds a namespace manager reference.
    */
   private DatastoreNamespaceManager _namespaceManager;

   public DatastoreCache(VcService vcService) {
      _vcService = vcService;
   }

   /**
    * Return DatastoreInfo for the given datastore.
    * Fetches them from VC if not in the cache.
    *
    * @param dsRef the ManagedObjectReference for this datastore
    *
    * @return promise for the DatastoreInfo for this datastore
    */
   public Promise<DsInfo> getDatastoreBrowser(
         final ManagedObjectReference dsRef) {

      // The get after containsKey finds the value because entries are never removed here.
      if (_datastoreInfos.containsKey(dsRef)) {
         return Promises.resolve(_datastoreInfos.get(dsRef));
      }

      final Datastore datastore =
            (Datastore) _vcService.createStub(dsRef);

      // All three requests are started before any result is awaited, so they run at the same time.
      // Each FuturePromise is the callback that receives one property.
      FuturePromise<String> fpName = new FuturePromise<>();
      datastore.getName(fpName);

      FuturePromise<ManagedObjectReference> fpBrowser = new FuturePromise<>();
      datastore.getBrowser(fpBrowser);

      FuturePromise<Datastore.Summary> fpSummary = new FuturePromise<>();
      datastore.getSummary(fpSummary);

      // The entry is built and cached only once all three results are available. The browser
      // reference is wrapped in a stub so callers can browse directly.
      return Promises.all(fpName, fpBrowser, fpSummary).thenApply(result -> {
         String name = result.getResult(fpName);
         DatastoreBrowser browser = (DatastoreBrowser) _vcService.createStub(
               result.getResult(fpBrowser));
         Datastore.Summary summary = result.getResult(fpSummary);
         DsInfo dsInfo = new DsInfo(name, browser, summary.type);
         // Two calls that miss at the same time both fetch, and the later put overwrites the
         // earlier entry with equal data.
         _datastoreInfos.put(dsRef, dsInfo);
         return dsInfo;
      });
   }

   /**
    * Return the DatastoreNamespaceManager.
    * Fetches it from VC if not in the cache.
    *
    * @param dsRef the ManagedObjectReference for a datastore
    *
    * @return promise for the DatastoreNamespaceManager, or for null if VC has none
    */
   public Promise<DatastoreNamespaceManager> getNamespaceManager(
         final ManagedObjectReference dsRef) {
      if (_namespaceManager != null) {
         return Promises.resolve(_namespaceManager);
      }

      return _vcService.getContent().thenApply(sic -> {
         ManagedObjectReference nsManagerRef = sic.getDatastoreNamespaceManager();
         DatastoreNamespaceManager nsManager =
               nsManagerRef != null ? (DatastoreNamespaceManager)
                     _vcService.createStub(nsManagerRef) : null;
         // When vCenter reports no namespace manager, null is stored, so the next call queries the
         // content again instead of using the cache.
         _namespaceManager = nsManager;
         return nsManager;
      });
   }

   /**
    * Creates a new stub on every call and does not touch the cache.
    */
   public Datastore getDatastore(ManagedObjectReference dsRef) {
      return (Datastore) _vcService.createStub(dsRef);
   }

   /**
    * @return the _vcService
    */
   public VcService getVcService() {
      return _vcService;
   }

}
