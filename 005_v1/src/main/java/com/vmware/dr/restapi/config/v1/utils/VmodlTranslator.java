/*
 * Converts between the REST configuration models and the VMODL binding types used by the
 * configuration service, in both directions. Managed object references are turned into
 * colon-joined strings for task ids and parsed back from them. Certificate strings are parsed into
 * X509 objects, and each field is copied into API models, with the thumbprint, root flag and
 * trusted issuer worked out along the way. Task info from either the configuration service or the
 * generic task binding is mapped onto one Task model with a single status enum. All methods are
 * static and share only the logger and the constants.
 */
package com.vmware.dr.restapi.config.v1.utils;

import com.vmware.dr.restapi.config.v1.models.ApplianceX509Certificate;
import com.vmware.dr.restapi.config.v1.models.CaX509Certificate;
import com.vmware.dr.restapi.config.v1.models.CertificateSigningRequestInputData;
import com.vmware.dr.restapi.config.v1.models.ConfigurationInfo;
import com.vmware.dr.restapi.config.v1.models.ConnectionSpecData;
import com.vmware.dr.restapi.config.v1.models.ReplicationServerSettings;
import com.vmware.dr.restapi.config.v1.models.ServiceInfo;
import com.vmware.dr.restapi.config.v1.models.Task;
import com.vmware.dr.restapi.config.v1.models.TaskError;
import com.vmware.dr.restapi.config.v1.models.TimeSynchronization;
import com.vmware.dr.restapi.config.v1.models.TimeSynchronization.ModeEnum;
import com.vmware.dr.restapi.config.v1.models.UpdateInfo.SeverityEnum;
import com.vmware.dr.restapi.config.v1.models.UpdateInfo.UpdateTypeEnum;
import com.vmware.dr.restapi.config.v1.models.VcInfo;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.infrastructure.localization.LocalizationUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.infrastructure.utils.CertificatesUtils;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.CertificateInfo;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.ConfigurationSpec;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.binding.drConfig.ConnectionSpec;
import com.vmware.vim.binding.drConfig.CsrData;
import com.vmware.vim.binding.drConfig.HbrFilterInfo;
import com.vmware.vim.binding.drConfig.ServiceStatusInfo;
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
 * Stateless helper; every member is static, so calls can happen in any order and from any thread,
 * apart from toCsrData, which writes into its argument.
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
    * Default filled into the locality, state, organization and organization unit fields of a CSR
    * when the caller leaves them null.
    */
   private static final String VMWARE = "VMware";
   private static final String US_COUNTRY_CODE = "US";

   /**
    * Produces "type:value:guid", the form that stringToMoref parses back. StringUtils.join writes
    * a null element as empty, so a reference with no server GUID gives "Task:task-1:" with a
    * trailing separator.
    */
   public static String morefToString(ManagedObjectReference moRef) {
      if (Objects.isNull(moRef)) {
         return null;
      }

      String[] result = new String[] {moRef.getType(), moRef.getValue(), moRef.getServerGuid()};
      return StringUtils.join(result, MOREF_PARTS_SEPARATOR);
   }

   /**
    * Accepts two or three parts, because String.split drops trailing empty strings: "Task:task-1:"
    * from morefToString splits into just ["Task", "task-1"], and the GUID then becomes null.
    */
   public static ManagedObjectReference stringToMoref(String stringValue) {
      if (Objects.isNull(stringValue)) {
         return null;
      }

      String[] taskParts = stringValue.split(MOREF_PARTS_SEPARATOR);
      // A value with a single part, or with four or more (for example a GUID that itself holds a
      // colon), is rejected here.
      if (taskParts.length != 3 && taskParts.length != 2) {
         throw new IllegalArgumentException(stringValue + " is not a valid ManagedObjectReference.");
      }

      ManagedObjectReference candidateMoRef = ClientUtils.createMoRef(taskParts[0], taskParts[1],
            taskParts.length == 3 ? taskParts[2] : null);
      // Managed tasks are returned without the type check below, so their type does not need to be
      // registered in the VMODL type map.
      if (TasksFacade.isManagedTask(candidateMoRef)) {
         return candidateMoRef;
      }

      // For any other reference, the type part must name a type known to the VMODL type map;
      // "Foo:bar" with an unknown type fails with the same message as a badly formed string.
      VmodlType vmodlType = VmodlTypeMap.Factory.getTypeMap().getVmodlType(candidateMoRef.getType());
      if (vmodlType == null) {
         throw new IllegalArgumentException(stringValue + " is not a valid ManagedObjectReference.");
      }

      return candidateMoRef;
   }

   /**
    * Writes the defaults into the caller's object as well as the result, so the same input object
    * shows the filled-in values after the call.
    */
   public static CsrData toCsrData(CertificateSigningRequestInputData selfSignedFormat) {
      if (selfSignedFormat == null) {
         return null;
      }

      // Fill in defaults for fields that were not provided
      if (selfSignedFormat.getCountry() == null) {
         // Only null counts as missing; an empty string is passed through unchanged.
         selfSignedFormat.setCountry(US_COUNTRY_CODE);
      }
      if (selfSignedFormat.getLocality() == null) {
         selfSignedFormat.setLocality(VMWARE);
      }
      if (selfSignedFormat.getState() == null) {
         selfSignedFormat.setState(VMWARE);
      }
      if (selfSignedFormat.getOrganization() == null) {
         selfSignedFormat.setOrganization(VMWARE);
      }
      if (selfSignedFormat.getOrganizationUnit() == null) {
         selfSignedFormat.setOrganizationUnit(VMWARE);
      }

      // The argument order must match the CsrData constructor: common name, organization, unit,
      // locality, state, country, email, FQDN and IP.
      return new CsrData(selfSignedFormat.getCommonName(),
            selfSignedFormat.getOrganization(),
            selfSignedFormat.getOrganizationUnit(),
            selfSignedFormat.getLocality(),
            selfSignedFormat.getState(),
            selfSignedFormat.getCountry(),
            selfSignedFormat.getEmail(),
            selfSignedFormat.getFqdn(),
            selfSignedFormat.getIp());
   }

   /**
    * A certificate string that cannot be parsed gives a null result and a warning, not an
    * exception, so callers must expect null even for non-null input.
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

      // The original string is passed along so the model still carries the raw certificate text
      // next to the parsed fields.
      return toApplianceX509Certificate(cert, info.certificate, info.isTrusted);
   }

   /**
    * Converts an array of String certificates to a list of
    * {@link CaX509Certificate}.
    */
   public static List<CaX509Certificate> toX509Certificates(String[] certificates) {
      // The list has one entry per input string, in input order; a null array gives an empty,
      // mutable list.
      List<CaX509Certificate> result = new ArrayList<>();

      if (certificates == null) {
         return result;
      }

      // All certificates are parsed into this map first, so that each non-self-signed certificate
      // can look up its issuer among the others in the same array.
      Map<String, List<X509Certificate>> parsedCertificates = new HashMap<>();
      CertificatesUtils.parseCertificates(certificates, parsedCertificates);

      for (String cert : certificates) {
         X509Certificate newCert = null;
         try {
            // String.getBytes uses the platform default charset; certificate text is normally
            // ASCII, so this does not change the bytes.
            newCert = (X509Certificate) CertificatesUtils.certificateFactory
                  .generateCertificate(new ByteArrayInputStream(cert.getBytes()));
         } catch (CertificateException e) {
            // A string that fails to parse still yields an entry, with newCert left null for
            // fromX509Cert.
            LOGGER.warn(e.getLocalizedMessage(), e);
         }
         CaX509Certificate newCertData = fromX509Cert(newCert, cert, parsedCertificates);
         result.add(newCertData);
      }

      return result;
   }

   /**
    * Converts the given X509 certificate to
    * {@link ApplianceX509Certificate}.
    */
   public static ApplianceX509Certificate toApplianceX509Certificate(
         X509Certificate cert, String certificate,
         boolean isTrusted) {
      // Fills a base model first and then copies it into the subtype, so that the parsing rules
      // live only in the two-argument fromX509Cert.
      com.vmware.dr.restapi.config.v1.models.X509Certificate x509Certificate =
            fromX509Cert(cert, certificate);
      ApplianceX509Certificate result = copyFromX509Certificate(
            new ApplianceX509Certificate(), x509Certificate);
      result.setTrusted(isTrusted);
      return result;
   }

   /**
    * Converts the given X509 certificate to {@link CaX509Certificate}.
    */
   public static CaX509Certificate fromX509Cert(X509Certificate cert, String certificate,
         Map<String, List<X509Certificate>> parsedCertificates) {
      com.vmware.dr.restapi.config.v1.models.X509Certificate x509Certificate =
            fromX509Cert(cert, certificate);
      CaX509Certificate result = copyFromX509Certificate(
            new CaX509Certificate(), x509Certificate);
      try {
         // A self-signed certificate is its own trusted issuer and is marked as root. Any other
         // certificate is marked non-root, and an issuer is looked up only when a map of parsed
         // certificates is given.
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
         // If an exception is thrown before setRoot runs, the root flag and trusted issuer stay
         // unset on the returned object.
         LOGGER.warn(e.getLocalizedMessage(), e);
      }
      return result;
   }

   /**
    * Converts the given X509 certificate to
    * {@link com.vmware.dr.restapi.config.v1.models.X509Certificate}.
    */
   public static com.vmware.dr.restapi.config.v1.models.X509Certificate fromX509Cert(
         X509Certificate cert,
         String certificate) {
      com.vmware.dr.restapi.config.v1.models.X509Certificate result =
            new com.vmware.dr.restapi.config.v1.models.X509Certificate();
      // With no parsed certificate, the result carries only the raw string and every other field
      // stays at its default.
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
         // Alternative names come back as lists of [type, value] pairs; each pair is turned into
         // text with toString, such as "[2, host.example]".
         if (CollectionUtils.isNotEmpty(cert.getIssuerAlternativeNames())) {
            result.setIssuerAlternativeNames(cert.getIssuerAlternativeNames().stream()
                  .map(Object::toString).collect(Collectors.toList()).toArray(
                        new String[cert.getIssuerAlternativeNames().size()]));
         }
      } catch (CertificateParsingException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
      }
      try {
         if (CollectionUtils.isNotEmpty(cert.getSubjectAlternativeNames())) {
            result.setSubjectAlternativeNames(cert.getSubjectAlternativeNames().stream()
                  .map(Object::toString).collect(Collectors.toList()).toArray(
                        new String[cert.getSubjectAlternativeNames().size()]));
         }
      } catch (CertificateParsingException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
      }
      try {
         // A thumbprint failure leaves the thumbprint unset but still fills in the fields that
         // follow.
         result.setThumbprint(getThumbprint(cert));
      } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
      }
      result.setSerialNumber(cert.getSerialNumber());
      result.setPublicKey(cert.getPublicKey().toString());
      result.setPublicKeyAlgorithm(cert.getPublicKey().getAlgorithm());
      result.setPublicKeyFormat(cert.getPublicKey().getFormat());
      // getIssuerDN and getSubjectDN return Principal; getName gives the distinguished name as
      // text.
      result.setIssuerDN(cert.getIssuerDN().getName());
      result.setNotAfter(cert.getNotAfter());
      result.setNotBefore(cert.getNotBefore());
      result.setSigAlgName(cert.getSigAlgName());
      result.setSigAlgOID(cert.getSigAlgOID());
      result.setSignature(cert.getSignature());
      result.setSubjectDN(cert.getSubjectDN().getName());
      result.setVersion(cert.getVersion());
      result.setCertificate(certificate);
      // The unique IDs and key usage are optional in a certificate; getValueOf turns absent values
      // into empty arrays.
      result.setSubjectUniqueID(getValueOf(cert.getSubjectUniqueID()));
      result.setIssuerUniqueID(getValueOf(cert.getIssuerUniqueID()));
      result.setKeyUsage(getValueOf(cert.getKeyUsage()));
      return result;
   }

   /**
    * Copies every certificate field from x509 into the given subtype instance and returns that
    * same instance, so the subtype's own fields (trusted flag, root, issuer) are left for the
    * caller to set.
    */
   public static <T extends com.vmware.dr.restapi.config.v1.models.X509Certificate>
         T copyFromX509Certificate(T result,
               com.vmware.dr.restapi.config.v1.models.X509Certificate x509) {
      // A null target is a programming error and throws; a null source leaves the target
      // unchanged.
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
      byte[] der = cert.getEncoded();
      md.update(der);
      byte[] digest = md.digest();
      String digestHex = DatatypeConverter.printHexBinary(digest);
      return digestHex.toUpperCase();
   }

   /**
    * Null becomes an empty array, so the model never holds null for optional bit fields; a
    * non-null array is returned as the same instance.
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
    * The credentials object is read with no null check, so the input is expected to carry
    * credentials.
    */
   public static ConfigurationSpec toConfigurationSpec(ConfigurationInfo configurationInfo) {
      if (configurationInfo == null) {
         return null;
      }

      ConfigurationSpec spec = new ConfigurationSpec();
      spec.adminEmail = configurationInfo.getAdminEmail();
      // Keeps null as null, so an unset tolerance stays unset in the spec rather than becoming
      // zero.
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
      // Shares toConnectionSpec, so a missing connection leaves spec.connection null.
      spec.connection = toConnectionSpec(configurationInfo.getConnection());

      return spec;
   }

   public static ConnectionSpec toConnectionSpec(ConnectionSpecData data) {
      if (data == null) {
         return null;
      }
      ConnectionSpec result = new ConnectionSpec();
      // The instance id is turned into text with toString; the PSC thumbprint and URI go into the
      // spec's thumbprint and uri fields.
      result.vcInstanceId = data.getVcInstanceId().toString();
      result.vcThumbprint = data.getVcThumbprint();
      result.thumbprint = data.getPscThumbprint();
      result.uri = data.getPscUri();
      return result;
   }

   /**
    *
    * @param taskRef reference to the task
    * @param taskInfo the configuration task info
    **/
   public static Task getTaskInfo(
         ManagedObjectReference taskRef,
         ConfigurationTaskInfo taskInfo) {
      // The task reference is used only for the id, so a null taskRef gives a task whose id is
      // null.
      if (taskInfo == null) {
         return null;
      }
      Task task = new Task();
      task.setStartTime(taskInfo.startTime == null
            ? null
            : taskInfo.startTime.getTime());
      task.setCompleteTime(taskInfo.completeTime == null
            ? null
            : taskInfo.completeTime.getTime());
      task.setError(taskInfo.error == null
            ? null
            : new TaskError(taskInfo.error)
      );
      task.setId(morefToString(taskRef));
      task.setDescription(taskInfo.currentOp);
      task.setType(taskInfo.type);
      // A missing progress is reported as 0, not null.
      task.setProgress(taskInfo.progress == null ? 0 : taskInfo.progress.intValue());
      task.setResult(getTaskResult(taskInfo.result));
      // Status comes from the ConfigurationTaskInfo overload, which checks cancellation before
      // completion.
      task.setStatus(fromTaskState(taskInfo));
      return task;
   }

   /**
    * Results that the API cannot serialise directly are converted here: references become strings
    * in the morefToString form, and update arrays become lists of models. Any other value is
    * returned as it is.
    */
   private static Object getTaskResult(Object taskResult) {
      if (taskResult == null) {
         return null;
      }

      if (taskResult instanceof ManagedObjectReference) {
         return morefToString((ManagedObjectReference) taskResult);
      }

      if (taskResult instanceof UpdateInfo[]) {
         UpdateInfo[] updateInfos = (UpdateInfo[]) taskResult;
         return constructUpdatesList(updateInfos);
      }
      return taskResult;
   }

   private static List<com.vmware.dr.restapi.config.v1.models.UpdateInfo> constructUpdatesList(
         UpdateInfo[] updateInfos) {
      // Null and empty arrays both give an immutable empty list, and an info line is logged.
      if (ArrayUtils.isEmpty(updateInfos)) {
         LOGGER.info("No updates found.");
         return Collections.emptyList();
      }

      return Arrays.stream(updateInfos)
         .map(VmodlTranslator::updateInfoFromVmodl)
         .collect(Collectors.toList());
   }

   /**
    * Cancelled wins over every other state, so a task that is both cancelled and complete is
    * reported as CANCELLED. Otherwise, complete with an error gives ERROR, complete with no error
    * gives SUCCESS, and not complete gives RUNNING.
    */
   private static Task.StatusEnum fromTaskState(ConfigurationTaskInfo taskInfo) {
      if (taskInfo.isCancelled()) {
         return Task.StatusEnum.CANCELLED;
      }

      if (taskInfo.complete) {
         if (taskInfo.error != null) {
            return Task.StatusEnum.ERROR;
         } else {
            return Task.StatusEnum.SUCCESS;
         }
      } else {
         return Task.StatusEnum.RUNNING;
      }
   }

   /**
    * Inverse of toHbrFilterInfo; the two IP fields map one to one.
    */
   public static ReplicationServerSettings fromHbrFilterInfo(HbrFilterInfo vmodlData) {
      if (vmodlData == null) {
         return null;
      }
      ReplicationServerSettings data = new ReplicationServerSettings();
      data.setFilterIP(vmodlData.getFilterIp());
      data.setManagementIP(vmodlData.getManagementIp());
      return data;
   }

   public static HbrFilterInfo toHbrFilterInfo(ReplicationServerSettings replicationServerSettings) {
      if (replicationServerSettings == null) {
         return null;
      }
      HbrFilterInfo hbrFilterInfo = new HbrFilterInfo();
      hbrFilterInfo.setFilterIp(replicationServerSettings.getFilterIP());
      hbrFilterInfo.setManagementIp(replicationServerSettings.getManagementIP());
      return hbrFilterInfo;
   }

   /**
    * Copies the four identifying fields one to one; null in gives null out.
    */
   public static VcInfo fromVcInfo(ConfigurationManager.VcInfo vcInfo) {
      if (vcInfo == null) {
         return null;
      }
      VcInfo data = new VcInfo();
      data.setNodeId(vcInfo.getNodeId());
      data.setProductVersion(vcInfo.getProductVersion());
      data.setUrl(vcInfo.getUrl());
      data.setServiceId(vcInfo.getServiceId());
      return data;
   }

   /**
    * There is no null check here, unlike the other converters. The startup type is mapped through
    * the enum's fromValue, so its value must match a StartupTypeEnum value.
    */
   public static ServiceInfo toServiceInfo(ServiceStatusInfo info) {
      return new ServiceInfo()
            .id(info.serviceId)
            .name(info.name)
            .description(info.description)
            .startupType(ServiceInfo.StartupTypeEnum.fromValue(info.startupType))
            .isRunning(info.isRunning);
   }

   /**
    * Returns at once with an unfinished promise; the stub's async getTaskInfo call completes it
    * when the configuration service replies.
    */
   public static Promise<ConfigurationTaskInfo> getConfigureTaskInfo(
         DrConfigService configService,
         ManagedObjectReference taskMoRef) {
      // The cast assumes the reference points to a configuration task object on that service.
      ConfigurationTask task = (ConfigurationTask) configService.createStub(taskMoRef);
      FuturePromise<ConfigurationTaskInfo> taskInfoFuture = new FuturePromise<>();
      task.getTaskInfo(taskInfoFuture);
      return taskInfoFuture;
   }

   public static com.vmware.dr.restapi.config.v1.models.UpdateInfo updateInfoFromVmodl(
         UpdateInfo updateInfo) {
      com.vmware.dr.restapi.config.v1.models.UpdateInfo data =
            new com.vmware.dr.restapi.config.v1.models.UpdateInfo();
      data.setVersion(updateInfo.version);
      data.setUpdateType(UpdateTypeEnum.fromValue(updateInfo.type));
      data.setReleaseDate(updateInfo.releaseDate == null
            ? null
            : updateInfo.releaseDate.getTime());
      // A missing reboot flag is reported as false.
      data.setRebootRequired(updateInfo.rebootRequired == null
            ? false
            : updateInfo.rebootRequired);
      data.setSeverity(SeverityEnum.fromValue(updateInfo.severity));
      data.setSummary(updateInfo.summary);
      // Arrays.asList gives a fixed-size list backed by the eula array; a missing eula gives an
      // immutable empty list.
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
      Task task = new Task();
      // When the task has no description, a message is looked up under descriptionId + ".label";
      // for example "a.b" becomes the key "a.b.label".
      task.completeTime(taskInfo.getCompleteTime() != null
            ? taskInfo.getCompleteTime().getTime()
            : null)
      .description(taskInfo.getDescription() != null
            ? taskInfo.getDescription().getMessage()
            : LocalizationUtil.getLocalizedMessage(taskInfo.getDescriptionId() + ".label"))
      .error(fromTaskError(taskInfo.getError()))
      .id(VmodlTranslator.morefToString(taskInfo.getTask()))
      .progress(taskInfo.getProgress() != null ? taskInfo.getProgress().intValue() : 0)
      .result(taskInfo.getResult())
      .startTime(taskInfo.getStartTime() != null
            ? taskInfo.getStartTime().getTime()
            : null)
      .status(fromTaskState(taskInfo))
      .type(taskInfo.getDynamicType());
      return task;
   }

   /**
    * Wraps the task's exception in the API error model; null means the task has no error.
    */
   private static TaskError fromTaskError(Exception exception) {
      if (exception == null) {
         return null;
      }
      return new TaskError(exception);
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
    * The mode string must match a ModeEnum value; the NTP server array is turned into a list by
    * MixedUtil.toList.
    */
   public static TimeSynchronization fromTimeSyncInfo(TimeSyncInfo info) {
      TimeSynchronization data = new TimeSynchronization();
      data.setMode(ModeEnum.fromValue(info.timeSyncMode));
      data.setNtpServers(MixedUtil.toList(info.ntpServers));
      return data;
   }

   public static TimeSyncInfo toTimeSyncInfo(TimeSynchronization info) {
      TimeSyncInfo data = new TimeSyncInfo();
      // Writes the enum constant's name(), not a value string, so the VMODL mode has to use the
      // constant names.
      data.setTimeSyncMode(info.getMode().name());
      // A null server list leaves ntpServers unset on the VMODL object rather than setting an
      // empty array.
      if (info.getNtpServers() != null) {
         data.setNtpServers(info.getNtpServers().toArray(new String[0]));
      }
      return data;
   }
}
