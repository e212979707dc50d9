/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.replication.StorageProfileProtectionGroup,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.replication;

/** A protection group of the VMs of storage policies; its name is read as a group's (basicSettings.name). */
public interface StorageProfileProtectionGroup extends ProtectionGroup {
}
