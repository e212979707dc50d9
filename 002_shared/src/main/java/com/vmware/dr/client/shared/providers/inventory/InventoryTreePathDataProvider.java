/*
 * Resolves the path from a requested object up to its root folder and returns all root folders,
 * with that path attached under the matching one. getInventoryTreePath runs a single
 * PropertyCollector query from the delegate's spec builder, and handlePcResult links the returned
 * morefs through parentEntity in a shared map, remembering the root folder it meets. After the
 * delegate fills properties, the root-folder handler is dispatched and the linked children are
 * copied onto the matching root. Each root's descendants are then sorted.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InventoryTreePathDataProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(InventoryTreePathDataProvider.class);

   /**
    * The context provides the view for queries and the dispatcher for the root-folder handler.
    */
   private SrmHandlerContext _context;

   private InventoryTreePathDelegateProvider _delegateProvider;

   public InventoryTreePathDataProvider(SrmHandlerContext context, InventoryTreePathDelegateProvider delegateProvider) {
      _context = context;
      _delegateProvider = delegateProvider;
   }

   /**
    * Gets the tree path for an object.
    * Returns the root folders, with the tree retrieved for the requested object attached to its root folder.
    *
    * @param requestNode
    */
   public Promise<? extends DrDataList<FolderInventoryData>> getInventoryTreePath(final MoRefData requestNode) {
      // materialize lets a failed query be wrapped with a localized message for the request node
      // and logged before it is rethrown.
      return getTreePath((VcServersView)_context.view(), requestNode)
            .materialize()
            .thenCompose(promiseResult -> {
               if (!promiseResult.isSuccessful()) {
                  RuntimeException e = new RuntimeException(
                        _delegateProvider.getLocalizedGenericErrorMessage(requestNode), promiseResult.getError());
                  LOGGER.error("Error in PC for node: {}", requestNode, e);
                  throw e;
               }
               return handlePcResult(promiseResult.getResult(), requestNode, _context);
            })
            .thenApply(this::sortInventoryData);
   }

   protected Promise<PcResult> getTreePath(final VcServersView view, final MoRefData requestNode) {
      final ObjectSpecBuilder specBuilder = _delegateProvider.getSpecBuilder(requestNode);
      final PropertyCollector.FilterSpec filterSpec = new PropertyCollector.FilterSpec(_delegateProvider.getPropertySpecs(),
            new PropertyCollector.ObjectSpec[]{ specBuilder.build() }, true);
      return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[]{ filterSpec });
   }

   protected Promise<DrDataList<FolderInventoryData>> handlePcResult(final PcResult pcResult, final MoRefData requestNode,
         final SrmHandlerContext context) {
      // An error reported for the request node's server guid ends the call before any linking is
      // done.
      final Exception dataRetrievalEx = pcResult.getErrorForGuid(requestNode.getServerGuid());
      if (dataRetrievalEx != null) {
         RuntimeException e = new RuntimeException(
               _delegateProvider.getLocalizedGenericErrorMessage(requestNode), dataRetrievalEx);
         LOGGER.error("Error in PC for node: {}", requestNode, e);
         throw e;
      }

      final Map<ManagedObjectReference, InventoryData> items = new HashMap<>();
      // Holds the last moref the delegate reports as a root folder; if the result has more than
      // one, later ones replace earlier ones, and null means none was found.
      FolderInventoryData rootFolder = null;
      final List<String> filterTypes = _delegateProvider.getFilterTypes();
      Collection<ManagedObjectReference> objectRefs = pcResult.getMoRefs();

      // Type filtering applies only when the delegate lists types; a null or empty list keeps
      // every moref.
      if (!CollectionUtils.isEmpty(filterTypes)) {
         objectRefs = objectRefs.stream()
               .filter(item -> filterTypes.contains(item.getType()))
               .collect(Collectors.toList());
      }

      for (final ManagedObjectReference nodeRef : objectRefs) {
         final InventoryData invData = items.computeIfAbsent(nodeRef,
               unused -> _delegateProvider.getDefaultInventoryData(nodeRef));
         final ManagedObjectReference parent = (ManagedObjectReference) pcResult.getProperty(
               nodeRef, "parentEntity");
         // The root folder is recorded but not attached to any parent, which keeps it as the top
         // of the linked path.
         if (_delegateProvider.isRootFolder(nodeRef)) {
            rootFolder = (FolderInventoryData) invData;
            continue;
         }
         if (parent != null) {
            // Parents are created on demand, so a child that appears before its parent still ends
            // up under the same map item, which must be a FolderInventoryData.
            InventoryData parentItem = items.computeIfAbsent(parent,
                  unused -> _delegateProvider.getDefaultInventoryData(parent));
            ((FolderInventoryData) parentItem).addChild(invData);
         }
      }


      // rootFolder is reassigned in the loop, so a lambda cannot capture it; it is passed in as an
      // already resolved promise instead. A missing root becomes a localized error only after the
      // properties are filled.
      return _delegateProvider.fillInventoryDataFromPcResult(items, pcResult, _context.view())
            .thenCombineCompose(Promises.resolve(rootFolder), (resultItems, root) -> {
               if (root != null) {
                  return getRootFolders(context, root);
               }
               RuntimeException e = new RuntimeException(
                     _delegateProvider.getLocalizedGenericErrorMessage(requestNode));
               LOGGER.error("Could not find root node for object: {}", requestNode, e);
               throw e;
            });
   }

   protected Promise<DrDataList<FolderInventoryData>> getRootFolders(final SrmHandlerContext context,
         final FolderInventoryData rootFolder) {
      // The dispatch carries no payload; the handler's list is returned as is, with children
      // copied only onto the entry whose moref equals the tree's root.
      final Promise<? extends DrDataList<FolderInventoryData>> handlerResult =
            context.dispatch(_delegateProvider.getRootFolderHandlerPath(), null);
      return handlerResult.thenApply(rootFolders -> {
         for (FolderInventoryData folder : rootFolders) {
            // Matching uses moref equality, so if the root is absent from the handler list, the
            // path is left unattached and no error is raised.
            if (folder.getMoRef().equals(rootFolder.getMoRef())) {
               folder.setChildren(rootFolder.getChildren());
            }
         }
         return rootFolders;
      });
   }

   protected DrDataList<FolderInventoryData> sortInventoryData(final DrDataList<FolderInventoryData> inventoryDatas) {
      // Only the children within each root are reordered; the list of roots keeps the handler's
      // order.
      for (final InventoryData data : inventoryDatas) {
         sortInventoryData(data);
      }
      return inventoryDatas;
   }

   /**
    * Same-type siblings are ordered by name, with null names first. Across types, items of the
    * folder type or Folders go first, then types are ordered by type name. This recurses through all descendants.
    */
   protected void sortInventoryData(final InventoryData inventoryData) {
      if (!(inventoryData instanceof FolderInventoryData) || ((FolderInventoryData)inventoryData).getChildren() == null) {
         return;
      }

      FolderInventoryData folderInvData = (FolderInventoryData)inventoryData;
      // Example, with folder type F and two other types X and Y: siblings (Y, "a"), (F, "b"), (X,
      // "c") become (F, "b"), (X, "c"), (Y, "a"); non-folder types fall back to type-name order.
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
         final boolean leftIsFolder = _delegateProvider.getFolderMorefType().equals(left.getMoRef().getType())
               || ManagedObjectUtil.isOfType(left.getMoRef(), Folder.class);
         final boolean rightIsFolder = _delegateProvider.getFolderMorefType().equals(right.getMoRef().getType())
               || ManagedObjectUtil.isOfType(right.getMoRef(), Folder.class);
         if (leftIsFolder != rightIsFolder) {
            return leftIsFolder ? -1 : 1;
         }
         return left.getMoRef().getType().compareTo(right.getMoRef().getType());
      });
      // Recursion reaches every descendant and stops at non-folders and at folders with null
      // children.
      for (InventoryData child : folderInvData.getChildren()) {
         sortInventoryData(child);
      }
   }

}
