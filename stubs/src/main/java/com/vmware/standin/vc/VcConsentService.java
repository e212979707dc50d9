/*
 * Stand-in of the phone-home consent configuration service (not a real one), answered at the
 * vCenter's address: the consents of the state (VcStandInState.consents), each a consent id and
 * whether it was accepted.
 */
package com.vmware.standin.vc;

import com.vmware.vim.binding.phonehome.data.ConsentConfiguration;
import com.vmware.vim.binding.phonehome.data.ConsentConfigurationData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;

class VcConsentService {

   private final List<VcStandInState.Consent> _consents;

   VcConsentService(List<VcStandInState.Consent> consents) {
      _consents = consents;
   }

   /** The service, or null if the reference is not its. */
   Object getManagedObject(ManagedObjectReference ref) {
      return "PhonehomeServiceConsentConfigurationService".equals(ref.getType())
            && "ccService".equals(ref.getValue()) ? this : null;
   }

   public ConsentConfigurationData get() {
      ConsentConfigurationData data = new ConsentConfigurationData();
      data.consentConfigurations = _consents.stream().map(consent -> {
         ConsentConfiguration configuration = new ConsentConfiguration();
         configuration.consentId = consent.consentId;
         configuration.consentAccepted = consent.consentAccepted;
         return configuration;
      }).toArray(ConsentConfiguration[]::new);
      return data;
   }
}
