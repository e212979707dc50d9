/*
 * Entry points that build a GenericRelatedPlansProvider with a delegate suited to the input: the
 * plans of a site's SRM server, or an explicit list of plan references. Both first check their
 * arguments with commons-lang Validate.notNull. A null argument throws IllegalArgumentException
 * before any promise is created.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.related;

import com.vmware.dr.restapi.srm.v2.models.RecoveryPlanInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;

import org.apache.commons.lang.Validate;

public class RelatedPlansProvider {

   /**
    * Looks up the SRM server by guid, then lets SiteRelatedPlanProvider turn that server into plan
    * references for the generic provider.
    */
   public Promise<Collection<RecoveryPlanInfo>> getSiteRelatedRecoveryPlans(
         String serverGuid, SrmPairSetup pairSetup, SrmServersView view) {
      Validate.notNull(serverGuid, "serverGuid");
      Validate.notNull(pairSetup, "pairSetup");
      Validate.notNull(view, "view");

      SiteRelatedPlanProvider siteProvider = new SiteRelatedPlanProvider(view);
      GenericRelatedPlansProvider<SrmServer> provider =
            new GenericRelatedPlansProvider<>(view, pairSetup, siteProvider);
      return view.getSrmBy(serverGuid).thenCompose(provider::getRelatedObjects);
   }

   /**
    * Promises::resolve acts as an identity delegate, so exactly the given references are queried.
    * An empty collection yields an empty result.
    */
   public Promise<Collection<RecoveryPlanInfo>> getRecoveryPlans(Collection<ManagedObjectReference> planMoRefs,
                                                                  SrmPairSetup pairSetup,
                                                                  SrmServersView view) {
      Validate.notNull(planMoRefs, "planMoRefs");
      Validate.notNull(pairSetup, "pairSetup");
      Validate.notNull(view, "view");

      GenericRelatedPlansProvider<Collection<ManagedObjectReference>> provider =
            new GenericRelatedPlansProvider<>(view, pairSetup, Promises::resolve);
      return provider.getRelatedObjects(planMoRefs);
   }
}
