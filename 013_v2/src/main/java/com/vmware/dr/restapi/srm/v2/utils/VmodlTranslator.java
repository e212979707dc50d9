/*
 * Converts between VMODL binding objects and REST API model objects: task info, placeholder
 * datastore results, test network mappings, NIC and IP customization settings, recovery callouts,
 * and X.509 certificates. Managed object references become strings of the form
 * type:value:serverGuid through morefToString, and stringToMoref parses and validates them back.
 * getTask is the entry point for tasks; it hands the result, the error and the state to
 * getTaskResult, fromTaskError and fromTaskState, and getTaskResult dispatches to the datastore
 * result builders. All methods are static and stateless, and they share only the logger and the
 * string constants.
 */
package com.vmware.dr.restapi.srm.v2.utils;

import com.vmware.dr.restapi.infrastructure.localization.LocalizationUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.DatastorePathUtil;
import com.vmware.dr.restapi.srm.v2.models.AddDatastoreResult;
import com.vmware.dr.restapi.srm.v2.models.CalloutType;
import com.vmware.dr.restapi.srm.v2.models.DatastoreOverallStatus;
import com.vmware.dr.restapi.srm.v2.models.FriendlyDatastorePathData;
import com.vmware.dr.restapi.srm.v2.models.GeneralIpV4Setting;
import com.vmware.dr.restapi.srm.v2.models.GeneralIpV6Setting;
import com.vmware.dr.restapi.srm.v2.models.IpSettings;
import com.vmware.dr.restapi.srm.v2.models.IpType;
import com.vmware.dr.restapi.srm.v2.models.NicSettings;
import com.vmware.dr.restapi.srm.v2.models.PlaceholderDatastore;
import com.vmware.dr.restapi.srm.v2.models.PlaceholderDatastoreVisibleTo;
import com.vmware.dr.restapi.srm.v2.models.RemoveDatastoreResult;
import com.vmware.dr.restapi.srm.v2.models.SuitableDatastoreInfo;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.models.TaskError;
import com.vmware.dr.restapi.srm.v2.models.TestNetworkMappingsSpec;
import com.vmware.dr.restapi.srm.v2.models.X509Certificate;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.dr.InventoryMapperBase;
import com.vmware.vim.binding.dr.PlaceholderDatastoreManager;
import com.vmware.vim.binding.dr.recovery.Callout;
import com.vmware.vim.binding.dr.recovery.Command;
import com.vmware.vim.binding.dr.recovery.Prompt;
import com.vmware.vim.binding.dr.recovery.TestNetworkMapping;
import com.vmware.vim.binding.dr.vimext.NicInfo;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vim.vm.customization.DhcpIpGenerator;
import com.vmware.vim.binding.vim.vm.customization.DhcpIpV6Generator;
import com.vmware.vim.binding.vim.vm.customization.FixedIp;
import com.vmware.vim.binding.vim.vm.customization.FixedIpV6;
import com.vmware.vim.binding.vim.vm.customization.IPSettings;
import com.vmware.vim.binding.vim.vm.customization.IpGenerator;
import com.vmware.vim.binding.vim.vm.customization.IpV6Generator;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateParsingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class bundles some useful static helper methods that are used for
 * translating between VMODL objects and REST API model objects.
 */
public class VmodlTranslator {

   private static final Logger LOGGER = LoggerFactory.getLogger(VmodlTranslator.class);

   /**
    * Joins and splits moref parts, so parsing back works only when no part itself contains this
    * character.
    */
   private static final String MOREF_PARTS_SEPARATOR = ":";
   private static final String SEMICOLON = ";";
   private static final String COLON = ":";
   /**
    * Digest algorithm for certificate thumbprints; its 32-byte output becomes a 64-character hex
    * string.
    */
   private static final String THUMBPRINT_ALGORITHM = "SHA-256";

   /**
    * Maps a null array to an empty one, so the certificate model gets empty arrays rather than
    * null for unique IDs and key usage.
    */
   private static boolean[] getValueOf(boolean[] property) {
      if (property == null) {
         return new boolean[0];
      }
      return property;
   }

