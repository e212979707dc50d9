package com.vmware.dr.client.shared.browseDatastores;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.browseDatastores.data.BrowseDatastoresFileNode;
import com.vmware.dr.client.shared.browseDatastores.data.BrowseDatastoresSearchFiles;
import com.vmware.dr.client.shared.browseDatastores.data.DatastorePathDrData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.hms.v2.utils.DatastorePathUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Runs a datastore file search as a managed task and hands back the task's reference at once.
 * handle chooses how to reach the target: resource pools and vApps are first resolved to their
 * owner, and other refs go straight to getFiles. getFiles checks the type, escapes the datastore
 * name in the requested path, and finds the HostDatastoreBrowser for that type of ref. Once both
 * the server and the browser are known, it starts either a flat or a subfolder search and waits
 * for the task. adaptResult unescapes the names in the results and flattens them into one node per
 * file.
 */
@DrInputType(BrowseDatastoresSearchFiles.class)
public class DatastoreBrowserFileDataHandler implements FreeRequestHandler {
   /**
    * Type names that getFiles accepts; ResourcePool and VirtualApp are absent because handle swaps
    * those refs for their owner first.
    */
   private static final Set<String> SUPPORTED_TYPES = new HashSet<String>();
   static {
      SUPPORTED_TYPES.add("HostDatastoreBrowser");
      SUPPORTED_TYPES.add("HostSystem");
      SUPPORTED_TYPES.add("Datastore");
      SUPPORTED_TYPES.add("VirtualMachine");
      SUPPORTED_TYPES.add("ComputeResource");
      SUPPORTED_TYPES.add("ClusterComputeResource");
   }

   @Override
   public Promise<MoRefData> handle(DrData input, FreeHandlerContext context) {
      BrowseDatastoresSearchFiles spec = (BrowseDatastoresSearchFiles)input;
      MoRefData moRef = spec.getMoRef();

      Supplier<Promise<DrDataList<BrowseDatastoresFileNode>>> taskResultSupplier;
      // The supplier is only called later, so no search starts before TaskUtil.toManagedTask
      // receives it.
      if (!"ResourcePool".equals(moRef.getType()) && !"VirtualApp".equals(moRef.getType())) {
         taskResultSupplier = () -> getFiles(moRef, spec, context.view());
      } else {
         taskResultSupplier = () -> handleRpAndVapp(moRef, spec, context.view());
      }

      // Resolves right away with the ref built from the managed task rather than with the file
      // list; the nodes come from the task's result.
      return Promises.resolve(new MoRefData(TaskUtil.toManagedTask(taskResultSupplier)));
   }

   private Promise<DrDataList<BrowseDatastoresFileNode>>
   handleRpAndVapp(ManagedObjectReference moRef, BrowseDatastoresSearchFiles spec, ServersView view) {

      // In case the moRef is a resource pool or vApp, we first retrieve the "owner" property and then continue
      // with the actual search.
      return PCUtil.<ManagedObjectReference>retrieveProperty(view, moRef, "owner")
         .thenCompose(owner -> getFiles(owner, spec, view));
   }

   private Promise<DrDataList<BrowseDatastoresFileNode>>
   getFiles(ManagedObjectReference moRef, BrowseDatastoresSearchFiles spec, ServersView view) {

      if (!SUPPORTED_TYPES.contains(moRef.getType())) {
         return Promises.reject(new IllegalArgumentException("Unsupported moRef!"));
      }

      // Escapes the datastore name in place on the caller's spec, so the search below and anything
      // reading the spec afterwards see the escaped path.
      spec.getFileSpec().getDatastorePath().setFullPath(
         DatastorePathUtil.escapeDatastoreNameInPath(spec.getFileSpec().getDatastorePath().getFullPath()));

      Promise<ManagedObjectReference> dsBrowserPromise;
      switch (moRef.getType()) {
         case "HostDatastoreBrowser":
            // The input ref already is the browser, so it resolves directly without a property
            // lookup.
            dsBrowserPromise = Promises.resolve(spec.getMoRef());
            break;
         case "HostSystem":
            // A host exposes its browser through its "datastoreBrowser" property.
            dsBrowserPromise = PCUtil.retrieveProperty(view, moRef, "datastoreBrowser");
            break;
         case "Datastore":
            // A datastore exposes its browser through its "browser" property.
            dsBrowserPromise = PCUtil.retrieveProperty(view, moRef, "browser");
            break;
         case "ComputeResource":
         case "ClusterComputeResource":
            // Compute resources and clusters reach the browser by going through their environment
            // browser.
            dsBrowserPromise = retrieveDatastoreBrowser(moRef, "environmentBrowser",
                  view);
            break;
         case "VirtualMachine":
            // A virtual machine uses the same environment browser route as compute resources.
            dsBrowserPromise = retrieveDatastoreBrowser(moRef, "environmentBrowser", view);
            break;
         default:
            return Promises.reject(new IllegalArgumentException("Unsupported moRef!"));
      }

      // Waits for both the server lookup and the browser ref, then runs the search on that server
      // and adapts whatever the task returns.
      return view.getServerBy(moRef.getServerGuid())
         .thenCombineCompose(dsBrowserPromise, (server, dsBrowserRef) -> searchBrowser(spec, server, dsBrowserRef))
         .thenApply(this::adaptResult);
   }

