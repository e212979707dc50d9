/*
 * Searches one folder of a datastore for the files a search spec names. The search never fails:
 * its error is kept in the result, so that one failed folder does not fail the others.
 */
package com.vmware.dr.restapi.hms.v2.handlers.datastores;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;

import java.util.Arrays;

public class DatastoreSearchProvider {

   public Promise<DatastoreSearchResult> searchDatastore(BrowseDatastoreProvider browseProvider,
                                                         DatastoreSearchSpec searchSpec) {
      DatastoreBrowser.SearchSpec spec = new DatastoreBrowser.SearchSpec();
      spec.query = new DatastoreBrowser.Query[] {new DatastoreBrowser.Query()};
      spec.setMatchPattern(searchSpec.getFileNameHint().toArray(new String[0]));

      return browseProvider.search(searchSpec.getDatastoreRef(), searchSpec.getParentFolder(),
                                   spec, false)
            .materialize()
            .thenApply(result -> result.isSuccessful() ?
                  new DatastoreSearchResult(searchSpec,
                        Arrays.stream(result.getResult())
                              .filter(searchResults -> searchResults.getFile() != null)
                              .flatMap(searchResults -> Arrays.stream(searchResults.getFile()))
                              .map(DatastoreBrowser.FileInfo::getPath)
                              .toArray(String[]::new),
                        null) :
                  new DatastoreSearchResult(searchSpec, new String[0], result.getError()));
   }
}
