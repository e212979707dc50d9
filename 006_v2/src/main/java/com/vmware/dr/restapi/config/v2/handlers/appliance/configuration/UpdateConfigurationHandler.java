/*
 * Serves the updateConfiguration endpoint by validating the requested ConfigurationInfo against
 * the appliance's deployment type and then starting a configure task. The chain reads the
 * deployment from the about info and runs validateConfigurationInfo. That step may fill in a
 * default extension key. The chain then fetches the content again for cfgManager and calls
 * configure with the translated spec. The returned task reference and its fetched info become the
 * Task model in the reply.
 * Version 2 form of the config.v1 class of the same name: registered for HandlerVersion.V2 and
 * answering with the version 2 models (times in milliseconds).
 */
package com.vmware.dr.restapi.config.v2.handlers.appliance.configuration;

import com.vmware.dr.restapi.config.v2.models.ConfigurationInfo;
import com.vmware.dr.restapi.config.v2.models.Task;
import com.vmware.dr.restapi.config.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.drConfig.AboutInfo;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;
import java.net.URISyntaxException;

import javax.ws.rs.core.Response;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "updateConfiguration", version = HandlerVersion.V2, module = "configure"))
@DrInputType(ConfigurationInfo.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class UpdateConfigurationHandler implements DrConfigRequestHandler {
    /*
     * Extension keys accepted for SRM and VRMS deployments.
     */
    public static final String SRM_DEFAULT_EXTENSION = "com.vmware.vcDr";
    /**
     * Any key starting with this prefix is accepted for SRM. For example, com.vmware.vcDr-site2
     * passes, but com.vmware.vcDrX fails because it lacks the hyphen.
     */
    public static final String SRM_EXTENSION_PREFIX = SRM_DEFAULT_EXTENSION + "-";
    public static final String HMS_DEFAULT_EXTENSION = "com.vmware.vcHms";

    @Override
    public Promise<Task> handle(DrData input, DrConfigHandlerContext context) {
        DrConfigService configService = context.service();
        ConfigurationInfo configurationInfo = (ConfigurationInfo)input;

        // The content is requested twice: once for the deployment type and once for cfgManager. A
        // validation exception thrown in the second stage ends the chain before configure is
        // called.
        return configService.getContent()
              .thenApply(content -> content.getAbout().getDeployment())
              .thenApply(deployment -> validateConfigurationInfo(configurationInfo, deployment))
              .thenCompose(aVoid -> configService.getContent())
              .thenApply(serviceInstanceContent -> serviceInstanceContent.cfgManager)
              .thenCompose(cfgManager -> {
                 ConfigurationManager configurationManager = (ConfigurationManager) configService.createStub(cfgManager);
                 FuturePromise<ManagedObjectReference> taskPromise = new FuturePromise<>();
                 // The spec must be translated after validation, because validation can set the
                 // default extension key on configurationInfo.
                 configurationManager.configure(VmodlTranslator.toConfigurationSpec(configurationInfo), taskPromise);
                 return taskPromise;
              })
              .thenCompose(task -> {
                 final ConfigurationTask configTask = (ConfigurationTask) configService.createStub(task);
                 final FuturePromise<ConfigurationTaskInfo> infoPromise = new FuturePromise<>();
                 configTask.getTaskInfo(infoPromise);
                 return infoPromise.thenApply(info -> new Tuple2<>(task, info));
              })
              .thenApply(tuple -> VmodlTranslator.getTaskInfo(tuple.getFirst(), tuple.getSecond()));

    }

    private Promise<Void> validateConfigurationInfo(ConfigurationInfo configurationInfo, AboutInfo.Deployment deployment) {
        String pscUrl = configurationInfo.getConnection().getPscUri();
        try {
            // The parse only checks URI syntax. The parsed value is discarded, and the text is
            // passed on unchanged.
            new URI(pscUrl);
        } catch (URISyntaxException ex) {
            throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_INVALID_URL, pscUrl);
        }

        // SRM or VRMS
        if (deployment == AboutInfo.Deployment.SRM) {
            // For SRM, a missing key becomes com.vmware.vcDr. A present key must equal it or start
            // with SRM_EXTENSION_PREFIX, or the request is rejected as a bad request.
            if (configurationInfo.getExtensionKey() == null) {
                configurationInfo.setExtensionKey(SRM_DEFAULT_EXTENSION);
            } else if (!configurationInfo.getExtensionKey().equals(SRM_DEFAULT_EXTENSION) && !configurationInfo.getExtensionKey().startsWith(SRM_EXTENSION_PREFIX)) {
                throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.INVALID_SRM_EXTENSION, configurationInfo.getExtensionKey());
            }
        } else if (deployment == AboutInfo.Deployment.VRMS) {
            // VRMS accepts only the exact HMS key. A missing key is filled in with it, and any
            // other value is a bad request.
            if (configurationInfo.getExtensionKey() == null) {
                configurationInfo.setExtensionKey(HMS_DEFAULT_EXTENSION);
            } else if (!configurationInfo.getExtensionKey().equals(HMS_DEFAULT_EXTENSION)) {
                throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.INVALID_VRMS_EXTENSION, configurationInfo.getExtensionKey());
            }
        } else {
            // Any deployment other than SRM or VRMS cannot be configured through this endpoint.
            throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.UNSUPPORTED_CONFIGURE_OPERATION);
        }

        // The resolved null only signals success. The next stage ignores the value and fetches the
        // content again.
        return Promises.resolve(null);
    }
}
