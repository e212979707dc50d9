/*
 * Names one datastore that has an extent on a replicated storage device: its ID and its name.
 * Both fields start null and are set through chaining methods or setters. equals and hashCode
 * cover both fields and ignore inherited AbstractDrModel state.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Identifier and name of a datastore.
 */
@Schema(description = "Identifier and name of a datastore.")
public class DatastoreNameDetails extends AbstractDrModel {

    /**
     * An ID of the datastore.
     */
    @MoRef(types = { "Datastore" })
    private String id = null;

    /**
     * The name of the datastore.
     */
    private String name = null;

    public DatastoreNameDetails id(String id) {
        setId(id);
        return this;
    }

    @Schema(description = "An ID of the datastore.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DatastoreNameDetails name(String name) {
        setName(name);
        return this;
    }

    @Schema(description = "The name of the datastore.")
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
        DatastoreNameDetails that = (DatastoreNameDetails) o;
        return Objects.equals(this.id, that.id) && Objects.equals(this.name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DatastoreNameDetails {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false));
        sb.append("\n}");
        return sb.toString();
    }
}
