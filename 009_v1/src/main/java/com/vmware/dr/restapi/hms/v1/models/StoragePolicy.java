/*
 * Describes a vCenter storage policy by name, ID and whether it supports VM encryption, as a
 * mutable bean with getters, setters and fluent setters that return this. equals, hashCode and
 * toString use all three fields. The schema lists StoragePolicyDrResponseEntity as its response
 * subtype.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Storage policy defined in the vCenter Server
 */
@DrModel
@Schema(description = "Storage policy defined in the vCenter Server",
subTypes = {StoragePolicyDrResponseEntity.class})
public class StoragePolicy extends AbstractDrModel {    
    private String storagePolicyName = null;

    private String storagePolicyId = null;

    // Explicitly false, which is also the primitive default. It is never null, so an unset flag
    // reads as encryption not supported.
    private boolean vmEncryptionSupported = false;

    /**
     * Returns the set storagePolicyName for this StoragePolicy.
     */
    public StoragePolicy storagePolicyName(String storagePolicyName) {
        this.storagePolicyName = storagePolicyName;
        return this;
    }

	/**
     * Name of the storage policy
     * @return storagePolicyName
     **/
    @Schema(description = "Name of the storage policy")
    public String getStoragePolicyName() {
        return storagePolicyName;
    }

    public void setStoragePolicyName(String storagePolicyName) {
        this.storagePolicyName = storagePolicyName;
    }

	/**
     * Returns the set storagePolicyId for this StoragePolicy.
     */
    public StoragePolicy storagePolicyId(String storagePolicyId) {
        this.storagePolicyId = storagePolicyId;
        return this;
    }
	
    /**
     * An ID of the storage policy defined in vCenter
     * @return storagePolicyId
     **/
    @Schema(description = "An ID of the storage policy defined in vCenter")
    public String getStoragePolicyId() {
        return storagePolicyId;
    }

    public void setStoragePolicyId(String storagePolicyId) {
        this.storagePolicyId = storagePolicyId;
    }

	/**
     * Returns the set vmEncryptionSupported for this StoragePolicy.
     */
    public StoragePolicy vmEncryptionSupported(boolean vmEncryptionSupported) {
        this.vmEncryptionSupported = vmEncryptionSupported;
        return this;
    }
	
    /**
     * Specify whether this profile has encryption capability
     * @return vmEncryptionSupported
     **/
    @Schema(description = "Specify whether this profile has encryption capability")
    public boolean getVmEncryptionSupported() {
        return vmEncryptionSupported;
    }

    public void setVmEncryptionSupported(boolean vmEncryptionSupported) {
        this.vmEncryptionSupported = vmEncryptionSupported;
    }

    /**
     * Returns true if both objects are equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StoragePolicy storagePolicy = (StoragePolicy) o;
        // The primitive flag is autoboxed so Objects.equals can compare it alongside the two
        // nullable strings.
        return Objects.equals(this.storagePolicyName, storagePolicy.storagePolicyName) &&
                Objects.equals(this.storagePolicyId, storagePolicy.storagePolicyId) &&
				Objects.equals(this.vmEncryptionSupported, storagePolicy.vmEncryptionSupported);
    }


    /**
     * Returns the hash code for the given object.
     */
    @Override
    public int hashCode() {
        // Example: an empty instance with both strings null and the flag false hashes to 31*31*31
        // + 1237 = 31028, because Boolean.FALSE hashes to 1237.
        return Objects.hash(storagePolicyName, storagePolicyId, vmEncryptionSupported);
    }

    /**
     * Returns the string presentation of the object.
     */
    @Override
    public String toString() {
        // Renders the three fields as labelled, indented lines, with commas between them and none
        // after vmEncryptionSupported.
        return "StoragePolicy {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("storagePolicyName = ", storagePolicyName), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("storagePolicyId = ", storagePolicyId), false) + "," +
				StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmEncryptionSupported = ", vmEncryptionSupported), false) +
                "\n" +
                "}";
    }

}
