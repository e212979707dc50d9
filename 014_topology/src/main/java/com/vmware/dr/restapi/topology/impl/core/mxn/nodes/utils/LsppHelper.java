/*
 * Queries the LSPP registry and groups its registrations into per-VC DR sites. listServers queries
 * each requested type and returns the results as a map keyed by type, dropping SRM and HMS
 * registrations whose major version is too old. createDrSites joins that map on VC GUID: VC
 * registrations are keyed by their id, SRM ones by their "vcInstanceUuid" attribute and HMS ones
 * by a GUID parsed from their service name. Only sites with both VC and SPBM registrations and at
 * least one HMS or SRM registration are kept. The endpoint and key lookups serve the node classes
 * that build connections from these registrations.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils;

import com.vmware.dr.restapi.topology.impl.lspp.LsppNegotiator;
import com.vmware.dr.restapi.topology.impl.lspp.Types.LsppType;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilities related to LSPP querying and handling.
 */
public class LsppHelper {

   private static final Logger LOGGER = LoggerFactory.getLogger(LsppHelper.class);

   private static final int BASE_MAJOR_VERSION = 8;

   /**
    * Matched against the whole default service name. For "vrms-h1--v1", hmsGuid is "h1" and vcGuid
    * is "v1". Because the first group is greedy and also allows "-", a name containing several
    * "--" is split at the last one that still leaves a valid vcGuid.
    */
   private static final String PATTERN = "vrms-(?<hmsGuid>[\\d\\w-]+)--(?<vcGuid>[\\d\\w-]+)";

   /**
    * Keeps a registration only if the part of its version before the first dot parses as an
    * integer of at least BASE_MAJOR_VERSION. For example "8.2.0" gives 8 and is kept, "6.5" gives
    * 6 and is dropped, and an empty or non-numeric version is logged and dropped.
    */
   public static boolean filterExtRegs(LsppService extReg) {
      String version = extReg.getServiceVersion();
      if (StringUtils.isEmpty(version)) {
         LOGGER.warn("Invalid extension service registration: \n{}", extReg);
         return false;
      }

      // With no dot the whole version string is the prefix; for example "9" gives major 9.
      String prefix = version.split("\\.")[0];

      int major;
      try {
         major = Integer.parseInt(prefix);
      } catch (NumberFormatException nfe) {
         LOGGER.warn("Invalid extension service registration: \n{}", extReg);
         return false;
      }

      if (major >= BASE_MAJOR_VERSION) {
         return true;
      }

      LOGGER.debug("Filtering out unsupported extension: \n{}", extReg);

      return false;
   }

   public static LsppServiceEndpoint getVmomiEndpoint(LsppService registration, String type) {
      return getEndpoint(registration, "vmomi", type);
   }

   /**
    * Returns the first endpoint whose protocol and type both match exactly, or null when none
    * does; callers must handle null.
    */
   public static LsppServiceEndpoint getEndpoint(LsppService registration, String protocol, String type) {
      for (LsppServiceEndpoint ep : registration.getEndpoints()) {
         if (protocol.equals(ep.protocol) && type.equals(ep.type)) {
            return ep;
         }
      }
      return null;
   }

   /**
    * Queries LSPP server for the provided types and filters out servers that are not supported.
    */
   public static Promise<Map<LsppType, Set<LsppService>>> listServers(
         LsppNegotiator negotiator,
         LsppType... serverTypes
   ) {

      // Asking for no types resolves immediately to an empty map without contacting LSPP.
      if (serverTypes.length == 0) {
         return Promises.resolve(Collections.emptyMap());
      }

      // Duplicate types are collapsed so each type is queried only once.
      Set<LsppType> types = Arrays.stream(serverTypes).collect(Collectors.toSet());
      Stream<Consumer<Map<LsppType, Set<LsppService>>>> consumerStream = Streams.empty();

      for (LsppType type : types) {

         Promise<Set<LsppService>> services;
         switch (type) {
            // Only SRM and HMS results go through the version filter; every other type is returned
            // as LSPP reports it.
            case Srm:
            case Hms:
               services = negotiator.query(type.getVmodlType())
                  .thenApply(regs -> regs.stream().filter(LsppHelper::filterExtRegs).collect(Collectors.toSet()));
               break;
            default:
               services = negotiator.query(type.getVmodlType());
               break;
         }
         // Each query result becomes a consumer that stores its set under its type. The consumers
         // are merged into one stream, so the map is filled as the results arrive.
         consumerStream = consumerStream.merge(services.thenApply(set -> {
            return map -> map.put(type, set);
         }));
      }

      // A single HashMap is the seed and is changed in place by each consumer. Each type writes
      // its own key, so the order of results does not change the final map.
      return consumerStream.reduce(new HashMap<LsppType, Set<LsppService>>(), (map, consume) -> {
         consume.accept(map);
         return map;
      });
   }

