/*
 * Replacement of the vendor library's hms PrimaryGroup, written from this project's callers: the
 * group on the source side of a replication; the project uses only its type name.
 */
package com.vmware.vim.binding.hms;

public interface PrimaryGroup extends Group {
}
