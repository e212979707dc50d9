/*
 * Replacement of the vendor library's phonehome ConsentConfiguration, written from this project's
 * callers: whether the consent with the given id was accepted.
 */
package com.vmware.vim.binding.phonehome.data;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ConsentConfiguration extends DynamicData {
   private static final long serialVersionUID = 1L;

   public int consentId;
   public boolean consentAccepted;
}
