/*
 * Three-way protection state of a VM within the current datastore group, as plain constants with
 * no string values and no lookup method.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Protection status of a VM in the context of the current datastore group:"
      + "<ul><li>PROTECTED</li><li>NOT_PROTECTED</li><li>NOT_REPLICATED</li></ul>")
public enum DatastoreVmProtectionStatus {
   PROTECTED,

   NOT_PROTECTED,

   NOT_REPLICATED
}
