/*
 * Converts between VMODL binding objects and the REST API model objects, in both directions, using
 * only static methods. Managed object references cross the REST boundary as
 * "type:value:serverGuid" strings, so morefToString and stringToMoref are the entry and exit
 * points that most other conversions pass through. Task results are routed by runtime type to the
 * placeholder-datastore converters. VM recovery settings are assembled from the callout,
 * NIC-settings and IP-customization helpers. toLocalAndRemoteNicInfos, getIPSettingsAndDnsSuffixes
 * and toCallouts carry model data back toward the binding types, and no state is shared beyond the
 * logger.
 */
package com.vmware.dr.restapi.srm.v1.utils;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.localization.LocalizationUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.DatastorePathUtil;
import com.vmware.dr.restapi.srm.v1.models.AddDatastoreResult;
import com.vmware.dr.restapi.srm.v1.models.Callout;
import com.vmware.dr.restapi.srm.v1.models.CalloutStepType;
import com.vmware.dr.restapi.srm.v1.models.CalloutType;
import com.vmware.dr.restapi.srm.v1.models.DatastoreOverallStatus;
import com.vmware.dr.restapi.srm.v1.models.DependentVm;
import com.vmware.dr.restapi.srm.v1.models.DnsSetting;
import com.vmware.dr.restapi.srm.v1.models.FriendlyDatastorePathData;
import com.vmware.dr.restapi.srm.v1.models.GeneralIpV4Setting;
import com.vmware.dr.restapi.srm.v1.models.GeneralIpV6Setting;
import com.vmware.dr.restapi.srm.v1.models.IPMapping;
import com.vmware.dr.restapi.srm.v1.models.IpCustomizationType;
import com.vmware.dr.restapi.srm.v1.models.IpSettings;
import com.vmware.dr.restapi.srm.v1.models.IpType;
import com.vmware.dr.restapi.srm.v1.models.NicSettings;
import com.vmware.dr.restapi.srm.v1.models.PlaceholderDatastore;
import com.vmware.dr.restapi.srm.v1.models.PlaceholderDatastoreVisibleTo;
import com.vmware.dr.restapi.srm.v1.models.PriorityGroup;
import com.vmware.dr.restapi.srm.v1.models.RemoteIpSetting;
import com.vmware.dr.restapi.srm.v1.models.RemoveDatastoreResult;
import com.vmware.dr.restapi.srm.v1.models.ShutdownActionSettings;
import com.vmware.dr.restapi.srm.v1.models.StartupAction;
import com.vmware.dr.restapi.srm.v1.models.StartupActionSettings;
import com.vmware.dr.restapi.srm.v1.models.SubnetRule;
import com.vmware.dr.restapi.srm.v1.models.SuitableDatastoreInfo;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.models.TaskError;
import com.vmware.dr.restapi.srm.v1.models.TestNetworkMappingsSpec;
import com.vmware.dr.restapi.srm.v1.models.VmRecoverySettings;
import com.vmware.dr.restapi.srm.v1.models.VmToolsStatus;
import com.vmware.dr.restapi.srm.v1.models.WinsSetting;
import com.vmware.dr.restapi.srm.v1.models.X509Certificate;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.dr.InventoryMapperBase;
import com.vmware.vim.binding.dr.PlaceholderDatastoreManager;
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
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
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

public class VmodlTranslator {
   private static final String MOREF_PARTS_SEPARATOR = ":";
   private static final String SEMICOLON = ";";
   private static final String COLON = ":";
   private static final String THUMBPRINT_ALGORITHM = "SHA-256";
   private static final Logger LOGGER = LoggerFactory.getLogger(VmodlTranslator.class);

   /**
    * Every member is static, so instances carry no state.
    */
   public VmodlTranslator() {
   }

   /**
    * The parts are joined in the order type, value, server GUID, e.g. "VirtualMachine:vm-12:guid",
    * which is the three-part layout stringToMoref expects. A null reference yields null instead of
    * an exception, so optional reference fields pass straight through.
    */
   public static String morefToString(ManagedObjectReference moRef) {
      if (moRef == null) {
         return null;
      } else {
         String[] result = new String[]{moRef.getType(), moRef.getValue(), moRef.getServerGuid()};
         return StringUtils.join(result, ":");
      }
   }

   /**
    * Parses the string that morefToString builds. Anything that does not split into exactly three
    * colon-separated parts is rejected, so a value with an extra colon fails. Null input returns
    * null.
    */
   public static ManagedObjectReference stringToMoref(String stringValue) {
      if (stringValue == null) {
         return null;
      } else {
         String[] taskParts = stringValue.split(":");
         if (taskParts.length != 3) {
            throw new IllegalArgumentException(stringValue + " is not a valid ManagedObjectReference.");
         } else {
            ManagedObjectReference candidateMoRef = ClientUtils.createMoRef(taskParts[0], taskParts[1], taskParts[2]);
            // Task references recognised by TasksFacade are returned before the type-map lookup,
            // so their type need not be registered there.
            if (TasksFacade.isManagedTask(candidateMoRef)) {
               return candidateMoRef;
            } else {
               // Every other reference must name a type known to the VMODL type map; an unknown
               // type throws the same IllegalArgumentException as a malformed string.
               VmodlType vmodlType = VmodlTypeMap.Factory.getTypeMap().getVmodlType(candidateMoRef.getType());
               if (vmodlType == null) {
                  throw new IllegalArgumentException(stringValue + " is not a valid ManagedObjectReference.");
               } else {
                  return candidateMoRef;
               }
            }
         }
      }
   }

   /**
    * Relies on stringToMoref, so a malformed string throws IllegalArgumentException, and a null
    * string ends in a NullPointerException because the parsed reference is null.
    */
   public static String getServerGuidFromStringRef(String morefString) {
      ManagedObjectReference ref = stringToMoref(morefString);
      return ref.getServerGuid();
   }

