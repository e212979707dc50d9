/*
 * Replacement of the vendor library's hms SecondaryGroup, written from this project's callers: the
 * group on the target side of a replication; the project uses only its type name.
 */
package com.vmware.vim.binding.hms;

public interface SecondaryGroup extends Group {
}
