/*
 * Exposes DrResponseError under this package without adding anything.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.DrResponseError;

public class ResponseError extends DrResponseError {
}
