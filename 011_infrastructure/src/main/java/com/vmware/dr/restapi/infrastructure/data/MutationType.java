/*
 * The change a folder mutation makes (written from the callers in 002_shared).
 */
package com.vmware.dr.restapi.infrastructure.data;

public enum MutationType {
   Create, Modify, Delete
}
