/*
 * Enumerates the network kinds a mapped item can report, including an UNKNOWN value.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
        description = "The type of the network."
)
public enum NetworkType {
    UNKNOWN,
    NETWORK,
    OPAQUE_NETWORK,
    DVS_PORT_GROUP,
    NSX_BACKED_DVS_PORT_GROUP;
}
