/*
 * Converts between the version 2 REST configuration models and the VMODL binding types used by the
 * configuration service, in both directions, as the version 1 translator does for its models.
 * Version 2 reports points in time as milliseconds since the epoch (task and bundle times, update
 * release dates, certificate validity), a certificate's serial number as decimal text and its
 * signature as Base64 text. Managed object references are turned into colon-joined strings for
 * task ids and parsed back from them. All methods are static and share only the logger and the
 * constants.
 */
package com.vmware.dr.restapi.config.v2.utils;

import com.vmware.dr.restapi.config.v2.models.ApplianceX509Certificate;
import com.vmware.dr.restapi.config.v2.models.CaX509Certificate;
import com.vmware.dr.restapi.config.v2.models.ConfigurationInfo;
import com.vmware.dr.restapi.config.v2.models.ConnectionSpecData;
import com.vmware.dr.restapi.config.v2.models.SupportBundleInfo;
import com.vmware.dr.restapi.config.v2.models.Task;
import com.vmware.dr.restapi.config.v2.models.TaskError;
import com.vmware.dr.restapi.config.v2.models.TimeSynchronization;
import com.vmware.dr.restapi.config.v2.models.TimeSynchronization.ModeEnum;
import com.vmware.dr.restapi.config.v2.models.UpdateInfo.SeverityEnum;
import com.vmware.dr.restapi.config.v2.models.UpdateInfo.UpdateTypeEnum;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.infrastructure.localization.LocalizationUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.infrastructure.utils.CertificatesUtils;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.vim.binding.drConfig.CertificateInfo;
import com.vmware.vim.binding.drConfig.ConfigurationSpec;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.binding.drConfig.ConnectionSpec;
import com.vmware.vim.binding.drConfig.SystemLogBundleInfo;
import com.vmware.vim.binding.drConfig.TimeSyncInfo;
import com.vmware.vim.binding.drConfig.UpdateInfo;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless helper; every member is static, so calls can happen in any order and from any thread.
 */
public class VmodlTranslator {

   private final static Logger LOGGER = LoggerFactory.getLogger(VmodlTranslator.class);

   /**
    * Joins and splits the type, value and server GUID parts of a managed object reference string.
    */
   private static final String MOREF_PARTS_SEPARATOR = ":";
   /**
    * Digest algorithm name passed to MessageDigest when the certificate thumbprint is computed.
    */
   private static final String THUMBPRINT_ALGORITHM = "SHA-256";

   /**
    * Produces "type:value:guid", the form that stringToMoref parses back; a reference with no
    * server GUID gives "Task:task-1:".
    */
   public static String morefToString(ManagedObjectReference moRef) {
      if (Objects.isNull(moRef)) {
         return null;
      }

      String[] result = new String[] {moRef.getType(), moRef.getValue(), moRef.getServerGuid()};
      return StringUtils.join(result, MOREF_PARTS_SEPARATOR);
   }

   /**
    * Accepts two or three parts. A managed task is returned as it is; any other reference must
    * name a type the VMODL type map knows.
    */
   public static ManagedObjectReference stringToMoref(String stringValue) {
      if (Objects.isNull(stringValue)) {
         return null;
      }

      String[] taskParts = stringValue.split(MOREF_PARTS_SEPARATOR);
      if (taskParts.length != 3 && taskParts.length != 2) {
         throw new IllegalArgumentException(stringValue + " is not a valid ManagedObjectReference.");
      }

      ManagedObjectReference candidateMoRef = ClientUtils.createMoRef(taskParts[0], taskParts[1],
            taskParts.length == 3 ? taskParts[2] : null);
      if (TasksFacade.isManagedTask(candidateMoRef)) {
         return candidateMoRef;
      }

      VmodlType vmodlType = VmodlTypeMap.Factory.getTypeMap().getVmodlType(candidateMoRef.getType());
      if (vmodlType == null) {
         throw new IllegalArgumentException(stringValue + " is not a valid ManagedObjectReference.");
      }

      return candidateMoRef;
   }

