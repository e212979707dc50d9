/*
 * Describes one datastore or storage pod as returned to clients: identity and parent, capacity and
 * free space in bytes, file system type, health, accessibility, native-key encryption support and
 * path. Two nested enums translate between constants and the exact strings used for file system
 * type and overall status, while TypeEnum uses plain constant names. Fluent methods and bean
 * setters write the same fields, and equals, hashCode and toString all cover the same thirteen
 * fields. The response-entity subtype is listed in the schema, and because equals checks getClass,
 * instances of the two types never compare equal.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Datastore information such as file system type and general health.
 */
@DrModel
@Schema(description = "Datastore information such as file system type "
    + "and general health."
    , subTypes = {
        DatastoreDrResponseEntity.class
    }
)
public class Datastore extends AbstractDrModel {
    /**
     * The file system type of the datastore.
     */
    @Schema(description = "The file system type of the datastore.")
    public enum FileSystemTypeEnum {
        /**
         * Each constant carries its wire string. Most match the constant name, but VSAN maps to
         * "vsan" and VSAND to "vsanD", so conversion must go through value and fromValue rather
         * than name() or valueOf.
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
        OTHER("OTHER")
        ;

        /**
         * The exact string that fromValue matches against. It is set once by the constructor and
         * never changes.
         */
        private final String value;

        FileSystemTypeEnum(String value) {
            this.value = value;
        }

        /**
         * Scans the constants in declaration order and returns the first whose value equals text
         * exactly, using case-sensitive String.equals. For example, "vsan" returns VSAN, but
         * "VSAN" and null both return null. Callers must handle null for any unknown input,
         * because no exception is thrown.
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

    /**
     * The overall status of the datastore.
     */
    @Schema(description = "The overall status of the datastore.")
    public enum OverallStatusEnum {
        /**
         * Wire values are lowercase, unlike the constant names, so "green" maps to GREEN while
         * Enum.valueOf("green") would throw.
         */
        GRAY("gray"),
        GREEN("green"),
        YELLOW("yellow"),
        RED("red")
        ;

        private final String value;

        OverallStatusEnum(String value) {
            this.value = value;
        }

        /**
         * Works like FileSystemTypeEnum.fromValue: an exact, case-sensitive match or null. For
         * example, "red" returns RED, while "Red" returns null.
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

    /**
     * The type of the datastore.
     */
    @Schema(description = "The type of the datastore.")
    public enum TypeEnum {
        /**
         * Datastore
         */
        DATASTORE,
        /**
         * StoragePod
         */
        STORAGE_POD
    }

    /**
     * The ID of the datastore.
     */
    private String id;

    /**
     * The name of the datastore.
     */
    private String name;

    /**
     * The ID of the parent datastore.
     */
    private String parent;

    /**
     * The name of the parent datastore.
     */
    private String parentName;

    /**
     * The total capacity of the datastore in bytes.
     */
    private long capacity;

    /**
     * The free space on the datastore in bytes.
     */
    private long freeSpace;

    // Has no field or getter description, so the schema describes it only through the enum's own
    // annotation. It may be null when the type was never set or fromValue found no match.
    private FileSystemTypeEnum fileSystemType;

    /**
     * The maintenance mode for the datastore.
     */
    private String maintenanceMode;

    /**
     * The general health of the datastore. The overall status of the datastore
     * is computed as the worst status among its alarms and the configuration
     * issues detected on the datastore.
     */
    private OverallStatusEnum overallStatus;

    /**
     * Indicate whether the datastore is accessible.
     */
    private boolean accessible;

    /**
     * The type of the datastore.
     */
    private TypeEnum type;

    /**
     * Indicate whether the datastore supports encryption with native key.
     */
    private boolean nkpSupported;

    /**
     * The datastore path.
     */
    private String path;

    // Every fluent method assigns one field and returns this, so a model can be filled in a single
    // chain such as new Datastore().id(i).name(n).capacity(c).
    public Datastore id(
        String id
    ) {
        this.id = id;
        return this;
    }

    /**
     * The ID of the datastore.
     * @return id
     **/
    @MoRef(types = {"Datastore"})
    @Schema(description = "The ID of the datastore.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Datastore name(
        String name
    ) {
        this.name = name;
        return this;
    }

