/*
 * Two address assignment modes, DHCP or STATIC, serialized by constant name.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Type of IP address assignment")
public enum IpType {
   DHCP,
   STATIC;
}
