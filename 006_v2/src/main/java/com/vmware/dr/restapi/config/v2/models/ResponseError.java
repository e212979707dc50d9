/*
 * Gives the shared DrResponseError type its own schema description for this model package.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.data.DrResponseError;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "The error of the response.")
public class ResponseError extends DrResponseError {

}
