/*
 * Describes one host or cluster that can see a placeholder datastore, as a mutable bean with a
 * name, a status text and an id. PlaceholderDatastore keeps a list of these, so its equals and
 * hashCode rely on the ones here. Setters come in chaining and plain forms, and both forms write
 * the same three fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Information about a host or cluster that can access a datastore. If this is a cluster, it means that the datastore is accessible to all hosts in this cluster.")
public class PlaceholderDatastoreVisibleTo extends AbstractDrModel {
  
  private String name = null;
  /**
   * A plain String, so any text is accepted; nothing here limits it to the four colours that the
   * getter's schema lists.
   */
  private String status = null;
  
  /**
   * Tagged MoRef with no type list, unlike the datastore id in PlaceholderDatastore, which is
   * limited to Datastore.
   */
  @MoRef
  private String id = null;
  public PlaceholderDatastoreVisibleTo name(String name) {
    this.name = name;
    return this;
  }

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

  public PlaceholderDatastoreVisibleTo status(String status) {
    this.status = status;
    return this;
  }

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

  /**
   * The chaining setter for id is named ref and writes the id field; there is no separate ref
   * field, so ref(x) and setId(x) leave the same state.
   */
  public PlaceholderDatastoreVisibleTo ref(String ref) {
    this.id = ref;
    return this;
  }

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




  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PlaceholderDatastoreVisibleTo placeholderDatastoreVisibleTo = (PlaceholderDatastoreVisibleTo) o;
    // Compares all three fields and requires an exact class match, so two entries with the same id
    // but a different status are not equal.
    return Objects.equals(this.name, placeholderDatastoreVisibleTo.name) &&
        Objects.equals(this.status, placeholderDatastoreVisibleTo.status) &&
        Objects.equals(this.id, placeholderDatastoreVisibleTo.id);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, status, id);
  }


  @Override
  public String toString() {
    return "PlaceholderDatastoreVisibleTo {"
        + StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", this.name), false) + ","
        + StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", this.status), false) + ","
        + StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", this.id), false) + "\n"
        + "}";
  }
}
