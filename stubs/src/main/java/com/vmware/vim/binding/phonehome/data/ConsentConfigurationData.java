/*
 * Replacement of the vendor library's phonehome ConsentConfigurationData, written from this
 * project's callers: the consent settings the phone-home service holds.
 */
package com.vmware.vim.binding.phonehome.data;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ConsentConfigurationData extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ConsentConfiguration[] consentConfigurations;

   public ConsentConfiguration[] getConsentConfigurations() {
      return consentConfigurations;
   }
}
