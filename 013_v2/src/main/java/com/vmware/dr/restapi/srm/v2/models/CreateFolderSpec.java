/*
 * Request body naming a new Site Recovery Manager folder and the folder to create it in. The name
 * is checked by the @NotBlank constraint on its getter. The location may be left empty: the
 * protection group and recovery plan folder handlers then write the ID of the paired server's root
 * folder into it before the folder is created.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

/**
* Spec to create a Site Recovery Manager folder.
*/
@Schema(
    description = "Spec to create a Site Recovery Manager folder."
)
public class CreateFolderSpec implements DrData {

    private String name = null;

    private String location = null;

    public CreateFolderSpec name(String name) {
        setName(name);
        return this;
    }

    /**
     * Name of the new folder.
     *
     * @return name
     */
    @Schema(
        description = "Name of the new folder.",
        required = true
    )
    @NotBlank
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CreateFolderSpec location(String location) {
        setLocation(location);
        return this;
    }

    /**
     * ID of the parent folder in which the new folder is created. When not set, the new folder is
     * created in the root folder.
     *
     * @return location
     */
    @Schema(
        description =
            "ID of the parent folder in which the new folder is created. " +
            "When not set, the new folder is created in the root folder.",
        nullable = true
    )
    @MoRef(types = "DrFolder")
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CreateFolderSpec createFolderSpec = (CreateFolderSpec) o;
        return Objects.equals(this.name, createFolderSpec.name) &&
               Objects.equals(this.location, createFolderSpec.location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, location);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CreateFolderSpec {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("location = ", location), false));
        sb.append("\n}");
        return sb.toString();
    }

}
