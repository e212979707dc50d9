/*
 * Extends DatastorePathData with an optional friendlyPath, the VM path with readable names for
 * guid-backed volumes. equals and hashCode first defer to the parent and then add friendlyPath, so
 * both levels must match for two objects to be equal.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Data object that is used to fully qualify a datastore path.
 */
@Schema(description = "Data object that is used to fully qualify a datastore path.",
        nullable = true)
public class FriendlyDatastorePathData extends DatastorePathData implements DrData {

   /**
    * The explicit null is the same as the default, so a new object has no friendly path until
    * setFriendlyPath or friendlyPath is called.
    */
   private String friendlyPath = null;

   public FriendlyDatastorePathData() {
      super();
   }

   public FriendlyDatastorePathData friendlyPath(String friendlyPath) {
      setFriendlyPath(friendlyPath);
      return this;
   }

   /**
    * Path to the VM with friendly name for guid-backed volumes (vSAN and vVols).
    *
    * @return friendlyPath
    */
   @Schema(description = "Path to the VM with friendly name for guid-backed volumes (vSAN and vVols).",
           nullable = true)
   public String getFriendlyPath() {
      return friendlyPath;
   }

   public void setFriendlyPath(String friendlyPath) {
      this.friendlyPath = friendlyPath;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      // Runs after the class check, so the parent only ever compares an object of the same class.
      // Any difference in the inherited fields rejects the match before friendlyPath is examined.
      if (!super.equals(o)) {
         return false;
      }
      FriendlyDatastorePathData that = (FriendlyDatastorePathData) o;
      return Objects.equals(this.friendlyPath, that.friendlyPath);
   }

   @Override
   public int hashCode() {
      // Folds the parent hash together with friendlyPath, so objects equal under the combined
      // equals also hash equal, provided the parent's hashCode matches its own equals.
      return Objects.hash(super.hashCode(), friendlyPath);
   }

   @Override
   public String toString() {
      // Prints friendlyPath first, then the parent's string nested under super = .
      return new StringBuilder("FriendlyDatastorePathData {")
              .append(StringUtils.indent(new StringBuilder("\n").append(StringUtils.toStringMemberObject("friendlyPath = ", friendlyPath)).toString(), false))
              .append(StringUtils.indent(new StringBuilder("\nsuper = ").append(super.toString()).toString(), false)).append("\n")
              .append("}").toString();
   }
}
