/*
 * Offers three entry points that build a GenericRelatedGroupsProvider with a different delegate:
 * one resolving a site to its groups, one echoing a single group ref, and one passing a given
 * collection through. Each reuses the same query and mapping path, differing only in how group
 * MoRefs are obtained.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.related;

import com.vmware.dr.restapi.srm.v2.handlers.groups.related.SiteRelatedGroupsProvider;

import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * The class which can provide functionality to get SRM groups
 * which are related to other source types.
 */
public class RelatedGroupsProvider {

   /**
    * The method which is able to find protection groups that are related to specific SRM site.
    *
    * @param serverGuid the guid of SRM server
    * @return list of protection groups for provided site
    */
   public Promise<List<ProtectionGroupInfo>> getSiteRelatedProtectionGroups(String serverGuid, SrmPairSetup pairSetup, SrmServersView view) {
      // Validate.notNull throws NullPointerException with the given name, so bad input fails
      // before any request is made.
      Validate.notNull(serverGuid, "serverGuid");
      Validate.notNull(pairSetup, "pairSetup");
      Validate.notNull(view, "view");
      SiteRelatedGroupsProvider siteProvider = new SiteRelatedGroupsProvider(view);
      GenericRelatedGroupsProvider<SrmServer> provider =
         new GenericRelatedGroupsProvider<SrmServer>(view, pairSetup, siteProvider);
      // The guid is first resolved to an SrmServer, and only then is the site's group lookup
      // chained on.
      return view.getSrmBy(serverGuid).thenCompose(provider::getRelatedObjects);
   };

   /**
    * Fetches one group's info by feeding a delegate that wraps the given MoRef in a singleton
    * list, so only that group is queried; the first element of the mapped list is returned.
    */
   public Promise<ProtectionGroupInfo> getSingleProtectionGroup(ManagedObjectReference group, SrmPairSetup pairSetup, SrmServersView view) {
      Validate.notNull(group, "group");
      Validate.notNull(pairSetup, "pairSetup");
      Validate.notNull(view, "view");
      GenericRelatedGroupsProvider<ManagedObjectReference> provider =
         new GenericRelatedGroupsProvider<ManagedObjectReference>(
               view,
               pairSetup,
               (sourceGroupMoRef) -> Promises.resolve(Collections.singletonList(sourceGroupMoRef))
         );
      return provider.getRelatedObjects(group).thenApply(groups -> {
         return groups.get(0);
      });
   }

   /**
    * Promises::resolve acts as the delegate, passing the given collection through unchanged; an
    * empty collection resolves to an empty list without any query.
    */
   public Promise<List<ProtectionGroupInfo>> getProtectionGroups(
         Collection<ManagedObjectReference> groups,
         SrmPairSetup pairSetup,
         SrmServersView view) {
      Validate.notNull(groups, "groups");
      Validate.notNull(view, "view");
      GenericRelatedGroupsProvider<Collection<ManagedObjectReference>> provider =
            new GenericRelatedGroupsProvider<Collection<ManagedObjectReference>> (
                  view, pairSetup, Promises::resolve);
      return provider.getRelatedObjects(groups);
   }
}
