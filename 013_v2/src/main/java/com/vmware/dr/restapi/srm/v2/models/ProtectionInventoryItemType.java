/*
 * Lists the two kinds of protection inventory item that ProtectionInventoryItem's type field can
 * hold.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Protection inventory item type:"
      + "<ul>" +
        "<li>FOLDER - ." +
        "<li>PROTECTION_GROUP - ." +
      "</ul>")
public enum ProtectionInventoryItemType {
     FOLDER,
     PROTECTION_GROUP
}
