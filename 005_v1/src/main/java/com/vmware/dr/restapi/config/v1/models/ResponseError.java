/*
 * Error model for this API version; it takes all its content from DrResponseError unchanged.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.data.DrResponseError;

public class ResponseError extends DrResponseError {
}
