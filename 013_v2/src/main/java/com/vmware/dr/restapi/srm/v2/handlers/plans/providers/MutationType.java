/*
 * Names four kinds of change: create, rename, delete and move.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.providers;

public enum MutationType {
   CREATE, RENAME, DELETE, MOVE
}
