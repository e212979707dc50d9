/*
 * Produces the root nodes of a datastore browser for a managed object reference. handle first gets
 * the datastore refs, either the input itself when it already is a datastore or the list returned
 * by a separately dispatched handler. It then fetches name, free space and capacity for all of
 * them in one property retrieval, turns each ref into a node, sorts the nodes by name and wraps
 * them as a list. An empty or null datastore list skips the retrieval and yields an empty list.
 */
package com.vmware.dr.client.shared.browseDatastores;

import com.vmware.dr.client.shared.browseDatastores.data.BrowseDatastoresNode;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.vim.DATASTORE;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

/**
 * Handler for loading datastore root nodes. To do this, it searches for all searchable datastores
 * for the provided MoRef, and returns the datastores as a list of file nodes to
 * browse (including properties required to construct the nodes).
 */
@DrInputType(MoRefData.class)
public class BrowseDatastoresRootsDataHandler implements FreeRequestHandler {

   /**
    * Name passed to context.dispatch to look up the datastores reachable from a non-datastore ref.
    */
   private static final String SEARCHABLE_DATASTORES_HANDLER = "getSearchableDatastores";

   /**
    * toBrowseDatastoresNodes reads exactly these three keys, so any property it uses must also be
    * listed here.
    */
   private static final String[] DATASTORE_PROPERTIES = {
      DATASTORE.INFO_.FREE_SPACE,
      DATASTORE.SUMMARY_.CAPACITY,
      "name"
   };

   @Override
   public Promise<DrDataList<BrowseDatastoresNode>> handle(DrData input, FreeHandlerContext context) {
      MoRefData parent = (MoRefData)input;

      return getDatastores(parent, context)
         // load all required datastore attributes
         .thenCompose(datastores -> {
            // Resolving null here skips the property call; toBrowseDatastoresNodes turns that null
            // into an empty list.
            if (CollectionUtils.isEmpty(datastores)) {
               return Promises.resolve(null);
            }
            // Copying into a set removes duplicate refs before the properties are fetched.
            return PCUtil.retrieveProperties(context.view(), new HashSet<>(datastores),
               DATASTORE_PROPERTIES);
         })
         // construct the browsable nodes
         .thenApply(this::toBrowseDatastoresNodes)
         // wrap result as list
         .thenApply(DrDataList::new);
   }

   private Promise<DrDataList<MoRefData>> getDatastores(MoRefData parent, FreeHandlerContext context) {
      // In case we are trying to browse a datastore moRef, directly return it as a root.
      if (ManagedObjectUtil.isOfType(parent, Datastore.class)) {
         DrDataList result = new DrDataList();
         result.add(parent);
         return Promises.resolve(result);
      }

      // The dispatched handler's result stands in as the datastore list; an empty result leads to
      // an empty root list.
      return context.dispatch(SEARCHABLE_DATASTORES_HANDLER, parent);
   }

   private List<BrowseDatastoresNode> toBrowseDatastoresNodes(PcResult pcResult) {

      if (pcResult == null) {
         return new ArrayList<>();
      }

      // Builds one node per ref in the result; the name sort uses natural String order, so every
      // name has to be non-null.
      return pcResult.getMoRefs().stream().map((ManagedObjectReference ref) -> {
         String name = (String)pcResult.getProperty(ref, "name");
         // The root path is the datastore name in square brackets, for example "ds1" gives
         // "[ds1]".
         String path = "["+ name +"]";
         Long freeSpace = (Long)pcResult.getProperty(ref, DATASTORE.INFO_.FREE_SPACE);
         Long capacity = (Long)pcResult.getProperty(ref, DATASTORE.SUMMARY_.CAPACITY);
         return new BrowseDatastoresNode(new MoRefData(ref), name, path, capacity, freeSpace);
      })
         .sorted(Comparator.comparing(BrowseDatastoresNode::getName))
         .collect(Collectors.toList());
   }
}
