/*
 * Replacement of the vendor library's vim TaskReasonUser, written from this project's callers: a
 * task started by a user, named by the user name.
 */
package com.vmware.vim.binding.vim;

public class TaskReasonUser extends TaskReason {
   private static final long serialVersionUID = 1L;

   public String userName;

   public String getUserName() {
      return userName;
   }
}
