/*
 * Extends DatastorePathData with one more string, friendlyPath, which is set fluently or through
 * its setter. Equality first requires the same runtime class and a passing super.equals, and only
 * then compares friendlyPath. hashCode mixes super.hashCode() with the path, so the two methods
 * stay consistent.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Data object that is used to fully qualify a datastore path.
 *
 */

@Schema(
        description = "Data object that is used to fully qualify a datastore path."
)
public class FriendlyDatastorePathData extends DatastorePathData implements DrData {
    /**
     * Starts as null; because Objects.equals and Objects.hash both accept null, an unset path is
     * equal only to another unset path.
     */
    private String friendlyPath = null;

    public FriendlyDatastorePathData friendlyPath(String friendlyPath) {
        this.friendlyPath = friendlyPath;
        return this;
    }

    /**
     * Path to the VM with friendly name for guid-backed volumes (vSAN and vVols).
     * @return friendlyPath
     **/
    @Schema(
            description = "Path to the VM with friendly name for guid-backed volumes (vSAN and vVols)."
    )
    public String getFriendlyPath() {
        return friendlyPath;
    }

    public void setFriendlyPath(String friendlyPath) {
        this.friendlyPath = friendlyPath;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The parent check runs before the cast and compare, so two objects with the same
        // friendlyPath but different inherited path data are not equal.
        if (!super.equals(o)) {
            return false;
        }
        FriendlyDatastorePathData that = (FriendlyDatastorePathData) o;
        return Objects.equals(this.friendlyPath, that.friendlyPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), friendlyPath);
    }

    @Override
    public String toString() {

        final StringBuilder sb = new StringBuilder(
            "FriendlyDatastorePathData {");
        // The subclass field prints first, followed by the parent's toString nested under "super =
        // ".
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("friendlyPath = ", friendlyPath), false));
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
        sb.append("\n}");
        return sb.toString();
    }
}
