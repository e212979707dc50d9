/*
 * Names how a secondary object maps back to the primary one. YES means the reverse mapping is
 * between the same entities, DIFFERENT means it points to another object, and NO means there is no
 * reverse mapping.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
        description = "The type of the mapping between secondary and primary object (reverse mapping). "
                + " If there is no reverse mapping will return NO.  If the reverse mapping is between "
                + "the same entities will return YES.  If the secondary object has mapping to different "
                + "than primary object, then DIFFERENT is returned."
)
public enum ReverseMappingType {
    /** YES. */
    YES,

    /** DIFFERENT. */
    DIFFERENT,

    /** NO. */
    NO
}
