/*
 * For each local vCenter in the topology, asks its LocalizationManager for the list of message
 * catalogs. It keeps those whose module is the HMS extension, the empty default module or a
 * com.vmware.vcDr module, whose name is task, auth, fault or enum, and whose destination file does
 * not exist yet. It downloads each over HTTPS into basePath/host/module/locale/name[_md5].vmsg. A
 * failure while listing or downloading is logged and becomes an empty stream, so one server or one
 * catalog does not stop the rest. update resolves to the number of files newly written. The md5
 * sum is part of the file name, so a changed catalog gets a new path and is fetched again, while
 * existing files are never overwritten.
 */
package com.vmware.dr.restapi.infrastructure.localization.catalogManager;

import com.vmware.dr.restapi.infrastructure.http.io.HttpResponseController;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.vmomi.vc.VcServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.vim.binding.vim.LocalizationManager;
import com.vmware.vim.binding.vim.LocalizationManager.MessageCatalog;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.http.HttpEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for updating message catalogs that we get from VC.
 */
public class CatalogUpdater {

   /**
    * Bundles what one download needs: the resolved catalog URL, the trust store and thumbprint
    * verifier of the vCenter connection, and the target file.
    */
   private static final class CatalogData {
      final URI url;
      final KeyStore store;
      final ThumbprintVerifier verifier;
      final File file;

      CatalogData(URI url,
                  KeyStore store,
                  ThumbprintVerifier verifier,
                  File file)
      {
         this.url = url;
         this.store = store;
         this.verifier = verifier;
         this.file = file;
      }
   }

   private static final Logger LOGGER =
      LoggerFactory.getLogger(CatalogUpdater.class);

   private static final String DR_KEY = "com.vmware.vcDr";
   private static final String VMSG_EXTENSION = ".vmsg";
   private static final String DEFAULT_CATALOG_MODULE = "vc";
   /**
    * The empty module name marks the vCenter default catalogs; getDestinationFile stores them
    * under the "vc" folder.
    */
   private static final String DEFAULT = "";
   private static final String TASK_CATALOG_NAME = "task";
   private static final String AUTH_CATALOG_NAME = "auth";
   private static final String FAULT_CATALOG_NAME = "fault";
   private static final String ENUM_CATALOG_NAME = "enum";
   /**
    * Filters on catalog names, not module names; the static block below fills the set once at
    * class load.
    */
   private static final Set<String> CATALOGS_TO_DOWNLOAD = new HashSet<>();

   private static final int BUFFER_SIZE = 8192;

   static {
      CATALOGS_TO_DOWNLOAD.add(TASK_CATALOG_NAME);
      CATALOGS_TO_DOWNLOAD.add(AUTH_CATALOG_NAME);
      CATALOGS_TO_DOWNLOAD.add(FAULT_CATALOG_NAME);
      CATALOGS_TO_DOWNLOAD.add(ENUM_CATALOG_NAME);
   }

   private final String _basePath;

   /**
    * Constructs a new instance of the catalog updater.
    * @param basePath Base path for the catalogs.
    */
   CatalogUpdater(String basePath) {
      Validate.notEmpty(basePath, "basePath");
      _basePath = basePath;
   }

   /**
    * Checks if needs to update catalogs.
    * @param topology The topology.
    * @return Promise with the number of new catalogs.
    */
   public Promise<Integer> update(Topology topology) {
      VcServersView view = topology.getView();

      // flatMap merges the file streams of all local vCenters, and collect gathers them, so the
      // size is the count of new files; for example, two servers each yielding one new catalog
      // give 2.
      return view
         .getLocalVcServers()
         .flatMap(vc -> {
            VcService vcService = vc.service();
            return downloadCatalogs(vcService);
         })
         .collect()
         .thenApply(Collection::size);
   }

   /**
    * Downloads catalogs from vc. If we failed to download one catalog,
    * we will proceed with the others.
    * @param service VC service.
    * @return stream of file objects
    */
   private Stream<File> downloadCatalogs(VcService service) {
      LOGGER.debug(
         "Start retrieving catalog info from {}",
         service.getServerUrl()
      );

      // materialize turns the promise into a result carrying either the catalogs or the error, so
      // a failed getCatalog call yields an empty stream instead of failing the whole update.
      return getMessageCatalogs(service)
         .materialize()
         .toStream()
         .flatMap(pr -> {
            if (pr.isSuccessful()) {
               LOGGER.debug(
                  "Retrieved catalog info from {}",
                  service.getServerUrl()
               );

               return Promises.resolve(pr.getResult());
            }

            LOGGER.warn("Failed to retrieve catalog info from '{}'",
               service.getServerUrl(),
               pr.getError()
            );
            return Streams.empty();
         })
         .map(cats -> filterMessageCatalogs(service.getServerUrl().getHost(),
               cats)
         )
         .flatMap(cats -> downloadCatalogs(service, cats));
   }

