/*
 * Adds nothing to DrResponseError and only gives this package its own error type.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.data.DrResponseError;

public class ResponseError extends DrResponseError {

}
