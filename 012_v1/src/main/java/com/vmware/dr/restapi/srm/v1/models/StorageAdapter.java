/*
 * Describes a storage adapter (SRA) by adding a name, vendor, vendor URL and peer adapter on top
 * of BaseStorageAdapterInfo, and marks it as DrData. The peer is held as a BaseStorageAdapterInfo,
 * so it may be a base object or another StorageAdapter. Comparing or printing the peer uses that
 * object's own equals and toString. Only name has a chaining method; the other fields are set
 * through setters.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.util.Objects;

/**
 * Details about a storage adapter (SRA)
 **/
@io.swagger.v3.oas.annotations.media.Schema(description = "Details about a storage adapter (SRA)")
public class StorageAdapter extends BaseStorageAdapterInfo implements DrData {

    /**
     * Name of the SRA
     **/
    private String name;
    /**
     * SRA vendor
     **/
    private String vendor;
    /**
     * SRA vendor URL
     **/
    private String vendorUrl;
    /**
     * Details about the peer storage adapter
     **/
    private BaseStorageAdapterInfo peerStorageAdapter;


    /**
     * Assigns name and returns this typed as StorageAdapter, so it can start a chain.
     */
    public StorageAdapter name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Name of the SRA
     * @return name
     **/
    @io.swagger.v3.oas.annotations.media.Schema(description = "Name of the SRA")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * SRA vendor
     * @return vendor
     **/
    @io.swagger.v3.oas.annotations.media.Schema(description = "SRA vendor")
    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * SRA vendor URL
     * @return vendorUrl
     **/
    @io.swagger.v3.oas.annotations.media.Schema(description = "SRA vendor URL")
    public String getVendorUrl() {
        return vendorUrl;
    }

    public void setVendorUrl(String vendorUrl) {
        this.vendorUrl = vendorUrl;
    }

    /**
     * Details about the peer storage adapter
     * @return peerStorageAdapter
     **/
    @io.swagger.v3.oas.annotations.media.Schema(description = "Details about the peer storage adapter")
    public BaseStorageAdapterInfo getPeerStorageAdapter() {
        return peerStorageAdapter;
    }

    public void setPeerStorageAdapter(BaseStorageAdapterInfo peerStorageAdapter) {
        this.peerStorageAdapter = peerStorageAdapter;
    }

    /**
     * Runs the exact-class test and the parent's equals before the cast, so a mismatch in the base
     * fields returns false before any own field is read. The peer is compared through its own
     * equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        StorageAdapter that = (StorageAdapter) o;
        return Objects.equals(name, that.name)
                && Objects.equals(vendor, that.vendor)
                && Objects.equals(vendorUrl, that.vendorUrl)
                && Objects.equals(peerStorageAdapter, that.peerStorageAdapter);
    }

    /**
     * super.hashCode() is the first input, which keeps the hash in step with equals, since equals
     * also consults the parent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), name, vendor, vendorUrl, peerStorageAdapter);
    }

    /**
     * Lists the own fields first and the nested parent string last, the reverse of the order
     * equals checks them in.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StorageAdapter {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vendor = ", vendor), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vendorUrl = ", vendorUrl), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("peerStorageAdapter = ", peerStorageAdapter), false));
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));

        sb.append("\n}");
        return sb.toString();
    }
}
