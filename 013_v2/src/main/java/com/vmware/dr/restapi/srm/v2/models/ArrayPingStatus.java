/*
 * Lists the outcomes recorded for the last ping of a storage array: unknown, success or failure.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Represents the last array ping status.
 *
 */
@Schema(description = "Last array ping status."
      + "<ul><li>UNKNOWN</li><li>SUCCESS</li><li>FAILURE</li></ul>")
public enum ArrayPingStatus {
   UNKNOWN,
   SUCCESS,
   FAILURE
}
