/*
 * Lists the four device backing kinds, whose meanings are given in the schema description; by
 * Jackson's default the constant names are the wire values, so renaming a constant changes the
 * API.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Backing type of the device:<ul>"
      + "<li>FILE - file-backed type of device."
      + "<li>RDM - Raw-disk mapping (RDM) type of device."
      + "<li>CLIENT - Client device."
      + "<li>HOST - Host device."
      + "</ul>")
public enum VmProtectionBackingType {
   FILE, RDM, CLIENT, HOST
   }
