/*
 * Holds one placeholder datastore as a mutable bean for the REST models: an id, a name, the hosts
 * or clusters that can see it, and an overall status. Each field has a chaining setter that
 * returns this and a plain setter, so callers can build an instance in one expression or fill it
 * in field by field. The list of visible hosts is shared by reference with whoever set it or read
 * it. Equality, hashing and toString cover exactly these four fields and nothing inherited from
 * AbstractDrModel.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@DrModel
@Schema(description = "Site Recovery Manager placeholder datastore.",
   subTypes = PlaceholderDatastoreDrResponseEntity.class)
public class PlaceholderDatastore extends AbstractDrModel {
  
  /**
   * The MoRef annotation tags this id with the Datastore type, unlike the id in
   * PlaceholderDatastoreVisibleTo, which carries no type list.
   */
  @MoRef(types = {"Datastore"})
  private String id = null;
  private String name = null;
  /**
   * Starts as null rather than an empty list, so getVisibleTo returns null until visibleTo,
   * setVisibleTo or addVisibleToItem has run.
   */
  private List<PlaceholderDatastoreVisibleTo> visibleTo = null;
  private DatastoreOverallStatus overallStatus = null;
  /**
   * Returns this so that settings chain; for example, new
   * PlaceholderDatastore().id(a).name(b).overallStatus(s) yields one instance with all three
   * fields set.
   */
  public PlaceholderDatastore id(String id) {
    this.id = id;
    return this;
  }

   /**
   * An identifier of the placeholder datastore.
   * @return id
  **/
  @Schema(description = "An identifier of the placeholder datastore.")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public PlaceholderDatastore name(String name) {
    this.name = name;
    return this;
  }

   /**
   * The name of the placeholder datastore.
   * @return name
  **/
  @Schema(description = "The name of the placeholder datastore.")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Keeps the caller's list itself, not a copy, so later changes the caller makes to that list
   * show up here and in equals and hashCode.
   */
  public PlaceholderDatastore visibleTo(List<PlaceholderDatastoreVisibleTo> visibleTo) {
    this.visibleTo = visibleTo;
    return this;
  }

  /**
   * Creates an ArrayList on the first call when the list is null; otherwise it appends to whatever
   * list is held, which may be one a caller passed in, and an unmodifiable list there makes add
   * throw UnsupportedOperationException. Duplicates are kept, so adding the same item twice gives
   * a list of size 2.
   */
  public PlaceholderDatastore addVisibleToItem(PlaceholderDatastoreVisibleTo visibleToItem) {
    if (this.visibleTo == null) {
      this.visibleTo = new ArrayList<PlaceholderDatastoreVisibleTo>();
    }
    this.visibleTo.add(visibleToItem);
    return this;
  }

   /**
   * The list of hosts and clusters that can access this datastore. If a cluster is included in this list, it means that this datastore is accessible to all hosts in this cluster. In most cases this list cannot be empty. The only reason for this field to be optional is to be able to return placeholder datastores that have become invalid because there are no clusters or hosts that can see this datastore. This could happen, for example, if the user were to add a host to a cluster and this host could not see some of the datastores that were previously visible to all hosts in the cluster.
   * @return visibleTo
  **/
  @Schema(description = "The list of hosts and clusters that can access this datastore. If a cluster is included in this list, it means that this datastore is accessible to all hosts in this cluster. In most cases this list cannot be empty. The only reason for this field to be optional is to be able to return placeholder datastores that have become invalid because there are no clusters or hosts that can see this datastore. This could happen, for example, if the user were to add a host to a cluster and this host could not see some of the datastores that were previously visible to all hosts in the cluster.")
  public List<PlaceholderDatastoreVisibleTo> getVisibleTo() {
    return visibleTo;
  }

  public void setVisibleTo(List<PlaceholderDatastoreVisibleTo> visibleTo) {
    this.visibleTo = visibleTo;
  }

  public PlaceholderDatastore overallStatus(DatastoreOverallStatus overallStatus) {
    this.overallStatus = overallStatus;
    return this;
  }

   /**
   * General health of this datastore.  The overall status of the datastore is computed as the worst status among its alarms and the configuration issues detected on the datastore.  <ul>  <li>RED:    The datastore has alarms or configuration issues with a red status.  <li>YELLOW: The datastore does not have alarms or configuration issues with a red status, and has at least one with an yellow status.  <li>GREEN:  The datastore does not have alarms or configuration issues with a red or yellow status, and has at least one with a green status.  <li>GRAY:   All of the datastore's alarms have a gray status and the configuration status of the datastore is not being monitored.  </ul>
   * @return overallStatus
  **/
  @Schema(description = "General health of this datastore.\n\nThe overall status of the datastore is computed as the worst status among its alarms and the configuration issues detected on the datastore.\n\n<ul>\n\n<li>RED:    The datastore has alarms or configuration issues with a red status.\n\n<li>YELLOW: The datastore does not have alarms or configuration issues with a red status, and has at least one with an yellow status.\n\n<li>GREEN:  The datastore does not have alarms or configuration issues with a red or yellow status, and has at least one with a green status.\n\n<li>GRAY:   All of the datastore's alarms have a gray status and the configuration status of the datastore is not being monitored.\n\n</ul>")
  public DatastoreOverallStatus getOverallStatus() {
    return overallStatus;
  }

  public void setOverallStatus(DatastoreOverallStatus overallStatus) {
    this.overallStatus = overallStatus;
  }




  /**
   * getClass must match exactly, so a PlaceholderDatastoreDrResponseEntity never equals a plain
   * PlaceholderDatastore with the same fields. The lists are compared element by element in order,
   * through PlaceholderDatastoreVisibleTo.equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PlaceholderDatastore placeholderDatastore = (PlaceholderDatastore) o;
    return Objects.equals(this.id, placeholderDatastore.id) &&
        Objects.equals(this.name, placeholderDatastore.name) &&
        Objects.equals(this.visibleTo, placeholderDatastore.visibleTo) &&
        Objects.equals(this.overallStatus, placeholderDatastore.overallStatus);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares. Changing any of them, or the shared list,
    // while the object is in a HashSet or is a HashMap key leaves it in the wrong bucket.
    return Objects.hash(id, name, visibleTo, overallStatus);
  }


  @Override
  public String toString() {
    // Puts each field on its own line after a newline, separated by commas, then a final newline
    // before the closing brace; null fields are passed to toStringMemberObject as they are.
    return "PlaceholderDatastore {"
        + StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", this.id), false) + ","
        + StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", this.name), false) + ","
        + StringUtils.indent("\n" + StringUtils.toStringMemberObject("visibleTo = ", this.visibleTo),
                             false) + ","
        + StringUtils.indent("\n"
                                 + StringUtils.toStringMemberObject("overallStatus = ", this.overallStatus),
                             false) + "\n"
        + "}";
  }
}