   /**
    * This method get message catalog from vc service.
    * @param service VC service
    * @return Promise to get message catalog
    */
   private Promise<MessageCatalog[]> getMessageCatalogs(VcService service) {
      // The service content is fetched first because it holds the LocalizationManager reference;
      // the FuturePromise passed as a callback completes when getCatalog answers.
      return service.getContent()
         .thenCompose(content -> {

            // Retrieve catalog list from VC.
            LocalizationManager lm = service.createStub(
               content.getLocalizationManager()
            );

            FuturePromise<MessageCatalog[]> result = new FuturePromise<>();
            lm.getCatalog(result);
            return result;
         });
   }

   /**
    * Filters the catalogs that need to be downloaded.
    * @param vcHost Host name of the vc server.
    * @param cats List of candidate catalogs.
    * @return List of catalogs to download.
    */
   private List<MessageCatalog> filterMessageCatalogs(String vcHost,
                                                      MessageCatalog[] cats) {
      // A null or empty catalog array means nothing to download.
      if (ArrayUtils.isEmpty(cats)) {
         return Collections.emptyList();
      }

      // Catalogs whose destination file already exists are dropped here, which stops repeat
      // downloads of an unchanged catalog.
      List<MessageCatalog> filtered =
         Arrays.stream(cats)
            .filter(cat -> Config.get().getHmsExtensionKey().equals(cat.moduleName)
               || DEFAULT.equals(cat.moduleName)
               || cat.moduleName.startsWith(DR_KEY))
            .filter(cat -> CATALOGS_TO_DOWNLOAD.contains(cat.catalogName))
            .filter(cat -> !getDestinationFile(vcHost, cat).exists())
            .collect(Collectors.toList());

      // There may be some catalogs that have same destination filename. We
      // need to eliminate such collisions. Effectively only the first one will
      // be downloaded.
      Map<File, List<MessageCatalog>> catByFile =
         filtered.stream().collect(
            Collectors.groupingBy(cat -> getDestinationFile(vcHost, cat))
         );

      // Example collision: modules com.vmware.vcDr.a and com.vmware.vcDr.b both fold to the
      // com.vmware.vcDr folder, so the same locale, name and md5 give one file; groupingBy keeps
      // input order inside each list, so the catalog listed first by vCenter is kept.
      List<MessageCatalog> result = new ArrayList<>(catByFile.size());

      for (Map.Entry<File, List<MessageCatalog>> entry : catByFile.entrySet()) {
         MessageCatalog mc = entry.getValue().get(0);

         if (entry.getValue().size() > 1) {
            LOGGER.debug("Catalogs '{}' map to '{}'. Will use '{}'.",
               entry.getValue(),
               entry.getKey(),
               mc
            );
         }

         result.add(mc);
      }

      return result;
   }

   /**
    * This method downloads vc service catalogs
    * @param service VC service
    * @param cats catalogs to download
    * @return stream of files
    */
   private Stream<File> downloadCatalogs(VcService service,
                                         List<MessageCatalog> cats) {

      LOGGER.debug("Found following new catalogs: {}.", cats);
      // Each download is materialized on its own, so one failed catalog is logged and skipped
      // while the others continue.
      return Streams.from(cats)
         .flatMap(cat -> downloadCatalog(service, cat)
            .materialize()
            .toStream()
            .flatMap(pr -> {
               if (pr.isSuccessful()) {
                  LOGGER.debug("Downloaded catalog {}", cat);
                  return Streams.just(pr.getResult());
               }
               LOGGER.warn("Failed to download '{}'", cat, pr.getError());
               return Streams.empty();
            })
         );
   }

   /**
    * This method downloads vc service catalog
    * @param service vc Service
    * @param catalog MessageCatalog
    */
   private Promise<File> downloadCatalog(VcService service,
         MessageCatalog catalog)
   {
      LOGGER.debug("Downloading catalog {}", catalog);

      return Promises.resolve(catalog)
         .thenApply(cat -> getData(service, cat))
         .thenCompose(this::download);
   }

