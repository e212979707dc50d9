/*
 * Runs datastore browser searches on the vCenter of a datastore: resolves the datastore's name
 * and browser, starts the search of a folder ("[datastore] folder"), optionally with its
 * subfolders, and waits for the search task's results.
 */
package com.vmware.dr.restapi.hms.v2.handlers.datastores;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

public class BrowseDatastoreProvider {

   private final VcServersView _view;

   public BrowseDatastoreProvider(VcServersView view) {
      Validate.notNull(view, "view");
      _view = view;
   }

   /**
    * The results of searching the folder (relative to the datastore's root; empty for the root) of
    * the datastore with the given spec, one entry per folder searched.
    */
   public Promise<DatastoreBrowser.SearchResults[]> search(ManagedObjectReference datastoreRef,
                                                           String folder,
                                                           DatastoreBrowser.SearchSpec spec,
                                                           boolean subFolders) {
      Validate.notNull(datastoreRef, "datastoreRef");
      Promise<VcService> vcService =
            _view.<VcServer>getVcBy(datastoreRef.getServerGuid()).thenApply(VcServer::service);

      return PCUtil.retrieveProperties(_view, datastoreRef, "name", "browser")
            .thenCombineCompose(vcService, (pcResult, service) -> {
               String path = "[" + pcResult.getProperty(datastoreRef, "name") + "]" +
                     (StringUtils.isEmpty(folder) ? "" : " " + folder);
               DatastoreBrowser browser = (DatastoreBrowser) service.createStub(
                     (ManagedObjectReference) pcResult.getProperty(datastoreRef, "browser"));

               FuturePromise<ManagedObjectReference> task = new FuturePromise<>();
               if (subFolders) {
                  browser.searchSubFolders(path, spec, task);
               } else {
                  browser.search(path, spec, task);
               }
               return task.thenCompose(taskRef -> TaskUtil.waitForTaskToFinish(service, taskRef))
                     .thenApply(BrowseDatastoreProvider::toResults);
            });
   }

   private static DatastoreBrowser.SearchResults[] toResults(Object taskResult) {
      if (taskResult instanceof DatastoreBrowser.SearchResults[]) {
         return (DatastoreBrowser.SearchResults[]) taskResult;
      }
      if (taskResult instanceof DatastoreBrowser.SearchResults) {
         return new DatastoreBrowser.SearchResults[] {(DatastoreBrowser.SearchResults) taskResult};
      }
      return new DatastoreBrowser.SearchResults[0];
   }
}
