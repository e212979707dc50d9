/*
 * Describes one datastore browse: which kind of entry to look for, the folder to start from and
 * whether to descend into its subfolders. Values are set through chained fluent methods or through
 * setters, and equals, hashCode and toString all cover the same three fields.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "A request spec to search a datastore for specific types of files or folders.")
public class DatastoreBrowserRequest implements DrData {

    /**
     * Null until set, so no query type is chosen by default.
     */
    private DatastoreBrowserQueryType queryType = null;

    /**
     * The path of the datastore to browse, pass an empty string for the root node.
     */
    private String browsePath = null;

    /**
     * Defaults to false, so subfolders of the browse path are left out unless the caller turns
     * this on.
     */
    private boolean subFolders = false;

    public DatastoreBrowserRequest queryType(DatastoreBrowserQueryType queryType) {
        this.queryType = queryType;
        return this;
    }

    public DatastoreBrowserQueryType getQueryType() {
        return queryType;
    }

    public void setQueryType(DatastoreBrowserQueryType queryType) {
        this.queryType = queryType;
    }

    /**
     * Stores the path exactly as given; an empty string and the null default are different values
     * here, and equals treats them as unequal.
     */
    public DatastoreBrowserRequest browsePath(String browsePath) {
        this.browsePath = browsePath;
        return this;
    }

    @Schema(description = "The path of the datastore to browse, pass an empty string for the root node.")
    public String getBrowsePath() {
        return browsePath;
    }

    public void setBrowsePath(String browsePath) {
        this.browsePath = browsePath;
    }

    public DatastoreBrowserRequest subFolders(boolean subFolders) {
        this.subFolders = subFolders;
        return this;
    }

    @Schema(description = "Whether the datastore that the file system searches should include subfolders of the browse path.")
    public boolean getSubFolders() {
        return subFolders;
    }

    public void setSubFolders(boolean subFolders) {
        this.subFolders = subFolders;
    }

    /**
     * Two requests are equal only when the query type, path and subfolder flag all match, e.g. two
     * requests with the same path but subFolders true and false are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DatastoreBrowserRequest datastoreBrowserRequest = (DatastoreBrowserRequest) o;
        return Objects.equals(this.queryType, datastoreBrowserRequest.queryType)
                && Objects.equals(this.browsePath, datastoreBrowserRequest.browsePath)
                && Objects.equals(this.subFolders, datastoreBrowserRequest.subFolders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(queryType, browsePath, subFolders);
    }

    /**
     * Prints the three fields in declaration order, each on its own line, with commas between
     * them.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DatastoreBrowserRequest {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("queryType = ", queryType), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("browsePath = ", browsePath), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("subFolders = ", subFolders), false));
        sb.append("\n}");
        return sb.toString();
    }
}
