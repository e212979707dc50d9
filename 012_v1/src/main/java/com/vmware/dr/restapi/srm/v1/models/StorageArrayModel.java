/*
 * Holds the name and vendor of one storage array model, as listed among an adapter's supported
 * models.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Describes storage array model")
public class StorageArrayModel extends AbstractDrModel {

    private String name;

    private String vendor;

    /**
     * Storage array name
     */
    @Schema(description = "Storage array name")

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    /**
     * Storage array vendor
     */
    @Schema(description = "Storage array vendor")

    public String getVendor() {
        return vendor;
    }


    public void setVendor(String vendor) {
        this.vendor = vendor;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StorageArrayModel that = (StorageArrayModel) o;
        // Equality uses only name and vendor and is null-safe on both. Unlike
        // StorageAdapterDetails, no superclass check is made, so any AbstractDrModel state is
        // ignored. The getClass test means a subclass instance never equals a plain one.
        return Objects.equals(name, that.name) && Objects
                .equals(vendor, that.vendor);
    }


    @Override
    public int hashCode() {
        // Hashes exactly the two fields equals compares, so equal models always produce the same
        // hash.
        return Objects.hash(name, vendor);
    }


    @Override
    public String toString() {
        return "StorageArrayModel {" + StringUtils.indent(
                "\n" + StringUtils.toStringMemberObject("name = ", name), false) + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vendor = ", vendor),
                false) + "\n}";
    }
}
