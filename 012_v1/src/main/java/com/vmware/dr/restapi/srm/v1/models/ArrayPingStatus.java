/*
 * Enumerates the outcome of the last array ping: unknown, success or failure.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "Last array ping status")
public enum ArrayPingStatus {
   UNKNOWN,

   SUCCESS,

   FAILURE
}
