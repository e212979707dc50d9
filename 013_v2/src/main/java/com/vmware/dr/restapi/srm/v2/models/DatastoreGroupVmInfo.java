/*
 * Extends the general virtual machine model with what a datastore group needs to know about one
 * VM: the datastores holding its disks, its protection status and the protection issues found.
 * Superclass state takes part in equals, hashCode and toString, so two objects match only when
 * both the inherited VM data and these three fields agree. Fluent methods delegate to the setters
 * and return this for chaining.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Details about VM in the context of a datastore group.
 */
@Schema(
   description = "Details about VM in the context of a datastore group."
)
public class DatastoreGroupVmInfo extends VirtualMachineInfo implements DrData {

   private List<@MoRef(types = "Datastore") String> datastores = null;
   private DatastoreVmProtectionStatus protectionStatus = null;
   private List<DatastoreGroupVmProtectionIssue> protectionIssues = null;

   /**
    * Sets datastores and returns this object.
    *
    * @param datastores
    *           Datastores that have disks of this VM.
    */
   public DatastoreGroupVmInfo datastores(List<String> datastores) {
      setDatastores(datastores);
      return this;
   }


   /**
    * Creates the list on first use. After datastores(list) it appends into the caller's list,
    * which must allow add. Duplicates are kept, so adding ds-1 twice gives two entries.
    */
   public DatastoreGroupVmInfo addDatastoresItem(String datastoresItem) {
      if (this.datastores == null) {
         this.datastores = new ArrayList<String>();
      }
      this.datastores.add(datastoresItem);
      return this;
   }

   /**
    * Datastores that have disks of this VM.
    *
    * @return datastores
    */
   @Schema(
      description = "Datastores that have disks of this VM.",
      nullable = true
   )
   public List<String> getDatastores() {
      return datastores;
   }

   public void setDatastores(List<String> datastores) {
      this.datastores = datastores;
   }

   /**
    * Sets protectionStatus and returns this object.
    *
    * @param protectionStatus
    *           The protection status of the VM within the datastore group.
    */
   public DatastoreGroupVmInfo protectionStatus(DatastoreVmProtectionStatus protectionStatus) {
      setProtectionStatus(protectionStatus);
      return this;
   }

   /**
    * The protection status of the VM within the datastore group.
    *
    * @return protectionStatus
    */
   public DatastoreVmProtectionStatus getProtectionStatus() {
      return protectionStatus;
   }

   public void setProtectionStatus(DatastoreVmProtectionStatus protectionStatus) {
      this.protectionStatus = protectionStatus;
   }

   /**
    * Sets protectionIssues and returns this object.
    *
    * @param protectionIssues
    *           A list of the protection issues with this VM in the context of the current
    *           datastore group.
    */
   public DatastoreGroupVmInfo protectionIssues(List<DatastoreGroupVmProtectionIssue> protectionIssues) {
      // Stores the given list reference without copying. Unlike datastores, this list is never
      // created lazily in this class, so it stays null until this method or the setter supplies
      // one.
      setProtectionIssues(protectionIssues);
      return this;
   }

   /**
    * A list of the protection issues with this VM in the context of the current datastore group.
    *
    * @return protectionIssues
    */
   @Schema(
      description = "A list of the protection issues with this VM in the context of the current " +
         "datastore group.",
      nullable = true
   )
   public List<DatastoreGroupVmProtectionIssue> getProtectionIssues() {
      return protectionIssues;
   }

   public void setProtectionIssues(List<DatastoreGroupVmProtectionIssue> protectionIssues) {
      this.protectionIssues = protectionIssues;
   }



   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // Inherited VM data is compared first, and any difference there ends the check before the
      // local fields are looked at.
      if (!super.equals(o)) {
         return false;
      }
      DatastoreGroupVmInfo that = (DatastoreGroupVmInfo)o;
      // protectionStatus is compared by reference with ==. The two lists use List.equals, so they
      // must hold equal elements in the same order.
      return Objects.equals(datastores, that.datastores) &&
         protectionStatus == that.protectionStatus &&
         Objects.equals(protectionIssues, that.protectionIssues);
   }

   @Override
   public int hashCode() {
      // Folds super.hashCode in with the three local fields, matching equals, which also includes
      // the superclass.
      return Objects.hash(super.hashCode(), datastores, protectionStatus, protectionIssues);
   }

   @Override
   public String toString() {

      StringBuilder sb = new StringBuilder();
      sb.append("DatastoreGroupVmInfo {");
      // The local fields print first, each on its own line. The superclass text follows under a
      // super = label with no comma before it, and then the closing brace.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastores = ", datastores), true));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionStatus = ", protectionStatus), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionIssues = ", protectionIssues), true));
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");

      return sb.toString();
   }
}