   /**
    * This method is download catalog
    * @param data catalog data
    */
   private Promise<File> download(CatalogData data) {
      // The GET uses the same trust store and thumbprint verifier as the vCenter connection, so
      // the catalog server is checked the same way.
      return HttpResponseController
         .doGet(data.url, data.store, data.verifier)
         .thenApply(response -> {
            HttpEntity entity = response.getEntity();
            // A response without a body fails the promise, and downloadCatalogs logs that as a
            // failed download.
            if (entity == null) {
               throw new RuntimeException(
                  "No http entity in response from '" + data.url + "'"
               );
            }

            // Checked read and write errors are rethrown unchecked so they fail the promise; the
            // input stream is closed either way.
            try (InputStream is = entity.getContent()) {
               writeFile(is, data.file);
            } catch (UnsupportedOperationException | IOException e) {
               throw Exceptions.getRuntimeException(e);
            }

            return data.file;
         });
   }

   // ========================================================================
   // Helper methods

   /**
    * Constructs destination file path.
    * @param vcHost The host name of VC system.
    * @param catalog The catalog instance.
    * @return The destination file.
    */
   private File getDestinationFile(
      String vcHost,
      MessageCatalog catalog
   ){
      // Example: host vc1, empty module, locale de, name task and md5 abc give
      // basePath/vc1/vc/de/task_abc.vmsg; module com.vmware.vcDr.foo is stored under
      // com.vmware.vcDr.
      String catalogModule = StringUtils.isEmpty(catalog.moduleName)
         ? DEFAULT_CATALOG_MODULE
         : catalog.moduleName;

      catalogModule = catalogModule.startsWith(CatalogUpdater.DR_KEY)
         ? CatalogUpdater.DR_KEY
         : catalogModule;

      String builder = _basePath + File.separator
         + vcHost + File.separator
         + catalogModule + File.separator
         + catalog.locale + File.separator
         + catalog.catalogName + getCatalogCheckSumSuffix(catalog)
         + VMSG_EXTENSION;

      return new File(builder);
   }

   /**
    * This method returns a string of catalog md5sum.
    * @param catalog catalog
    * @return a string of catalog md5sum
    */
   private String getCatalogCheckSumSuffix(MessageCatalog catalog) {
      Validate.notNull(catalog, "catalog");
      String suffix = catalog.getMd5sum();
      // With no md5 the name has no suffix, for example task.vmsg, and such a file is never
      // downloaded again once it exists.
      if (StringUtils.isEmpty(suffix)) {
         suffix = "";
      } else {
         suffix = "_" + suffix;
      }
      return suffix;
   }

   /**
    * This method gets trust store of vc service
    * @param service vc service
    */
   private KeyStore getKeyStore(VcService service) {
      // The cast requires the service to be a VcServiceImpl; any other implementation throws
      // ClassCastException.
      return ((VcServiceImpl) service).getTrustStore();
   }

   /**
    * This method gets verifier of vc service
    * @param service vc service
    */
   private ThumbprintVerifier getVerifier(VcService service) {
      return ((VcServiceImpl) service).getVerifier();
   }

   /**
    * This method composes CatalogData for vc service
    * @param service VC Service
    * @param cat MessageCatalog
    */
   private CatalogData getData(VcService service, MessageCatalog cat) {
      // resolve keeps an absolute catalog URI as is and completes a relative one with the scheme
      // and host of the server URL.
      URI url = service.getServerUrl().resolve(cat.catalogUri);
      KeyStore store = getKeyStore(service);
      ThumbprintVerifier verifier = getVerifier(service);
      File file = getDestinationFile(service.getServerUrl().getHost(), cat);

      return new CatalogData(url, store, verifier, file);
   }

   /**
    * This method writes catalog file
    */
   private void writeFile(InputStream is, File file) throws IOException {
      // mkdirs returns false when the folders already exist, so isDirectory tells that case apart
      // from a real failure; a failure is only logged, and opening the file below then fails.
      if (!file.getParentFile().mkdirs() && !file.getParentFile().isDirectory()) {
         LOGGER.warn("Unable to create parent directories for '{}'", file);
      }

      // CREATE_NEW throws FileAlreadyExistsException if the file exists, so an existing catalog is
      // never overwritten; that error surfaces as a failed download.
      boolean opened = false;
      try(OutputStream os = Files.newOutputStream(
         file.toPath(),
         StandardOpenOption.CREATE_NEW,
         StandardOpenOption.WRITE))
      {
         opened = true;
         byte[] buffer = new byte[BUFFER_SIZE];
         int len;
         while((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
         }
      } catch (IOException e) {
         if (opened && !file.delete()) {
            LOGGER.warn("Unable to delete incomplete file '{}'", file);
         }
         throw e;
      }
   }
}
