/*
 * Describes one placement resource of a virtual machine as an API model. It pairs a source object
 * reference and name with a target reference and name, plus flags for whether the setting is
 * editable and how the target relates to inventory mappings. Every field has a getter, a setter
 * and a fluent method that calls the setter and returns this for chaining. VmProtectionNetwork
 * extends this class with its own fields and relies on equals, hashCode and toString here to cover
 * the shared ones.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Details about a protection resource of a VM. For example: folder, resource pool, host, network.
 */
@Schema(description = "Details about a protection resource of a VM. For example: folder, resource pool, host, network.", subTypes = VmProtectionNetwork.class, nullable = true)

public class VmProtectionLocation extends AbstractDrModel  {

    /**
     * All four boolean fields default to false, so an instance built without setting them reports
     * not editable and no inventory mapping.
     */
    private boolean editable;
    /**
     * source and target carry the MoRef annotation while their display names sourceName and
     * targetName do not; the reference and the name are set independently, and nothing here keeps
     * them in step.
     */
    @MoRef
    private String source = null;
    private String sourceName = null;
    @MoRef
    private String target = null;
    private String targetName = null;
    private boolean isInventoryMappedTarget;
    private boolean sourceHasInventoryMapping;

    public VmProtectionLocation editable(boolean editable) {
        this.setEditable(editable);
        return this;
    }

     /**
     * Whether this location protection setting is editable in the current state
     * 
     * @return editable
     */
    
    @Schema(description = "Whether this location protection setting is editable in the current state")
    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public VmProtectionLocation source(String source) {
        this.setSource(source);
        return this;
    }

     /**
     * Source location
     * 
     * @return source
     */
    
    @Schema(description = "Source location")
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public VmProtectionLocation sourceName(String sourceName) {
        this.setSourceName(sourceName);
        return this;
    }

     /**
     * The name of the <code>source</code> object.
     * 
     * @return sourceName
     */
    
    @Schema(description = "The name of the <code>source</code> object.")
    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public VmProtectionLocation target(String target) {
        this.setTarget(target);
        return this;
    }

     /**
     * Target location. If the VM is not protected this is recommendation based on the existing inventory mappings.
     *
     * @return target
     */
    
    @Schema(description = "Target location. If the VM is not protected this is recommendation based on the existing inventory mappings.", nullable = true)
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public VmProtectionLocation targetName(String targetName) {
        this.setTargetName(targetName);
        return this;
    }

     /**
     * The name of the <code>target</code> object.
     *
     * @return targetName
     */
    
    @Schema(description = "The name of the <code>target</code> object.", nullable = true)
    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /**
     * Fluent form of setIsInventoryMappedTarget: despite the is prefix it takes a value, stores it
     * and returns this, while the plain getter is getIsInventoryMappedTarget.
     */
    public VmProtectionLocation isInventoryMappedTarget(boolean isInventoryMappedTarget) {
        this.setIsInventoryMappedTarget(isInventoryMappedTarget);
        return this;
    }

     /**
     * Whether the <code>target</code> came from inventory mappings.
     * 
     * @return isInventoryMappedTarget
     */
    
    @Schema(description = "Whether the <code>target</code> came from inventory mappings.")
    public boolean getIsInventoryMappedTarget() {
        return isInventoryMappedTarget;
    }

    public void setIsInventoryMappedTarget(boolean isInventoryMappedTarget) {
        this.isInventoryMappedTarget = isInventoryMappedTarget;
    }

    /**
     * Shares the getter's name as an overload: with a boolean argument it sets
     * sourceHasInventoryMapping and returns this, while the no-argument
     * isSourceHasInventoryMapping reads it.
     */
    public VmProtectionLocation isSourceHasInventoryMapping(boolean sourceHasInventoryMapping) {
        this.setSourceHasInventoryMapping(sourceHasInventoryMapping);
        return this;
    }

     /**
     * Whether the <code>source</code> has existing inventory mapping
     * 
     * @return sourceHasInventoryMapping
     */
    
    @Schema(description = "Whether the <code>source</code> has existing inventory mapping")
    public boolean isSourceHasInventoryMapping() {
        return sourceHasInventoryMapping;
    }

    public void setSourceHasInventoryMapping(boolean sourceHasInventoryMapping) {
        this.sourceHasInventoryMapping = sourceHasInventoryMapping;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing by getClass means a VmProtectionNetwork never equals a plain
        // VmProtectionLocation, even if all shared fields match. The subclass relies on this check
        // passing when it calls super.equals.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VmProtectionLocation vmProtectionLocation = (VmProtectionLocation) o;
        // Compares all seven fields with null-safe Objects.equals, boxing the boolean flags; two
        // locations with null targets and matching other fields are equal.
        return Objects.equals(this.editable, vmProtectionLocation.editable) &&
                Objects.equals(this.source, vmProtectionLocation.source) &&
                Objects.equals(this.sourceName, vmProtectionLocation.sourceName) &&
                Objects.equals(this.target, vmProtectionLocation.target) &&
                Objects.equals(this.targetName, vmProtectionLocation.targetName) &&
                Objects.equals(this.isInventoryMappedTarget, vmProtectionLocation.isInventoryMappedTarget) &&
                Objects.equals(this.sourceHasInventoryMapping, vmProtectionLocation.sourceHasInventoryMapping);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal locations share a hash;
        // VmProtectionNetwork folds this value into its own hash.
        return Objects.hash(editable, source, sourceName, target, targetName, isInventoryMappedTarget, sourceHasInventoryMapping);
    }

    @Override
    public String toString() {
        // Emits the class name, then each field on a new line through StringUtils formatting with
        // commas between entries, and a closing brace on its own line. The subclass embeds this
        // whole text as its super entry.
        StringBuilder sb = new StringBuilder();
        sb.append("VmProtectionLocation {");
        
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("editable = ", this.editable), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("source = ", this.source), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceName = ", this.sourceName), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("target = ", this.target), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("targetName = ", this.targetName), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("isInventoryMappedTarget = ", this.isInventoryMappedTarget), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceHasInventoryMapping = ", this.sourceHasInventoryMapping), false));
        sb.append("\n" + "}");
        return sb.toString();
    }
}