   /**
    * Character-for-character swap of semicolons for colons, e.g. "a;b;c" becomes "a:b:c", which
    * datastoreGroupApiIdToKey reverses. Null input throws NullPointerException.
    */
   public static String datastoreGroupKeyToApiId(String datastoreGroupId) {
      return datastoreGroupId.replace(";", ":");
   }

   /**
    * Inverse of datastoreGroupKeyToApiId, e.g. "a:b:c" becomes "a;b;c".
    */
   public static String datastoreGroupApiIdToKey(String datastoreGroupApiId) {
      return datastoreGroupApiId.replace(":", ";");
   }

   /**
    * Both network strings go through stringToMoref, so each must be a valid three-part reference
    * or null.
    */
   public static TestNetworkMapping getTestNetworkMappingFromModelObject(TestNetworkMappingsSpec testNetworkMapping) {
      Validate.notNull(testNetworkMapping, "testNetworkMapping");
      return new TestNetworkMapping(stringToMoref(testNetworkMapping.getTargetNetwork()), stringToMoref(testNetworkMapping.getTestNetwork()));
   }

   /**
    * Copies the TaskInfo fields onto the fluent Task model. Null time fields stay null and a
    * missing progress becomes 0. When there is no description message, the text is looked up under
    * the localization key descriptionId + ".label", e.g. "a.b" becomes "a.b.label".
    */
   public static Task getTask(TaskInfo taskInfo) {
      Validate.notNull(taskInfo, "taskInfo");
      Task task = new Task();
      task.completeTime(taskInfo.getCompleteTime() != null ? taskInfo.getCompleteTime().getTime() : null)
            .description(taskInfo.getDescription() != null ? taskInfo.getDescription().getMessage() : LocalizationUtil.getLocalizedMessage(taskInfo.getDescriptionId() + ".label"))
            .descriptionId(taskInfo.getDescriptionId())
            .entity(morefToString(taskInfo.getEntity()))
            .entityName(taskInfo.getEntityName())
            .error(fromTaskError(taskInfo.getError()))
            .id(morefToString(taskInfo.getTask()))
            .progress(taskInfo.getProgress() != null ? taskInfo.getProgress().intValue() : 0)
            .queuedTime(taskInfo.getQueueTime() != null ? taskInfo.getQueueTime().getTime() : null)
            .result(getTaskResult(taskInfo.getResult()))
            .startTime(taskInfo.getStartTime() != null ? taskInfo.getStartTime().getTime() : null)
            .status(fromTaskState(taskInfo));
      return task;
   }

   /**
    * Chooses a conversion by runtime type. References become strings, and the three
    * placeholder-datastore result arrays become REST models. Any other value, including arrays of
    * other element types, is returned unchanged.
    */
   private static Object getTaskResult(Object taskResult) {
      if (taskResult == null) {
         return null;
      } else if (taskResult instanceof ManagedObjectReference) {
         return morefToString((ManagedObjectReference)taskResult);
      } else if (taskResult instanceof PlaceholderDatastoreManager.SuitableDatastoreInfo[]) {
         PlaceholderDatastoreManager.SuitableDatastoreInfo[] suitableDatastoreInfos = (PlaceholderDatastoreManager.SuitableDatastoreInfo[])taskResult;
         return constructSuitableDatastoresMap(suitableDatastoreInfos);
      } else if (taskResult instanceof PlaceholderDatastoreManager.AddDatastoreResult[]) {
         PlaceholderDatastoreManager.AddDatastoreResult[] addDatastoreResults = (PlaceholderDatastoreManager.AddDatastoreResult[])taskResult;
         return constructAddDatastoreResult(addDatastoreResults);
      } else if (taskResult instanceof PlaceholderDatastoreManager.RemoveDatastoreResult[]) {
         PlaceholderDatastoreManager.RemoveDatastoreResult[] removeDatastoreResults = (PlaceholderDatastoreManager.RemoveDatastoreResult[])taskResult;
         return constructRemoveDatastoreResult(removeDatastoreResults);
      } else {
         return taskResult;
      }
   }

   /**
    * An empty or null array yields null, not an empty result, unlike the add and
    * suitable-datastore converters, which return an empty list.
    */
   private static RemoveDatastoreResult constructRemoveDatastoreResult(PlaceholderDatastoreManager.RemoveDatastoreResult[] removeDatastoreResults) {
      if (ArrayUtils.isEmpty(removeDatastoreResults)) {
         LOGGER.trace("No RemoveDatastoreResult is found.");
         return null;
      } else {
         // Flattens the not-configured datastore references of every entry into one list of
         // strings. Entries without such references contribute nothing.
         List<String> notRemovedDatastores = Arrays.stream(removeDatastoreResults)
                                                   .filter(item -> ArrayUtils.isNotEmpty(item.getNotConfigured()))
                                                   .flatMap(item -> Arrays.stream(item.getNotConfigured()))
                                                   .map(VmodlTranslator::morefToString)
                                                   .collect(Collectors.toList());
         RemoveDatastoreResult result = new RemoveDatastoreResult();
         result.setNotConfiguredDatastores(notRemovedDatastores);
         return result;
      }
   }

   private static List<AddDatastoreResult> constructAddDatastoreResult(PlaceholderDatastoreManager.AddDatastoreResult[] addDatastoreResults) {
      if (ArrayUtils.isEmpty(addDatastoreResults)) {
         LOGGER.trace("No AddDatastoreResult is found.");
         return Collections.emptyList();
      } else {
         return Arrays.stream(addDatastoreResults)
                      .map(VmodlTranslator::getAddDatastoreResult)
                      .collect(Collectors.toList());
      }
   }

