/*
 * Three states: protected, not protected, or not replicated.
 */
package com.vmware.dr.restapi.srm.v1.models;

/**
 * Datastore VM protection status.
 */
public enum DatastoreVmProtectionStatus {
   PROTECTED, NOT_PROTECTED, NOT_REPLICATED
}
