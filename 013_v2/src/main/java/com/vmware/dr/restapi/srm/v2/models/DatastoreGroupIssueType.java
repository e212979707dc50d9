/*
 * Lists the configuration issue kinds that DatastoreGroupRdmInfo reports for an RDM device; the
 * constants carry no data or methods.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Protection group configuration issue types:<ul><li>NONE: No configuration is
 * present.</li><li>MISSING_PROTECTION: Unassigned datastore needs to be added to the protection
 * group.</li><li>CONFLICT: Datastore is missing from the protection group but cannot be included
 * because it is currently protected in a different protection group.</li><li>NOT_REPLICATED: Cannot
 * protect datastore because underlying storage devices are not configured for
 * replication.</li></ul>
 */
@Schema(
   description = "Protection group configuration issue types:<ul><li>NONE: No configuration is " +
      "present.</li><li>MISSING_PROTECTION: Unassigned datastore needs to be added to the " +
      "protection group.</li><li>CONFLICT: Datastore is missing from the protection group but " +
      "cannot be included because it is currently protected in a different protection group." +
      "</li><li>NOT_REPLICATED: Cannot protect datastore because underlying storage devices are " +
      "not configured for replication.</li></ul>"
)
public enum DatastoreGroupIssueType {

   /**
    * Declaration order fixes ordinal() and the order of values(), so inserting a constant between
    * existing ones shifts the ordinals of all that follow. Unlike DatastoreGroupStatus, no
    * lowercase text value is attached.
    */
   NONE,

   MISSING_PROTECTION,

   CONFLICT,

   NOT_REPLICATED;


}
