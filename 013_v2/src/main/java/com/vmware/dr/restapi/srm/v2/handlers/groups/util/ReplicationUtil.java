/*
 * Maps replication provider managed-object types to ProtectionGroupType and back, finds the
 * provider of a given type among those of an SRM replication manager, and reads the auto-exclude
 * advanced setting. getReplicationProvider chains promises: service content, then its replication
 * manager reference, then that manager's "replicationProvider" property, and finally getProvider
 * filters by type. The only shared data are the provider type constants, which both mapping
 * directions use.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.util;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupType;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReplicationUtil {

   private final static Logger LOGGER = LoggerFactory.getLogger(ReplicationUtil.class);

   /**
    * These strings are compared with ManagedObjectReference.getType(). getReplicationType and
    * getProvider both depend on them, so the two mappings stay consistent only while these values
    * do.
    */
   private final static String ABR_PROVIDER_TYPE = "DrReplicationStorageProvider";
   private final static String HBR_PROVIDER_TYPE = "DrReplicationHbrProvider";
   private final static String VVOL_PROVIDER_TYPE = "DrReplicationVvolProvider";

   /**
    * Option key looked up in the SRM option manager's "setting" property by
    * getAutoDetachAdvancedSetting.
    */
   public static final String AUTO_EXCLUDE_DEVICES = "replication.autoExcludeMediaDevices";

   /**
    * providerType can be any of:
    * DrReplicationHbrProvider;
    * DrReplicationStorageProvider;
    * DrReplicationVvolProvider.
    * returns HBR, ABR, VVOL (UNKNOWN in case not found).
    */
   public static ProtectionGroupType getReplicationType(final ManagedObjectReference provider) {

      ProtectionGroupType groupType = ProtectionGroupType.UNKNOWN;

      if (provider != null) {
         // A string switch throws NullPointerException when the type is null. Any type not listed
         // leaves groupType as UNKNOWN; for example, "DrReplicationVvolProvider" gives VVOL and
         // any other string gives UNKNOWN.
         switch (provider.getType()) {
            case ABR_PROVIDER_TYPE:
               groupType = ProtectionGroupType.ABR;
               break;
            case HBR_PROVIDER_TYPE:
               groupType = ProtectionGroupType.HBR;
               break;
            case VVOL_PROVIDER_TYPE:
               groupType = ProtectionGroupType.VVOL;
               break;
         }
      }

      LOGGER.trace("Returning [{}] replication type for provider [{}].", groupType, provider);

      return groupType;
   }

   public static Promise<ManagedObjectReference> getReplicationProvider(
         final SrmServersView view,
         final SrmService srmService,
         final ProtectionGroupType groupType) {

      Promise<ManagedObjectReference> replicationMgr = srmService.getContent()
            .thenApply(content -> content.replicationManager);

      Promise<ManagedObjectReference[]> replicationProviders = replicationMgr
            .thenCompose(replManager -> PCUtil.retrieveProperty(view, replManager, "replicationProvider"));

      return replicationProviders.thenApply(providers -> ReplicationUtil.getProvider(groupType, providers));
   }

   /**
    * Returns null when type or the array is null or empty, or when no provider matches. Because
    * the empty check runs first, UNKNOWN with an empty array returns null, while UNKNOWN with a
    * non-empty array throws IllegalArgumentException. When several providers share the type, the
    * first in array order wins.
    */
   public static ManagedObjectReference getProvider(
         final ProtectionGroupType type,
         final ManagedObjectReference[] replicationProviders) {

      String providerType;
      if (type == null || replicationProviders == null || replicationProviders.length == 0) {
         return null;
      }
      switch (type) {
         case ABR:
            providerType = ABR_PROVIDER_TYPE;
            break;
         case HBR:
            providerType = HBR_PROVIDER_TYPE;
            break;
         case VVOL:
            providerType = VVOL_PROVIDER_TYPE;
            break;
         default:
            throw new IllegalArgumentException("Not supported replication type: " + type);
      }

      return Arrays
            .stream(replicationProviders)
            .filter(provider -> providerType.equals(provider.getType()))
            .findFirst()
            .orElse(null);

   }

   public static Promise<Boolean> getAutoDetachAdvancedSetting(final SrmServersView view, final String srmId) {
      // These commons-lang Validate checks reject a null view, or a null or empty srmId, before
      // any remote call starts.
      Validate.notNull(view, "view");
      Validate.notEmpty(srmId, "srmGuid");

      return view.getSrmBy(srmId)
            .thenCompose(srm -> srm.service().getContent())
            .thenCompose(srmContent -> PCUtil.<OptionValue[]>retrieveProperty(view, srmContent.optionManager, "setting"))
            .thenApply(advanceSettings -> {
               // The first option whose key matches exactly supplies the result, and its value is
               // cast, so it must hold a Boolean. A missing or empty setting array, or no matching
               // key, gives false.
               if (ArrayUtils.isNotEmpty(advanceSettings)) {
                  for (OptionValue opt : advanceSettings) {
                     if (opt.getKey().equals(AUTO_EXCLUDE_DEVICES)) {
                        return (Boolean) opt.getValue();
                     }
                  }
               }
               return false;
            });
   }
}
