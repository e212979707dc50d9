/*
 * Request body giving the new name of a Site Recovery Manager object. Its single field starts null
 * and is checked only by the @NotBlank constraint on its getter, so a spec built without calling
 * name fails bean validation.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

/**
* Spec to rename a Site Recovery Manager object.
*/
@Schema(
    description = "Spec to rename a Site Recovery Manager object."
)
public class RenameObjectSpec implements DrData {

    private String name = null;

    public RenameObjectSpec name(String name) {
        setName(name);
        return this;
    }

    /**
     * New name of the object.
     *
     * @return name
     */
    @Schema(
        description = "New name of the object.",
        required = true
    )
    @NotBlank
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RenameObjectSpec renameObjectSpec = (RenameObjectSpec) o;
        return Objects.equals(this.name, renameObjectSpec.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RenameObjectSpec {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false));
        sb.append("\n}");
        return sb.toString();
    }

}
