/*
 * Describes an array manager by name, ID and the configured storage adapter it uses. Each field
 * has a fluent method returning this and a plain setter that writes the same field. equals,
 * hashCode and toString cover all three fields. For storageAdapter they defer to
 * ConfiguredStorageAdapter's own equals, hashCode and toString.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(
   description = "Details about an array manager.")
public class ArrayManager extends AbstractDrModel {
   private String name;

   /**
    * MoRef tags the ID with the DrStorageArrayManager type name. No validation constraint is
    * declared, so the ID may be null.
    */
   @MoRef(types = "DrStorageArrayManager")
   private String id;

   /**
    * Holds a reference to the ConfiguredStorageAdapter object itself, so changes made to that
    * object after assignment are seen through this manager.
    */
   private ConfiguredStorageAdapter storageAdapter;


   public ArrayManager id(String id) {
      this.id = id;
      return this;
   }


   /**
    * ID of the array manager.
    * @return id
   **/
   @Schema(
      description = "ID of the array manager.")
   public String getId() {
      return id;
   }


   public void setId(String id) {
      this.id = id;
   }


   public ArrayManager name(String name) {
      this.name = name;
      return this;
   }


   /**
    * Name of the array manager.
    * @return name
   **/
   @Schema(
      description = "Name of the array manager.")
   public String getName() {
      return name;
   }


   public void setName(String name) {
      this.name = name;
   }


   public ArrayManager storageAdapter(ConfiguredStorageAdapter storageAdapter) {
      this.storageAdapter = storageAdapter;
      return this;
   }


   public ConfiguredStorageAdapter getStorageAdapter() {
      return storageAdapter;
   }


   public void setStorageAdapter(ConfiguredStorageAdapter storageAdapter) {
      this.storageAdapter = storageAdapter;
   }


   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      ArrayManager that = (ArrayManager)o;
      // All three fields take part, so two managers with the same name and ID still differ if
      // their storage adapters differ.
      return Objects.equals(name, that.name) && Objects.equals(id, that.id) &&
             Objects.equals(storageAdapter, that.storageAdapter);
   }


   @Override
   public int hashCode() {
      return Objects.hash(name, id, storageAdapter);
   }


   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("ArrayManager {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("storageAdapter = ", storageAdapter), false));
      sb.append("\n}");
      return sb.toString();
   }
}