   /**
    * DTO for {@link #createDrSites(Map)}.
    */
   public static final class DrSite {
      private LsppService _vcReg;
      private LsppService _spbmReg;
      private LsppService _hmsReg;

      /**
       * Several SRM registrations can belong to one VC, so they are collected in a set, while VC,
       * SPBM and HMS hold at most one each.
       */
      private final Set<LsppService> _srmRegs = new HashSet<>();

      public LsppService getVcReg() {
         return _vcReg;
      }

      public void setVcReg(LsppService vcReg) {
         _vcReg = vcReg;
      }

      public LsppService getSpbmReg() {
         return _spbmReg;
      }

      public void setSpbmReg(LsppService spbmReg) {
         _spbmReg = spbmReg;
      }

      public LsppService getHmsReg() {
         return _hmsReg;
      }

      public void setHmsReg(LsppService hmsReg) {
         _hmsReg = hmsReg;
      }

      public Set<LsppService> getSrmRegs() {
         return _srmRegs;
      }

      public void addSrmReg(LsppService srmReg) {
         _srmRegs.add(srmReg);
      }

      /**
       * A site is usable only with both VC and SPBM registrations and at least one of HMS or SRM.
       * A missing HMS or SRM alone is only traced; a missing VC or SPBM is warned about and
       * rejects the site.
       */
      boolean validate() {
         if (_vcReg == null) {
            LOGGER.warn("No Vc registration for '{}'", this);
            return false;
         }
         if (_spbmReg == null) {
            LOGGER.warn("No Spbm registration for '{}'", this);
            return false;
         }
         if (_hmsReg == null) {
            LOGGER.trace("No Hms registration for '{}'", this);
         }
         if (_srmRegs.isEmpty()) {
            LOGGER.trace("No Srm registration for '{}'", this);
         }
         return _hmsReg != null || !_srmRegs.isEmpty();
      }

