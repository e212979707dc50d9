/*
 * Response form of a user prompt. It holds the same five values as UserPrompt and also exposes the
 * inherited meta field to Jackson as the JSON property "_meta". It is final, and it is the type
 * that UserPromptDrResponseFactory.createResponseEntity builds.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "User prompt waiting for acknowledgment",
      allOf = UserPrompt.class,
      extensions = @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.srm.v2.models.UserPrompt")))
public final class UserPromptDrResponseEntity extends UserPrompt {

   // UserPrompt.equals and hashCode never read meta, so entities that differ only in metadata
   // compare equal.
   @JsonProperty("_meta")
   @Schema(name="_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
