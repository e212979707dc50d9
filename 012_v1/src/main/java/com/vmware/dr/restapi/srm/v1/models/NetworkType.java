/*
 * Fixed set of network kinds a value may take, in which UNKNOWN is an explicit member separate
 * from null.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The type of the network.
 */
@Schema(
    description = "The type of the network."
)
public enum NetworkType {
    
    UNKNOWN,
    
    NETWORK,
    
    OPAQUE_NETWORK,
    
    DVS_PORT_GROUP,
    
    NSX_BACKED_DVS_PORT_GROUP
}
