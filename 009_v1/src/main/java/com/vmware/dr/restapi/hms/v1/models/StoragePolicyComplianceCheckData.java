/*
 * Carries the result of checking one datastore against one storage policy: a policy id, a
 * datastore string, a compliant flag and a message for the non-compliant case. Each field has a
 * chaining setter that returns this, plus a plain getter and setter, so an instance can be built
 * in one expression or filled field by field. equals, hashCode and toString all read the same four
 * fields, so a field added to one must be added to all three. The @Schema subTypes entry links
 * this model to its response entity subclass.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Represent the compliance state of a datastore against a storage policy.
 */
@DrModel
@Schema(
   description = "Datastore compliance status against a storage policy",
   subTypes = { StoragePolicyComplianceCheckDataDrResponseEntity.class }
)
public class StoragePolicyComplianceCheckData extends AbstractDrModel {
   
   private String storagePolicyId = null;
   private String datastore = null;
   // A primitive, so an unset flag reads as false and cannot be told apart from a real
   // non-compliant result.
   private boolean compliant;
   // Nothing clears this message when compliant is set to true; whoever fills the object decides
   // when it holds text.
   private String notCompliantDetailedMessage = null;

    /**
    * Storage policy Id
    * 
    */
   public StoragePolicyComplianceCheckData storagePolicyId(String storagePolicyId) {
      this.storagePolicyId = storagePolicyId;
      return this;
   }

   public String getStoragePolicyId() {
      return storagePolicyId;
   }

   public void setStoragePolicyId(String storagePolicyId) {
      this.storagePolicyId = storagePolicyId;
   }

    /**
    * Datastore to check compliance for
    * 
    */
   public StoragePolicyComplianceCheckData datastoreRef(String datastore) {
      // The chaining setter is named datastoreRef while the getter and plain setter use datastore;
      // all three use the same field.
      this.datastore = datastore;
      return this;
   }

   @Schema(
      description = "Datastore to check compliance for"
   )
   public String getDatastore() {
      return datastore;
   }

   public void setDatastore(String datastore) {
      this.datastore = datastore;
   }

    /**
    * Compliance state against a storage policy
    * 
    */
   public StoragePolicyComplianceCheckData compliant(boolean compliant) {
      this.compliant = compliant;
      return this;
   }

   public boolean getCompliant() {
      return compliant;
   }

   public void setCompliant(boolean compliant) {
      this.compliant = compliant;
   }

    /**
    * Detailed message if the compliance state is not compliant with a storage policy
    * 
    */
   public StoragePolicyComplianceCheckData notCompliantDetailedMessage(String notCompliantDetailedMessage) {
      this.notCompliantDetailedMessage = notCompliantDetailedMessage;
      return this;
   }

   @Schema(
      description = "Detailed information if the datastore is not compliant"
   )
   public String getNotCompliantDetailedMessage() {
      return notCompliantDetailedMessage;
   }

   public void setNotCompliantDetailedMessage(String notCompliantDetailedMessage) {
      this.notCompliantDetailedMessage = notCompliantDetailedMessage;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      StoragePolicyComplianceCheckData storagePolicyComplianceCheckData = (StoragePolicyComplianceCheckData) o;
      // Objects.equals boxes the boolean and compares by value, so two instances with all strings
      // null and compliant false are equal.
      return Objects.equals(this.storagePolicyId, storagePolicyComplianceCheckData.storagePolicyId)
          && Objects.equals(this.datastore, storagePolicyComplianceCheckData.datastore)
          && Objects.equals(this.compliant, storagePolicyComplianceCheckData.compliant)
          && Objects.equals(this.notCompliantDetailedMessage, storagePolicyComplianceCheckData.notCompliantDetailedMessage);
   }

   @Override
   public int hashCode() {
      // Hashes exactly the fields equals compares, so equal instances always give equal hashes.
      return Objects.hash(storagePolicyId, datastore, compliant, notCompliantDetailedMessage);
   }

   @Override
   public String toString()  {
      // Each field is labelled by StringUtils.toStringMemberObject, prefixed with a newline and
      // passed to StringUtils.indent, the parts are joined with commas, and the closing brace ends
      // on its own line.
      return "StoragePolicyComplianceCheckData {" + StringUtils.indent("\n" + StringUtils.toStringMemberObject("storagePolicyId = ", storagePolicyId), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastore = ", datastore), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("compliant = ", compliant), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("notCompliantDetailedMessage = ", notCompliantDetailedMessage), false) + "\n" +
            '}';
   }
}