    /**
     * The name of the datastore.
     * @return name
     **/
    @Schema(description = "The name of the datastore.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // The fluent method for the parent field is named parentRef, not parent, so chains must call
    // parentRef while bean access uses getParent and setParent.
    public Datastore parentRef(
        String parent
    ) {
        this.parent = parent;
        return this;
    }

    /**
     * The ID of the parent datastore.
     * @return parent
     **/
    @MoRef(types = {})
    @Schema(description = "The ID of the parent datastore.")
    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public Datastore parentName(
        String parentName
    ) {
        this.parentName = parentName;
        return this;
    }

    /**
     * The name of the parent datastore.
     * @return parentName
     **/
    @Schema(description = "The name of the parent datastore.")
    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    // Capacity and free space are both raw byte counts and default to 0. With capacity 1073741824
    // and freeSpace 268435456, a quarter of the datastore is free. Nothing here checks that
    // freeSpace does not exceed capacity.
    public Datastore capacity(
        long capacity
    ) {
        this.capacity = capacity;
        return this;
    }

    /**
     * The total capacity of the datastore in bytes.
     * @return capacity
     **/
    @Schema(description = "The total capacity of the datastore in bytes.")
    public long getCapacity() {
        return capacity;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public Datastore freeSpace(
        long freeSpace
    ) {
        this.freeSpace = freeSpace;
        return this;
    }

    /**
     * The free space on the datastore in bytes.
     * @return freeSpace
     **/
    @Schema(description = "The free space on the datastore in bytes.")
    public long getFreeSpace() {
        return freeSpace;
    }

    public void setFreeSpace(long freeSpace) {
        this.freeSpace = freeSpace;
    }

    public Datastore fileSystemType(
        FileSystemTypeEnum fileSystemType
    ) {
        this.fileSystemType = fileSystemType;
        return this;
    }

    /**
     * Get fileSystemType
     * @return fileSystemType
     **/
    public FileSystemTypeEnum getFileSystemType() {
        return fileSystemType;
    }

    public void setFileSystemType(FileSystemTypeEnum fileSystemType) {
        this.fileSystemType = fileSystemType;
    }

    // A free-form string that the schema marks nullable, so null means no mode was reported rather
    // than a particular mode.
    public Datastore maintenanceMode(
        String maintenanceMode
    ) {
        this.maintenanceMode = maintenanceMode;
        return this;
    }

    /**
     * The maintenance mode for the datastore.
     * @return maintenanceMode
     **/
    @Schema(description = "The maintenance mode for the datastore.", nullable = true)
    public String getMaintenanceMode() {
        return maintenanceMode;
    }

    public void setMaintenanceMode(String maintenanceMode) {
        this.maintenanceMode = maintenanceMode;
    }

    // Only the four OverallStatusEnum values, or null, can be stored. Raw status strings must go
    // through OverallStatusEnum.fromValue first.
    public Datastore overallStatus(
        OverallStatusEnum overallStatus
    ) {
        this.overallStatus = overallStatus;
        return this;
    }

    /**
     * The general health of the datastore. The overall status of the datastore
     * is computed as the worst status among its alarms and the configuration
     * issues detected on the datastore.
     * @return overallStatus
     **/
    @Schema(description = "The general health of the datastore. The overall "
        + "status of the datastore is computed as the worst status among its "
        + "alarms and the configuration issues detected on the datastore.")
    public OverallStatusEnum getOverallStatus() {
        return overallStatus;
    }

    public void setOverallStatus(OverallStatusEnum overallStatus) {
        this.overallStatus = overallStatus;
    }

    public Datastore accessible(
        boolean accessible
    ) {
        this.accessible = accessible;
        return this;
    }

    /**
     * Indicate whether the datastore is accessible.
     * @return accessible
     **/
    @Schema(description = "Indicate whether the datastore is accessible.")
    public boolean getAccessible() {
        return accessible;
    }

    public void setAccessible(boolean accessible) {
        this.accessible = accessible;
    }

    // TypeEnum has no wire-value mapping, so it is represented by the constant names DATASTORE and
    // STORAGE_POD themselves.
    public Datastore type(
        TypeEnum type
    ) {
        this.type = type;
        return this;
    }

    /**
     * The type of the datastore.
     * @return type
     **/
    @Schema(description = "The type of the datastore.")
    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    // Primitive like accessible, so an unset value reads as false rather than unknown.
    public Datastore nkpSupported(
        boolean nkpSupported
    ) {
        this.nkpSupported = nkpSupported;
        return this;
    }

    /**
     * Indicate whether the datastore supports encryption with native key.
     * @return nkpSupported
     **/
    @Schema(description = "Indicate whether the datastore supports encryption "
        + "with native key.")
    public boolean getNkpSupported() {
        return nkpSupported;
    }

    public void setNkpSupported(boolean nkpSupported) {
        this.nkpSupported = nkpSupported;
    }

    public Datastore path(
        String path
    ) {
        this.path = path;
        return this;
    }

    /**
     * The datastore path.
     * @return path
     **/
    @Schema(description = "The datastore path.")
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    // Compares all thirteen fields with Objects.equals, which boxes the primitive long and boolean
    // fields and treats two null references as equal.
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
            Objects.equals(this.overallStatus, datastore.overallStatus) &&
            Objects.equals(this.accessible, datastore.accessible) &&
            Objects.equals(this.type, datastore.type) &&
            Objects.equals(this.nkpSupported, datastore.nkpSupported) &&
            Objects.equals(this.path, datastore.path);
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields that equals compares, in the same order. Keep both lists
        // in step when adding a field.
        return Objects.hash(id, name, parent, parentName, capacity, freeSpace, 
            fileSystemType, maintenanceMode, overallStatus, accessible, type, 
            nkpSupported, path);
    }

    @Override
    public String toString() {
        // Prints one member per line after a newline, with commas after all but path and the
        // closing brace on its own line.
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
