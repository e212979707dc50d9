/*
 * Holds one array manager key together with the keys of its peer arrays. The fluent methods
 * forward to the plain setters, so both ways of setting a value follow the same list rule.
 * Validation annotations sit on the getters. Equality, hashing and toString all cover exactly
 * these two fields, in declaration order.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import org.apache.commons.collections.CollectionUtils;

/**
 * Details about a storage array key of an array manager.
 */
@Schema(description = "Details about a storage array key of an array manager.")

public class StorageArrayKeyData  extends AbstractDrModel {
   private String storageArrayKey;
   private java.util.List<String> peerStorageArrayKeys;

   /**
    * Storage array key of an array manager.
    */
    public StorageArrayKeyData storageArrayKey(String storageArrayKey) {
       // Goes through the setter and returns this, so calls can be chained, as in new
       // StorageArrayKeyData().storageArrayKey(k).peerStorageArrayKeys(list).
       setStorageArrayKey(storageArrayKey);
       return this;
    }

   /**
    * Storage array key of an array manager.
    */
    @NotBlank
    @Schema(description = "Storage array key of an array manager.", required = true)
    public String getStorageArrayKey() {
       return storageArrayKey;
    }

    public void setStorageArrayKey(String storageArrayKey) {
       this.storageArrayKey = storageArrayKey;
    }

   /**
    * Peer storage array keys of an array manager.
    */
    public StorageArrayKeyData peerStorageArrayKeys(java.util.List<String> peerStorageArrayKeys) {
       setPeerStorageArrayKeys(peerStorageArrayKeys);
       return this;
    }

   /**
    * Peer storage array keys of an array manager.
    */
    @NotEmpty
    @Schema(description = "Peer storage array keys of an array manager.", required = true, nullable = true)
    public java.util.List<String> getPeerStorageArrayKeys() {
       return peerStorageArrayKeys;
    }

    public void setPeerStorageArrayKeys(java.util.List<String> peerStorageArrayKeys) {
       // A null or empty list is ignored and the stored list stays as it was: after setting [a]
       // and then [], the getter still returns [a]. A non-empty list is stored by reference, not
       // copied.
       if (CollectionUtils.isNotEmpty(peerStorageArrayKeys)) this.peerStorageArrayKeys = peerStorageArrayKeys;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check means a subclass instance is never equal to a plain
        // StorageArrayKeyData, even when both keys match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StorageArrayKeyData that = (StorageArrayKeyData) o;
        return Objects.equals(this.storageArrayKey, that.storageArrayKey) && Objects.equals(this.peerStorageArrayKeys, that.peerStorageArrayKeys);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects hash alike. List
        // hashing depends on order, just as List equality does.
        return Objects.hash(storageArrayKey, peerStorageArrayKeys);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StorageArrayKeyData {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("storageArrayKey = ", this.storageArrayKey), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("peerStorageArrayKeys = ", this.peerStorageArrayKeys), false));
        sb.append("\n}");
        return sb.toString();
    }
}
