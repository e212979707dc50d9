/*
 * Describes one host or cluster from which a datastore is visible, holding its name, status text
 * and managed object id. Plain getters and setters sit next to fluent methods that return this.
 * The status is a free string, not an enumeration, so no value check is applied here. Equality,
 * hashing and text output use all three fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Information about a host or cluster that can access a datastore. If this is a cluster, it means that the datastore is accessible to all hosts in this cluster.")
public class PlaceholderDatastoreVisibleTo extends AbstractDrModel {
    /**
     * The name of the host or cluster.
     * @return name
     **/
    @Schema(description = "The name of the host or cluster.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name = null;

    /**
     * The status of the object - gray, green, red, or yellow.
     * @return status
     **/
    @Schema(description = "The status of the object - gray, green, red, or yellow.")
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status = null;

    /**
     * The ID of the host or cluster.
     * @return id
     **/
    @Schema(description = "The ID of the host or cluster.")
    public String getId() {
       return id;
    }

    public void setId(String id) {
       this.id = id;
    }

    /**
     * Unlike the datastore id, this MoRef names no types; the description allows the id to belong
     * to a host or a cluster.
     */
    @MoRef
    private String id = null;

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance is never equal to an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlaceholderDatastoreVisibleTo placeholderDatastoreVisibleTo = (PlaceholderDatastoreVisibleTo) o;
        return Objects.equals(name, placeholderDatastoreVisibleTo.name) &&
                Objects.equals(status, placeholderDatastoreVisibleTo.status) &&
                Objects.equals(id, placeholderDatastoreVisibleTo.id);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal entries hash alike.
        return Objects.hash(name, status, id);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PlaceholderDatastoreVisibleTo {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append("\n");
        sb.append("}");
        return sb.toString();
    }


    /**
     * The name of the host or cluster.
     * @return this
     **/
    public PlaceholderDatastoreVisibleTo name(String name) {
        // Fluent form of setName; chain as new
        // PlaceholderDatastoreVisibleTo().name("c1").status("green").ref(id).
        setName(name);
        return this;
    }


    /**
     * The status of the object - gray, green, red, or yellow.
     * @return this
     **/
    public PlaceholderDatastoreVisibleTo status(String status) {
        setStatus(status);
        return this;
    }


    /**
     * The ID of the host or cluster.
     * @return this
     **/
    public PlaceholderDatastoreVisibleTo ref(String ref) {
        // Writes the id field directly instead of going through setId, and the fluent method is
        // named ref, not id; the result is the same as setId(ref).
        this.id = ref;
        return this;
    }

}