   /**
    * Maps a null or empty list to an empty array; used for extended key usage, which the
    * certificate API may report as null.
    */
   private static String[] getValueOf(List<String> property) {
      return CollectionUtils.isEmpty(property) ? new String[0] :
               property.toArray(new String[0]);
   }

   /**
    * Builds a name-based UUID from the UTF-8 bytes, so the same input string always yields the
    * same UUID; Validate.notNull throws IllegalArgumentException on null.
    */
   public static UUID generateUUID(String protoUuid) {
      Validate.notNull(protoUuid, "protoUuid");

      return UUID.nameUUIDFromBytes(protoUuid.getBytes(StandardCharsets.UTF_8));
   }

   /**
    * Converts a ManagedObjectReference to a string.
    */
   public static String morefToString(ManagedObjectReference moRef) {
      // A null reference maps to null, so optional moref fields stay absent in the model instead
      // of failing.
      if (moRef == null) {
         return null;
      }
      // For example, type Task, value task-12 and server guid g give "Task:task-12:g";
      // commons-lang join renders a null part as an empty string.
      String[] result = new String[] { moRef.getType(), moRef.getValue(), moRef.getServerGuid() };
      return StringUtils.join(result, MOREF_PARTS_SEPARATOR);
   }

   /**
    * Translates a string to a ManagedObjectReference object.
    */
   public static ManagedObjectReference stringToMoref(String stringValue) {
      if (stringValue == null) {
         return null;
      }

      // If the {@code stringValue} has more parts or less parts than expected throw IllegalArgumentException.
      String[] taskParts = stringValue.split(MOREF_PARTS_SEPARATOR);
      // String.split drops trailing empty strings, so "a:b:" yields two parts and is rejected just
      // like "a:b:c:d", which yields four.
      if (taskParts.length != 3) {
         throw new IllegalArgumentException(stringValue + " is not a valid ManagedObjectReference.");
      }

      // Check if the stringValue is a Managed Task.
      ManagedObjectReference candidateMoRef = ClientUtils.createMoRef(taskParts[0], taskParts[1], taskParts[2]);
      // Managed tasks are accepted here without consulting the VMODL type map.
      if (TasksFacade.isManagedTask(candidateMoRef)) {
         return candidateMoRef;
      }

      // Check if the stringValue is a VMODL managed object.
      VmodlType vmodlType = VmodlTypeMap.Factory.getTypeMap().getVmodlType(candidateMoRef.getType());
      // Only the type part is validated against the registered VMODL types; the value and server
      // guid are taken as given.
      if (vmodlType == null) {
         throw new IllegalArgumentException(stringValue + " is not a valid ManagedObjectReference.");
      }

      return candidateMoRef;
   }

   /**
    * Get the serverGuid from the string form of ManagedObjectReference.
    */
   public static String getServerGuidFromStringRef(String morefString) {
      // Any string that stringToMoref rejects propagates IllegalArgumentException, and a null
      // string makes ref null, so callers must pass a non-null string.
      ManagedObjectReference ref = stringToMoref(morefString);
      return ref.getServerGuid();
   }

   /**
    * Translates a {@link TaskInfo} to the model Task DTO.
    *
    * @param taskInfo
    * @return a fully populated Task DTO from the given {@link TaskInfo} instance.
    */
   public static Task getTask(TaskInfo taskInfo) {
      Validate.notNull(taskInfo, "taskInfo");

      Task task = new Task();
      // Calendar times become epoch milliseconds and stay null when absent. A missing description
      // falls back to a localized lookup keyed by descriptionId plus ".label", and a missing
      // progress is reported as 0.
      task
               .completeTime(taskInfo.getCompleteTime() != null ?
                        taskInfo.getCompleteTime().getTime().getTime() : null)
               .description(taskInfo.getDescription() != null ? taskInfo.getDescription().getMessage() :
                        LocalizationUtil.getLocalizedMessage(taskInfo.getDescriptionId() + ".label"))
               .descriptionId(taskInfo.getDescriptionId())
               .entity(morefToString(taskInfo.getEntity()))
               .entityName(taskInfo.getEntityName())
               .error(fromTaskError(taskInfo.getError()))
               .id(morefToString(taskInfo.getTask()))
               .progress(taskInfo.getProgress() != null ? taskInfo.getProgress() : 0)
               .queuedTime(taskInfo.getQueueTime() != null ? taskInfo.getQueueTime().getTime().getTime() : null)
               .result(getTaskResult(taskInfo.getResult()))
               .startTime(taskInfo.getStartTime() != null ? taskInfo.getStartTime().getTime().getTime() : null)
               .status(fromTaskState(taskInfo));
      return task;
   }