   /**
    * A certificate string that cannot be parsed gives a null result and a warning, not an
    * exception.
    */
   public static ApplianceX509Certificate toCertificateInfo(CertificateInfo info) {
      if (info == null) {
         return null;
      }

      X509Certificate cert;
      try {
         cert = (X509Certificate) CertificateUtils.getCertificate(info.certificate);
      } catch (CertificateException | UnsupportedEncodingException e) {
         LOGGER.warn("Invalid certificate format", e);
         return null;
      }

      return toApplianceX509Certificate(cert, info.certificate, info.isTrusted);
   }

   /**
    * Converts an array of String certificates to a list of {@link CaX509Certificate}, one entry
    * per input string in input order; a null array gives an empty list.
    */
   public static List<CaX509Certificate> toX509Certificates(String[] certificates) {
      List<CaX509Certificate> result = new ArrayList<>();

      if (certificates == null) {
         return result;
      }

      // All certificates are parsed first, so that each non-self-signed certificate can find its
      // issuer among the others.
      Map<String, List<X509Certificate>> parsedCertificates = new HashMap<>();
      CertificatesUtils.parseCertificates(certificates, parsedCertificates);

      for (String cert : certificates) {
         X509Certificate newCert = null;
         try {
            newCert = (X509Certificate) CertificatesUtils.certificateFactory
                  .generateCertificate(new ByteArrayInputStream(cert.getBytes()));
         } catch (CertificateException e) {
            LOGGER.warn(e.getLocalizedMessage(), e);
         }
         result.add(fromX509Cert(newCert, cert, parsedCertificates));
      }

      return result;
   }

   /**
    * Converts the given X509 certificate to {@link ApplianceX509Certificate}.
    */
   public static ApplianceX509Certificate toApplianceX509Certificate(X509Certificate cert,
         String certificate, boolean isTrusted) {
      ApplianceX509Certificate result = copyFromX509Certificate(new ApplianceX509Certificate(),
            fromX509Cert(cert, certificate));
      result.setTrusted(isTrusted);
      return result;
   }

   /**
    * Converts the given X509 certificate to {@link CaX509Certificate}: a self-signed certificate
    * is a root and its own trusted issuer; any other is not a root, and its trusted issuer is
    * looked up among the parsed certificates.
    */
   public static CaX509Certificate fromX509Cert(X509Certificate cert, String certificate,
         Map<String, List<X509Certificate>> parsedCertificates) {
      CaX509Certificate result = copyFromX509Certificate(new CaX509Certificate(),
            fromX509Cert(cert, certificate));
      try {
         if (CertificatesUtils.isSelfSigned(cert)) {
            result.setTrustedIssuer(result.getSubjectDN());
            result.setRoot(true);
         } else {
            if (MapUtils.isNotEmpty(parsedCertificates)) {
               result.setTrustedIssuer(
                     CertificatesUtils.getTrustedIssuer(cert, parsedCertificates));
            }
            result.setRoot(false);
         }
      } catch (CertificateException | NoSuchAlgorithmException
            | InvalidAlgorithmParameterException | NoSuchProviderException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
      }
      return result;
   }

