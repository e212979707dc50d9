/*
 * Exposes DrResponseError under this package's name, adding no members or behaviour.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.data.DrResponseError;

public class ResponseError extends DrResponseError {}
