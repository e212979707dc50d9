/*
 * Names one vCenter Server object by its ID and name. It is the base of the vCenter Server
 * inventory items and storage policies, and on its own it names the recovery folder, resource pool
 * and host of a protected VM. Each field has a fluent method that calls its setter and returns
 * this. equals, hashCode and toString cover both fields, and subclasses fold them in through their
 * super calls.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Details about a vCenter Server object.
 */
@Schema(description = "Details about a vCenter Server object.")
public class VcenterObject extends AbstractDrModel {

   @MoRef
   private String id = null;

   private String name = null;

   public VcenterObject id(String id) {
      setId(id);
      return this;
   }

   @Schema(description = "ID of the object")
   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public VcenterObject name(String name) {
      setName(name);
      return this;
   }

   @Schema(description = "Name of the object")
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      VcenterObject that = (VcenterObject) o;

      return   Objects.equals(this.id, that.id) &&
               Objects.equals(this.name, that.name);
   }

   @Override
   public int hashCode() {
      return Objects.hash(id, name);
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("VcenterObject {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false));
      sb.append("\n}");
      return sb.toString();
   }
}
