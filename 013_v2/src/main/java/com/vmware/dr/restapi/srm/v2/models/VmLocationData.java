/*
 * Carries where a protected virtual machine lives on each side: the protected site with its
 * production VM path, and the recovery site with its placeholder VM path and placeholder VM ID,
 * plus a name. Every property has a getter, a setter and a fluent method that delegates to the
 * setter and returns this, so both styles set the same state. equals, hashCode and toString cover
 * all six fields, and the two path fields rely on FriendlyDatastorePathData's own equals and
 * hashCode.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Location details about a protected virtual machine.")
public class VmLocationData extends AbstractDrModel {

   /**
    * Every field starts as null; in the schema, only name and placeholderVm are declared nullable.
    */
   private String name = null;

   private String protectedSite = null;

   /**
    * The setter keeps the caller's FriendlyDatastorePathData reference, so later changes to that
    * object show up here and change equals and hashCode results.
    */
   private FriendlyDatastorePathData productionVmPath = null;

   private String recoverySite = null;

   private FriendlyDatastorePathData placeholderVmPath = null;

   /**
    * An MoRef of type VirtualMachine, unlike the two site fields, which are plain strings.
    */
   @MoRef(types = "VirtualMachine")
   private String placeholderVm = null;

   public VmLocationData name(String name) {
      setName(name);
      return this;
   }

   @Schema(description = "The name of the location", nullable = true)

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public VmLocationData protectedSite(String protectedSite) {
      setProtectedSite(protectedSite);
      return this;
   }

   @Schema(description = "Protected site where the VM is residing")
   public String getProtectedSite() {
      return protectedSite;
   }

   public void setProtectedSite(String protectedSite) {
      this.protectedSite = protectedSite;
   }

   /**
    * Delegates to setProductionVmPath, so any logic later added to the setter also applies to
    * fluent use.
    */
   public VmLocationData productionVmPath(FriendlyDatastorePathData productionVmPath) {
      setProductionVmPath(productionVmPath);
      return this;
   }

   @Schema(description = "The path to the VM")
   public FriendlyDatastorePathData getProductionVmPath() {
      return productionVmPath;
   }

   public void setProductionVmPath(FriendlyDatastorePathData productionVmPath) {
      this.productionVmPath = productionVmPath;
   }

   public VmLocationData recoverySite(String recoverySite) {
      setRecoverySite(recoverySite);
      return this;
   }

   @Schema(description = "Recovery site where the VM will be recovered")
   public String getRecoverySite() {
      return recoverySite;
   }

   public void setRecoverySite(String recoverySite) {
      this.recoverySite = recoverySite;
   }

   public VmLocationData placeholderVmPath(FriendlyDatastorePathData placeholderVmPath) {
      setPlaceholderVmPath(placeholderVmPath);
      return this;
   }

   @Schema(description = "The path to the placeholder VM")
   public FriendlyDatastorePathData getPlaceholderVmPath() {
      return placeholderVmPath;
   }

   public void setPlaceholderVmPath(FriendlyDatastorePathData placeholderVmPath) {
      this.placeholderVmPath = placeholderVmPath;
   }

   public VmLocationData placeholderVm(String placeholderVm) {
      setPlaceholderVm(placeholderVm);
      return this;
   }

   /**
    * Declared nullable in the schema, so it may stay null when no placeholder VM ID is known.
    */
   @Schema(description = "ID of the placeholder VM", nullable = true)
   public String getPlaceholderVm() {
      return placeholderVm;
   }

   public void setPlaceholderVm(String placeholderVm) {
      this.placeholderVm = placeholderVm;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      VmLocationData vmLocationData = (VmLocationData) o;

      // Each field is compared null-safely, and the getClass check keeps a subclass instance from
      // equalling a plain VmLocationData.
      return   Objects.equals(this.name, vmLocationData.name) &&
               Objects.equals(this.protectedSite, vmLocationData.protectedSite) &&
               Objects.equals(this.productionVmPath, vmLocationData.productionVmPath) &&
               Objects.equals(this.recoverySite, vmLocationData.recoverySite) &&
               Objects.equals(this.placeholderVmPath, vmLocationData.placeholderVmPath) &&
               Objects.equals(this.placeholderVm, vmLocationData.placeholderVm);
   }

   @Override
   public int hashCode() {
      // Hashes the same six fields that equals compares, delegating path hashing to
      // FriendlyDatastorePathData, so that class must keep its own equals and hashCode consistent
      // for hash sets of this type to work.
      return Objects.hash(   name, protectedSite, productionVmPath, recoverySite, placeholderVmPath,
            placeholderVm);
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("VmLocationData {");
      // Each member goes on its own indented line followed by a comma, except the last; nested
      // path objects are rendered through toStringMemberObject.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedSite = ", protectedSite), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("productionVmPath = ", productionVmPath), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoverySite = ", recoverySite), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("placeholderVmPath = ", placeholderVmPath), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("placeholderVm = ", placeholderVm), false));
      sb.append("\n}");
      return sb.toString();
   }
}
