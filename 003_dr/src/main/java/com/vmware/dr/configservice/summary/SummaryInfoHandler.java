/*
 * Builds the DR summary by filling one SummaryInfoData from two independent asynchronous chains
 * that share a single service content promise. One chain reads appliance info: hostname, UI URL,
 * build, product and version. The other reads the current configuration, lists VC services and
 * probes the connection certificate to build ConfigurationData. Each chain ends in a Consumer that
 * writes only its own fields, and both consumers are reduced over the same SummaryInfoData
 * instance. Because the fields do not overlap, the order in which the consumers are applied does
 * not change the result.
 */
package com.vmware.dr.configservice.summary;

import com.vmware.dr.configservice.summary.data.ConfigurationData;
import com.vmware.dr.configservice.summary.data.SummaryInfoData;
import com.vmware.dr.configservice.summary.data.TrustedConnectionStatus;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.utils.NetworkUtils;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.CertificateInfo;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.ConfigurationSpec;
import com.vmware.vim.binding.drConfig.ConnectionSpec;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.SslCertificateManager;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Request handler for the DR Summary information (version, build and etc)
 */
@DrInputType
public class SummaryInfoHandler implements
      DrRequestHandler<NoInputDrData, SummaryInfoData> {

   private static final Logger LOGGER = LoggerFactory.getLogger(SummaryInfoHandler.class);

   private static final String HTTPS = "https";
   private static final String DR_URL = "/dr";

   @Override
   public Promise<SummaryInfoData> handle(
         NoInputDrData input, DrRequestContext context) {
      final VmomiService service = context.service();

      // Fetched once and reused by both chains, including the inner SSL manager lookup, so this
      // handler calls getContent a single time per request.
      Promise<ServiceInstanceContent> siContent = service.getContent();

      Promise<Consumer<SummaryInfoData>> summaryInfoConsumer = siContent
         .thenApply(content -> service.<ApplianceManager>createStub(content.applianceManager))
         .thenCompose(applianceManager -> {
            FuturePromise<ApplianceManager.ApplianceInfo> appInfoPromise = new FuturePromise<>();
            applianceManager.getInfo(appInfoPromise);
            return appInfoPromise;
         })
         .thenApply(applianceInfo -> (summaryData) -> {
            summaryData.setDrHostname(applianceInfo.getHostname());
            summaryData.setDrUiUrl(composeDrUiUrl(summaryData.getDrHostname()));
            summaryData.setDrBuild(applianceInfo.getVaBuildNumber());
            summaryData.setDrProduct(applianceInfo.getSrmProduct());
            summaryData.setDrVersion(applianceInfo.getSrmVersion());
         });

      Promise<Consumer<SummaryInfoData>> srmConfigurationConsumer = siContent
         // get a ConfigurationManager
         .thenApply(content -> service.<ConfigurationManager>createStub(content.cfgManager))
         .thenCompose(cfgManager -> {
            // read SRM configuration and ssl Manager (for cert information)
            FuturePromise<ConfigurationSpec> configPromise = new FuturePromise<>();
            cfgManager.readCurrentConfig(configPromise);
            // The SSL manager stub comes from the same content promise. thenCombineCompose waits
            // for both it and the config before calling getConfigurationData, and it flattens the
            // promise that call returns.
            Promise<SslCertificateManager> sslManagerPromise = siContent.thenApply(content -> {
               return service.<SslCertificateManager>createStub(content.sslCertificateManager);
            });
            //combine with ssl certificate manager
            return configPromise.thenCombineCompose(sslManagerPromise, (configurationSpec, sslCertificateManager) -> {
               return getConfigurationData(cfgManager, sslCertificateManager, configurationSpec);
            })
            .thenApply(configurationData -> (summaryInfoData -> {
               summaryInfoData.setDrConfiguration(configurationData);
            }));
         });


      SummaryInfoData summaryInfoData = new SummaryInfoData();
      // reduce starts from this one instance and hands it back after each consumer writes into it,
      // so the handler's result is this same object.
      return Streams.from(summaryInfoConsumer, srmConfigurationConsumer)
         .reduce(summaryInfoData, (data, consumer) -> {
            consumer.accept(data);
            return data;
         });
   }

   private Promise<ConfigurationData> getConfigurationData(ConfigurationManager cfgManager, SslCertificateManager sslManager, ConfigurationSpec configurationSpec) {
      // With no current configuration there is nothing to query, so the result resolves to null
      // and the summary's DR configuration ends up null.
      if (configurationSpec == null) {
         return Promises.resolve(null);
      }
      //get connection settings of the SRM configuration
      ConnectionSpec connectionSpec = configurationSpec.getConnection();

      //get VC instance information
      FuturePromise<ConfigurationManager.VcInfo[]> vcInfoPromise = new FuturePromise<>();
      // Both remote calls are issued here before the code waits on either of them.
      cfgManager.listVcServices(connectionSpec.getUri(), connectionSpec.getThumbprint(), null, vcInfoPromise);

      //probe the certificate of the connection URI
      FuturePromise<CertificateInfo> certificatePromise = new FuturePromise<>();
      sslManager.probeSsl(connectionSpec.getUri(), certificatePromise);

      //combine results
      return vcInfoPromise.materialize().thenCombine(certificatePromise.materialize(), (vcInfoArrayResult, certificateInfoResult) -> {
         ConfigurationData configurationData = new ConfigurationData();
         configurationData.setSiteName(configurationSpec.getSiteName());
         configurationData.setExtensionKey(configurationSpec.getExtensionKey());

         // A URI that fails to parse is logged at debug level and leaves the PSC address unset,
         // without failing the summary.
         if (connectionSpec.getUri() != null) {
            try {
               URI pscUri = new URI(connectionSpec.getUri());
               configurationData.setPscAddress(NetworkUtils.getBaseUrl(pscUri));
            } catch (URISyntaxException e) {
               LOGGER.debug("Invalid PSC address in configuration spec.", e);
            }
         }
         configurationData.setConnectionThumbprint(connectionSpec.getThumbprint());
         // If the probe failed, the trusted-connection status stays unset rather than being marked
         // NotTrusted.
         if (certificateInfoResult.isSuccessful()) {
            configurationData.setTrustedConnection(certificateInfoResult.getResult().isIsTrusted() ?
               TrustedConnectionStatus.Trusted : TrustedConnectionStatus.NotTrusted);
         }
         if (vcInfoArrayResult.isSuccessful()) {
            ConfigurationManager.VcInfo[] vcInfoArray = vcInfoArrayResult.getResult();
            configurationData.setVcName(
               Arrays.stream(vcInfoArray)
                  .filter(vcInfo -> vcInfo.getServiceId().equals(connectionSpec.vcInstanceId))
                  .findFirst()
                  .map(vcInfo -> URI.create(vcInfo.url).getHost())
                  .orElse(null));
         } else {
            configurationData.setVcName(connectionSpec.vcInstanceId);
         }
         return configurationData;
      });
   }

   private String composeDrUiUrl(String hostname) {
      URL drUrl;
      try {
         drUrl = new URL(HTTPS, hostname, DR_URL);
      } catch (MalformedURLException e) {
         RuntimeException re = new RuntimeException("malformed.srm.ui.url", e);
         LOGGER.error("Malformed url.", e);
         throw re;
      }
      return drUrl.toString();
   }
}
