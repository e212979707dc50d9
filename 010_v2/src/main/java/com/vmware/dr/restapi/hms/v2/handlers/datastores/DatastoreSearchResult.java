/*
 * The outcome of one datastore search: the names of the files found, or the error the search
 * failed with, together with the spec searched.
 */
package com.vmware.dr.restapi.hms.v2.handlers.datastores;

public class DatastoreSearchResult {
   private final DatastoreSearchSpec _searchSpec;
   private final String[] _matches;
   private final Throwable _error;

   public DatastoreSearchResult(DatastoreSearchSpec searchSpec, String[] matches,
                                Throwable error) {
      _searchSpec = searchSpec;
      _matches = matches;
      _error = error;
   }

   public DatastoreSearchSpec getSearchSpec() {
      return _searchSpec;
   }

   public String[] getMatches() {
      return _matches;
   }

   public Throwable getError() {
      return _error;
   }
}
