/*
 * Plain enum with no separate text value, unlike DatastoreGroupStatus, so any text form or lookup
 * goes by the constant names themselves; DatastoreGroupRdmInfo stores one per RDM as its
 * issueType.
 */
package com.vmware.dr.restapi.srm.v1.models;

/**
 * Identifies the issue type. <ul> <li> NONE: No configuration is present <li> MISSING_PROTECTION: Unassigned datastore
 * needs to be added to the protection group <li> CONFLICT: Datastore is missing from the protection group but cannot be
 * included because it is currently protected in a different protection group <li> NOT_REPLICATED: Cannot protect
 * datastore because the underlying storage devices are not configured for replication. </ul>
 */
public enum DatastoreGroupIssueType {

  NONE,

  MISSING_PROTECTION,

  CONFLICT,

  NOT_REPLICATED;

}
