/*
 * Enumerates the replication kinds as DrData, with Unknown listed first.
 */
package com.vmware.dr.client.shared.data.groups;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;

public enum ReplicationType implements DrData {
   Unknown,
   Abr,
   Hbr,
   Vvol
}
