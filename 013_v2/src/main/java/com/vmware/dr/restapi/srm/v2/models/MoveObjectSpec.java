/*
 * Request body naming the folder a Site Recovery Manager object should be moved into. Its single
 * field starts null and is checked only by the @NotBlank constraint on its getter, so a spec built
 * without calling destinationParent fails bean validation.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

/**
* Spec to move a Site Recovery Manager object.
*/
@Schema(
    description = "Spec to move a Site Recovery Manager object."
)
public class MoveObjectSpec implements DrData {

    private String destinationParent = null;

    public MoveObjectSpec destinationParent(String destinationParent) {
        setDestinationParent(destinationParent);
        return this;
    }

    /**
     * Destination parent folder for the movement operation.
     *
     * @return destinationParent
     */
    @Schema(
        description =
            "Destination parent folder for the movement operation.",
        required = true
    )
    @NotBlank
    public String getDestinationParent() {
        return destinationParent;
    }

    public void setDestinationParent(String destinationParent) {
        this.destinationParent = destinationParent;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MoveObjectSpec moveObjectSpec = (MoveObjectSpec) o;
        // Objects.equals treats two unset specs (both null) as equal, and hashCode below hashes
        // null to a fixed value, so the pair stays consistent.
        return Objects.equals(this.destinationParent,
                moveObjectSpec.destinationParent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(destinationParent);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MoveObjectSpec {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("destinationParent = ", destinationParent), false));
        sb.append("\n}");
        return sb.toString();

    }

}
