/*
 * Response variant of SrmInfo that adds the inherited meta value to its JSON under the name _meta.
 * Its schema names SrmInfo as the entity prototype, and being final it ends this chain of
 * subclasses.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

/**
 * Detailed information about Site Recovery Manager server
 **/
@io.swagger.v3.oas.annotations.media.Schema(description = "Detailed information about Site Recovery Manager server", allOf = SrmInfo.class, extensions = @io.swagger.v3.oas.annotations.extensions.Extension(name = "x-dr-entity-prototype", properties = @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.SrmInfo")))
public final class SrmInfoDrResponseEntity extends SrmInfo {
    @com.fasterxml.jackson.annotation.JsonProperty("_meta")
    @io.swagger.v3.oas.annotations.media.Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
