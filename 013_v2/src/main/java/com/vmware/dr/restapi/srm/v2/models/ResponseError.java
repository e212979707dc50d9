package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.DrResponseError;

/**
 * Error details for request.
 */
public class ResponseError extends DrResponseError {

}
