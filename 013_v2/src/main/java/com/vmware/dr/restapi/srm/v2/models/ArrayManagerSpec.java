/*
 * Carries the request body for creating an array manager: a name, a storage adapter ID and a list
 * of connection parameter groups. Each field has a plain setter and a fluent variant that calls
 * the setter and returns this, so a spec can be built in one chained expression. Bean Validation
 * constraints sit on the getters, so they only take effect when a validator inspects the object,
 * and none of the setters check their input. equals, hashCode and toString all cover the same
 * three fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * Spec which defines input data used to create a new array manager.
 *
 *
 */

@Schema(description = "Spec to create an array manager.")
public class ArrayManagerSpec implements DrData {
   private String name;
   private String storageAdapter;
   private List<ConnectionParamGroup> connectionParams;

   public ArrayManagerSpec name(String name) {
      setName(name);
      return this;
   }

   /**
    * Name of the array manager.
    *
    */
   @NotBlank
   @Schema(description = "Name of the array manager.", required = true)
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public ArrayManagerSpec storageAdapter(String storageAdapter) {
      setStorageAdapter(storageAdapter);
      return this;
   }

   /**
    * ID of the storage adapter to connect to.
    *
    */
   @NotNull
   @MoRef(types = "DrStorageStorageAdapter")
   @Schema(description = "ID of the storage replication adapter (SRA) to connect to.", required = true)
   public String getStorageAdapter() {
      return storageAdapter;
   }

   public void setStorageAdapter(String storageAdapter) {
      this.storageAdapter = storageAdapter;
   }

   /**
    * The caller's list reference is stored as is, so later changes to that list show up in this
    * spec.
    */
   public ArrayManagerSpec connectionParams(List<ConnectionParamGroup> connectionParams) {
      setConnectionParams(connectionParams);
      return this;
   }

   /**
    * Array parameter groups (ID/Options pairs) used to connect to a storage
    * replication adapter.
    *
    */
   @Valid
   @NotEmpty
   @Schema(description = "Array of connection parameters groups used to connect to a storage replication adapter (SRA).", nullable = true, required = true)
   public List<ConnectionParamGroup> getConnectionParams() {
      // @NotEmpty rejects both a null and an empty list, and @Valid makes the validator go on to
      // check each ConnectionParamGroup element.
      return connectionParams;
   }

   public void setConnectionParams(List<ConnectionParamGroup> connectionParams) {
      this.connectionParams = connectionParams;
   }

   /**
    * Fields are compared with null-safe equality; the list follows List.equals, so two specs
    * holding the same groups in a different order are not equal.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      ArrayManagerSpec that = (ArrayManagerSpec) o;
      return Objects.equals(name, that.name)
            && Objects.equals(storageAdapter, that.storageAdapter)
            && Objects.equals(connectionParams, that.connectionParams);
   }

   @Override
   public int hashCode() {
      return Objects.hash(name, storageAdapter, connectionParams);
   }

   @Override
   public String toString() {
      return "ArrayManagerSpec {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("storageAdapter = ", storageAdapter), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("connectionParams = ", connectionParams), false)
            + "\n}";
   }
}
