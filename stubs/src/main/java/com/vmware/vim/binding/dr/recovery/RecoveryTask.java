/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.RecoveryTask,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.vmomi.core.Future;
import java.util.Calendar;

public interface RecoveryTask extends com.vmware.vim.binding.vim.Task {
   void getUserPrompt(Future<PromptRecord[]> result);
   void answerUserPrompt(String key, boolean accepted, String answer, Future<Void> result);
   void cancelRecovery(Future<Void> result);

   public static class PromptRecord extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String key;
      public Calendar raisedTime;
      public Prompt prompt;

      public String getKey() {
         return key;
      }

      public void setKey(String key) {
         this.key = key;
      }

      public Calendar getRaisedTime() {
         return raisedTime;
      }
   }
}
