/*
 * Throttles catalog refresh: for an authenticated topology, each process call starts at most one
 * update at a time, and none before the expiry time has passed. On success the expiry moves
 * INTERVAL ahead, and LocalizationUtil.reload runs when new catalog files were written. On failure
 * the expiry stays unchanged, so the next call retries at once.
 */
package com.vmware.dr.restapi.infrastructure.localization.catalogManager;

import com.vmware.dr.restapi.infrastructure.localization.LocalizationUtil;
import com.vmware.dr.restapi.topology.client.Topology;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is Catalog manager for vc catalogs
 */
public class VcCatalogManager {

   private static final Logger LOGGER =
      LoggerFactory.getLogger(VcCatalogManager.class);
   /**
    * The interval is in milliseconds; 300,000 ms is five minutes.
    */
   private static long INTERVAL = 300_000;

   private final CatalogUpdater _updater;
   private final AtomicBoolean _isRunning = new AtomicBoolean(false);
   /**
    * Starts at the epoch, so the first authenticated call always triggers an update.
    */
   private volatile Date _expireTime = new Date(0L);

   /**
    * VcCatalogManager constructor
    * @param basePath String
    */
   public VcCatalogManager(String basePath) {
      this._updater = new CatalogUpdater(basePath);
   }

   /**
    * This method updates the catalogs from VC and load
    * the new catalogs if needed
    * @param topology Topology
    */
   public void process(Topology topology) {
      Date now = new Date();

      // Only process topology when user is authenticated.
      if (!topology.isAuthenticated()) {
         return;
      }

      // The expiry check comes first and compareAndSet then lets only one concurrent caller start
      // the update; the others return without waiting.
      if (now.after(_expireTime) && _isRunning.compareAndSet(false, true)) {
         this._updater.update(topology)
         .materialize()
         .onSuccess(pr -> {
            // The finally block clears the running flag in every case, even if reload throws, so
            // later calls can start an update again.
            try {
               if (pr.isSuccessful()) {
                  // set the new expire time.
                  _expireTime = new Date(System.currentTimeMillis() + INTERVAL);

                  // if there is a new catalog reload localization data
                  if (pr.getResult() > 0) {
                     LocalizationUtil.reload();
                  }

               } else {
                  LOGGER.warn("Failed to update catalogs.", pr.getError());
               }
            } finally {
               // regardless of the success use finally block.
               _isRunning.set(false);
            }
         });
      }
   }
}
