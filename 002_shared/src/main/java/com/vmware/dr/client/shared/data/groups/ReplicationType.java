/*
 * Enumerates the replication kinds as DrData, with Unknown listed first.
 */
package com.vmware.dr.client.shared.data.groups;

import com.vmware.srm.client.infrastructure.requestHandlers.protocol.DrData;

public enum ReplicationType implements DrData {
   Unknown,
   Abr,
   Hbr,
   Vvol
}