   /**
    * The datastore id comes from the public key field of the binding object, converted with
    * morefToString.
    */
   private static AddDatastoreResult getAddDatastoreResult(PlaceholderDatastoreManager.AddDatastoreResult info) {
      AddDatastoreResult addDatastoreResult = new AddDatastoreResult();
      addDatastoreResult.setDatastoreId(morefToString(info.key));
      String errorMsg = null;
      if (ArrayUtils.isNotEmpty(info.getFault())) {
         // Only the first fault whose cause is null or the fault itself contributes its localized
         // message. Faults that wrap a different cause are skipped, and if none qualifies the
         // error message stays null.
         errorMsg = Arrays.stream(info.getFault())
                          .filter(f -> f.getCause() == f || f.getCause() == null)
                          .map(Throwable::getLocalizedMessage)
                          .findFirst()
                          .orElse(null);
      }
      addDatastoreResult.setErrorMsg(errorMsg);
      return addDatastoreResult;
   }

   /**
    * An empty or null array is logged at info level and gives an empty list; otherwise each entry
    * is mapped one-to-one in order.
    */
   private static List<SuitableDatastoreInfo> constructSuitableDatastoresMap(PlaceholderDatastoreManager.SuitableDatastoreInfo[] dsInfos) {
      if (ArrayUtils.isEmpty(dsInfos)) {
         LOGGER.info("No suitable datastores found.");
         return Collections.emptyList();
      } else {
         return Arrays.stream(dsInfos)
                      .map(VmodlTranslator::getSuitableInfo)
                      .collect(Collectors.toList());
      }
   }

   private static SuitableDatastoreInfo getSuitableInfo(PlaceholderDatastoreManager.SuitableDatastoreInfo info) {
      SuitableDatastoreInfo suitableDatastoreInfo = new SuitableDatastoreInfo();
      suitableDatastoreInfo.setDatastoreId(morefToString(info.key));
      suitableDatastoreInfo.setPlaceholderDatastore(info.placeholderDatastore);
      return suitableDatastoreInfo;
   }

   /**
    * A null visibleTo array gives a null list rather than an empty one. Each visible-to entry
    * keeps its name and status and gets its key as a reference string.
    */
   public static PlaceholderDatastore getPlaceholderDatastore(PlaceholderDatastoreManager.PlaceholderDatastoreInfo info) {
      PlaceholderDatastore datastore = new PlaceholderDatastore();
      List<PlaceholderDatastoreVisibleTo> visibleToList = info.visibleTo == null
            ? null
            : Arrays.stream(info.getVisibleTo())
                    .map(
                        visibleTo -> {
                           PlaceholderDatastoreVisibleTo item = new PlaceholderDatastoreVisibleTo();
                           item.setName(visibleTo.getName());
                           item.setStatus(visibleTo.getStatus());
                           item.setId(morefToString(visibleTo.getKey()));
                           return item;
                        })
                    .collect(Collectors.toList());
      datastore.setVisibleTo(visibleToList);
      datastore.setName(info.getName());
      // The server's status text is mapped through DatastoreOverallStatus.fromValue.
      datastore.setOverallStatus(DatastoreOverallStatus.fromValue(info.getStatus()));
      datastore.setId(morefToString(info.getKey()));
      return datastore;
   }

   /**
    * The four explicit states map one-to-one, except that an error state flagged as cancelled
    * becomes CANCELLED. Any other state becomes CANCELLED only when the task is flagged as
    * cancelled; otherwise IllegalStateException is thrown.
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

            throw new IllegalStateException("Unsupported task state " + taskInfo.getState());
      }
   }

   /**
    * Keeps only the top-level message and the immediate cause's message; deeper causes are
    * dropped. Details is an empty string, not null, when there is no cause.
    */
   private static TaskError fromTaskError(Exception exception) {
      if (exception == null) {
         return null;
      } else {
         TaskError taskError = new TaskError();
         taskError.setMessage(exception.getLocalizedMessage());
         taskError.setDetails(exception.getCause() != null ? exception.getCause().getLocalizedMessage() : "");
         return taskError;
      }
   }

   /**
    * The rules are wrapped in a list through MixedUtil.toList. Each rule's remote IP settings and
    * DNS suffixes then go through the same toModelRemoteIPSettings path that NIC settings use.
    */
   public static IPMapping toModelIpMapping(com.vmware.vim.binding.dr.IPMapping ipMapping) {
      Validate.notNull(ipMapping, "ipMapping");
      IPMapping modelIpMapping = new IPMapping();
      modelIpMapping.setName(ipMapping.getName());
      modelIpMapping.setRules(toModelSubnetRules(MixedUtil.toList(new com.vmware.vim.binding.dr.IPMapping.SubnetRule[][]{ipMapping.getRules()})));
      return modelIpMapping;
   }

   private static List<SubnetRule> toModelSubnetRules(List<com.vmware.vim.binding.dr.IPMapping.SubnetRule> subnetRules) {
      return subnetRules.stream()
                        .map(subnetRule -> new SubnetRule().name(subnetRule.getName())
                                                           .remoteSubnet(subnetRule.getRemoteSubnet())
                                                           .localSubnet(subnetRule.getLocalSubnet())
                                                           .remoteIpSettings(toModelRemoteIPSettings(subnetRule.getRemoteIPSettings(), MixedUtil.toList(new String[][]{subnetRule.getDnsSuffixes()}), new RemoteIpSetting())))
                        .collect(Collectors.toList());
   }

   /**
    * Generic so that the caller supplies the concrete model subtype: subnet rules pass a new
    * RemoteIpSetting and NIC conversion passes a plain IpSettings. That same instance is filled
    * and returned. A null source returns null and leaves the passed instance untouched. IPv4 and
    * IPv6 may each come out null, while DNS and WINS objects are always created.
    */
   public static <T extends IpSettings> T toModelRemoteIPSettings(IPSettings ipSettings, List<String> dnsSuffixes, T modelIpSettings) {
      if (ipSettings == null) {
         return null;
      } else {
         modelIpSettings.setIpV4(toModelGeneralIpV4Settings(ipSettings));
         modelIpSettings.setIpV6(toModelGeneralIpV6Settings(ipSettings));
         modelIpSettings.setDns(toModelDns(ipSettings, dnsSuffixes));
         modelIpSettings.setWins(toModelWinsServers(ipSettings));
         return modelIpSettings;
      }
   }