   /**
    * Converts a VMODL task result to its model representation; unknown results are returned unchanged.
    */
   private static Object getTaskResult(Object taskResult) {
      // Array results are matched by their exact VMODL array type. Any other object, such as a
      // primitive or a string, is passed to the model unchanged.
      if (taskResult == null) {
         return null;
      }
      else if (taskResult instanceof ManagedObjectReference) {
         return morefToString((ManagedObjectReference) taskResult);
      }
      else if (taskResult instanceof PlaceholderDatastoreManager.SuitableDatastoreInfo[]) {
         PlaceholderDatastoreManager.SuitableDatastoreInfo[] suitableDatastoreInfos =
                  (PlaceholderDatastoreManager.SuitableDatastoreInfo[]) taskResult;
         return constructSuitableDatastoresMap(suitableDatastoreInfos);
      }
      else if (taskResult instanceof PlaceholderDatastoreManager.AddDatastoreResult[]) {
         PlaceholderDatastoreManager.AddDatastoreResult[] addDatastoreResults =
                  (PlaceholderDatastoreManager.AddDatastoreResult[]) taskResult;
         return constructAddDatastoreResult(addDatastoreResults);
      }
      else if (taskResult instanceof PlaceholderDatastoreManager.RemoveDatastoreResult[]) {
         PlaceholderDatastoreManager.RemoveDatastoreResult[] removeDatastoreResults =
                  (PlaceholderDatastoreManager.RemoveDatastoreResult[]) taskResult;
         return constructRemoveDatastoreResult(removeDatastoreResults);
      }
      return taskResult;
   }

   /**
    * Maps the four known states directly, except that a cancelled task whose state is error maps
    * to CANCELLED. The cancelled flag is also consulted for a state outside them. Any other state
    * that is not cancelled throws IllegalStateException.
    */
   private static Task.StatusEnum fromTaskState(TaskInfo taskInfo) {
      switch (taskInfo.getState()) {
      case error:
         if (taskInfo.isCancelled()) {
            return Task.StatusEnum.CANCELLED;
         }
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
         throw new IllegalStateException("Unsupported task state " +
                  taskInfo.getState());
      }
   }

   /**
    * The message comes from the exception itself and the details from its direct cause only;
    * without a cause the details are an empty string, not null.
    */
   private static TaskError fromTaskError(Exception exception) {
      if (exception == null) {
         return null;
      }

      TaskError taskError = new TaskError();
      taskError.setMessage(exception.getLocalizedMessage());
      taskError.setDetails(exception.getCause() != null ?
               exception.getCause().getLocalizedMessage() : "");
      return taskError;
   }

   /**
    * Converts a datastore group key (parts separated by ';') to an id that can
    * be used for HTTP URIs (parts separated by ':').
    */
   public static String datastoreGroupKeyToApiId(String datastoreGroupId) {
      // Replaces every semicolon, for example "a;b;c" becomes "a:b:c".
      return datastoreGroupId.replace(SEMICOLON, COLON);
   }

   /**
    * Converts and id that is sent in a HTTP request to a datastore group key
    * (parts separated by ';').
    *
    * @param datastoreGroupApiId
    * @return MoRef string. Not an opaque refString.
    */
   public static String datastoreGroupApiIdToKey(String datastoreGroupApiId) {
      // Reverses datastoreGroupKeyToApiId; the round trip is exact only if the original key held
      // no colons, because every colon becomes a semicolon.
      return datastoreGroupApiId.replace(COLON, SEMICOLON);
   }

