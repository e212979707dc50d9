/*
 * Describes a storage replication adapter by name, vendor, an optional vendor URL and an optional
 * peer adapter, on top of the fields of BaseStorageAdapterInfo. Bean validation requires name and
 * vendor to be non-blank. @Valid on the peer getter makes validation descend into the peer when
 * one is set. Fluent methods call the setters and return this, and equals, hashCode and toString
 * each combine these four fields with the base-class results.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

@Schema(description = "Details about a storage replication adapter (SRA).")
public class StorageAdapter extends BaseStorageAdapterInfo implements DrData {

    private String name;
    private String vendor;
    private String vendorUrl;
    /**
     * Declared as BaseStorageAdapterInfo, so only the base fields are guaranteed for the peer,
     * which may also be null.
     */
    private BaseStorageAdapterInfo peerStorageAdapter;

    public StorageAdapter name(String name) {
        setName(name);
        return this;
    }

    @NotBlank
    @Schema(description = "Name of the storage replication adapter (SRA).",
            required = true)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public StorageAdapter vendor(String vendor) {
        setVendor(vendor);
        return this;
    }

    @NotBlank
    @Schema(description = "Vendor of the storage replication adapter (SRA).",
            required = true)
    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public StorageAdapter vendorUrl(String vendorUrl) {
        setVendorUrl(vendorUrl);
        return this;
    }

    @Schema(description = "Vendor URL of the storage replication adapter (SRA).",
            nullable = true)
    public String getVendorUrl() {
        return vendorUrl;
    }

    public void setVendorUrl(String vendorUrl) {
        this.vendorUrl = vendorUrl;
    }

    public StorageAdapter peerStorageAdapter(BaseStorageAdapterInfo peerStorageAdapter) {
        setPeerStorageAdapter(peerStorageAdapter);
        return this;
    }

    @Valid
    public BaseStorageAdapterInfo getPeerStorageAdapter() {
        return peerStorageAdapter;
    }

    public void setPeerStorageAdapter(BaseStorageAdapterInfo peerStorageAdapter) {
        this.peerStorageAdapter = peerStorageAdapter;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The base-class fields are compared first, so two adapters with equal names but different
        // base data are unequal.
        if (!super.equals(o)) {
            return false;
        }
        StorageAdapter that = (StorageAdapter) o;
        return Objects.equals(this.name, that.name) &&
                Objects.equals(this.vendor, that.vendor) &&
                Objects.equals(this.vendorUrl, that.vendorUrl) &&
                Objects.equals(this.peerStorageAdapter, that.peerStorageAdapter);
    }

    @Override
    public int hashCode() {
        // super.hashCode() is folded in first, matching the super.equals check, so adapters that
        // are equal under equals hash alike.
        return Objects.hash(super.hashCode(), name, vendor, vendorUrl, peerStorageAdapter);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StorageAdapter {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vendor = ", vendor), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vendorUrl = ", vendorUrl), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("peerStorageAdapter = ", peerStorageAdapter), false));
        // The base-class text is nested under a super = label after the four own fields, and then
        // the closing brace follows.
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false)).append("\n}");

        return sb.toString();
    }
}
