/*
 * Contract for building the replication provider settings attached to a protection group.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.resolvers;

import com.vmware.vim.binding.dr.replication.ProtectionGroup;

public interface ProviderSettingsResolver {
   ProtectionGroup.ReplicationProviderGroupSettings getProviderSettings();
}
