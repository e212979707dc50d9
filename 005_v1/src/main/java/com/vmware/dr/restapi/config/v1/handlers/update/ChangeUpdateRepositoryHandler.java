/*
 * Handles a request that replaces the config service's update repository settings. handle casts
 * the input to UpdatesRepository and validates it synchronously, so a bad body fails before any
 * remote call. It then fetches the service instance content and builds an UpdateManager stub from
 * its updateManager reference. Next it calls updateRepository with the struct built by getRepoInfo
 * and finishes with an empty VoidDrData. The two regex patterns are static, compiled once and
 * shared by every call.
 */
package com.vmware.dr.restapi.config.v1.handlers.update;

import com.vmware.dr.restapi.config.v1.models.UpdatesRepository;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.UpdateManager;
import com.vmware.vim.binding.drConfig.UpdateRepoInfo;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of changeUpdateRepository request handler.
 */
@ConfigApiEndpointHandler(
      apiEndpoint = @ApiEndpointHandler(
            name = "changeUpdateRepository",
            module = "configure"))
@DrInputType(UpdatesRepository.class)
public class ChangeUpdateRepositoryHandler implements DrConfigRequestHandler {

   /**
    * Accepts zero or more word characters (letters, digits, underscore) from start to end;
    * validateSpec only matches non-empty usernames, so the zero-length case never reaches it.
    */
   private static final String REPO_USERNAME_REGEX = "^[\\w]{0,}$";
   private static final Pattern REPO_USERNAME_PATTERN = Pattern.compile(REPO_USERNAME_REGEX);
   /**
    * Same shape as the username rule but also allows the listed punctuation; the hyphen is escaped
    * so it is a literal rather than a range, e.g. "p@ss_1!" matches while "pa ss" fails on the
    * space.
    */
   private static final String REPO_PASSWORD_REGEX = "^[\\w!@#$%^&*()~.?\\-]{0,}$";
   private static final Pattern REPO_PASSWORD_PATTERN = Pattern.compile(REPO_PASSWORD_REGEX);

   @Override
   public Promise<VoidDrData> handle(DrData input, DrConfigHandlerContext context) {
      // The cast relies on the DrInputType annotation naming UpdatesRepository; any other input
      // type would throw ClassCastException here.
      UpdatesRepository updatesRepository = (UpdatesRepository)input;
      // Runs before the promise chain is built, so an invalid body throws a bad request exception
      // directly out of handle rather than producing a rejected promise.
      validateSpec(updatesRepository);

      DrConfigService service = context.service();
      Promise<ServiceInstanceContent> siContent = service.getContent();

      return siContent
         .thenApply(content -> (UpdateManager)service.createStub(content.updateManager))
         .thenCompose(updateManager -> {
            // updateRepository completes this promise, and thenCompose waits on it, so VoidDrData
            // is produced only after the change succeeds; a remote failure propagates as a
            // rejection.
            FuturePromise<Void> futurePromise = new FuturePromise();
            updateManager.updateRepository(getRepoInfo(updatesRepository), futurePromise);
            return futurePromise;
         })
         .thenApply(aVoid -> new VoidDrData());
   }

   /*
    validations:
       a mounted ISO allows no other settings
       username and password must be given together and contain only allowed chars
    */
   private void validateSpec(UpdatesRepository repository) {
      // For a mounted ISO, any non-empty url, username or password is rejected; StringUtils treats
      // null and "" alike, so either counts as absent.
      if (repository.isMountedIso()) {
         if (StringUtils.isNotEmpty(repository.getUrl()) || StringUtils.isNotEmpty(repository.getUsername()) ||
            StringUtils.isNotEmpty(repository.getPassword())) {
            throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.INVALID_UPDATE_REPO_MOUNTED_ISO_WITH_OTHER_SETTINGS);
         }
      } else {
         // Together with the next check this forces username and password to be both present or
         // both absent; e.g. username "admin" with an empty password fails the second check.
         if (StringUtils.isEmpty(repository.getUsername()) && StringUtils.isNotEmpty(repository.getPassword())) {
            throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.UPDATE_REPO_USERNAME_REQUIRED);
         }
         if (StringUtils.isNotEmpty(repository.getUsername()) && StringUtils.isEmpty(repository.getPassword())) {
            throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.UPDATE_REPO_PASSWORD_REQUIRED);
         }

         // URL should have a valid format
         if (repository.getUrl() != null) {
            // Only a null URL skips parsing, and java.net.URI checks syntax alone, so "" or a
            // scheme-less string such as "repo/path" still passes.
            try {
               new URI(repository.getUrl());
            } catch (URISyntaxException e) {
               throw RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_INVALID_URL, repository.getUrl());
            }
         }

         // Username should have a valid format, only word chars (alphanumeric & underscores) are allowed
         if (StringUtils.isNotEmpty(repository.getUsername())) {
            // matches() must cover the whole string, so "admin_1" passes while "admin-1" fails on
            // the hyphen.
            Matcher matcher = REPO_USERNAME_PATTERN.matcher(repository.getUsername());
            if (!matcher.matches()) {
               throw RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.INVALID_UPDATE_REPO_USERNAME_FORMAT);
            }
         }

         if (StringUtils.isNotEmpty(repository.getPassword())) {
            Matcher matcher = REPO_PASSWORD_PATTERN.matcher(repository.getPassword());
            if (!matcher.matches()) {
               throw RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.INVALID_UPDATE_REPO_PASSWORD_FORMAT);
            }
         }
      }
   }

   /**
    * Copies the validated request into the vmodl struct field by field; username and password are
    * passed through unchanged.
    */
   private UpdateRepoInfo getRepoInfo(UpdatesRepository updatesRepository) {
      UpdateRepoInfo repoInfo = new UpdateRepoInfo();

      repoInfo.setMountedIso(updatesRepository.isMountedIso());

      // A mounted ISO is sent with an empty URL instead of none
      if (updatesRepository.isMountedIso() && StringUtils.isEmpty(updatesRepository.getUrl())) {
         // validateSpec already guaranteed the URL is empty here, so this only turns null into ""
         // and writes it back into the request model, which the next line then copies.
         updatesRepository.setUrl("");
      }
      repoInfo.setUrl(updatesRepository.getUrl());

      repoInfo.setUsername(updatesRepository.getUsername());
      repoInfo.setPassword(updatesRepository.getPassword());
      return repoInfo;
   }
}
