/*
 * Caches per-datastore details fetched from vCenter through a VcService: name, a DatastoreBrowser
 * stub and the summary's type, plus one shared DatastoreNamespaceManager stub. getDatastoreBrowser
 * answers from the map when it can. Otherwise it issues three property requests on a datastore
 * stub, waits for all of them and stores the combined DsInfo. Cached entries are never evicted, so
 * they live as long as this cache instance.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.vms;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vim.DatastoreNamespaceManager;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DatastoreCache {
   private final static String VSAN_TYPE = "vsan";
   private final static String VVOL_TYPE = "vvol";

   /**
    * Immutable snapshot of one datastore, built only from a completed fetch in
    * getDatastoreBrowser.
    */
   public static class DsInfo {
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

      /**
       * The type comparison ignores case, so "VSAN" and "vsan" both match.
       */
      public boolean isVsan() {
         return _type.equalsIgnoreCase(VSAN_TYPE);
      }

      public boolean isVvol() {
         return _type.equalsIgnoreCase(VVOL_TYPE);
      }

      @Override
      public String toString() {
         return "DsInfo {" +
            StringUtil.indent(("\n" + StringUtils.toStringMemberObject("_name = ", _name)), false) + "," +
            StringUtil.indent(("\n" + StringUtils.toStringMemberObject("_browser = ", _browser)), false) + "," +
            StringUtil.indent(("\n" + StringUtils.toStringMemberObject("_type = ", _type)), false) +
            "\n}";
      }
   }

   private final VcService _vcService;
   /**
    * Concurrent map keyed by datastore reference. Two overlapping misses for the same reference
    * each fetch, and the later put replaces the earlier entry.
    */
   private final Map<ManagedObjectReference, DsInfo> _datastoreInfos = new ConcurrentHashMap<>();
   /**
    * Filled lazily from the service content. A null manager is not remembered, so a later call
    * fetches the content again.
    */
   private DatastoreNamespaceManager _namespaceManager;

   public DatastoreCache(VcService vcService) {
      _vcService = vcService;
   }

   /**
    * A hit returns an already-resolved promise with no remote calls.
    */
   public Promise<DsInfo> getDatastoreBrowser(ManagedObjectReference dsRef) {
      if (_datastoreInfos.containsKey(dsRef)) {
         return Promises.resolve(_datastoreInfos.get(dsRef));
      }
      // All three requests are started before any result is awaited, so they run concurrently.
      Datastore datastore = _vcService.createStub(dsRef);
      FuturePromise<String> fpName = new FuturePromise<>();
      datastore.getName(fpName);

      FuturePromise<ManagedObjectReference> fpBrowser = new FuturePromise<>();
      datastore.getBrowser(fpBrowser);

      FuturePromise<Datastore.Summary> fpSummary = new FuturePromise<>();
      datastore.getSummary(fpSummary);

      // Promises.all waits for every request; each value is read back by its own promise. The
      // entry is cached only after all three succeed.
      return Promises.all(new Promise[]{fpName, fpBrowser, fpSummary})
         .thenApply(result -> {
            String name = result.getResult(fpName);
            // The browser reference from vCenter is wrapped in a stub, so callers can browse
            // without another lookup.
            DatastoreBrowser browser = _vcService.createStub(result.getResult(fpBrowser));
            Datastore.Summary summary = result.getResult(fpSummary);
            DsInfo dsInfo = new DsInfo(name, browser, summary.type);
            _datastoreInfos.put(dsRef, dsInfo);
            return dsInfo;
         });
   }

   public Promise<DatastoreNamespaceManager> getNamespaceManager(ManagedObjectReference dsRef) {
      if (_namespaceManager != null) {
         return Promises.resolve(_namespaceManager);
      }
      // The manager reference comes from the service content and is not tied to any datastore; one
      // stub serves every caller.
      return _vcService.getContent().thenApply(sic -> {
         ManagedObjectReference nsManagerRef = sic.getDatastoreNamespaceManager();
         DatastoreNamespaceManager nsManager =
            nsManagerRef != null ? _vcService.createStub(nsManagerRef) : null;
         _namespaceManager = nsManager;
         return nsManager;
      });
   }

   /**
    * Creates a fresh stub on every call; stubs are not cached here.
    */
   public Datastore getDatastore(ManagedObjectReference dsRef) {
      return _vcService.createStub(dsRef);
   }

   public VcService getVcService() {
      return _vcService;
   }
}
