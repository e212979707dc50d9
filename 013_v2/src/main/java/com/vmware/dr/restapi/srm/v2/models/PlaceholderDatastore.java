/*
 * Describes a placeholder datastore: its managed object reference id, its display name, the hosts
 * and clusters that can see it, and its overall status. Each property has a getter, a setter and a
 * fluent method returning this, and the visible-to list can also be grown one item at a time. All
 * fields start as null, and equals, hashCode and toString cover all four. The schema lists
 * PlaceholderDatastoreDrResponseEntity as the subtype used when the datastore is returned with
 * response metadata.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@DrModel
@Schema(
   description = "Site Recovery Manager placeholder datastore.",
   subTypes = {
   PlaceholderDatastoreDrResponseEntity.class
}

)
public class PlaceholderDatastore extends AbstractDrModel {

   // Fluent form of setId; for example new PlaceholderDatastore().id(ref).name("ds1") fills two
   // members and leaves visibleTo and overallStatus null.
   public PlaceholderDatastore id(String id) {
      setId(id);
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

   // Marked as a managed object reference limited to the Datastore type, unlike the id in
   // PlaceholderDatastoreVisibleTo, whose MoRef annotation names no types.
   @MoRef(types = {"Datastore"})
   private String id = null;


   public PlaceholderDatastore name(String name) {
      setName(name);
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

   private String name = null;


   // Replaces the whole list with the caller's list through setVisibleTo. The list is stored as
   // given, not copied, so later changes by the caller show up here.
   public PlaceholderDatastore visibleTo(List<PlaceholderDatastoreVisibleTo> visibleTo) {
      setVisibleTo(visibleTo);
      return this;
   }

   public PlaceholderDatastore addVisibleToItem(PlaceholderDatastoreVisibleTo visibleToItem) {

      // Creates the list on first use, so adding to a datastore whose visibleTo is still null
      // starts a new ArrayList instead of failing; after two calls the list holds both items in
      // call order.
      if (this.visibleTo == null) {
         this.visibleTo = new ArrayList<>();
      }

      // Appends to whatever list is stored, including one handed in through visibleTo or
      // setVisibleTo. That caller's list therefore changes too and must accept additions.
      this.visibleTo.add(visibleToItem);
      return this;
   }


   /**
    * The list of hosts and clusters that can access this datastore.
    * If a cluster is included in this list, it means that this datastore is accessible to all hosts in this cluster.
    * In most cases this list can not be empty. The only reason for this field to be optional is to be able to return
    * placeholder datastores that have become invalid because there are no clusters or hosts that can see this datastore.
    * This could happen, for example, if the user were to add a host to a cluster and this host could not see
    * some of the datastores that were previously visible to all hosts in the cluster.
    *
    * @return visibleTo
    **/
   @Schema(nullable = true, description = "The list of hosts and clusters that can access this datastore. " +
           "If a cluster is included in this list, it means that this datastore is accessible to all hosts in this cluster. " +
           "In most cases this list can not be empty. The only reason for this field to be optional is to be able to return " +
           "placeholder datastores that have become invalid because there are no clusters or hosts that can see this datastore. " +
           "This could happen, for example, if the user were to add a host to a cluster and this host could not see " +
           "some of the datastores that were previously visible to all hosts in the cluster.")
   public List<PlaceholderDatastoreVisibleTo> getVisibleTo() {
      return visibleTo;
   }

   public void setVisibleTo(List<PlaceholderDatastoreVisibleTo> visibleTo) {
      this.visibleTo = visibleTo;
   }

   private List<PlaceholderDatastoreVisibleTo> visibleTo = null;


   public PlaceholderDatastore overallStatus(DatastoreOverallStatus overallStatus) {
      setOverallStatus(overallStatus);
      return this;
   }

    /**
    * Overall status.
    * @return overallStatus
    **/
   public DatastoreOverallStatus getOverallStatus() {
      return overallStatus;
   }

   public void setOverallStatus(DatastoreOverallStatus overallStatus) {
      this.overallStatus = overallStatus;
   }

   private DatastoreOverallStatus overallStatus = null;


   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
         PlaceholderDatastore placeholderDatastore = (PlaceholderDatastore) o;
      return Objects.equals(id, placeholderDatastore.id) &&
         Objects.equals(name, placeholderDatastore.name) &&
         Objects.equals(visibleTo, placeholderDatastore.visibleTo) &&
         Objects.equals(overallStatus, placeholderDatastore.overallStatus);
   }

   @Override
   public int hashCode() {
      // Hashes the same four members that equals compares, in the same order.
      return Objects.hash(id, name, visibleTo, overallStatus);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("PlaceholderDatastore {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("visibleTo = ", visibleTo), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("overallStatus = ", overallStatus), false)).append("\n");
      sb.append("}");
      return sb.toString();
    }
}
