package com.vmware.dr.client.shared.datastores.data;

/**
 * Represents the overall health status of a Datastore or a Storage Pod.
 */
public enum DatastoreOverallStatus {
   /**
    * Constant names are lowercase, so name() and valueOf() use these exact spellings.
    */
   gray, green, yellow, red;
}
