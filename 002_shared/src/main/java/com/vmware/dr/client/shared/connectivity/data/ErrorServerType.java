package com.vmware.dr.client.shared.connectivity.data;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;

/**
 * Server kinds a connectivity record can carry, with SERVER as the generic fallback.
 */
public enum ErrorServerType implements DrData {
    SRM,
    HMS,
    VC,
    SERVER,
}
