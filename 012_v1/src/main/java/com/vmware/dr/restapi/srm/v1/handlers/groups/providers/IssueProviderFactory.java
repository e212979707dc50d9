/*
 * Chooses the issue provider that matches the group's replication type (ABR, HBR or vVol), each
 * built around the same servers view.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.providers;

import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;

public class IssueProviderFactory {

   public static AbstractProtectionGroupIssuesProvider getIssueProvider(ProtectionGroupInfo protectionGroupInfo,
                                                                         SrmServersView view) {
      // Any other type raises UnsupportedOperationException, and a null type fails in the switch
      // itself with NullPointerException.
      switch (protectionGroupInfo.getReplicationType()) {
         case ABR:
            return new AbrProtectionGroupIssueProvider(view);
         case HBR:
            return new HbrProtectionGroupIssueProvider(view);
         case VVOL:
            return new VvolProtectionGroupIssueProvider(view);
         default:
            throw new UnsupportedOperationException();
      }
   }
}