   /**
    * Only FixedIp and DhcpIpGenerator are recognised. Any other generator, or no generator, gives
    * null IPv4 settings. DHCP settings carry only the type.
    */
   private static GeneralIpV4Setting toModelGeneralIpV4Settings(IPSettings ipSettings) {
      GeneralIpV4Setting modelIpV4 = null;
      if (ipSettings.getIp() != null) {
         IpGenerator ip = ipSettings.getIp();
         if (ip instanceof FixedIp) {
            modelIpV4 = new GeneralIpV4Setting();
            modelIpV4.setType(IpType.STATIC);
            modelIpV4.setIpAddress(((FixedIp)ipSettings.getIp()).getIpAddress());
            modelIpV4.setSubnetMask(ipSettings.getSubnetMask());
            // The first and second gateway entries become the default and alternate gateway, each
            // falling back to null through MixedUtil.getItemIfExists.
            modelIpV4.setDefaultGateway(MixedUtil.getItemIfExists(ipSettings.getGateway(), 0, (String)null));
            modelIpV4.setAlternateGateway(MixedUtil.getItemIfExists(ipSettings.getGateway(), 1, (String)null));
         } else if (ip instanceof DhcpIpGenerator) {
            modelIpV4 = new GeneralIpV4Setting();
            modelIpV4.setType(IpType.DHCP);
         }
      }

      return modelIpV4;
   }

   /**
    * Only the first IPv6 generator is inspected, so further addresses in the spec are not carried
    * over. A spec with an empty generator array gives null, the same as no spec.
    */
   private static GeneralIpV6Setting toModelGeneralIpV6Settings(IPSettings ipSettings) {
      GeneralIpV6Setting modelIpV6 = null;
      if (ipSettings.getIpV6Spec() != null && ArrayUtils.isNotEmpty(ipSettings.getIpV6Spec().getIp())) {
         IpV6Generator ip = ipSettings.getIpV6Spec().getIp()[0];
         if (ip instanceof FixedIpV6) {
            modelIpV6 = new GeneralIpV6Setting();
            modelIpV6.setType(IpType.STATIC);
            FixedIpV6 fixedIpv6 = (FixedIpV6)ip;
            modelIpV6.setIpAddress(fixedIpv6.getIpAddress());
            // The FixedIpV6 subnet mask holds a prefix length such as 64, which is why it is
            // stored as subnetPrefixLength.
            modelIpV6.setSubnetPrefixLength(fixedIpv6.getSubnetMask());
            modelIpV6.setDefaultGateway(MixedUtil.getItemIfExists(ipSettings.getIpV6Spec().getGateway(), 0, (String)null));
            modelIpV6.setAlternateGateway(MixedUtil.getItemIfExists(ipSettings.getIpV6Spec().getGateway(), 1, (String)null));
         } else if (ip instanceof DhcpIpV6Generator) {
            modelIpV6 = new GeneralIpV6Setting();
            modelIpV6.setType(IpType.DHCP);
         }
      }

      return modelIpV6;
   }

   /**
    * The DNS type is inferred, not stored: an empty or null server list means DHCP, and any server
    * means STATIC. E.g. servers [a, b] give STATIC with preferred a and alternate b; a third
    * server is not carried over.
    */
   private static DnsSetting toModelDns(IPSettings ipSettings, List<String> dnsSuffixes) {
      DnsSetting modelDnsSetting = new DnsSetting();
      modelDnsSetting.setType(ArrayUtils.isEmpty(ipSettings.getDnsServerList()) ? IpType.DHCP : IpType.STATIC);
      modelDnsSetting.setPreferredServer(MixedUtil.getItemIfExists(ipSettings.getDnsServerList(), 0, (String)null));
      modelDnsSetting.setAlternateServer(MixedUtil.getItemIfExists(ipSettings.getDnsServerList(), 1, (String)null));
      modelDnsSetting.setSuffixes(dnsSuffixes);
      return modelDnsSetting;
   }

   /**
    * The two WINS fields are copied as they are and may be null.
    */
   private static WinsSetting toModelWinsServers(IPSettings ipSettings) {
      WinsSetting modelWinsSetting = new WinsSetting();
      modelWinsSetting.setPrimaryServer(ipSettings.getPrimaryWINS());
      modelWinsSetting.setAlternateServer(ipSettings.getSecondaryWINS());
      return modelWinsSetting;
   }

   /**
    * The test network name is looked up by the raw reference and set only when it is non-blank;
    * otherwise the model keeps its default.
    */
   public static com.vmware.dr.restapi.srm.v1.models.TestNetworkMapping toModelTestNetworkMapping(InventoryMapperBase.TestNetworkMapping testNetworkMapping, Map<ManagedObjectReference, String> testNetworkMoRefToName) {
      Validate.notNull(testNetworkMapping, "testNetworkMapping");
      Validate.notNull(testNetworkMoRefToName, "testNetworkMoRefToName");
      com.vmware.dr.restapi.srm.v1.models.TestNetworkMapping modelTestNetworkMapping = new com.vmware.dr.restapi.srm.v1.models.TestNetworkMapping();
      ManagedObjectReference testNetworkMoRef = testNetworkMapping.getTestNetwork();
      modelTestNetworkMapping.setTestNetwork(morefToString(testNetworkMoRef));
      String testNetworkName = testNetworkMoRefToName.get(testNetworkMoRef);
      if (!StringUtils.isBlank(testNetworkName)) {
         modelTestNetworkMapping.setTestNetworkName(testNetworkName);
      }

      modelTestNetworkMapping.setTargetNetwork(morefToString(testNetworkMapping.getKey()));
      // The id is derived from the target network string, so the same target network always yields
      // the same id across calls and restarts.
      modelTestNetworkMapping.setId(generateUUID(modelTestNetworkMapping.getTargetNetwork()));
      return modelTestNetworkMapping;
   }