   /**
    * Constructs {@link RemoveDatastoreResult} that contains the list of the
    * datastores that were not configured.
    *
    * @param removeDatastoreResults {@link PlaceholderDatastoreManager.RemoveDatastoreResult} VMODL data object.
    */
   private static RemoveDatastoreResult constructRemoveDatastoreResult(PlaceholderDatastoreManager.RemoveDatastoreResult[] removeDatastoreResults) {
      // Unlike the add and suitable builders, an empty or null input yields null here rather than
      // an empty result.
      if (ArrayUtils.isEmpty(removeDatastoreResults)) {
         LOGGER.trace("No RemoveDatastoreResult is found.");
         return null;
      }
      // Flattens the notConfigured arrays of all entries into one list of moref strings, keeping
      // entry order; entries whose array is null or empty contribute nothing.
      List<String> notRemovedDatastores = Arrays.stream(removeDatastoreResults)
                                                .filter(item -> ArrayUtils.isNotEmpty(item.getNotConfigured()))
                                                .flatMap(item -> Arrays.stream(item.getNotConfigured()))
                                                .map(VmodlTranslator::morefToString)
                                                .collect(Collectors.toList());
      RemoveDatastoreResult result = new RemoveDatastoreResult();
      result.setNotConfiguredDatastores(notRemovedDatastores);
      return result;
   }

   /**
    * Constructs a list of {@link AddDatastoreResult} with the added
    * datastores and their error messages.
    *
    * @param addDatastoreResults {@link PlaceholderDatastoreManager.AddDatastoreResult} VMODL data object.
    */
   private static List<AddDatastoreResult> constructAddDatastoreResult(PlaceholderDatastoreManager.AddDatastoreResult[] addDatastoreResults) {
      // Produces one model entry per VMODL entry, in the same order.
      if (ArrayUtils.isEmpty(addDatastoreResults)) {
         LOGGER.trace("No AddDatastoreResult is found.");
         return Collections.emptyList();
      }
      return Arrays.stream(addDatastoreResults)
                   .map(VmodlTranslator::getAddDatastoreResult)
                   .collect(Collectors.toList());
   }

   private static AddDatastoreResult getAddDatastoreResult(PlaceholderDatastoreManager.AddDatastoreResult info) {
      AddDatastoreResult addDatastoreResult =
               new com.vmware.dr.restapi.srm.v2.models.AddDatastoreResult();
      // Reads the public key field directly; a null key gives a null datastore id.
      addDatastoreResult.setDatastoreId(morefToString(info.key));

      String errorMsg = null;
      // A fault whose cause is itself counts as having no cause. If every fault has a distinct
      // cause, or there are no faults, the error message stays null.
      if (ArrayUtils.isNotEmpty(info.getFault())) {
         // Use the message of the first fault that has no nested cause.
         errorMsg = Arrays.stream(info.getFault())
                          .filter(f -> f.getCause() == f || f.getCause() == null)
                          .map(f -> f.getLocalizedMessage())
                          .findFirst()
                          .orElse(null);
      }
      addDatastoreResult.setErrorMsg(errorMsg);
      return addDatastoreResult;
   }

   /**
    * Constructs a list of {@link SuitableDatastoreInfo} with the suitable
    * datastores and their PlaceholderDatastore.
    *
    * @param dsInfos {@link PlaceholderDatastoreManager.SuitableDatastoreInfo} VMODL data object.
    */
   private static List<SuitableDatastoreInfo>
                     constructSuitableDatastoresMap(PlaceholderDatastoreManager.SuitableDatastoreInfo[] dsInfos) {
      // An empty or null input gives an immutable empty list, logged at info level rather than
      // trace.
      if (ArrayUtils.isEmpty(dsInfos)) {
         LOGGER.info("No suitable datastores found.");
         return Collections.emptyList();
      }
      return Arrays.stream(dsInfos)
                   .map(VmodlTranslator::getSuitableInfo)
                   .collect(Collectors.toList());
   }

   private static SuitableDatastoreInfo getSuitableInfo(PlaceholderDatastoreManager.SuitableDatastoreInfo info) {
      SuitableDatastoreInfo suitableDatastoreInfo =
               new com.vmware.dr.restapi.srm.v2.models.SuitableDatastoreInfo();
      suitableDatastoreInfo.setDatastoreId(morefToString(info.key));
      // The placeholder datastore value is copied from the VMODL field as is.
      suitableDatastoreInfo.setPlaceholderDatastore(info.placeholderDatastore);
      return suitableDatastoreInfo;
   }

