/*
 * Describes one datastore as it is reported to API clients: its identity and parent link, size
 * figures, file system kind, health, accessibility and the kind of entry it is. Fields are filled
 * either by chained fluent methods that return the same instance or by bean setters, and are read
 * back through getters that the schema documents. The nested enums pair each constant with the
 * wire text it stands for, and their fromValue lookups turn that text back into a constant.
 * equals, hashCode and toString all cover the same thirteen fields in declaration order.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema(description = "Datastore information such as file system type and general health.", subTypes = {
        DatastoreDrResponseEntity.class })
public class Datastore extends AbstractDrModel {

    @MoRef(types = "Datastore")
    private String id = null;

    private String name = null;

    @MoRef(types = {})
    private String parent;

    private String parentName;

    // capacity and freeSpace are primitive longs in bytes, so unset values read as 0 rather than
    // null, and nothing here checks that freeSpace is no greater than capacity.
    private long capacity;

    private long freeSpace;

    /**
     * Specify the file system type of the datastore.
     */
    @Schema(description = "Specify the file system type of the datastore.")
    public enum FileSystemTypeEnum {
        /**
         * The string passed to each constant is its wire text, which can differ from the constant
         * name: VSAN maps to vsan and VSAND to vsanD.
         */
        VMFS("VMFS"),

        NFS("NFS"),

        NFS41("NFS41"),

        CIFS("CIFS"),

        VSAN("vsan"),

        VFFS("VFFS"),

        VVOL("VVOL"),

        PMEM("PMEM"),

        VSAND("vsanD"),

        OTHER("OTHER");

        private final String value;

        FileSystemTypeEnum(String value) {
            this.value = value;
        }

        /**
         * Scans the constants in order and compares their wire text case-sensitively:
         * fromValue("vsan") gives VSAN, while fromValue("VSAN") and fromValue(null) find no match
         * and return null instead of throwing.
         */
        public static FileSystemTypeEnum fromValue(String text) {
            for (FileSystemTypeEnum b : FileSystemTypeEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }

    // Null until set, so no default file system type is assumed.
    private FileSystemTypeEnum fileSystemType = null;

    // Kept as free text rather than an enum, so any value passes through unchecked.
    private String maintenanceMode = null;

    /**
     * Specify the overall status of the datastore.
     */
    @Schema(description = "Specify the overall status of the datastore.")
    public enum OverallStatusEnum {
        /**
         * Wire text is lower case, so GREEN is sent as green.
         */
        GRAY("gray"),

        GREEN("green"),

        YELLOW("yellow"),

        RED("red");

        private final String value;

        OverallStatusEnum(String value) {
            this.value = value;
        }

        /**
         * Uses the same case-sensitive scan as FileSystemTypeEnum.fromValue: "red" returns RED,
         * but "Red" returns null.
         */
        public static OverallStatusEnum fromValue(String text) {
            for (OverallStatusEnum b : OverallStatusEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }

    private OverallStatusEnum overallStatus = null;

    private boolean accessible;

    /**
     * Specify the datastore type.
     */
    public enum TypeEnum {
        /**
         * These constants carry no wire text, so unlike the other two enums this one has no
         * fromValue lookup and each value is known by its constant name.
         */
        DATASTORE, STORAGE_POD;
    }

    private TypeEnum type = null;

    private boolean nkpSupported;

    private String path;

    public Datastore id(String id) {
        this.id = id;
        return this;
    }

    @Schema(description = "An ID of the datastore.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Datastore name(String name) {
        this.name = name;
        return this;
    }


    @Schema(description = "The name of the datastore.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // The fluent setter for parent is named differently from the field and its getter, so chained
    // code calls parentRef while bean access uses getParent and setParent.
    public Datastore parentRef(String parent) {
        this.parent = parent;
        return this;
    }

    @Schema(description = "An ID of the parent datastore.")
    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public Datastore parentName(String parentName) {
        this.parentName = parentName;
        return this;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public Datastore capacity(long capacity) {
        this.capacity = capacity;
        return this;
    }

    @Schema(description = "Total capacity of the datastore in bytes.")
    public long getCapacity() {
        return capacity;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public Datastore freeSpace(long freeSpace) {
        this.freeSpace = freeSpace;
        return this;
    }

    @Schema(description = "Free space on the datastore in bytes.")
    public long getFreeSpace() {
        return freeSpace;
    }

    public void setFreeSpace(long freeSpace) {
        this.freeSpace = freeSpace;
    }

    public Datastore fileSystemType(FileSystemTypeEnum fileSystemType) {
        this.fileSystemType = fileSystemType;
        return this;
    }

    public FileSystemTypeEnum getFileSystemType() {
        return fileSystemType;
    }

    public void setFileSystemType(FileSystemTypeEnum fileSystemType) {
        this.fileSystemType = fileSystemType;
    }

    public Datastore maintenanceMode(String maintenanceMode) {
        this.maintenanceMode = maintenanceMode;
        return this;
    }

    @Schema(description = "Specify the maintenance mode for the datastore.")
    public String getMaintenanceMode() {
        return maintenanceMode;
    }

    public void setMaintenanceMode(String maintenanceMode) {
        this.maintenanceMode = maintenanceMode;
    }

    public Datastore overallStatus(OverallStatusEnum overallStatus) {
        this.overallStatus = overallStatus;
        return this;
    }

    @Schema(description = "General health of the datastore.")
    public OverallStatusEnum getOverallStatus() {
        return overallStatus;
    }

    public void setOverallStatus(OverallStatusEnum overallStatus) {
        this.overallStatus = overallStatus;
    }

    public Datastore accessible(boolean accessible) {
        this.accessible = accessible;
        return this;
    }

    @Schema(description = "Specify whether the datastore is accessible.")
    public boolean getAccessible() {
        return accessible;
    }

    public void setAccessible(boolean accessible) {
        this.accessible = accessible;
    }

    public Datastore type(TypeEnum type) {
        this.type = type;
        return this;
    }

    @Schema(description = "Specify the datastore type.")
    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public Datastore nkpSupported(boolean nkpSupported) {
        this.nkpSupported = nkpSupported;
        return this;
    }

    @Schema(description = "Specify whether the datastore supports encryption with a native key.")
    public boolean getNkpSupported() {
        return nkpSupported;
    }

    public void setNkpSupported(boolean nkpSupported) {
        this.nkpSupported = nkpSupported;
    }

    public Datastore path(String path) {
        this.path = path;
        return this;
    }

    @Schema(description = "Datastore path")
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    // Compares all thirteen fields with Objects.equals, so primitive fields are boxed first and
    // two nulls in an object field count as equal; the exact class check keeps subclass instances
    // from equalling a plain Datastore.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Datastore datastore = (Datastore) o;
        return Objects.equals(this.id, datastore.id) &&
                Objects.equals(this.name, datastore.name) &&
                Objects.equals(this.parent, datastore.parent) &&
                Objects.equals(this.parentName, datastore.parentName) &&
                Objects.equals(this.capacity, datastore.capacity) &&
                Objects.equals(this.freeSpace, datastore.freeSpace) &&
                Objects.equals(this.fileSystemType, datastore.fileSystemType) &&
                Objects.equals(this.maintenanceMode, datastore.maintenanceMode) &&
                Objects.equals(this
                        .overallStatus,
                        datastore.overallStatus) &&
                Objects.equals(this.accessible, datastore.accessible) &&
                Objects.equals(this.type, datastore.type) &&
                Objects.equals(this.nkpSupported, datastore.nkpSupported) &&
                Objects.equals(this.path, datastore.path);
    }

    // Hashes the same thirteen fields that equals compares, so equal objects share a hash.
    @Override
    public int hashCode() {
        return Objects.hash(id, name, parent, parentName, capacity, freeSpace, fileSystemType, maintenanceMode, overallStatus,
                accessible, type, nkpSupported, path);
    }

    // Lists every field in declaration order, one per line, with a comma after each entry except
    // the last.
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Datastore {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("parent = ", parent), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("parentName = ", parentName), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("capacity = ", capacity), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("freeSpace = ", freeSpace), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("fileSystemType = ", fileSystemType), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("maintenanceMode = ", maintenanceMode), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("overallStatus = ", overallStatus), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("accessible = ", accessible), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("nkpSupported = ", nkpSupported), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("path = ", path), false));
        sb.append("\n}");
        return sb.toString();
    }
}