   /**
    * UUID.nameUUIDFromBytes builds a version 3, MD5-based UUID from the UTF-8 bytes, so equal
    * strings always give equal UUIDs. Null input fails Validate with IllegalArgumentException.
    */
   public static UUID generateUUID(String protoUuid) {
      Validate.notNull(protoUuid, "protoUuid");
      return UUID.nameUUIDFromBytes(protoUuid.getBytes(StandardCharsets.UTF_8));
   }

   /**
    * Convenience overload with no friendly path, so the friendly path falls back to the parsed
    * directory.
    */
   public static FriendlyDatastorePathData getDatastorePath(ManagedObjectReference datastoreRef, String fullPath) {
      return getDatastorePath(datastoreRef, fullPath, null);
   }

   /**
    * The datastore reference is always converted, but path, filename and datastore name are parsed
    * only when fullPath is non-empty.
    */
   public static FriendlyDatastorePathData getDatastorePath(ManagedObjectReference datastoreRef, String fullPath, String friendlyPath) {
      FriendlyDatastorePathData result = new FriendlyDatastorePathData();
      result.setDatastore(morefToString(datastoreRef));
      if (!StringUtils.isEmpty(fullPath)) {
         result.setPath(DatastorePathUtil.getDirectory(fullPath));
         result.setFilename(DatastorePathUtil.getFilename(fullPath));
         result.setDatastoreName(DatastorePathUtil.getDatastore(fullPath));
      }

      // An empty friendly path falls back to whatever getPath returns. With an empty fullPath that
      // is the model's unparsed default.
      if (StringUtils.isEmpty(friendlyPath)) {
         result.setFriendlyPath(result.getPath());
      } else {
         result.setFriendlyPath(friendlyPath);
      }

      return result;
   }

