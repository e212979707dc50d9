/*
 * Enumerates the four datastore group states, each paired with a lowercase text form that
 * fromValue maps back to the constant.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * A status of a datastore group:<ul><li>UNASSIGNED - No datastore is part of any protection group
 * yet.</li><li>COMPLETE - All datastores are part of a single protection group.</li><li>INCOMPLETE
 * - One or more datastores are missing from the protection group and need to be added.</li><li>SPLIT
 * - Different datastores are part of different protection groups.</li></ul>
 */
@Schema(
   description = "A status of a datastore group:<ul><li>UNASSIGNED - No datastore is part of any " +
      "protection group yet.</li><li>COMPLETE - All datastores are part of a single protection " +
      "group.</li><li>INCOMPLETE - One or more datastores are missing from the protection group " +
      "and need to be added.</li><li>SPLIT - Different datastores are part of different " +
      "protection groups.</li></ul>"
)
public enum DatastoreGroupStatus {

   UNASSIGNED("unassigned"),

   COMPLETE("complete"),

   INCOMPLETE("incomplete"),

   SPLIT("split");


   /**
    * Only fromValue reads this field; no getter exposes it.
    */
   private final String value;

   DatastoreGroupStatus(String value) {
      this.value = value;
   }

   /**
    * Scans values() in declaration order and matches exactly and case-sensitively: "split" returns
    * SPLIT, while "Split", an unknown word or null returns null, so callers must check the result
    * for null.
    */
   public static DatastoreGroupStatus fromValue(String text) {
      for (DatastoreGroupStatus b : DatastoreGroupStatus.values()) {
         if (String.valueOf(b.value).equals(text)) {
            return b;
         }
      }
      return null;
   }

}
