/*
 * Describes one datastore search: what kind of entries to look for, where to start, and whether to
 * descend into subfolders. Values are stored exactly as given through fluent methods or setters,
 * with no validation annotations. equals, hashCode and toString cover all three fields.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Request spec to search a datastore for specific types of files or folders.
 */
@Schema(description = "Request spec to search a datastore for specific types "
        + "of files or folders.")
public class DatastoreBrowserRequest implements DrData {

    /**
     * The Datastore search query type.
     * @see DatastoreBrowserQueryType
     */
    private DatastoreBrowserQueryType queryType;

    /**
     * The path of the datastore to browse, pass an empty string for the
     * root node.
     */
    private String browsePath;

    /**
     * Indicate whether the datastore that the file system searches
     * should include subfolders of the browse path.
     */
    private boolean subFolders;

    /**
     * No default is assigned and no constraint is declared, so queryType stays null until a caller
     * sets it.
     */
    public DatastoreBrowserRequest queryType(
        DatastoreBrowserQueryType queryType
    ) {
        this.queryType = queryType;
        return this;
    }
    /**
     * Get queryType
     * @return queryType
    **/
    public DatastoreBrowserQueryType getQueryType() {
        return queryType;
    }

    public void setQueryType(DatastoreBrowserQueryType queryType) {
        this.queryType = queryType;
    }

    /**
     * An empty string means the datastore root, which is different from null. equals, for example,
     * treats "" and null as different requests. The value is stored unchanged, with no trimming or
     * normalizing.
     */
    public DatastoreBrowserRequest browsePath(
         String browsePath
    ) {
        this.browsePath = browsePath;
        return this;
    }

    /**
     * The path of the datastore to browse, pass an empty string for the
     * root node.
     * @return browsePath
     **/
    @Schema(description = "The path of the datastore to browse, pass an empty "
        + "string for the root node.")
    public String getBrowsePath() {
        return browsePath;
    }

    public void setBrowsePath(String browsePath) {
        this.browsePath = browsePath;
    }

    /**
     * Primitive with a default of false, so an unset flag searches only the browse path itself and
     * not its subfolders.
     */
    public DatastoreBrowserRequest subFolders(
         boolean subFolders
    ) {
        this.subFolders = subFolders;
        return this;
    }

    /**
     * Indicate whether the datastore that the file system searches
     * should include subfolders of the browse path.
     * @return subFolders
     **/
    @Schema(description = "Indicate whether the datastore that the file system "
        + "searches should include subfolders of the browse path.")
    public boolean getSubFolders() {
        return subFolders;
    }

    public void setSubFolders(boolean subFolders) {
        this.subFolders = subFolders;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DatastoreBrowserRequest datastoreBrowserRequest = (DatastoreBrowserRequest) o;
        // Objects.equals handles a null queryType or browsePath on either side and compares the
        // boxed subFolders flag.
        return Objects.equals(this.queryType, datastoreBrowserRequest.queryType) &&
            Objects.equals(this.browsePath, datastoreBrowserRequest.browsePath) &&
            Objects.equals(this.subFolders, datastoreBrowserRequest.subFolders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(queryType, browsePath, subFolders);
    }

    @Override
    public String toString() {
        // Lists the three fields one per line, with commas between them and the closing brace on
        // its own line.
        StringBuilder sb = new StringBuilder();
        sb.append("DatastoreBrowserRequest {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "queryType = ", queryType), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "browsePath = ", browsePath), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "subFolders = ", subFolders), false));
        sb.append("\n}");
        return sb.toString();
    }
}