   /**
    * info must not be null. A null visibleTo array gives a null list, not an empty one, and the
    * status string is mapped through DatastoreOverallStatus.fromValue.
    */
   public static PlaceholderDatastore getPlaceholderDatastore(PlaceholderDatastoreManager.PlaceholderDatastoreInfo info) {
      PlaceholderDatastore datastore = new PlaceholderDatastore();

      List<PlaceholderDatastoreVisibleTo> visibleToList = info.visibleTo == null ? null :
         Arrays.stream(info.getVisibleTo()).map(visibleTo -> {
            PlaceholderDatastoreVisibleTo item = new PlaceholderDatastoreVisibleTo();
            item.setName(visibleTo.getName());
            item.setStatus(visibleTo.getStatus());
            item.setId(morefToString(visibleTo.getKey()));
            return item;
         }).collect(Collectors.toList());

      datastore.setVisibleTo(visibleToList);
      datastore.setName(info.getName());
      datastore.setOverallStatus(DatastoreOverallStatus.fromValue(info.getStatus()));
      datastore.setId(morefToString(info.getKey()));
      return datastore;
   }

   /**
    * Constructs a new FriendlyDatastorePathData using a datastoreRef and fullPath but defaults friendlyPath to
    * the directory part of fullPath.
    */
   public static FriendlyDatastorePathData getDatastorePath(ManagedObjectReference datastoreRef, String fullPath) {
      // Passing a null friendly path makes the three-argument overload fall back to the directory
      // part.
      return getDatastorePath(datastoreRef, fullPath, null);
   }

   /**
    * Constructs a new FriendlyDatastorePathData from the given ManagedObjectReference, full path, and friendly path.
    */
   public static FriendlyDatastorePathData getDatastorePath(ManagedObjectReference datastoreRef, String fullPath, String friendlyPath) {
      // The datastore id is set even when fullPath is empty. In that case path, filename and
      // datastore name stay unset, and the friendly-path fallback copies that unset path.
      FriendlyDatastorePathData result = new FriendlyDatastorePathData();

      result.setDatastore(morefToString(datastoreRef));
      if (!StringUtils.isEmpty(fullPath)) {
         result.setPath(DatastorePathUtil.getDirectory(fullPath));
         result.setFilename(DatastorePathUtil.getFilename(fullPath));
         result.setDatastoreName(DatastorePathUtil.getDatastore(fullPath));
      }
      if (StringUtils.isEmpty(friendlyPath)) {
         result.setFriendlyPath(result.getPath());
      } else {
         result.setFriendlyPath(friendlyPath);
      }
      return result;
   }

   /**
    * Both network strings go through stringToMoref: an invalid string throws
    * IllegalArgumentException and a null string becomes a null reference.
    */
   public static TestNetworkMapping getTestNetworkMappingFromModelObject(TestNetworkMappingsSpec testNetworkMapping) {
      Validate.notNull(testNetworkMapping, "testNetworkMapping");

      return new TestNetworkMapping(
               VmodlTranslator.stringToMoref(testNetworkMapping.getTargetNetwork()),
               VmodlTranslator.stringToMoref(testNetworkMapping.getTestNetwork()));
   }

   /**
    * The name is looked up by the test network moref, so the map keys must be equal morefs. Blank
    * or missing names leave the name field unset.
    */
   public static com.vmware.dr.restapi.srm.v2.models.TestNetworkMapping toModelTestNetworkMapping(
            InventoryMapperBase.TestNetworkMapping testNetworkMapping,
            Map<ManagedObjectReference, String> testNetworkMoRefToName) {
      Validate.notNull(testNetworkMapping, "testNetworkMapping");
      Validate.notNull(testNetworkMoRefToName, "testNetworkMoRefToName");

      com.vmware.dr.restapi.srm.v2.models.TestNetworkMapping modelTestNetworkMapping = new com.vmware.dr.restapi.srm.v2.models.TestNetworkMapping();

      ManagedObjectReference testNetworkMoRef = testNetworkMapping.getTestNetwork();
      modelTestNetworkMapping.setTestNetwork(morefToString(testNetworkMoRef));

      String testNetworkName = testNetworkMoRefToName.get(testNetworkMoRef);
      if (!StringUtils.isBlank(testNetworkName)) {
         modelTestNetworkMapping.setTestNetworkName(testNetworkName);
      }
      modelTestNetworkMapping.setTargetNetwork(morefToString(testNetworkMapping.getKey()));
      // The id is derived from the target network string just set, so the same target network
      // always gets the same id. A null key would make that string null and generateUUID would
      // throw.
      modelTestNetworkMapping.setId(generateUUID(modelTestNetworkMapping.getTargetNetwork()));

      return modelTestNetworkMapping;
   }

