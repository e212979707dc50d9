/*
 * Response model describing an array manager: its name and ID, the replicated array pairs it
 * belongs to, its storage arrays and the configured storage adapter. Each field has a chaining
 * method that calls the matching setter and returns this. The two list setters ignore null or
 * empty input, so once a list is set it can only be replaced by another non-empty list. Validation
 * annotations sit on the getters.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;

/**
 * Details about a Site Recovery Manager array manager.
 */
@DrModel
@Schema(
      description = "Details about a Site Recovery Manager array manager.",
      subTypes = ArrayManagerDrResponseEntity.class)
public class ArrayManager extends AbstractDrModel {

   /**
    * Name of the array manager.
    */
   private String name;

   /**
    * ID of the array manager.
    */
   private String id;

   /**
    * List of replicated array pairs in which this array manager is paired.
    */
   private List<ReplicatedArrayPairBase> replicatedArrayPairs;

   /**
    * List of storage arrays of the array manager.
    */
   private List<StorageArrayKeyData> storageArrays;

   /**
    * Configured storage adapter details.
    */
   private ConfiguredStorageAdapter storageAdapter;

   /**
    * Chaining form of setId; this and the other chaining methods share their setter's behaviour.
    */
   public ArrayManager id(String id) {
      setId(id);
      return this;
   }

   /**
    * Get Array manager id.
    * @return Array manager id
    */
   @NotNull
   @MoRef(types="DrStorageArrayManager")
   @Schema(required = true, description = "ID of the array manager.")
   public String getId() {
      // The getter carries the @NotNull check, so validation fails while the ID is still null.
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public ArrayManager name(String name) {
      setName(name);
      return this;
   }

   /**
    * Get Array manager name.
    * @return Array manager name
    */
   @NotBlank
   @Schema(required = true, description = "Name of the array manager.")
   public String getName() {
      // @NotBlank on this getter rejects a null, empty or whitespace-only name.
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public ArrayManager replicatedArrayPairs(List<ReplicatedArrayPairBase> replicatedArrayPairs) {
      setReplicatedArrayPairs(replicatedArrayPairs);
      return this;
   }

   /**
    * Get replicated array pairs which containing the array manager.
    * @return replicated array pairs
    */
   @Schema(nullable = true, description = "List of replicated array pairs " +
         "in which this array manager is paired.")
   public List<ReplicatedArrayPairBase> getReplicatedArrayPairs() {
      return replicatedArrayPairs;
   }

   public void setReplicatedArrayPairs(List<ReplicatedArrayPairBase> replicatedArrayPairs) {
      // Null or empty input is ignored and the previous value stays: on a fresh object an empty
      // list leaves the field null, and on a set object it leaves the old list in place.
      if (CollectionUtils.isNotEmpty(replicatedArrayPairs)) {
         this.replicatedArrayPairs = replicatedArrayPairs;
      }
   }

   public ArrayManager storageArrays(List<StorageArrayKeyData> storageArrays) {
      setStorageArrays(storageArrays);
      return this;
   }

   /**
    * Get the storage array data.
    * @return Storage array data
    */
   @NotEmpty
   @Schema(required = true, nullable = true, description = "List of storage " +
         "arrays of the array manager.")
   public List<StorageArrayKeyData> getStorageArrays() {
      // @NotEmpty on this getter fails validation while the list is null, which is still the case
      // after only empty lists were passed, since the setter skips them.
      return storageArrays;
   }

   public void setStorageArrays(List<StorageArrayKeyData> storageArrays) {
      // Same guard as replicatedArrayPairs: null or empty lists never overwrite the field.
      if (CollectionUtils.isNotEmpty(storageArrays)) {
         this.storageArrays = storageArrays;
      }
   }

   public ArrayManager storageAdapter(ConfiguredStorageAdapter storageAdapter) {
      setStorageAdapter(storageAdapter);
      return this;
   }

   /**
    * Get storage adapter details.
    * @return  storage adapter details
    */
   @NotNull
   @Valid
   @Schema(required = true)
   public ConfiguredStorageAdapter getStorageAdapter() {
      // @Valid makes validation also check the adapter's own constraints, after @NotNull rejects a
      // missing one.
      return this.storageAdapter;
   }

   public void setStorageAdapter(ConfiguredStorageAdapter storageAdapter) {
      // Unlike the list setters, this accepts null and clears the adapter.
      this.storageAdapter = storageAdapter;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {return true;}
      // Because of the getClass check, an ArrayManagerDrResponseEntity never equals a plain
      // ArrayManager with the same field values.
      if (o == null || getClass() != o.getClass()) {return false;}
      ArrayManager arrayManager = (ArrayManager)o;
      // Compares only the five fields declared here and does not call super.equals, so state held
      // by AbstractDrModel is not part of equality.
      return
            Objects.equals(name, arrayManager.name) &&
                  Objects.equals(id, arrayManager.id) &&
                  Objects.equals(replicatedArrayPairs, arrayManager.replicatedArrayPairs) &&
                  Objects.equals(storageArrays, arrayManager.storageArrays) &&
                  Objects.equals(storageAdapter, arrayManager.storageAdapter);
   }

   @Override
   public int hashCode() {
      // Hashes the same five fields equals compares.
      return Objects.hash(name, id, replicatedArrayPairs, storageArrays, storageAdapter);
   }

   @Override
   public String toString() {
      java.lang.StringBuilder sb = new java.lang.StringBuilder();
      sb.append("ArrayManager {");
      // Prints the five fields in the same order as equals, each on an indented line, separated by
      // commas.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicatedArrayPairs = ", replicatedArrayPairs), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("storageArrays = ", storageArrays), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("storageAdapter = ", storageAdapter), false));
      sb.append("\n}");
      return sb.toString();
   }
}