   /**
    * Converts the given X509 certificate to
    * {@link com.vmware.dr.restapi.config.v2.models.X509Certificate}. With no parsed certificate the
    * result carries only the raw string.
    */
   public static com.vmware.dr.restapi.config.v2.models.X509Certificate fromX509Cert(
         X509Certificate cert, String certificate) {
      com.vmware.dr.restapi.config.v2.models.X509Certificate result =
            new com.vmware.dr.restapi.config.v2.models.X509Certificate();
      if (cert == null) {
         result.setCertificate(certificate);
         return result;
      }
      // Each extension read has its own try block, so one unreadable extension is logged and
      // skipped without losing the other fields.
      try {
         result.setExtendedKeyUsage(getValueOf(cert.getExtendedKeyUsage()));
      } catch (CertificateParsingException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
      }
      try {
         if (CollectionUtils.isNotEmpty(cert.getIssuerAlternativeNames())) {
            result.setIssuerAlternativeNames(cert.getIssuerAlternativeNames().stream()
                  .map(Object::toString).toArray(String[]::new));
         }
      } catch (CertificateParsingException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
      }
      try {
         if (CollectionUtils.isNotEmpty(cert.getSubjectAlternativeNames())) {
            result.setSubjectAlternativeNames(cert.getSubjectAlternativeNames().stream()
                  .map(Object::toString).toArray(String[]::new));
         }
      } catch (CertificateParsingException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
      }
      try {
         result.setThumbprint(getThumbprint(cert));
      } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
      }
      result.setSerialNumber(cert.getSerialNumber().toString());
      result.setPublicKey(cert.getPublicKey().toString());
      result.setPublicKeyAlgorithm(cert.getPublicKey().getAlgorithm());
      result.setPublicKeyFormat(cert.getPublicKey().getFormat());
      result.setIssuerDN(cert.getIssuerDN().getName());
      result.setNotAfter(cert.getNotAfter().getTime());
      result.setNotBefore(cert.getNotBefore().getTime());
      result.setSigAlgName(cert.getSigAlgName());
      result.setSigAlgOID(cert.getSigAlgOID());
      result.setSignature(Base64.getEncoder().encodeToString(cert.getSignature()));
      result.setSubjectDN(cert.getSubjectDN().getName());
      result.setVersion(cert.getVersion());
      result.setCertificate(certificate);
      result.setSubjectUniqueID(getValueOf(cert.getSubjectUniqueID()));
      result.setIssuerUniqueID(getValueOf(cert.getIssuerUniqueID()));
      result.setKeyUsage(getValueOf(cert.getKeyUsage()));
      return result;
   }

   /**
    * Copies every certificate field from x509 into the given subtype instance and returns that
    * same instance; a null source leaves the target unchanged.
    */
   public static <T extends com.vmware.dr.restapi.config.v2.models.X509Certificate>
         T copyFromX509Certificate(T result,
               com.vmware.dr.restapi.config.v2.models.X509Certificate x509) {
      if (result == null) {
         throw new IllegalArgumentException("result cannot be null");
      }
      if (x509 == null) {
         return result;
      }
      result.setCertificate(x509.getCertificate());
      result.setExtendedKeyUsage(x509.getExtendedKeyUsage());
      result.setIssuerAlternativeNames(x509.getIssuerAlternativeNames());
      result.setSubjectAlternativeNames(x509.getSubjectAlternativeNames());
      result.setThumbprint(x509.getThumbprint());
      result.setSerialNumber(x509.getSerialNumber());
      result.setPublicKey(x509.getPublicKey());
      result.setPublicKeyAlgorithm(x509.getPublicKeyAlgorithm());
      result.setPublicKeyFormat(x509.getPublicKeyFormat());
      result.setIssuerDN(x509.getIssuerDN());
      result.setNotAfter(x509.getNotAfter());
      result.setNotBefore(x509.getNotBefore());
      result.setSigAlgName(x509.getSigAlgName());
      result.setSigAlgOID(x509.getSigAlgOID());
      result.setSignature(x509.getSignature());
      result.setSubjectDN(x509.getSubjectDN());
      result.setVersion(x509.getVersion());
      result.setSubjectUniqueID(x509.getSubjectUniqueID());
      result.setIssuerUniqueID(x509.getIssuerUniqueID());
      result.setKeyUsage(x509.getKeyUsage());
      return result;
   }

   /**
    * Computes the SHA-256 thumbprint of the certificate.
    */
   private static String getThumbprint(X509Certificate cert)
         throws NoSuchAlgorithmException, CertificateEncodingException {
      MessageDigest md = MessageDigest.getInstance(THUMBPRINT_ALGORITHM);
      md.update(cert.getEncoded());
      return DatatypeConverter.printHexBinary(md.digest()).toUpperCase();
   }

   /**
    * Null becomes an empty array; a non-null array is returned as the same instance.
    */
   private static boolean[] getValueOf(boolean[] property) {
      if (property == null) {
         return new boolean[0];
      }
      return property;
   }

   /**
    * Null and empty lists both map to a new empty array.
    */
   private static String[] getValueOf(List<String> property) {
      return CollectionUtils.isEmpty(property) ? new String[0] : property.toArray(new String[0]);
   }

   /**
    * The credentials are read with no null check, so the input is expected to carry them.
    */
   public static ConfigurationSpec toConfigurationSpec(ConfigurationInfo configurationInfo) {
      if (configurationInfo == null) {
         return null;
      }

      ConfigurationSpec spec = new ConfigurationSpec();
      spec.adminEmail = configurationInfo.getAdminEmail();
      // An unset tolerance stays unset in the spec rather than becoming zero.
      spec.clockToleranceSeconds = configurationInfo.getClockToleranceSeconds() == null
            ? null
            : configurationInfo.getClockToleranceSeconds().intValue();
      spec.adminPassword = configurationInfo.getCredentials().getAdminPassword();
      spec.adminUser = configurationInfo.getCredentials().getAdminUser();
      spec.description = configurationInfo.getDescription();
      spec.extensionKey = configurationInfo.getExtensionKey();
      spec.hostName = configurationInfo.getHostName();
      spec.organization = configurationInfo.getOrganization();
      spec.siteName = configurationInfo.getSiteName();
      spec.connection = toConnectionSpec(configurationInfo.getConnection());

      return spec;
   }

   /**
    * The PSC thumbprint and URI go into the spec's thumbprint and uri fields.
    */
   public static ConnectionSpec toConnectionSpec(ConnectionSpecData data) {
      if (data == null) {
         return null;
      }
      ConnectionSpec result = new ConnectionSpec();
      result.vcInstanceId = data.getVcInstanceId().toString();
      result.vcThumbprint = data.getVcThumbprint();
      result.thumbprint = data.getPscThumbprint();
      result.uri = data.getPscUri();
      return result;
   }

   /**
    * Builds the Task model of a configuration service task; the reference gives the id.
    *
    * @param taskRef reference to the task
    * @param taskInfo the configuration task info
    **/
   public static Task getTaskInfo(ManagedObjectReference taskRef, ConfigurationTaskInfo taskInfo) {
      if (taskInfo == null) {
         return null;
      }
      Task task = new Task();
      task.setStartTime(toMillis(taskInfo.startTime));
      task.setCompleteTime(toMillis(taskInfo.completeTime));
      task.setError(fromTaskError(taskInfo.error));
      task.setId(morefToString(taskRef));
      task.setDescription(taskInfo.currentOp);
      task.setType(taskInfo.type);
      // A missing progress is reported as 0, not null.
      task.setProgress(taskInfo.progress == null ? 0 : taskInfo.progress.intValue());
      task.setResult(getTaskResult(taskInfo.result));
      task.setStatus(fromTaskState(taskInfo));
      return task;
   }

   /**
    * Returns at once with an unfinished promise that the task's getTaskInfo call completes.
    */
   public static Promise<ConfigurationTaskInfo> getConfigureTaskInfo(DrConfigService configService,
         ManagedObjectReference taskMoRef) {
      ConfigurationTask task = (ConfigurationTask) configService.createStub(taskMoRef);
      FuturePromise<ConfigurationTaskInfo> taskInfoFuture = new FuturePromise<>();
      task.getTaskInfo(taskInfoFuture);
      return taskInfoFuture;
   }

   /**
    * References become strings in the morefToString form, and update arrays become lists of
    * models. Any other value is returned as it is.
    */
   private static Object getTaskResult(Object taskResult) {
      if (taskResult == null) {
         return null;
      }

      if (taskResult instanceof ManagedObjectReference) {
         return morefToString((ManagedObjectReference) taskResult);
      }

      if (taskResult instanceof UpdateInfo[]) {
         return constructUpdatesList((UpdateInfo[]) taskResult);
      }
      return taskResult;
   }

   private static List<com.vmware.dr.restapi.config.v2.models.UpdateInfo> constructUpdatesList(
         UpdateInfo[] updateInfos) {
      if (ArrayUtils.isEmpty(updateInfos)) {
         LOGGER.info("No updates found.");
         return Collections.emptyList();
      }

      return Arrays.stream(updateInfos)
            .map(VmodlTranslator::updateInfoFromVmodl)
            .collect(Collectors.toList());
   }

   /**
    * Cancelled wins over every other state. Otherwise, complete with an error gives ERROR,
    * complete with no error gives SUCCESS, and not complete gives RUNNING.
    */
   private static Task.StatusEnum fromTaskState(ConfigurationTaskInfo taskInfo) {
      if (taskInfo.isCancelled()) {
         return Task.StatusEnum.CANCELLED;
      }

      if (taskInfo.complete) {
         return taskInfo.error != null ? Task.StatusEnum.ERROR : Task.StatusEnum.SUCCESS;
      }
      return Task.StatusEnum.RUNNING;
   }

   public static com.vmware.dr.restapi.config.v2.models.UpdateInfo updateInfoFromVmodl(
         UpdateInfo updateInfo) {
      com.vmware.dr.restapi.config.v2.models.UpdateInfo data =
            new com.vmware.dr.restapi.config.v2.models.UpdateInfo();
      data.setVersion(updateInfo.version);
      data.setUpdateType(UpdateTypeEnum.fromValue(updateInfo.type));
      data.setReleaseDate(toMillis(updateInfo.releaseDate));
      // A missing reboot flag is reported as false.
      data.setRebootRequired(updateInfo.rebootRequired != null && updateInfo.rebootRequired);
      data.setSeverity(SeverityEnum.fromValue(updateInfo.severity));
      data.setSummary(updateInfo.summary);
      data.setEula(updateInfo.eula == null
            ? Collections.emptyList()
            : Arrays.asList(updateInfo.eula));
      return data;
   }

   /**
    * Converts a generic task into the same Task model that getTaskInfo builds for configuration
    * tasks. Validate.notNull throws IllegalArgumentException for null input.
    */
   public static Task getTask(TaskInfo taskInfo) {
      Validate.notNull(taskInfo, "taskInfo");
      return new Task()
            .completeTime(toMillis(taskInfo.getCompleteTime()))
            .description(taskInfo.getDescription() != null
                  ? taskInfo.getDescription().getMessage()
                  : LocalizationUtil.getLocalizedMessage(taskInfo.getDescriptionId() + ".label"))
            .error(fromTaskError(taskInfo.getError()))
            .id(morefToString(taskInfo.getTask()))
            .progress(taskInfo.getProgress() != null ? taskInfo.getProgress().intValue() : 0)
            .result(taskInfo.getResult())
            .startTime(toMillis(taskInfo.getStartTime()))
            .status(fromTaskState(taskInfo))
            .type(taskInfo.getDynamicType());
   }

   /**
    * The task's message and, when it has a cause, the cause's message as details (empty when there
    * is none); null means the task has no error.
    */
   private static TaskError fromTaskError(Exception exception) {
      if (exception == null) {
         return null;
      }
      TaskError taskError = new TaskError();
      taskError.setMessage(exception.getLocalizedMessage());
      taskError.setDetails(exception.getCause() != null
            ? exception.getCause().getLocalizedMessage()
            : "");
      return taskError;
   }

   /**
    * A cancelled task is CANCELLED; otherwise the four standard states map directly and any other
    * state is an IllegalStateException.
    */
   private static Task.StatusEnum fromTaskState(TaskInfo taskInfo) {
      if (taskInfo.isCancelled()) {
         return Task.StatusEnum.CANCELLED;
      }
      switch (taskInfo.getState()) {
         case error:
            return Task.StatusEnum.ERROR;
         case queued:
            return Task.StatusEnum.QUEUED;
         case running:
            return Task.StatusEnum.RUNNING;
         case success:
            return Task.StatusEnum.SUCCESS;
         default:
            if (taskInfo.isCancelled()) {
               return Task.StatusEnum.CANCELLED;
            }
            throw new IllegalStateException("Unsupported task state " + taskInfo.getState());
      }
   }

   /**
    * The mode string must match a ModeEnum value; the NTP server array becomes a list.
    */
   public static TimeSynchronization fromTimeSyncInfo(TimeSyncInfo info) {
      TimeSynchronization data = new TimeSynchronization();
      data.setMode(ModeEnum.fromValue(info.timeSyncMode));
      data.setNtpServers(MixedUtil.toList(info.ntpServers));
      return data;
   }

   /**
    * A support bundle as the diagnostic manager lists it: key, size and MD5 as they are, the
    * creation time in milliseconds.
    */
   public static SupportBundleInfo fromSystemLogBundleInfo(SystemLogBundleInfo info) {
      return new SupportBundleInfo()
            .key(info.getKey())
            .timeCreated(toMillis(info.getTimeCreated()))
            .size(info.getSize())
            .md5(info.getMd5());
   }

   /**
    * Milliseconds since the epoch; null stays null.
    */
   private static Long toMillis(Calendar calendar) {
      return calendar == null ? null : calendar.getTimeInMillis();
   }
}
