/*
 * Reports one datastore by ID, together with whether it is already set up as a placeholder
 * datastore. equals, hashCode and toString all use exactly these two fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

@Schema(description = "Details about a datastore and whether it is suitable for a placeholder datastore.")
public class SuitableDatastoreInfo implements DrData {

    @NotBlank
    @MoRef(types = { "Datastore" })
    private String datastoreId;

    /**
     * A primitive flag, so it reads false until set and can never be null.
     */
    private boolean placeholderDatastore;

    /**
     * The ID of the datastore.
     */
    @Schema(description = "The ID of the datastore.", required = true)

    public String getDatastoreId() {
        return datastoreId;
    }


    public void setDatastoreId(String datastoreId) {
        this.datastoreId = datastoreId;
    }


    /**
     * Indicates whether this datastore is already configured as a placeholder
     * datastore.
     */
    @Schema(description = "Indicates whether this datastore is already configured as a placeholder datastore.")

    public boolean isPlaceholderDatastore() {
        return placeholderDatastore;
    }


    public void setPlaceholderDatastore(boolean placeholderDatastore) {
        this.placeholderDatastore = placeholderDatastore;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SuitableDatastoreInfo that = (SuitableDatastoreInfo) o;
        // Both fields must match. The ID comparison is null-safe, so two unvalidated instances
        // with null IDs and the same flag count as equal.
        return placeholderDatastore == that.placeholderDatastore && Objects
                .equals(datastoreId, that.datastoreId);
    }


    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares; the boolean is boxed before hashing.
        return Objects.hash(datastoreId, placeholderDatastore);
    }


    @Override
    public String toString() {
        return "SuitableDatastoreInfo {" + StringUtils.indent(
                "\n" + StringUtils.toStringMemberObject("datastoreId = ", datastoreId),
                false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject(
                "placeholderDatastore = ", placeholderDatastore), false)
                + "\n}";
    }
}