   /**
    * Accepts an array of results, a single result (wrapped into a one-element array) or anything
    * else, including null, which gives an empty array.
    */
   private DrDataList<BrowseDatastoresFileNode> adaptResult(Object taskResult) {
      DatastoreBrowser.SearchResults[] typedResults;

      if (taskResult instanceof DatastoreBrowser.SearchResults[]) {
         typedResults = (DatastoreBrowser.SearchResults[])taskResult;
      } else if (taskResult instanceof DatastoreBrowser.SearchResults) {
         typedResults = new DatastoreBrowser.SearchResults[1];
         typedResults[0] = (DatastoreBrowser.SearchResults)taskResult;
      } else {
         typedResults = new DatastoreBrowser.SearchResults[0];
      }

      // Reverses the escaping done in getFiles, so the nodes show the original datastore names.
      DatastorePathUtil.unescapeDatastoreNameInSearchResults(typedResults);

      List<DatastoreBrowser.SearchResults> searchResults = Arrays.asList(typedResults);

      // Skips results whose file array is null; each remaining file becomes a node tagged with its
      // folder path and datastore, or a null datastore ref when the result has none.
      List<BrowseDatastoresFileNode> datastoresFileNodes = searchResults.stream()
            .filter(result -> result.file != null)
            .flatMap(result -> Arrays.stream(result.file)
               .map(file -> new BrowseDatastoresFileNode(file, new DatastorePathDrData(
                     result.datastore != null ? new MoRefData(result.datastore) : null,
                     result.folderPath))))
            .collect(Collectors.toList());

      return new DrDataList<>(datastoresFileNodes);
   }

   private Promise<?> searchBrowser(BrowseDatastoresSearchFiles spec, Server<?> server,
         ManagedObjectReference dsBrowserRef) {
      // A missing browser, for example when findDatastoreBrowserInPcResult finds none, stops the
      // search with a localized error.
      if (dsBrowserRef == null) {
         throw new RuntimeException(SharedL10N.localize("dsbrowser.datastoresRertrievalError"));
      }

      DatastoreBrowser dsBrowser = (DatastoreBrowser)server.service().createStub(dsBrowserRef);
      FuturePromise<ManagedObjectReference> fp = new FuturePromise<>();

      // The spec's subfolder flag chooses a recursive search instead of one limited to the given
      // folder; both take the escaped path and the spec's search spec.
      if (spec.getFileSpec().getSubFolders()) {
         dsBrowser.searchSubFolders(spec.getFileSpec().getDatastorePath().getFullPath(), spec.getFileSpec().toSearchSpec(), fp);
      } else {
         dsBrowser.search(spec.getFileSpec().getDatastorePath().getFullPath(), spec.getFileSpec().toSearchSpec(), fp);
      }

      // The call yields a task ref; waiting on that task gives the search results that adaptResult
      // converts.
      return fp.thenCompose(taskRef -> TaskUtil.waitForTaskToFinish(server.service(), taskRef));
   }

   private Promise<ManagedObjectReference>
   retrieveDatastoreBrowser(ManagedObjectReference inputRef, String objectProperty, ServersView view) {
      // Starts at the input ref and follows the given property, so the retrieval reaches the
      // linked environment browser.
      ObjectSpecBuilder builder = new ObjectSpecBuilder(inputRef, true);
      builder.traverseTo(objectProperty);

      // Asks only for the "datastoreBrowser" property of EnvironmentBrowser objects reached by the
      // traversal.
      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(builder.build(),
            new PropertyCollector.PropertySpec[] { PCUtil.createPropertySpec("EnvironmentBrowser",
                  new String[] { "datastoreBrowser" }) });

      return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[] { filterSpec })
            .thenApply(this::findDatastoreBrowserInPcResult);
   }

   /**
    * Returns the datastoreBrowser value of the first EnvironmentBrowser in the result, or null
    * when none is present, which searchBrowser then rejects.
    */
   private ManagedObjectReference findDatastoreBrowserInPcResult(PcResult pcResult) {
      return pcResult.getMoRefs().stream()
         .filter(ref -> "EnvironmentBrowser".equals(ref.getType()))
         .map(ref -> (ManagedObjectReference)pcResult.getProperty(ref, "datastoreBrowser"))
         .findFirst()
         .orElse(null);
   }
}
