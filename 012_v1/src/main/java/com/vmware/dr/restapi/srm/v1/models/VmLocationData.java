/*
 * Describes where a protected virtual machine lives: its name, the protected and recovery sites,
 * the datastore paths of the production VM and its placeholder, and the placeholder VM's id. Each
 * of the six fields is a plain value with a fluent method, a getter and a setter, and no setter
 * validates or transforms its input. equals, hashCode and toString cover exactly these six fields
 * and, unlike the inventory models, never consult the superclass.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Location details about a protected virtual machine")
public class VmLocationData extends AbstractDrModel
{

   /**
    * Every field starts as null, so two freshly created instances compare equal to each other.
    */
   private String name = null;
   private String protectedSite = null;
   /**
    * The two path fields hold FriendlyDatastorePathData objects, so their equality depends on that
    * class's own equals.
    */
   private FriendlyDatastorePathData productionVmPath = null;
   private String recoverySite = null;
   private FriendlyDatastorePathData placeholderVmPath = null;
   /**
    * MoRef marks placeholderVm as a VirtualMachine reference. The production VM has no id field
    * here, only its path.
    */
   @MoRef(types = "VirtualMachine")
   private String placeholderVm = null;

   /**
    * Each fluent method sets one field and returns this, for chains such as new
    * VmLocationData().name(n).protectedSite(p).recoverySite(r).
    */
   public VmLocationData name(String name)
   {
      this.name = name;
      return this;
   }

   /**
    * The name of the location
    * @return name
   **/
   @Schema(description = "The name of the location")
   public String getName()
   {
      return name;
   }

   /**
    * This setter stores the value as given, so an empty or null name is kept as it is, unlike in
    * VirtualMachineInfoBase.setName.
    */
   public void setName(String name)
   {
      this.name = name;
   }

   public VmLocationData protectedSite(String protectedSite)
   {
      this.protectedSite = protectedSite;
      return this;
   }

   /**
    * Protected site where the VM is residing
    * @return protectedSite
   **/
   @Schema(description = "Protected site where the VM is residing")
   public String getProtectedSite()
   {
      return protectedSite;
   }

   public void setProtectedSite(String protectedSite)
   {
      this.protectedSite = protectedSite;
   }

   public VmLocationData productionVmPath(
         FriendlyDatastorePathData productionVmPath)
   {
      this.productionVmPath = productionVmPath;
      return this;
   }

   /**
    * The path to the VM
    * @return productionVmPath
   **/
   @Schema(description = "The path to the VM")
   public FriendlyDatastorePathData getProductionVmPath()
   {
      return productionVmPath;
   }

   public void setProductionVmPath(
         FriendlyDatastorePathData productionVmPath)
   {
      this.productionVmPath = productionVmPath;
   }

   public VmLocationData recoverySite(String recoverySite)
   {
      this.recoverySite = recoverySite;
      return this;
   }

   /**
    * Recovery site where the VM will be recovered
    * @return recoverySite
   **/
   @Schema(description = "Recovery site where the VM will be recovered")
   public String getRecoverySite()
   {
      return recoverySite;
   }

   public void setRecoverySite(String recoverySite)
   {
      this.recoverySite = recoverySite;
   }

   public VmLocationData placeholderVmPath(
         FriendlyDatastorePathData placeholderVmPath)
   {
      this.placeholderVmPath = placeholderVmPath;
      return this;
   }

   /**
    * The path to the placeholder VM
    * @return placeholderVmPath
   **/
   @Schema(description = "The path to the placeholder VM")
   public FriendlyDatastorePathData getPlaceholderVmPath()
   {
      return placeholderVmPath;
   }

   public void setPlaceholderVmPath(
         FriendlyDatastorePathData placeholderVmPath)
   {
      this.placeholderVmPath = placeholderVmPath;
   }

   public VmLocationData placeholderVm(String placeholderVm)
   {
      this.placeholderVm = placeholderVm;
      return this;
   }

   /**
    * ID of the placeholder VM
    * @return placeholderVm
   **/
   @Schema(description = "ID of the placeholder VM")
   public String getPlaceholderVm()
   {
      return placeholderVm;
   }

   public void setPlaceholderVm(String placeholderVm)
   {
      this.placeholderVm = placeholderVm;
   }

   @Override
   public boolean equals(Object o)
   {
      if (this == o)
      {
         return true;
      }
      // Comparing with getClass makes any subclass unequal to a VmLocationData that has the same
      // fields.
      if (o == null || getClass() != o.getClass())
      {
         return false;
      }
      VmLocationData vmLocationData = (VmLocationData) o;
      // All six fields are compared with Objects.equals, so two nulls match and a null never
      // equals a non-null value. The first mismatch ends the check.
      return Objects.equals(this.name, vmLocationData.name)
            && Objects.equals(this.protectedSite,
                  vmLocationData.protectedSite)
            && Objects.equals(this.productionVmPath,
                  vmLocationData.productionVmPath)
            && Objects.equals(this.recoverySite, vmLocationData.recoverySite)
            && Objects.equals(this.placeholderVmPath,
                  vmLocationData.placeholderVmPath)
            && Objects.equals(this.placeholderVm, vmLocationData.placeholderVm);
   }

   @Override
   public int hashCode()
   {
      // This hashes the same six fields that equals compares, so equal objects get equal hashes.
      // No superclass hash is mixed in.
      return Objects.hash(name, protectedSite, productionVmPath, recoverySite,
            placeholderVmPath, placeholderVm);
   }

   @Override
   public String toString()
   {

      // This builds a block in braces with one indented line per field, separated by commas. There
      // is no trailing comma after placeholderVm and no super section.
      StringBuilder sb = new StringBuilder();
      sb.append("VmLocationData {");

      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("name = ", this.name),
            false)).append(",");
      sb.append(StringUtils.indent("\n"
            + StringUtils.toStringMemberObject("protectedSite = ",
                  this.protectedSite),
            false)).append(",");
      sb.append(StringUtils.indent("\n"
            + StringUtils.toStringMemberObject("productionVmPath = ",
                  this.productionVmPath),
            false)).append(",");
      sb.append(StringUtils.indent("\n"
            + StringUtils.toStringMemberObject("recoverySite = ",
                  this.recoverySite),
            false)).append(",");
      sb.append(StringUtils.indent("\n"
            + StringUtils.toStringMemberObject("placeholderVmPath = ",
                  this.placeholderVmPath),
            false)).append(",");
      sb.append(StringUtils.indent("\n"
            + StringUtils.toStringMemberObject("placeholderVm = ",
                  this.placeholderVm),
            false));
      sb.append("\n}");
      return sb.toString();
   }

}
