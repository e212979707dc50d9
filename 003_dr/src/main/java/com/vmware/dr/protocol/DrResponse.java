package com.vmware.dr.protocol;

/**
 * Interface for a generic response object returned by the DR client protocol.
 *
 */
public interface DrResponse {

   /**
    * Returns true if the DR operation was successful.
    */
   boolean isSuccessful();

   /**
    * Returns DrData.
    * It may be null for failed responses.
    */
   DrData getData();

   /**
    * Returns DrFault.
    * It may be null for successful responses.
    */
   DrFault getFault();
}