   /**
    * A null parsed certificate yields a model holding only the raw certificate string. Each
    * extension read sits in its own try block, so one parse failure is logged and leaves only that
    * field unset.
    */
   public static X509Certificate fromX509Cert(java.security.cert.X509Certificate cert, String certificate) {
      X509Certificate result = new X509Certificate();

      if (cert == null) {
         result.setCertificate(certificate);
         return result;
      }

      try {
         result.setExtendedKeyUsage(getValueOf(cert.getExtendedKeyUsage()));

      } catch (CertificateParsingException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
      }
      try {
         // Each alternative name is a list pairing a type with a value, rendered through its
         // toString; an empty or null collection leaves the field unset.
         if (CollectionUtils.isNotEmpty(cert.getIssuerAlternativeNames())) {
            result.setIssuerAlternativeNames(cert.getIssuerAlternativeNames()
                     .stream()
                     .map(item -> item.toString())
                     .toArray(String[]::new));
         }
      } catch (CertificateParsingException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
      }
      try {
         if (CollectionUtils.isNotEmpty(cert.getSubjectAlternativeNames())) {
            result.setSubjectAlternativeNames(cert.getSubjectAlternativeNames()
                     .stream()
                     .map(list -> list.toString())
                     .toArray(String[]::new));
         }
      } catch (CertificateParsingException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
      }
      try {
         result.setThumbprint(getThumbprint(cert));
      } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
      }

      // The remaining getters throw no checked exceptions, so these fields are always filled once
      // cert is non-null.
      result.setSerialNumber(cert.getSerialNumber().toString());
      result.setPublicKey(cert.getPublicKey().toString());
      result.setPublicKeyAlgorithm(cert.getPublicKey().getAlgorithm());
      result.setPublicKeyFormat(cert.getPublicKey().getFormat());
      result.setIssuerDN(cert.getIssuerDN().getName());
      result.setNotAfter(cert.getNotAfter().getTime());
      result.setNotBefore(cert.getNotBefore().getTime());
      result.setSigAlgName(cert.getSigAlgName());
      result.setSigAlgOID(cert.getSigAlgOID());
      // The raw signature bytes are Base64-encoded so they can travel as text.
      result.setSignature(Base64.getEncoder().encodeToString(cert.getSignature()));
      result.setSubjectDN(cert.getSubjectDN().getName());
      result.setVersion(cert.getVersion());
      result.setCertificate(certificate);
      // Absent unique IDs and key usage become empty arrays through getValueOf.
      result.setSubjectUniqueID(getValueOf(cert.getSubjectUniqueID()));
      result.setIssuerUniqueID(getValueOf(cert.getIssuerUniqueID()));
      result.setKeyUsage(getValueOf(cert.getKeyUsage()));

