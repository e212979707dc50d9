/*
 * Describes one deployed API version: its product, version name, solution flag and health, plus a
 * server base URL from which basePath is built. The product and the solution flag are hidden from
 * JSON and the API schema, so clients see only version name, health and basePath. Registry entries
 * are created without health, and handlers copy them and set the per-request fields on the copy.
 */
package com.vmware.dr.restapi.bootloader.versions.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.dr.restapi.bootloader.versions.health.data.HealthData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class ApiVersionData {
  private static final String API_PRODUCT_VERSION_URL_FORMAT = "%s/%s/%s";

  private final String versionName;
  private final boolean isSolutionApi;
  private final String product;
  private HealthData health;

  /**
   * Default for entries built by the main constructor. The copy constructor instead leaves it null
   * until setServerBaseUrl is called.
   */
  private String serverBaseUrl = "";

  public ApiVersionData(String product, String versionName, boolean isSolutionApi, HealthData health) {
    this.versionName = versionName;
    this.isSolutionApi = isSolutionApi;
    this.health = health;
    this.product = product;
  }

  /**
   * Copies only the identity fields. Health and server URL start as null for the caller to fill in
   * per request.
   */
  public ApiVersionData(ApiVersionData other) {
    this.versionName = other.versionName;
    this.isSolutionApi = other.isSolutionApi;
    this.product = other.product;
    this.health = null;
    this.serverBaseUrl = null;
  }

  public void setServerBaseUrl(String serverBaseUrl) {
    this.serverBaseUrl = serverBaseUrl;
  }

  @Schema(description = "Name of the version")
  public String getVersionName() {
    return versionName;
  }

  @Hidden
  @JsonIgnore
  public boolean isSolutionApi() {
    return isSolutionApi;
  }

  @Schema(description = "Health of the version")
  public HealthData getHealth() {
    return health;
  }

  public void setHealth(HealthData health) {
    this.health = health;
  }

  @Schema(description = "Base URL path of the API version")
  public String getBasePath() {
    return String.format(API_PRODUCT_VERSION_URL_FORMAT, this.serverBaseUrl, product, this.versionName);
  }

  @Hidden
  @JsonIgnore
  public String getProduct() {
    return product;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ApiVersionData that = (ApiVersionData) o;
    // Health and server URL take part in equality and hashing, so a copy that has health filled in
    // no longer equals its registry entry.
    return isSolutionApi == that.isSolutionApi && Objects.equals(versionName, that.versionName) && Objects.equals(health, that.health) && Objects.equals(product, that.product) && Objects.equals(serverBaseUrl, that.serverBaseUrl);
  }

  @Override
  public int hashCode() {
    return Objects.hash(versionName, isSolutionApi, health, product, serverBaseUrl);
  }

  @Override
  public String toString() {
    return "ApiVersionData {" +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("versionName = ", versionName), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("isSolutionApi = ", isSolutionApi), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("product = ", product), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("health = ", health), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("serverBaseUrl = ", serverBaseUrl), false) +
            '\n' +
            '}';
  }
}
