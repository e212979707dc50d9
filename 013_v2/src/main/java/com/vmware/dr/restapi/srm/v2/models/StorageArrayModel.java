/*
 * Holds the name and vendor of a storage array as a simple bean. Each chained setter returns this,
 * as in new StorageArrayModel().name(n).vendor(v). Equality, hashing and toString use exactly
 * these two fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

/**
 * Details about a storage array model.
 */
@Schema(description = "Details about a storage array model.")

public class StorageArrayModel  extends AbstractDrModel {
   private String name;
   private String vendor;

   /**
    * Name of the storage array.
    */
    public StorageArrayModel name(String name) {
       // Routing through setName keeps the chained and plain forms in step if the setter ever
       // gains logic.
       setName(name);
       return this;
    }

   /**
    * Name of the storage array.
    */
    @NotBlank
    @Schema(description = "Name of the storage array.", required = true)
    public String getName() {
       return name;
    }

    public void setName(String name) {
       this.name = name;
    }

   /**
    * Vendor of the storage array.
    */
    public StorageArrayModel vendor(String vendor) {
       setVendor(vendor);
       return this;
    }

   /**
    * Vendor of the storage array.
    */
    @Schema(description = "Vendor of the storage array.", required = true)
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
        // The exact class must match, so a subclass instance is never equal to this one, even with
        // the same name and vendor.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StorageArrayModel that = (StorageArrayModel) o;
        return Objects.equals(this.name, that.name) && Objects.equals(this.vendor, that.vendor);
    }

    @Override
    public int hashCode() {
        // Null fields are allowed: Objects.hash counts a null element as 0, which matches the
        // null-tolerant Objects.equals used in equals.
        return Objects.hash(name, vendor);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The output is the class name, then name and vendor each on its own line with a comma
        // between them, then a closing brace on a final line.
        sb.append("StorageArrayModel {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", this.name), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vendor = ", this.vendor), false));
        sb.append("\n}");
        return sb.toString();
    }
}
