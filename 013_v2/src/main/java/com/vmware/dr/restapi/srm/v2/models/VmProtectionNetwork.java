/*
 * Extends the location model with the details of one network adapter: its order index, device key,
 * and whether the source and target networks are NSX-backed. Unlike the base class, its fluent
 * methods write the fields directly instead of calling the setters. equals, hashCode and toString
 * first cover these four fields and then defer to the location fields through super.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Representation of a network setting for a protected VM.
 */
@Schema(description = "Representation of a network setting for a protected VM.", nullable = true)

public class VmProtectionNetwork extends VmProtectionLocation implements DrData  {

    /**
     * index and key are primitives, so they default to 0 and can never be null; a 0 cannot be told
     * apart from an unset value.
     */
    private int index;
    private int key;
    /**
     * Stored as primitive booleans while the accessors take and return Boolean. A getter therefore
     * never returns null; passing null to the setter stores false, while the fluent method throws
     * NullPointerException on unboxing.
     */
    private boolean sourceNetworkNsxBacked;
    private boolean targetNetworkNsxBacked;

    /**
     * Assigns the field directly, so an override of setIndex is not reached through this method;
     * the same holds for key and the two NSX fluent methods.
     */
    public VmProtectionNetwork index(int index) {
        this.index = index;
        return this;
    }

     /**
     * NIC order index
     * 
     * @return index
     */
    
    @Schema(description = "NIC order index")
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public VmProtectionNetwork key(int key) {
        this.key = key;
        return this;
    }

     /**
     * Network device key identifier
     * 
     * @return key
     */
    
    @Schema(description = "Network device key identifier")
    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public VmProtectionNetwork sourceNetworkNsxBacked(Boolean sourceNetworkNsxBacked) {
        this.sourceNetworkNsxBacked = sourceNetworkNsxBacked;
        return this;
    }

     /**
     * Whether the source network is NSX-backed
     * 
     * @return sourceNetworkNsxBacked
     */
    
    @Schema(description = "Whether the source network is NSX-backed")
    public Boolean isSourceNetworkNsxBacked() {
        return sourceNetworkNsxBacked;
    }

    public void setSourceNetworkNsxBacked(Boolean sourceNetworkNsxBacked) {
        this.sourceNetworkNsxBacked = Boolean.TRUE.equals(sourceNetworkNsxBacked);
    }

    public VmProtectionNetwork targetNetworkNsxBacked(Boolean targetNetworkNsxBacked) {
        this.targetNetworkNsxBacked = targetNetworkNsxBacked;
        return this;
    }

     /**
     * Whether the target network is NSX-backed
     * 
     * @return targetNetworkNsxBacked
     */
    
    @Schema(description = "Whether the target network is NSX-backed")
    public Boolean isTargetNetworkNsxBacked() {
        return targetNetworkNsxBacked;
    }

    public void setTargetNetworkNsxBacked(Boolean targetNetworkNsxBacked) {
        this.targetNetworkNsxBacked = Boolean.TRUE.equals(targetNetworkNsxBacked);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Runs the base comparison of the shared location fields. Its own getClass check repeats
        // the one above and passes, since both objects are already the same class.
        if (!super.equals(o)) {
            return false;
        }
        VmProtectionNetwork that = (VmProtectionNetwork) o;
        return Objects.equals(this.index, that.index) &&
                Objects.equals(this.key, that.key) &&
                Objects.equals(this.sourceNetworkNsxBacked, that.sourceNetworkNsxBacked) &&
                Objects.equals(this.targetNetworkNsxBacked, that.targetNetworkNsxBacked);
    }

    @Override
    public int hashCode() {
        // Includes super.hashCode so the inherited location fields take part, matching equals,
        // which checks both the base fields and these four.
        return Objects.hash(super.hashCode(), index, key, sourceNetworkNsxBacked, targetNetworkNsxBacked);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VmProtectionNetwork {");
        
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("index = ", this.index), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("key = ", this.key), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceNetworkNsxBacked = ", this.sourceNetworkNsxBacked), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("targetNetworkNsxBacked = ", this.targetNetworkNsxBacked), false));
        // The inherited fields are printed after this class's fields, nested under a super entry
        // that holds the whole base toString text, including its own braces.
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
        sb.append("\n" + "}");
        return sb.toString();
    }
}
