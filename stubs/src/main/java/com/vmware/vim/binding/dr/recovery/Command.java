/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.Command,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

public class Command extends Callout {
   private static final long serialVersionUID = 1L;

   public String command;
   public long timeout;
   public boolean runInRecoveredVm;

   public String getCommand() {
      return command;
   }

   public void setCommand(String command) {
      this.command = command;
   }

   public long getTimeout() {
      return timeout;
   }

   public void setTimeout(long timeout) {
      this.timeout = timeout;
   }

   public boolean isRunInRecoveredVm() {
      return runInRecoveredVm;
   }

   public void setRunInRecoveredVm(boolean runInRecoveredVm) {
      this.runInRecoveredVm = runInRecoveredVm;
   }
}
