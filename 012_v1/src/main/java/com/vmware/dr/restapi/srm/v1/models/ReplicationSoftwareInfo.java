/*
 * Holds the name and version of a replication software that a storage replication adapter
 * supports, as a simple bean. Each chained setter returns this, as in
 * new ReplicationSoftwareInfo().name(n).version(v). Equality, hashing and toString use exactly
 * these two fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

/**
 * Details about a supported version of a storage replication software.
 */
@Schema(description = "Details about a supported version of a storage replication software.")
public class ReplicationSoftwareInfo extends AbstractDrModel {
   private String name;
   private String version;

   /**
    * Name of the replication software.
    */
    public ReplicationSoftwareInfo name(String name) {
       setName(name);
       return this;
    }

   /**
    * Name of the replication software.
    */
    @NotBlank
    @Schema(description = "Name of the replication software.", required = true)
    public String getName() {
       return name;
    }

    public void setName(String name) {
       this.name = name;
    }

   /**
    * Version of the replication software.
    */
    public ReplicationSoftwareInfo version(String version) {
       setVersion(version);
       return this;
    }

   /**
    * Version of the replication software.
    */
    @Schema(description = "Version of the replication software.", nullable = true)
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
        ReplicationSoftwareInfo that = (ReplicationSoftwareInfo) o;
        return Objects.equals(this.name, that.name) && Objects.equals(this.version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ReplicationSoftwareInfo {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", this.name), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("version = ", this.version), false));
        sb.append("\n}");
        return sb.toString();
    }
}