      return result;
   }

   /**
    * Hashes the DER encoding of the whole certificate and returns it as uppercase hex with no
    * separators.
    */
   private static String getThumbprint(java.security.cert.X509Certificate cert)
                                                            throws NoSuchAlgorithmException,
                                                            CertificateEncodingException {
      MessageDigest md = MessageDigest.getInstance(THUMBPRINT_ALGORITHM);
      byte[] der = cert.getEncoded();
      md.update(der);
      byte[] digest = md.digest();
      String digestHex = DatatypeConverter.printHexBinary(digest);
      return digestHex.toUpperCase();
   }

   /**
    * Primary IP settings go to the local list and secondary settings to the remote list. A NIC
    * with both appears in each list under the same device id, and a NIC with neither is skipped.
    * Empty or null input gives two immutable empty lists.
    */
   public static Tuple2<List<NicInfo>, List<NicInfo>> toLocalAndRemoteNicInfos(
                                                         List<NicSettings> modelNicSettingsList) {
      if (CollectionUtils.isEmpty(modelNicSettingsList)) {
         return new Tuple2<>(Collections.emptyList(), Collections.emptyList());
      }
      List<NicInfo> localNetworkInfos = new ArrayList<>();
      List<NicInfo> remoteNetworkInfos = new ArrayList<>();
      for (NicSettings nicSettings : modelNicSettingsList) {
         if (nicSettings.getPrimaryIpSettings() != null) {
            Tuple2<IPSettings, List<String>> tuple2 = getIPSettingsAndDnsSuffixes(nicSettings.getPrimaryIpSettings());
            NicInfo networkInfo = new NicInfo();
            // The MAC address is set to an empty string, so entries are told apart by device id.
            networkInfo.setMacAddress("");
            networkInfo.setDeviceId(nicSettings.getDeviceId());
            networkInfo.setIpSettings(tuple2.getFirst());
            // An empty or null suffix list becomes a null array rather than an empty one.
            networkInfo.setDnsSuffixes(CollectionUtils.isEmpty(tuple2.getSecond()) ?
                     null : tuple2.getSecond().toArray(new String[0]));
            localNetworkInfos.add(networkInfo);
         }

         if (nicSettings.getSecondaryIpSettings() != null) {
            Tuple2<IPSettings, List<String>> tuple2 = getIPSettingsAndDnsSuffixes(nicSettings.getSecondaryIpSettings());
            NicInfo networkInfo = new NicInfo();
            networkInfo.setMacAddress("");
            networkInfo.setDeviceId(nicSettings.getDeviceId());
            networkInfo.setIpSettings(tuple2.getFirst());
            networkInfo.setDnsSuffixes(CollectionUtils.isEmpty(tuple2.getSecond()) ?
                     null : tuple2.getSecond().toArray(new String[0]));
            remoteNetworkInfos.add(networkInfo);
         }
      }
      return new Tuple2<>(localNetworkInfos, remoteNetworkInfos);
   }

   /**
    * The settings must not be null. Gateways and DNS servers keep their order, preferred or
    * default first, and drop blank entries, so a set default with a blank alternate gives a
    * one-element array. Without DNS settings the server list is an empty array, and WINS servers
    * are copied only when WINS settings exist.
    */
   public static Tuple2<IPSettings, List<String>> getIPSettingsAndDnsSuffixes(IpSettings modelIpSettings) {
      Validate.notNull(modelIpSettings, "modelIpSettings");
      IPSettings ipSettings = new IPSettings();
      // toIpV4 returns null when no IPv4 settings are given, leaving the IPv4 generator unset.
      ipSettings.setIp(toIpV4(modelIpSettings.getIpV4()));
      if (modelIpSettings.getIpV4() != null) {
         ipSettings.setSubnetMask(modelIpSettings.getIpV4().getSubnetMask());
         String[] gateways = Arrays.asList(modelIpSettings.getIpV4().getDefaultGateway(),
                     modelIpSettings.getIpV4().getAlternateGateway())
               .stream().filter(StringUtils::isNotBlank).toArray(String[]::new);
         ipSettings.setGateway(gateways);
      }

      ipSettings.setIpV6Spec(toIpV6(modelIpSettings.getIpV6()));

      String[] dnsServers = new String[0];
      if (modelIpSettings.getDns() != null) {
         dnsServers = Arrays.asList(modelIpSettings.getDns().getPreferredServer(), modelIpSettings.getDns().getAlternateServer())
                                 .stream()
                                 .filter(StringUtils::isNotBlank).toArray(String[]::new);
      }

      ipSettings.setDnsServerList(dnsServers);
      if (modelIpSettings.getWins() != null) {
         ipSettings.setPrimaryWINS(modelIpSettings.getWins().getPrimaryServer());
         ipSettings.setSecondaryWINS(modelIpSettings.getWins().getAlternateServer());
      }


      // Without DNS settings the suffixes are a new empty list; with DNS settings the suffix list
      // is returned as is and may be null.
      List<String> dnsSuffixes = modelIpSettings.getDns() == null ? new ArrayList<>() : modelIpSettings.getDns().getSuffixes();
      return new Tuple2<>(ipSettings, dnsSuffixes);
   }

   /**
    * Only the STATIC type gives a fixed address; any other type, including a null type, falls back
    * to DHCP.
    */
   private static IpGenerator toIpV4(GeneralIpV4Setting modelIpV4Setting) {
      if (modelIpV4Setting == null) {
         return null;
      }
      return IpType.STATIC == modelIpV4Setting.getType() ?
            new FixedIp(modelIpV4Setting.getIpAddress()) : new DhcpIpGenerator();
   }

   /**
    * A STATIC setting becomes a single fixed IPv6 generator whose subnet mask is the prefix
    * length. Gateways are filtered only for null, so unlike IPv4 an empty string is passed
    * through. Any other type becomes DHCPv6 with no gateways.
    */
   private static IPSettings.IpV6AddressSpec toIpV6(GeneralIpV6Setting modelIpV6Setting) {
      if (modelIpV6Setting == null) {
         return null;
      }
      IPSettings.IpV6AddressSpec ipV6AddressSpec = new IPSettings.IpV6AddressSpec();
      if (IpType.STATIC == modelIpV6Setting.getType()) {
         FixedIpV6 fixedIpV6 = new FixedIpV6();
         fixedIpV6.setIpAddress(modelIpV6Setting.getIpAddress());
         fixedIpV6.setSubnetMask(modelIpV6Setting.getSubnetPrefixLength());
         ipV6AddressSpec.setIp(new IpV6Generator[]{fixedIpV6});

         // Only the gateways that are set are passed on.
         List<String> gateways = Arrays.asList(modelIpV6Setting.getDefaultGateway(),
                                               modelIpV6Setting.getAlternateGateway());
         String[] filteredGateways = gateways.stream()
                                             .filter(Objects::nonNull)
                                             .toArray(String[]::new);
         ipV6AddressSpec.setGateway(filteredGateways);
      } else {
         ipV6AddressSpec.setIp(new IpV6Generator[]{new DhcpIpV6Generator()});
      }
      return ipV6AddressSpec;
   }

   /**
    * Entries of an unknown callout type map to null and are dropped, so the result can be shorter
    * than the input; empty or null input gives an empty array.
    */
   public static Callout[] toCallouts(List<com.vmware.dr.restapi.srm.v2.models.Callout> modelCallouts) {
      if (CollectionUtils.isEmpty(modelCallouts)) {
         return new Callout[0];
      }
      return modelCallouts.stream()
                          .map(VmodlTranslator::toCallout)
                          .filter(Objects::nonNull)
                          .toArray(Callout[]::new);
   }

   /**
    * Both command types share description, uuid, command text and timeout, and differ only in the
    * runInRecoveredVm flag, which is true for RUN_ON_VM and false for RUN_ON_SRM_SERVER. A prompt
    * carries no timeout, and a null or unknown type gives null.
    */
   private static Callout toCallout(com.vmware.dr.restapi.srm.v2.models.Callout modelCallout) {
      CalloutType calloutType = modelCallout.getCalloutType();
      if ((calloutType == CalloutType.RUN_ON_SRM_SERVER) || (calloutType == CalloutType.RUN_ON_VM)) {
         Command command = new Command();
         command.setDescription(modelCallout.getName());
         command.setUuid(modelCallout.getId());
         command.setCommand(modelCallout.getContent());
         command.setTimeout(modelCallout.getTimeoutSeconds());

         if (calloutType == CalloutType.RUN_ON_VM) {
            command.setRunInRecoveredVm(true);
         }

         if (calloutType == CalloutType.RUN_ON_SRM_SERVER) {
            command.setRunInRecoveredVm(false);
         }

         return command;

      } else if (calloutType == CalloutType.PROMPT) {
         Prompt prompt = new Prompt();
         prompt.setDescription(modelCallout.getName());
         prompt.setUuid(modelCallout.getId());
         prompt.setPromptText(modelCallout.getContent());

         return prompt;
      }
      // unknown Callout type
      return null;
   }
}
