/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.Prompt,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

public class Prompt extends Callout {
   private static final long serialVersionUID = 1L;

   public String promptText;

   public String getPromptText() {
      return promptText;
   }

   public void setPromptText(String promptText) {
      this.promptText = promptText;
   }
}
