/*
 * Replacement of the vendor library's hms ReplicationIssue, written from this project's callers: an
 * issue of a replication group, read through the fields and accessors of Issue.
 */
package com.vmware.vim.binding.hms;

public class ReplicationIssue extends Issue {
   private static final long serialVersionUID = 1L;
}
