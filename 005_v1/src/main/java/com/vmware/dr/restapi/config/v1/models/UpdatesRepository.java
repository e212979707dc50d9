/*
 * Holds where appliance updates come from: either a repository URL with optional username and
 * password, or a flag saying an ISO is mounted instead. Each field has a fluent method that
 * returns this for chaining, plus a bean-style getter and setter. The @Schema annotations describe
 * the model for API documentation and name UpdatesRepositoryDrResponseEntity as its response
 * subtype. The rule that URL and credentials must be null when mountedIso is true appears only in
 * the schema text; every setter stores its value unchecked. equals and hashCode use all four
 * fields, password included, while toString hides the password.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema(description = "Detailed information about updates repository",
        subTypes = UpdatesRepositoryDrResponseEntity.class)
public class UpdatesRepository extends AbstractDrModel  {
    /**
     * Object fields start as null, while mountedIso is a primitive and starts false, so a fresh
     * instance describes a URL-based repository with no URL set.
     */
    private String url = null;
    private boolean mountedIso;
    private String username = null;
    private String password = null;

    /**
     * Fluent setters return this so a value can be built in one expression, for example new
     * UpdatesRepository().url(u).username(n).password(p).
     */
    public UpdatesRepository url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Updates repository URL
     * @return url
     **/
    @Schema(description = "Updates repository URL")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public UpdatesRepository mountedIso(boolean mountedIso) {
        this.mountedIso = mountedIso;
        return this;
    }

    /**
     * True if the appliance has a mounted ISO for updates. In this case - url, user name and password fields must be null.
     * @return mountedIso
     **/
    @Schema(description = "True if the appliance has a mounted ISO for updates. In this case - url, user name and password fields must be null.")
    public boolean isMountedIso() {
        return mountedIso;
    }

    public void setMountedIso(boolean mountedIso) {
        this.mountedIso = mountedIso;
    }

    /*
     * User name for the update repository. If a user name is specified, a password is required as well.
     * */
    public UpdatesRepository username(String username) {
        this.username = username;
        return this;
    }

    /**
     * User name for the update repository. If a user name is specified, a password is required as well.
     * @return username
     **/
    @Schema(description = "User name for the update repository. If a user name is specified, a password is required as well.")
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /*
     * Password for the update repository. If a user name is specified, a password is required as well.
     * */
    public UpdatesRepository password(String password) {
        this.password = password;
        return this;
    }

    /**
     * Password for the update repository. If a user name is specified, a password is required as well.
     * @return password
     **/
    @Schema(description = "Password for the update repository. If a user name is specified, a password is required as well.")
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The getClass check means an UpdatesRepository never equals an
     * UpdatesRepositoryDrResponseEntity, even when all four fields match; Objects.equals autoboxes
     * mountedIso for the comparison.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UpdatesRepository updatesRepository = (UpdatesRepository) o;
        return Objects.equals(url, updatesRepository.url) &&
                Objects.equals(mountedIso, updatesRepository.mountedIso) &&
                Objects.equals(username, updatesRepository.username) &&
                Objects.equals(password, updatesRepository.password);
    }

    /**
     * Hashes the same four fields that equals compares, so equal instances always produce equal
     * hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(url, mountedIso, username, password);
    }

    @Override
    public String toString() {
        // Builds "UpdatesRepository {" followed by one indented line per field, separated by
        // commas; the password line shows null when unset and five asterisks otherwise, so whether
        // a password is present stays visible.
        StringBuilder sb = new StringBuilder();
        sb.append("UpdatesRepository {");
        
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("url = ", url), false));
        sb.append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mountedIso = ", mountedIso), false));
        sb.append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("username = ", username), false));
        sb.append(",");
        // The password is masked so it never ends up in logs
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("password = ", password == null ? null : "*****"), false));
        sb.append("\n}");
        return sb.toString();
    }
}
