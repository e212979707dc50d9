/*
 * Distinguishes the two kinds of recovery inventory entries: folders and recovery plans.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Type of inventory item:<ul><li>FOLDER - folder.<li>RECOVERY_PLAN - recovery plan.</ul>")
public enum RecoveryInventoryItemType {
   FOLDER,
   RECOVERY_PLAN,
}
