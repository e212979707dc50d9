/*
 * Three-valued result of checking the reverse mapping from a secondary object back to its primary
 * one; the schema description states when each constant is returned.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Classifies mapping types.
 */
@Schema(description = "The type of the mapping between secondary and primary object (reverse mapping). " +
                     " If there is no reverse mapping will return NO.  If the reverse mapping is between the same entities will return YES. " +
                     " If the secondary object has mapping to different than primary object, then DIFFERENT is returned.")
public enum ReverseMappingType {
   YES,  DIFFERENT,  NO 
}
