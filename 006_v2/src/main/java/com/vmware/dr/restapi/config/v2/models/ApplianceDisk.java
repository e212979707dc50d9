/*
 * Holds the details of one appliance disk as a mutable model: a name, an optional description, a
 * partition name, total and used space, and a preformatted usage percentage. Each value has a
 * plain setter and a fluent method that calls the setter and returns this, so one instance can be
 * built in a single chained expression. Equality, hashing and the string form all use the same six
 * fields.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

/**
 * DrModel marks the class as a model type, and the Schema subTypes entry links it to
 * ApplianceDiskDrResponseEntity, the subclass that adds the _meta property.
 */
@DrModel
@Schema (description = "Detailed information about an appliance disk.", subTypes = {ApplianceDiskDrResponseEntity.class})
public class ApplianceDisk extends AbstractDrModel {

    private String name;
    private String description;
    private String partitionName;
    // Space values are primitive longs, so an unset value reads as 0 rather than null, and no unit
    // is fixed here.
    private long totalSpace;
    private long usedSpace;
    // Kept as text such as "36%" and never derived from usedSpace and totalSpace here. Callers set
    // it themselves and must keep it consistent: for example, 36 used of 100 total would be set as
    // "36%".
    private String usedSpacePercent;

    public ApplianceDisk name(String name){
        setName(name);
        return this;
    }

    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    public ApplianceDisk description(String description){
        setDescription(description);
        return this;
    }

    // Only description is marked nullable in the schema, although every String field here can hold
    // null.
    @Schema (nullable = true)
    public String getDescription(){
        return this.description;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public ApplianceDisk partitionName(String partitionName){
        setPartitionName(partitionName);
        return this;
    }

    public String getPartitionName(){
        return this.partitionName;
    }

    public void setPartitionName(String partitionName){
        this.partitionName = partitionName;
    }

    public ApplianceDisk totalSpace(long totalSpace){
        setTotalSpace(totalSpace);
        return this;
    }

    @Valid
    @Schema (description = "Total space.")
    public long getTotalSpace(){
        return this.totalSpace;
    }

    public void setTotalSpace(long totalSpace){
        this.totalSpace = totalSpace;
    }

    public ApplianceDisk usedSpace(long usedSpace){
        setUsedSpace(usedSpace);
        return this;
    }

    @Valid
    @Schema (description = "Used space.")
    public long getUsedSpace(){
        return this.usedSpace;
    }

    public void setUsedSpace(long usedSpace){
        this.usedSpace = usedSpace;
    }

    public ApplianceDisk usedSpacePercent(String usedSpacePercent){
        setUsedSpacePercent(usedSpacePercent);
        return this;
    }

    @Schema (description = "Percent for ratio used size per total size.", example = "36%")
    public String getUsedSpacePercent(){
        return this.usedSpacePercent;
    }

    public void setUsedSpacePercent(String usedSpacePercent){
        this.usedSpacePercent = usedSpacePercent;
    }

    // Uses getClass rather than instanceof, so a response entity subclass never equals a plain
    // ApplianceDisk with the same values. Only the six fields declared here are compared, and
    // super.equals is not called.
    @Override
    public boolean equals(Object o){
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApplianceDisk applianceDisk = (ApplianceDisk) o;
        return Objects.equals(this.name, applianceDisk.name) && Objects.equals(this.description, applianceDisk.description) && Objects
                .equals(this.partitionName, applianceDisk.partitionName) && Objects
                .equals(totalSpace, applianceDisk.totalSpace) && Objects.equals(usedSpace, applianceDisk.usedSpace) && Objects.equals(this.usedSpacePercent, applianceDisk.usedSpacePercent);
    }

    // Hashes the same six fields that equals compares, so equal disks always share a hash code.
    @Override
    public int hashCode(){
        return Objects.hash(name, description, partitionName, totalSpace, usedSpace, usedSpacePercent);
    }

    @Override
    public String toString(){
        return "ApplianceDisk {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("partitionName = ", partitionName), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("totalSpace = ", totalSpace), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("usedSpace = ", usedSpace), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("usedSpacePercent = ", usedSpacePercent), false) + "\n}";
    }
}
