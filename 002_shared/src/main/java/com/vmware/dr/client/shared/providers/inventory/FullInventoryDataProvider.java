/*
 * Builds the complete inventory tree below the first root folder returned by the delegate's
 * root-folder handler. getInventory chains three asynchronous steps: dispatching for root folders,
 * one PropertyCollector query built from the delegate's spec builder and property specs, and
 * handlePcResult, which links each returned moref to its parentEntity through a shared map of
 * InventoryData. The delegate supplies types, filters, default items and error messages, and it
 * fills item properties after the linking. The finished root node is sorted recursively and
 * returned as a one-element DrDataList.
 */
package com.vmware.dr.client.shared.providers.inventory;

import com.vmware.dr.client.shared.data.FolderInventoryData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.InventoryData;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.vim.binding.dr.Folder;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FullInventoryDataProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(InventoryTreePathDataProvider.class);

   /**
    * The context is used both to dispatch the root-folder handler and to supply the view for
    * PropertyCollector calls.
    */
   private SrmHandlerContext _context;

   private InventoryTreePathDelegateProvider _delegateProvider;

   public FullInventoryDataProvider(final SrmHandlerContext context, InventoryTreePathDelegateProvider delegateProvider) {
      _context = context;
      _delegateProvider = delegateProvider;
   }

   /**
    * Gets the full inventory tree under the first root folder.
    */
   public Promise<DrDataList<InventoryData>> getInventory() {

      // materialize turns a failure into a result value, so each step can wrap the error with a
      // localized message and log it before rejecting.
      return getRootFolders(_context)
            .materialize()
            .thenCompose(rootFoldersResult -> {
               if (!rootFoldersResult.isSuccessful()) {
                  RuntimeException e = new RuntimeException(
                        _delegateProvider.getLocalizedGenericErrorMessage(), rootFoldersResult.getError());
                  LOGGER.error("Error for the root node", e);
                  return Promises.reject(e);
               }

               // Only the first root folder is used; the handler result must hold at least one
               // folder, and any other roots are ignored.
               final FolderInventoryData rootNode = ((DrDataList<FolderInventoryData>) rootFoldersResult.getResult()).get(0);
               MoRefData rootNodeRef;
               // A moref the delegate treats as a root folder is rebuilt with type DrFolder,
               // keeping its value and server guid; any other moref is used exactly as the handler
               // returned it.
               if (_delegateProvider.isRootFolder(rootNode.getMoRef())) {
                  rootNodeRef = new MoRefData(
                        "DrFolder", rootNode.getMoRef().getValue(), rootNode.getMoRef().getServerGuid());
               } else {
                  rootNodeRef = rootNode.getMoRef();
               }
               // The tree query starts from rootNodeRef, and the later sorting and wrapping into a
               // one-element list run only after this inner chain succeeds.
               return getTreePath((VcServersView)_context.view(), rootNodeRef)
                     .materialize()
                     .thenCompose(promiseResult -> {
                           if (!promiseResult.isSuccessful()) {
                              RuntimeException e = new RuntimeException(
                                    _delegateProvider.getLocalizedGenericErrorMessage(rootNode), promiseResult.getError());
                              LOGGER.error("Error in PC for node: {}", rootNode, e);
                              return Promises.reject(e);
                           }
                           return handlePcResult(promiseResult.getResult(), rootNodeRef, rootNode);
                        });
            })
            .thenApply(this::sortInventoryData)
            .thenApply(rootNode -> new DrDataList<>(Collections.singletonList(rootNode)));
   }

   protected Promise<PcResult> getTreePath(final VcServersView view, final MoRefData requestNode) {
      // The delegate's spec builder decides which objects the query reaches from the request node,
      // and the delegate's property specs decide which properties come back for them.
      final ObjectSpecBuilder specBuilder = _delegateProvider.getSpecBuilder(requestNode);
      final PropertyCollector.FilterSpec filterSpec = new PropertyCollector.FilterSpec(_delegateProvider.getPropertySpecs(),
            new PropertyCollector.ObjectSpec[]{ specBuilder.build() }, true);
      return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[]{ filterSpec });
   }

   protected Promise<FolderInventoryData> handlePcResult(final PcResult pcResult, final MoRefData requestNode,
         final FolderInventoryData rootNode) {
      // Only an error recorded for the request node's server guid aborts the tree; it is wrapped,
      // logged and thrown from inside the promise chain.
      final Exception dataRetrievalEx = pcResult.getErrorForGuid(requestNode.getServerGuid());
      if (dataRetrievalEx != null) {
         RuntimeException e = new RuntimeException(
               _delegateProvider.getLocalizedGenericErrorMessage(requestNode), dataRetrievalEx);
         LOGGER.error("Error in PC for node: {}", requestNode, e);
         throw e;
      }

      // Keyed by moref, the map makes each node and each parent resolve to one shared
      // InventoryData, whatever order they arrive in, so a child added through a parent reference
      // lands on the same object the delegate later fills.
      final Map<ManagedObjectReference, InventoryData> items = new HashMap<>();

      final List<String> filterTypes = _delegateProvider.getFilterTypes();
      Collection<ManagedObjectReference> objectRefs = pcResult.getMoRefs();

      // A null or empty filter list keeps every moref; otherwise only listed types take part in
      // linking, though a parent of an unlisted type still gets an item when a kept child refers
      // to it.
      if (!CollectionUtils.isEmpty(filterTypes)) {
         objectRefs = objectRefs.stream()
               .filter(item -> filterTypes.contains(item.getType()))
               .collect(Collectors.toList());
      }

      for (final ManagedObjectReference nodeRef : objectRefs) {
         final InventoryData invData = items.computeIfAbsent(nodeRef,
               unused -> _delegateProvider.getDefaultInventoryData(nodeRef));
         final ManagedObjectReference parent = (ManagedObjectReference) pcResult.getProperty(nodeRef,
               "parentEntity");
         // Root folders are never linked to a parent; if this root matches rootNode, its collected
         // children are handed to rootNode, which is the object the caller receives.
         if (_delegateProvider.isRootFolder(nodeRef)) {
            FolderInventoryData folder = ((FolderInventoryData) invData);
            if (folder.getMoRef().equals(rootNode.getMoRef())) {
                rootNode.setChildren(folder.getChildren());
            }
            continue;
         }
         if (parent != null) {
            // The parent item is created on demand and cast to FolderInventoryData, so every
            // parentEntity in the result must map to a folder item from the delegate.
            InventoryData parentItem = items.computeIfAbsent(parent,
                  unused -> _delegateProvider.getDefaultInventoryData(parent));
            ((FolderInventoryData) parentItem).addChild(invData);
         }
      }

      // The map returned by the delegate is not used; the promise resolves to rootNode once
      // filling completes.
      return _delegateProvider.fillInventoryDataFromPcResult(items, pcResult, _context.view())
            .thenApply(resultItems -> rootNode);
   }

   protected Promise<DrDataList<FolderInventoryData>>  getRootFolders(final SrmHandlerContext context) {
      // Dispatches the delegate's root-folder handler path with no payload; getInventory relies on
      // the result being a DrDataList of FolderInventoryData.
      return context.dispatch(_delegateProvider.getRootFolderHandlerPath(), null);
   }

   /**
    * Sorts children in place, recursively. Same-type siblings are ordered by name with null names
    * first. Across types, items of the delegate's folder type or Folders come first, then by type.
    * Non-folders and folders with null children are returned untouched.
    */
   protected InventoryData sortInventoryData(final InventoryData inventoryData) {
      if (!(inventoryData instanceof FolderInventoryData) || ((FolderInventoryData)inventoryData).getChildren() == null) {
         return inventoryData;
      }

      FolderInventoryData folderInvData = (FolderInventoryData)inventoryData;
      // Example, with folder type F and another type X: siblings (X, "a"), (F, "b"), (F, null)
      // become (F, null), (F, "b"), (X, "a"), because the folder check wins over names across
      // types.
      folderInvData.getChildren().sort((left, right) -> {
         if (left.getMoRef().getType().equals(right.getMoRef().getType())) {
            if (left.getName() == null) {
               return right.getName() == null ? 0 : -1;
            }
            if (right.getName() == null) {
               return 1;
            }
            return left.getName().compareTo(right.getName());
         }

         // folders come before objects of other types
         final boolean leftFolder = _delegateProvider.getFolderMorefType().equals(left.getMoRef().getType())
               || ManagedObjectUtil.isOfType(left.getMoRef(), Folder.class);
         final boolean rightFolder = _delegateProvider.getFolderMorefType().equals(right.getMoRef().getType())
               || ManagedObjectUtil.isOfType(right.getMoRef(), Folder.class);
         if (leftFolder != rightFolder) {
            return leftFolder ? -1 : 1;
         }
         return left.getMoRef().getType().compareTo(right.getMoRef().getType());
      });
      // Each child is sorted only after its own sibling list is ordered, and the recursion goes as
      // deep as the tree does.
      for (InventoryData child : folderInvData.getChildren()) {
         sortInventoryData(child);
      }

      return inventoryData;
   }

}
