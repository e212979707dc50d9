/*
 * Wires GenericRelatedPlansProvider to a source of plan references, either every plan of one SRM
 * site or a list of references given by the caller. Both methods reject null arguments before any
 * asynchronous work starts.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.related;

import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;

import org.apache.commons.lang.Validate;

public class RelatedPlansProvider {

   public Promise<Collection<RecoveryPlanInfo>> getSiteRelatedRecoveryPlans(String serverGuid,
                                                                            SrmPairSetup pairSetup,
                                                                            SrmServersView view) {

      // Validate.notNull throws IllegalArgumentException at once rather than returning a failed
      // promise.
      Validate.notNull(serverGuid, "serverGuid");
      Validate.notNull(pairSetup, "pairSetup");
      Validate.notNull(view, "view");

      // The site provider supplies plan references, and the generic provider turns them into info
      // objects.
      SiteRelatedPlanProvider siteProvider = new SiteRelatedPlanProvider(view);

      GenericRelatedPlansProvider<SrmServer> provider =
            new GenericRelatedPlansProvider<>(view, pairSetup, siteProvider);

      // first get the site, and then delegate to specific provider and compose (nested) the info object.
      return view.getSrmBy(serverGuid)
            .thenCompose(provider::getRelatedObjects);
   }

   public Promise<Collection<RecoveryPlanInfo>> getRecoveryPlans(
         Collection<ManagedObjectReference> planMoRefs, SrmPairSetup pairSetup, SrmServersView view) {

      Validate.notNull(planMoRefs, "planMoRefs");
      Validate.notNull(pairSetup, "pairSetup");
      Validate.notNull(view, "view");

      // the plans are already the input, so the delegate provider just passes them on as they are
      GenericRelatedPlansProvider<Collection<ManagedObjectReference>> provider =
            new GenericRelatedPlansProvider<>(view, pairSetup, Promises::resolve);

      // An empty list resolves to an empty collection without contacting any server.
      return provider.getRelatedObjects(planMoRefs);
   }
}
