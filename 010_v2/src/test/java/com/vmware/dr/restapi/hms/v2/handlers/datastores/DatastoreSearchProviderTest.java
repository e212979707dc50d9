/*
 * Runs DatastoreSearchProvider.searchDatastore twice, each time with a BrowseDatastoreProvider
 * subclass whose search answers at once. The first records the datastore value, folder and
 * subfolder flag it is asked for and returns one result with two files. The second rejects with a
 * FileNotFound. The helper value reads each settled result, which works only because the
 * overridden search settles before onSuccess is registered. The test checks that the spec's
 * datastore, parent folder and hints reach the browser unchanged, that the result carries the spec
 * and the file paths, and that a rejection becomes the result's error.
 */
package com.vmware.dr.restapi.hms.v2.handlers.datastores;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.fault.FileNotFound;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/**
 * A seed search looks in one folder for the file names hinted, and keeps a failed search's error
 * in its result instead of failing.
 */
public class DatastoreSearchProviderTest {

   /**
    * A dynamic proxy whose every call returns null; it only satisfies the BrowseDatastoreProvider
    * constructors, since both subclasses override search and never touch it.
    */
   private static final VcServersView VIEW = (VcServersView) Proxy.newProxyInstance(
         VcServersView.class.getClassLoader(), new Class<?>[] {VcServersView.class},
         (proxy, method, args) -> null);

   @Test
   public void searchesTheFolderForTheHintsAndKeepsAFailure() throws Exception {
      ManagedObjectReference ds = new ManagedObjectReference("Datastore", "datastore-1", "vc-1");
      DatastoreSearchSpec spec = new DatastoreSearchSpec();
      spec.setDatastoreRef(ds);
      spec.setParentFolder("vm1");
      spec.getFileNameHint().add("disk\\.vmdk");
      spec.getFileNameHint().add("data\\.vmdk*");

      // A one-element array, because the anonymous class can only capture effectively final locals
      // but still has to hand back what it was called with.
      String[][] searched = new String[1][];
      BrowseDatastoreProvider found = new BrowseDatastoreProvider(VIEW) {
         @Override
         public Promise<DatastoreBrowser.SearchResults[]> search(ManagedObjectReference datastoreRef,
               String folder, DatastoreBrowser.SearchSpec searchSpec, boolean subFolders) {
            searched[0] = new String[] {datastoreRef.getValue(), folder, String.valueOf(subFolders)};
            assertArrayEquals(new String[] {"disk\\.vmdk", "data\\.vmdk*"}, searchSpec.matchPattern);
            DatastoreBrowser.SearchResults results = new DatastoreBrowser.SearchResults();
            results.folderPath = "[ds1] vm1";
            // The matches asserted below are these paths in this order, for example "data.vmdk.1".
            results.file = new DatastoreBrowser.FileInfo[] {file("disk.vmdk"), file("data.vmdk.1")};
            return Promises.resolve(new DatastoreBrowser.SearchResults[] {results});
         }
      };
      DatastoreSearchResult result = value(new DatastoreSearchProvider().searchDatastore(found, spec));
      // "false" means the search stays in the parent folder and does not go into subfolders.
      assertArrayEquals(new String[] {"datastore-1", "vm1", "false"}, searched[0]);
      // assertSame checks that the result holds the very spec object passed in, not a copy.
      assertSame(spec, result.getSearchSpec());
      assertArrayEquals(new String[] {"disk.vmdk", "data.vmdk.1"}, result.getMatches());
      assertNull(result.getError());

      FileNotFound notFound = new FileNotFound();
      BrowseDatastoreProvider failing = new BrowseDatastoreProvider(VIEW) {
         @Override
         public Promise<DatastoreBrowser.SearchResults[]> search(ManagedObjectReference datastoreRef,
               String folder, DatastoreBrowser.SearchSpec searchSpec, boolean subFolders) {
            // A promise that is already rejected, so the provider must turn the failure into a
            // result rather than pass the rejection on.
            return Promises.reject(notFound);
         }
      };
      result = value(new DatastoreSearchProvider().searchDatastore(failing, spec));
      // The error is the same fault object, and matches is an empty array rather than null.
      assertSame(notFound, result.getError());
      assertEquals(0, result.getMatches().length);
   }

   /**
    * The value of a promise the search settles at once (its browse provider answers at once).
    */
   private static <T> T value(Promise<T> promise) {
      // If the promise is rejected or still pending, onSuccess never sets the value, and
      // assertNotNull fails the test.
      AtomicReference<T> value = new AtomicReference<>();
      promise.onSuccess(value::set);
      assertNotNull(value.get(), "settled with a value");
      return value.get();
   }

   private static DatastoreBrowser.FileInfo file(String path) {
      // Only path is set, because path is the only field the asserted matches come from.
      DatastoreBrowser.FileInfo file = new DatastoreBrowser.FileInfo();
      file.path = path;
      return file;
   }
}