   /**
    * A null parsed certificate still yields a model that carries only the raw certificate string.
    * Each read that can throw a parsing or encoding exception sits in its own try block, so a
    * failure is logged as a warning and leaves only that field unset.
    */
   public static X509Certificate fromX509Cert(java.security.cert.X509Certificate cert, String certificate) {
      X509Certificate result = new X509Certificate();
      if (cert == null) {
         result.setCertificate(certificate);
         return result;
      } else {
         try {
            // getValueOf turns a missing extended key usage list into an empty array.
            result.setExtendedKeyUsage(getValueOf(cert.getExtendedKeyUsage()));
         } catch (CertificateParsingException e) {
            LOGGER.warn(e.getLocalizedMessage(), e);
         }

         try {
            // Each alternative name is itself a list pairing a type number with a value, and it is
            // rendered through that list's toString.
            if (CollectionUtils.isNotEmpty(cert.getIssuerAlternativeNames())) {
               result.setIssuerAlternativeNames(cert.getIssuerAlternativeNames().stream().map(Object::toString).toArray(String[]::new));
            }
         } catch (CertificateParsingException e) {
            LOGGER.warn(e.getLocalizedMessage(), e);
         }

         try {
            if (CollectionUtils.isNotEmpty(cert.getSubjectAlternativeNames())) {
               result.setSubjectAlternativeNames(cert.getSubjectAlternativeNames().stream().map(Object::toString).toArray(String[]::new));
            }
         } catch (CertificateParsingException e) {
            LOGGER.warn(e.getLocalizedMessage(), e);
         }

         try {
            result.setThumbprint(getThumbprint(cert));
         } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            LOGGER.warn(e.getLocalizedMessage(), e);
         }

         result.setSerialNumber(cert.getSerialNumber());
         // The public key is exposed through its toString, whose text depends on the key
         // implementation.
         result.setPublicKey(cert.getPublicKey().toString());
         result.setPublicKeyAlgorithm(cert.getPublicKey().getAlgorithm());
         result.setPublicKeyFormat(cert.getPublicKey().getFormat());
         result.setIssuerDN(cert.getIssuerDN().getName());
         result.setNotAfter(cert.getNotAfter());
         result.setNotBefore(cert.getNotBefore());
         result.setSigAlgName(cert.getSigAlgName());
         result.setSigAlgOID(cert.getSigAlgOID());
         result.setSignature(cert.getSignature());
         result.setSubjectDN(cert.getSubjectDN().getName());
         result.setVersion(cert.getVersion());
         result.setCertificate(certificate);
         // Unique ids and key usage are optional bit arrays; getValueOf turns an absent one into
         // an empty array, so the model never holds null for them.
         result.setSubjectUniqueID(getValueOf(cert.getSubjectUniqueID()));
         result.setIssuerUniqueID(getValueOf(cert.getIssuerUniqueID()));
         result.setKeyUsage(getValueOf(cert.getKeyUsage()));
         return result;
      }
   }

   /**
    * Hashes the DER encoding with SHA-256 and renders it as hex. The 32-byte digest becomes a
    * 64-character uppercase string.
    */
   private static String getThumbprint(java.security.cert.X509Certificate cert) throws NoSuchAlgorithmException, CertificateEncodingException {
      MessageDigest md = MessageDigest.getInstance("SHA-256");
      byte[] der = cert.getEncoded();
      md.update(der);
      byte[] digest = md.digest();
      String digestHex = DatatypeConverter.printHexBinary(digest);
      return digestHex.toUpperCase();
   }

   /**
    * Null-to-empty helper, so absent bit-string fields become a zero-length array.
    */
   private static boolean[] getValueOf(boolean[] property) {
      return property == null ? new boolean[0] : property;
   }

   /**
    * A null or empty list gives a fresh empty array; otherwise the elements are copied in order.
    */
   private static String[] getValueOf(List<String> property) {
      return CollectionUtils.isEmpty(property) ? new String[0] : property.toArray(new String[0]);
   }

   /**
    * Assembles the REST view of one VM's recovery settings. Callouts are converted in two passes
    * with separate step types, so the pre- and post-power-on lists stay apart. NIC settings and
    * the IP customization type come from getNicSettings and getIpCustomizationType; the latter
    * throws for an unsupported flag combination, which fails the whole conversion.
    */
   public static VmRecoverySettings toModelVmRecoverySettings(com.vmware.vim.binding.dr.recovery.VmRecoverySettings vmRecoverySettings, boolean isRecoverySiteLocal, ManagedObjectReference vmRef, List<DependentVm> dependentVms, VmToolsStatus vmToolsStatus) {
      Validate.notNull(vmRecoverySettings, "vmRecoverySettings");
      Validate.notNull(vmRef, "vmRef");
      // A missing change version, power-off timeout, power-on timeout or power-on delay is
      // reported as -1 rather than null.
      long changeVersion = vmRecoverySettings.getChangeVersion() != null ? vmRecoverySettings.getChangeVersion().longValue() : -1L;
      PriorityGroup priority = PriorityGroup.getPriorityGroup(vmRecoverySettings.getRecoveryPriority());
      // The mapping relies on StartupAction.fromValue accepting the name of the binding's final
      // power state enum constant.
      StartupAction startupAction = StartupAction.fromValue(vmRecoverySettings.getFinalPowerState().name());
      ShutdownActionSettings shutdownActionSettings = (new ShutdownActionSettings()).skipShutdownGuest(vmRecoverySettings.isSkipGuestShutdown()).timeoutSeconds(vmRecoverySettings.getPowerOffTimeout() == null ? -1 : vmRecoverySettings.getPowerOffTimeout().intValue());
      List<Callout> prePowerOnSteps = (List)MixedUtil.toList(new com.vmware.vim.binding.dr.recovery.Callout[][]{vmRecoverySettings.getPrePowerOnCallouts()}).stream().map((callout) -> {
         return toModelCallout(callout, CalloutStepType.PRE_POWER_ON);
      }).collect(Collectors.toList());
      List<Callout> postPowerOnSteps = (List)MixedUtil.toList(new com.vmware.vim.binding.dr.recovery.Callout[][]{vmRecoverySettings.getPostPowerOnCallouts()}).stream().map((callout) -> {
         return toModelCallout(callout, CalloutStepType.POST_POWER_ON);
      }).collect(Collectors.toList());
      StartupActionSettings startupActionSettings = (new StartupActionSettings()).powerOnVMToolsTimeoutSeconds(vmRecoverySettings.getPowerOnTimeout() == null ? -1 : vmRecoverySettings.getPowerOnTimeout().intValue()).delayBeforePowerOnStepsAndDependentVmsSeconds(vmRecoverySettings.getPowerOnDelay() == null ? -1 : vmRecoverySettings.getPowerOnDelay().intValue());
      List<NicSettings> nicSettingsList = getNicSettings(vmRecoverySettings, isRecoverySiteLocal);
      IpCustomizationType ipCustomizationType = getIpCustomizationType(vmRecoverySettings, vmRef);
      boolean allowVMotionMigration = vmRecoverySettings.isAllowMigration();
      VmRecoverySettings modelVmRecoverySettings = new VmRecoverySettings();
      modelVmRecoverySettings.changeVersion(changeVersion)
                             .vmToolsStatus(vmToolsStatus)
                             .allowVMotionMigration(allowVMotionMigration)
                             .priority(priority)
                             .startupAction(startupAction)
                             .shutdownActionSettings(shutdownActionSettings)
                             .prePowerOnSteps(prePowerOnSteps)
                             .postPowerOnSteps(postPowerOnSteps)
                             .startupActionSettings(startupActionSettings)
                             .dependentVms(dependentVms)
                             .nicSettings(nicSettingsList)
                             .ipCustomizationType(ipCustomizationType);
      return modelVmRecoverySettings;
   }

   /**
    * The fields shared by all callouts are copied first. The type-specific branches then set the
    * callout type and content, and the timeout for commands only. A callout that is neither
    * Command nor Prompt keeps no type or content.
    */
   private static Callout toModelCallout(com.vmware.vim.binding.dr.recovery.Callout callout, CalloutStepType stepType) {
      Callout modelCallout = new Callout();
      modelCallout.setStepType(stepType);
      modelCallout.setId(callout.getUuid());
      modelCallout.setName(callout.getDescription());
      if (callout instanceof Command) {
         Command command = (Command)callout;
         modelCallout.calloutType(command.isRunInRecoveredVm() ? CalloutType.RUN_ON_VM : CalloutType.RUN_ON_SRM_SERVER);
         modelCallout.content(command.getCommand());
         // Math.toIntExact throws ArithmeticException if the command timeout is outside int range.
         modelCallout.timeoutSeconds(Math.toIntExact(command.getTimeout()));
      }

      if (callout instanceof Prompt) {
         Prompt prompt = (Prompt)callout;
         modelCallout.calloutType(CalloutType.PROMPT);
         modelCallout.content(prompt.getPromptText());
      }

      return modelCallout;
   }

   /**
    * Merges local and remote NIC info into one NicSettings per device id. When the recovery site
    * is local, remote infos fill the primary settings and local infos the secondary; otherwise the
    * roles flip. E.g. device 4000 in both lists with a local recovery site gets its primary
    * settings from the remote list and its secondary settings from the local list.
    */
   public static List<NicSettings> getNicSettings(com.vmware.vim.binding.dr.recovery.VmRecoverySettings vmRecoverySettings, boolean isRecoverySiteLocal) {
      Validate.notNull(vmRecoverySettings, "vmRecoverySettings");
      Map<Integer, NicSettings> deviceIdToNicSettings = new HashMap<>();
      loadNetworkInfoInto(deviceIdToNicSettings, MixedUtil.toList(new NicInfo[][]{vmRecoverySettings.getLocalNetworkInfo()}), true, isRecoverySiteLocal);
      loadNetworkInfoInto(deviceIdToNicSettings, MixedUtil.toList(new NicInfo[][]{vmRecoverySettings.getRemoteNetworkInfo()}), false, isRecoverySiteLocal);
      // Returns an unmodifiable copy of the HashMap values, so the order of NICs is not defined.
      return List.copyOf(deviceIdToNicSettings.values());
   }

   /**
    * Reuses the entry that an earlier call created for the same device id, which is how the local
    * and remote data merge. A device repeated within one list overwrites its own earlier settings.
    * A NIC without IP settings stores null in its slot.
    */
   private static void loadNetworkInfoInto(Map<Integer, NicSettings> deviceIdToNicSettings, List<NicInfo> nicInfos, boolean isLocalNicInfos, boolean isRecoverySiteLocal) {
      for(NicInfo nicInfo : nicInfos) {
         int deviceId = nicInfo.getDeviceId();
         NicSettings nicSettings = deviceIdToNicSettings.get(deviceId);
         if (nicSettings == null) {
            nicSettings = new NicSettings();
            nicSettings.deviceId(deviceId);
            deviceIdToNicSettings.put(deviceId, nicSettings);
         }

         IpSettings ipSettings = toModelRemoteIPSettings(nicInfo.getIpSettings(), MixedUtil.toList(new String[][]{nicInfo.getDnsSuffixes()}), new IpSettings());
         if (isRecoverySiteLocal) {
            if (isLocalNicInfos) {
               nicSettings.setSecondaryIpSettings(ipSettings);
            } else {
               nicSettings.setPrimaryIpSettings(ipSettings);
            }
         } else if (isLocalNicInfos) {
            nicSettings.setPrimaryIpSettings(ipSettings);
         } else {
            nicSettings.setSecondaryIpSettings(ipSettings);
         }
      }

   }

   /**
    * Maps the customize flag and the three-state subnet-mapping flag. false/FALSE gives
    * NO_CUSTOMIZATION, false/TRUE gives NETWORK_MAPPING_LEVEL, true/FALSE gives MANUAL and
    * false/null gives AUTO. True combined with TRUE or with null has no REST equivalent and raises
    * an internal server error that names the VM.
    */
   public static IpCustomizationType getIpCustomizationType(com.vmware.vim.binding.dr.recovery.VmRecoverySettings vmRecoverySettings, ManagedObjectReference vmRef) {
      Validate.notNull(vmRecoverySettings, "vmRecoverySettings");
      Validate.notNull(vmRef, "vmRef");
      if (!vmRecoverySettings.isCustomizeIpSettings() && vmRecoverySettings.getUseIPSubnetMapping() == Boolean.FALSE) {
         return IpCustomizationType.NO_CUSTOMIZATION;
      } else if (!vmRecoverySettings.isCustomizeIpSettings() && vmRecoverySettings.getUseIPSubnetMapping() == Boolean.TRUE) {
         return IpCustomizationType.NETWORK_MAPPING_LEVEL;
      } else if (vmRecoverySettings.isCustomizeIpSettings() && vmRecoverySettings.getUseIPSubnetMapping() == Boolean.FALSE) {
         return IpCustomizationType.MANUAL;
      } else if (!vmRecoverySettings.isCustomizeIpSettings() && vmRecoverySettings.getUseIPSubnetMapping() == null) {
         return IpCustomizationType.AUTO;
      } else {
         throw RestExceptionsFactory.getInternalServerErrorException(RestExceptionsFactory.ERROR_CODE.GET_VM_RECOVERY_SETTINGS_INVALID_IP_CUSTOMIZATION_TYPE, new Object[]{vmRef});
      }
   }

   /**
    * Reverse direction for NIC settings. Primary settings always go to the local list and
    * secondary settings to the remote list, with no site flag, unlike getNicSettings. A NIC with
    * neither setting yields no entries, and a null or empty input gives two empty lists.
    */
   public static Tuple2<List<NicInfo>, List<NicInfo>> toLocalAndRemoteNicInfos(List<NicSettings> modelNicSettingsList) {
      if (CollectionUtils.isEmpty(modelNicSettingsList)) {
         return new Tuple2<>(Collections.emptyList(), Collections.emptyList());
      } else {
         List<NicInfo> localNetworkInfos = new ArrayList<>();
         List<NicInfo> remoteNetworkInfos = new ArrayList<>();

         for(NicSettings nicSettings : modelNicSettingsList) {
            if (nicSettings.getPrimaryIpSettings() != null) {
               Tuple2<IPSettings, List<String>> tuple2 = getIPSettingsAndDnsSuffixes(nicSettings.getPrimaryIpSettings());
               NicInfo networkInfo = new NicInfo();
               // The MAC address is set to an empty string, and the device id links the entry back
               // to its NIC.
               networkInfo.setMacAddress("");
               networkInfo.setDeviceId(nicSettings.getDeviceId());
               networkInfo.setIpSettings((IPSettings)tuple2.getFirst());
               // An empty or null suffix list is stored as null rather than as an empty array.
               networkInfo.setDnsSuffixes(CollectionUtils.isEmpty((Collection)tuple2.getSecond()) ? null : (String[])((List)tuple2.getSecond()).toArray(new String[0]));
               localNetworkInfos.add(networkInfo);
            }

            if (nicSettings.getSecondaryIpSettings() != null) {
               Tuple2<IPSettings, List<String>> tuple2 = getIPSettingsAndDnsSuffixes(nicSettings.getSecondaryIpSettings());
               NicInfo networkInfo = new NicInfo();
               networkInfo.setMacAddress("");
               networkInfo.setDeviceId(nicSettings.getDeviceId());
               networkInfo.setIpSettings((IPSettings)tuple2.getFirst());
               networkInfo.setDnsSuffixes(CollectionUtils.isEmpty((Collection)tuple2.getSecond()) ? null : (String[])((List)tuple2.getSecond()).toArray(new String[0]));
               remoteNetworkInfos.add(networkInfo);
            }
         }

         return new Tuple2<>(localNetworkInfos, remoteNetworkInfos);
      }
   }

   public static Tuple2<IPSettings, List<String>> getIPSettingsAndDnsSuffixes(IpSettings modelIpSettings) {
      Validate.notNull(modelIpSettings, "modelIpSettings");
      IPSettings ipSettings = new IPSettings();
      ipSettings.setIp(toIpV4(modelIpSettings.getIpV4()));
      if (modelIpSettings.getIpV4() != null) {
         ipSettings.setSubnetMask(modelIpSettings.getIpV4().getSubnetMask());
         String[] gateways = Arrays.asList(
               modelIpSettings.getIpV4().getDefaultGateway(), modelIpSettings.getIpV4().getAlternateGateway())
               .stream().filter(org.apache.commons.lang3.StringUtils::isNotBlank).toArray(String[]::new);

         ipSettings.setGateway(gateways);
      }

      ipSettings.setIpV6Spec(toIpV6(modelIpSettings.getIpV6()));
      // The DNS server list is never null; it stays empty when the model has no DNS settings.
      String[] dnsServers = new String[0];
      if (modelIpSettings.getDns() != null) {
         dnsServers = Arrays.asList(modelIpSettings.getDns().getPreferredServer(), modelIpSettings.getDns().getAlternateServer()).stream().filter(org.apache.commons.lang3.StringUtils::isNotBlank).toArray(String[]::new);
      }

      ipSettings.setDnsServerList(dnsServers);
      // WINS servers are set only when the model has WINS settings.
      if (modelIpSettings.getWins() != null) {
         ipSettings.setPrimaryWINS(modelIpSettings.getWins().getPrimaryServer());
         ipSettings.setSecondaryWINS(modelIpSettings.getWins().getAlternateServer());
      }

      // With no DNS settings a fresh empty list is returned; otherwise the model's own suffix list
      // is returned as is, and it may be null.
      List<String> dnsSuffixes = modelIpSettings.getDns() == null ? new ArrayList<>() : modelIpSettings.getDns().getSuffixes();
      return new Tuple2<>(ipSettings, dnsSuffixes);
   }

   /**
    * Any type other than STATIC, including a null type, becomes DHCP. A static setting keeps only
    * the address here, because the caller sets the mask and gateways.
    */
   private static IpGenerator toIpV4(GeneralIpV4Setting modelIpV4Setting) {
      if (modelIpV4Setting == null) {
         return null;
      } else {
         return (IpGenerator)(IpType.STATIC == modelIpV4Setting.getType() ? new FixedIp(modelIpV4Setting.getIpAddress()) : new DhcpIpGenerator());
      }
   }

   /**
    * Always produces exactly one generator. Static gateways drop only null entries, while the IPv4
    * path also drops blank ones.
    */
   private static IPSettings.IpV6AddressSpec toIpV6(GeneralIpV6Setting modelIpV6Setting) {
      if (modelIpV6Setting == null) {
         return null;
      } else {
         IPSettings.IpV6AddressSpec ipV6AddressSpec = new IPSettings.IpV6AddressSpec();
         if (IpType.STATIC == modelIpV6Setting.getType()) {
            FixedIpV6 fixedIpV6 = new FixedIpV6();
            fixedIpV6.setIpAddress(modelIpV6Setting.getIpAddress());
            fixedIpV6.setSubnetMask(modelIpV6Setting.getSubnetPrefixLength());
            ipV6AddressSpec.setIp(new IpV6Generator[]{fixedIpV6});
            List<String> gateways = Arrays.asList(modelIpV6Setting.getDefaultGateway(), modelIpV6Setting.getAlternateGateway());
            String[] filteredGateways = gateways.stream().filter(Objects::nonNull).toArray(String[]::new);
            ipV6AddressSpec.setGateway(filteredGateways);
         } else {
            ipV6AddressSpec.setIp(new IpV6Generator[]{new DhcpIpV6Generator()});
         }

         return ipV6AddressSpec;
      }
   }

   /**
    * Null or empty input gives an empty array. Callouts of an unrecognised type convert to null
    * and are filtered out, so the result can be shorter than the input.
    */
   public static com.vmware.vim.binding.dr.recovery.Callout[] toCallouts(List<Callout> modelCallouts) {
      if (CollectionUtils.isEmpty(modelCallouts)) {
         return new com.vmware.vim.binding.dr.recovery.Callout[0];
      } else {
         return modelCallouts.stream().map(VmodlTranslator::toCallout).filter(Objects::nonNull).toArray(com.vmware.vim.binding.dr.recovery.Callout[]::new);
      }
   }

   /**
    * Both run types share one Command builder, and the run flag records where the command runs.
    * PROMPT builds a Prompt without a timeout. Any other type, including null, yields null.
    */
   private static com.vmware.vim.binding.dr.recovery.Callout toCallout(Callout modelCallout) {
      CalloutType calloutType = modelCallout.getCalloutType();
      if (calloutType != CalloutType.RUN_ON_SRM_SERVER && calloutType != CalloutType.RUN_ON_VM) {
         if (calloutType == CalloutType.PROMPT) {
            Prompt prompt = new Prompt();
            prompt.setDescription(modelCallout.getName());
            prompt.setUuid(modelCallout.getId());
            prompt.setPromptText(modelCallout.getContent());
            return prompt;
         } else {
            return null;
         }
      } else {
         Command command = new Command();
         command.setDescription(modelCallout.getName());
         command.setUuid(modelCallout.getId());
         command.setCommand(modelCallout.getContent());
         command.setTimeout(modelCallout.getTimeoutSeconds());
         // The two flag checks are exclusive, since calloutType is one of the two run types in
         // this branch.
         if (calloutType == CalloutType.RUN_ON_VM) {
            command.setRunInRecoveredVm(true);
         }

         if (calloutType == CalloutType.RUN_ON_SRM_SERVER) {
            command.setRunInRecoveredVm(false);
         }

         return command;
      }
   }
}
