/*
 * Names the two ways an adapter's IP address is assigned: DHCP or static.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Type of IP address assignment
 */

@Schema(description = "Type of IP address assignment")
public enum IpType {

    DHCP,
    STATIC;
}
