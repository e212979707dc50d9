/*
 * Collects a device discovery report: a flag for a running discovery task, the per-device entries
 * and any error messages. The schema lists the response-entity subclass as a subtype. The Valid
 * annotation on the device list makes bean validation check each StorageDeviceData inside it.
 * equals requires the exact class and matching superclass state before comparing the three fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

import org.apache.commons.collections.CollectionUtils;

/**
 * Report for all storage devices of a replicated array pair.
 */
@DrModel
@Schema(description = "Report for all storage devices of a replicated array pair.", subTypes = {
   StorageDevicesResponseDataDrResponseEntity.class
   }
)
public class StorageDevicesResponseData  extends AbstractDrModel {
   // A primitive, so it defaults to false and is never null when serialized.
   private boolean discoveringDevices;
   private java.util.List<StorageDeviceData> storageDevicesData;
   private java.util.List<String> errors;

   /**
    * Denotes if there is a running task for the device discovery.
    */
    public StorageDevicesResponseData discoveringDevices(boolean discoveringDevices) {
       setDiscoveringDevices(discoveringDevices);
       return this;
    }

   /**
    * Denotes if there is a running task for the device discovery.
    */
    @Schema(description = "Denotes if there is a running task for the device discovery.", required = true)
    public boolean isDiscoveringDevices() {
       return discoveringDevices;
    }

    public void setDiscoveringDevices(boolean discoveringDevices) {
       this.discoveringDevices = discoveringDevices;
    }

   /**
    * All storage devices of a replicated array pair.
    */
    public StorageDevicesResponseData storageDevicesData(java.util.List<StorageDeviceData> storageDevicesData) {
       setStorageDevicesData(storageDevicesData);
       return this;
    }

   /**
    * All storage devices of a replicated array pair.
    */
    @Valid
    @Schema(description = "All storage devices of a replicated array pair.", nullable = true)
    public java.util.List<StorageDeviceData> getStorageDevicesData() {
       return storageDevicesData;
    }

    public void setStorageDevicesData(java.util.List<StorageDeviceData> storageDevicesData) {
       // Unlike setErrors, this setter stores whatever it receives, including null or an empty
       // list, so a device list can be cleared.
       this.storageDevicesData = storageDevicesData;
    }

   /**
    * A list of error messages.
    */
    public StorageDevicesResponseData errors(java.util.List<String> errors) {
       setErrors(errors);
       return this;
    }

   /**
    * A list of error messages.
    */
    @Schema(description = "A list of error messages.", nullable = true)
    public java.util.List<String> getErrors() {
       return errors;
    }

    public void setErrors(java.util.List<String> errors) {
       // Null or empty input is ignored: errors(["e1"]) followed by errors(emptyList) leaves
       // ["e1"] in place. A non-empty list is stored by reference.
       if (CollectionUtils.isNotEmpty(errors)) this.errors = errors;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Reached only when o has exactly this class, so a response-entity subclass instance is
        // never equal to a plain report.
        if (!super.equals(o)) {
            return false;
        }
        StorageDevicesResponseData that = (StorageDevicesResponseData) o;
        // List equality depends on order, so two reports listing the same devices in a different
        // order are unequal.
        return this.discoveringDevices == that.discoveringDevices && Objects.equals(this.storageDevicesData, that.storageDevicesData) && Objects.equals(this.errors, that.errors);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares. Inherited state is not included, but
        // this stays consistent because equal objects agree on all three fields.
        return Objects.hash(discoveringDevices, storageDevicesData, errors);
    }

    @Override
    public String toString() {
        // The output is the class name, then discoveringDevices, storageDevicesData and errors
        // each on its own line with commas between them, then a closing brace.
        StringBuilder sb = new StringBuilder();
        sb.append("StorageDevicesResponseData {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("discoveringDevices = ", this.discoveringDevices), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("storageDevicesData = ", this.storageDevicesData), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("errors = ", this.errors), false));
        sb.append("\n}");
        return sb.toString();
    }
}