      @Override
      public String toString() {
         return "DrSite {"
               + StringUtil.indent("\n"
                     + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_vcReg = ", _vcReg), false)
               + ","
               + StringUtil.indent("\n"
                     + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_spbmReg = ", _spbmReg), false)
               + ","
               + StringUtil.indent("\n"
                     + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_srmRegs = ", _srmRegs), false)
               + ","
               + StringUtil.indent("\n"
                     + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_hmsReg = ", _hmsReg), false)
               + "\n"
               + "}";
      }
   }

   /**
    * Constructs set of {@link DrSite} for all registered Vc instances grouped by platform with DR
    * extensions(e.g. only for VC that had hms/srm).
    *
    * @param regByType
    *           - does not fail if mapping does not contain any key.
    */
   public static List<DrSite> createDrSites(Map<LsppType, Set<LsppService>> regByType) {

      // Absent types default to empty sets, so a map missing any key still works.
      Set<LsppService> vcRegs = regByType.getOrDefault(LsppType.Vc, Collections.emptySet());
      Set<LsppService> spbmRegs = regByType.getOrDefault(LsppType.Spbm, Collections.emptySet());
      Set<LsppService> srmRegs = regByType.getOrDefault(LsppType.Srm, Collections.emptySet());
      Set<LsppService> hmsRegs = regByType.getOrDefault(LsppType.Hms, Collections.emptySet());

      Map<String, DrSite> siteByVcGuid = new HashMap<>();

      for (LsppService vc : vcRegs) {
         DrSite site = new DrSite();
         site.setVcReg(vc);
         site.setSpbmReg(getSpbmForVc(vc, spbmRegs));
         // VC sites are keyed by the VC registration id, which is the same GUID SRM and HMS
         // registrations refer to.
         siteByVcGuid.put(vc.getId(), site);
      }

      // An SRM whose VC GUID matches no VC registration gets a fresh site with no VC, which
      // validate later discards.
      for (LsppService srm : srmRegs) {
         String[] guids = extractVcAndSrmGuid(srm);

         // Registrations without a VC GUID are logged and skipped without failing the whole
         // grouping.
         if (guids == null) {
            LOGGER.warn("Invalid Srm registration: '{}'", srm);
            continue;
         }

         String vcGuid = guids[0];
         DrSite site = siteByVcGuid.getOrDefault(vcGuid, new DrSite());
         site.addSrmReg(srm);
         siteByVcGuid.put(vcGuid, site);
      }

      for (LsppService hms : hmsRegs) {
         String[] guids = extractVcAndHmsGuid(hms);

         if (guids == null) {
            LOGGER.warn("Invalid Hms registration: '{}'", hms);
            continue;
         }

         String vcGuid = guids[0];
         DrSite site = siteByVcGuid.getOrDefault(vcGuid, new DrSite());
         // If two HMS registrations point at the same VC, the later one in iteration order
         // replaces the earlier.
         site.setHmsReg(hms);
         siteByVcGuid.put(vcGuid, site);
      }

      // Invalid sites are filtered out; the list order follows the HashMap and is not defined.
      return siteByVcGuid
         .values()
         .stream()
         .filter(DrSite::validate)
         .collect(Collectors.toList());
   }

   /**
    * Extracts [vcGuid, srmGuid] from given Srm server registration.
    */
   public static String[] extractVcAndSrmGuid(LsppService srmRegistration) {
      // The VC GUID comes from the "vcInstanceUuid" attribute and the SRM GUID from the
      // registration id. A missing attribute returns null, which createDrSites treats as invalid.
      String vcGuid = (String)srmRegistration.getAttributes().get("vcInstanceUuid");
      if (vcGuid == null) {
         return null;
      }

      String srmGuid = srmRegistration.getId();

      return new String[] { vcGuid, srmGuid };
   }

   /**
    * @formatter:off
    * */
   private static final Pattern GUIDS = Pattern.compile(PATTERN);
   // @formatter:on

   /**
    * Extracts [vcGuid, hmsGuid] from given Hms server registration.
    */
   public static String[] extractVcAndHmsGuid(LsppService hmsRegistration) {
      // the guids are parsed from the service name
      Matcher matcher = GUIDS.matcher(hmsRegistration.getServiceNameDefault());
      // matches requires the whole service name to fit the pattern; a partial match returns null.
      if (!matcher.matches()) {
         return null;
      }

      String vcGuid = matcher.group("vcGuid");
      String hmsGuid = matcher.group("hmsGuid");

      return new String[] { vcGuid, hmsGuid };
   }

   /**
    * Finds {@link LsppService} for provided Vc from given collection.
    */
   public static LsppService getSpbmForVc(LsppService vcReg, Collection<LsppService> spbmRegs) {
      // A VC and its SPBM pair up when both site id and node id are equal. The first match wins,
      // and with no match the site gets a null SPBM and fails validate.
      for (LsppService spbm : spbmRegs) {
         if (vcReg.getSiteId().equals(spbm.getSiteId()) && vcReg.getNodeId().equals(spbm.getNodeId())) {
            return spbm;
         }
      }
      return null;
   }

   /***
    * Retrieves Srm extension key from LSPP server registration. Throws if not found.
    *
    * @param serverReg
    *           {@link LsppService} that corresponds to srm
    * @return srm registration extension key
    */
   public static String getSrmExtKey(LsppService serverReg) {
      // A null registration is rejected, and a missing or empty "extensionKey" attribute throws
      // IllegalArgumentException naming the registration.
      Validate.notNull(serverReg, "serverReg");
      String extKey = (String)serverReg.getAttributes().get("extensionKey");
      if (StringUtils.isEmpty(extKey)) {
         throw new IllegalArgumentException("No extension key attribute found in " + serverReg);
      }
      return extKey;
   }
}
