/*
 * Holds the basic identity of a storage replication adapter: its ID and version string. It is the
 * base of StorageAdapter, and on its own it describes the peer adapter of a paired adapter, of
 * which only the ID and version are known. Each field has a fluent method that calls its setter and
 * returns this. equals, hashCode and toString cover both fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Basic details about a storage replication adapter (SRA).
 */
@Schema(description = "Basic details about a storage replication adapter (SRA).")
public class BaseStorageAdapterInfo extends AbstractDrModel {

    private String id;
    private String version;

    public BaseStorageAdapterInfo id(String id) {
        setId(id);
        return this;
    }

    /**
     * ID of the storage replication adapter (SRA).
     */
    @MoRef(types = "DrStorageStorageAdapter")
    @Schema(description = "ID of the storage replication adapter (SRA).")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BaseStorageAdapterInfo version(String version) {
        setVersion(version);
        return this;
    }

    /**
     * Version of the storage replication adapter (SRA).
     */
    @Schema(description = "Version of the storage replication adapter (SRA).")
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseStorageAdapterInfo that = (BaseStorageAdapterInfo) o;
        return Objects.equals(this.id, that.id) && Objects.equals(this.version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, version);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BaseStorageAdapterInfo {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("version = ", version), false));
        sb.append("\n}");
        return sb.toString();
    }
}
