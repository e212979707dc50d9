/*
 * Reports the result of removing placeholder datastores: the MoRef strings of the datastores that
 * are not configured as placeholders. equals, hashCode and toString are all built from that one
 * list.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotEmpty;

/**
 * Information about removing placeholder datastores which are not configured.
 */
@Schema(
        description = "Details about the datastores which are not configured as placeholder datastores."
)
public class RemoveDatastoreResult implements DrData {

    @NotEmpty
    // This is the list of datastores (MoRef's) which are not configured
    // as placeholder datastores
    private List<@MoRef(types = "Datastore") String> notConfiguredDatastores;

    /**
     * The list of datastores that are not configured as placeholder datastores.
     *
     * @return The datastores that are not configured as placeholder datastores.
     */
    @Schema(
            description = "The list of datastores that are not configured as placeholder datastores."
    )
    public List<String> getNotConfiguredDatastores() {
        return notConfiguredDatastores;
    }

    public void setNotConfiguredDatastores(List<String> notConfiguredDatastores) {
        // The list is kept by reference, so later changes made by the caller show through the
        // getter.
        this.notConfiguredDatastores = notConfiguredDatastores;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RemoveDatastoreResult that = (RemoveDatastoreResult) o;
        // Two results are equal when both lists are null, or when they hold equal references in
        // the same order.
        return Objects.equals(notConfiguredDatastores, that.notConfiguredDatastores);
    }

    @Override
    public int hashCode() {
        // Built from the same single field as equals, which keeps the two consistent.
        return Objects.hash(notConfiguredDatastores);
    }

    @Override
    public String toString() {
        // Prints the list under a "notConfiguredDatastores = " label on its own indented line.
        return "RemoveDatastoreResult {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject(
                "notConfiguredDatastores = ", notConfiguredDatastores), false) +
                "\n}";
    }
}
