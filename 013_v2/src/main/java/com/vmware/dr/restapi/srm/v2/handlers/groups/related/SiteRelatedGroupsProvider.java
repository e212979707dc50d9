/*
 * Resolves an SRM server to the MoRefs of all its protection groups: it loads the service content,
 * starts at the replication manager and lists the groups reached through its "protectionGroup"
 * property. It is the delegate RelatedGroupsProvider uses for site lookups.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.related;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.related.RelatedObjectsProvider;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Gets the list of protection group MoRefs that are associated with SRM site.
 *
 * Implements a provider that gets an SRM server as input and as a result gets
 * protection group MoRefs that are related to input site.
 */
public class SiteRelatedGroupsProvider implements RelatedObjectsProvider<SrmServer, ManagedObjectReference>{
   /**
    * The view the group query runs against.
    */
   private final ServersView view;

   /**
    * @param view the view we can use for getting related objects and status of the site
    */
   public SiteRelatedGroupsProvider(ServersView view) {
      this.view = view;
   }

   /**
    * The server's service is cast to SrmService to reach its content; the content's replication
    * manager is the root for the group lookup.
    */
   @Override
   public Promise<? extends Collection<ManagedObjectReference>> getRelatedObjects(final SrmServer srm) {
      return ((SrmService) srm.service()).getContent()
          .thenCompose(this::getGroupsFromSite);
   }

   /**
    * No properties are requested, so the query only yields the MoRefs of groups reached from the
    * replication manager.
    */
   private Promise<? extends List<ManagedObjectReference>> getGroupsFromSite(ServiceInstanceContent srmContent) {
      // Build spec set first.
      ObjectSpecBuilder builder = new ObjectSpecBuilder(srmContent.getReplicationManager(), true);
      builder.traverseTo("protectionGroup");
      PropertyCollector.FilterSpec filter =
         PCUtil.createFilterSpec(builder.build(),
            new PropertyCollector.PropertySpec[] {
               PCUtil.createPropertySpec("DrReplicationProtectionGroup", new String[0])
            }
         );
      Promise<PcResult> groupsResultPromise = PCUtil.retrieveProperties(view,
            new PropertyCollector.FilterSpec[] {filter});
      return groupsResultPromise.thenApply(groupsResult -> {
         // A null or empty result becomes an empty list, so the caller can test isEmpty without a
         // null check.
         if (groupsResult == null || groupsResult.getMoRefs().isEmpty()) {
            return Collections.emptyList();
         }
         // Copies the MoRefs into a new List to match the promised List type.
         return groupsResult.getMoRefs().stream().collect(Collectors.toList());
      });
   }

}
