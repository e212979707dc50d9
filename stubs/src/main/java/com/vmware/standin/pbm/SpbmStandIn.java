/*
 * Stand-in of the storage policy service (SPBM) of a vCenter (not a real SPBM): plain in-memory
 * objects over the "spbm" entry of standin/standins.json (hms) that carry out the VMOMI calls the pbm binding
 * interfaces make. It answers the service instance (content), the session manager (login by any
 * token, logout), the profile manager (the storage requirement profiles, their content, the
 * encryption capability schema, a datastore's default profile as defaultProfiles names it), the
 * compliance manager (each VM's rollup compliance: the profile
 * of its home and of each of its disks) and the placement solver (a datastore complies with a
 * profile when the profile lists it). Calls other than the content and the login need a session.
 */
package com.vmware.standin.pbm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.vim.binding.pbm.AboutInfo;
import com.vmware.vim.binding.pbm.ServerObjectRef;
import com.vmware.vim.binding.pbm.ServiceInstanceContent;
import com.vmware.vim.binding.pbm.capability.CapabilityInstance;
import com.vmware.vim.binding.pbm.capability.ConstraintInstance;
import com.vmware.vim.binding.pbm.capability.provider.CapabilityObjectSchema;
import com.vmware.vim.binding.pbm.capability.provider.VaioDataServiceInfo;
import com.vmware.vim.binding.pbm.compliance.ComplianceResult;
import com.vmware.vim.binding.pbm.compliance.RollupComplianceResult;
import com.vmware.vim.binding.pbm.fault.CompatibilityCheckFault;
import com.vmware.vim.binding.pbm.placement.CapabilityProfileRequirement;
import com.vmware.vim.binding.pbm.placement.CompatibilityResult;
import com.vmware.vim.binding.pbm.placement.PlacementHub;
import com.vmware.vim.binding.pbm.placement.Requirement;
import com.vmware.vim.binding.pbm.profile.CapabilityBasedProfile;
import com.vmware.vim.binding.pbm.profile.Profile;
import com.vmware.vim.binding.pbm.profile.ProfileId;
import com.vmware.vim.binding.pbm.profile.ResourceType;
import com.vmware.vim.binding.pbm.profile.SubProfileCapabilityConstraints;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.binding.vmodl.fault.SecurityError;
import com.vmware.vim.vmomi.client.impl.StandInCall;
import com.vmware.vim.vmomi.client.impl.StandInServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every reference whose type starts with Pbm resolves by its value alone to one of the five
 * objects built in the constructor. Session ids live in a set that loginByToken fills and that
 * every other call except retrieveContent checks against the current call. All answers come
 * straight from the seeded State, not from evaluating capabilities.
 */
public class SpbmStandIn implements StandInServer {

   /** The namespace of the VM encryption capability. */
   private static final String ENCRYPTION_NAMESPACE = "vmwarevmcrypt";

   /** A storage requirement profile and the datastores that comply with it. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class ProfileData {
      public String id;
      public String name;
      public boolean encryption;
      public List<String> datastores = new ArrayList<>();
   }

   /** The profile a VM's home and disks are assigned. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class VmPolicy {
      public String profile;
      public List<Integer> disks = new ArrayList<>();
   }

   /** The state of one vCenter's SPBM. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class State {
      public String vcUuid;
      public String host;
      public int port;
      public List<ProfileData> profiles = new ArrayList<>();
      public Map<String, VmPolicy> vmPolicies = new LinkedHashMap<>();
      /** The default profile of a datastore, by datastore id. */
      public Map<String, String> defaultProfiles = new LinkedHashMap<>();
   }

   private final State _state;
   private final Set<String> _sessions = ConcurrentHashMap.newKeySet();
   private final Map<String, Object> _objects = new ConcurrentHashMap<>();

   public SpbmStandIn(State state) {
      _state = state;
      _objects.put("ServiceInstance", new ServiceInstanceObject());
      _objects.put("SessionManager", new SessionManagerObject());
      _objects.put("ProfileManager", new ProfileManagerObject());
      _objects.put("ComplianceManager", new ComplianceManagerObject());
      _objects.put("PlacementSolver", new PlacementSolverObject());
   }

   @Override
   public Object getManagedObject(ManagedObjectReference ref) {
      if (ref.getType() == null || !ref.getType().startsWith("Pbm")) {
         return null;
      }
      return _objects.get(ref.getValue());
   }

   private static ManagedObjectReference ref(String type, String value) {
      return new ManagedObjectReference(type, value);
   }

   private void requireSession() {
      String id = StandInCall.current() == null ? null : StandInCall.current().getSessionId();
      if (id == null || !_sessions.contains(id)) {
         throw new SecurityError();
      }
   }

   private ProfileData profile(String id) {
      for (ProfileData profile : _state.profiles) {
         if (profile.id.equals(id)) {
            return profile;
         }
      }
      return null;
   }

   public class ServiceInstanceObject {
      public ServiceInstanceContent retrieveContent() {
         ServiceInstanceContent content = new ServiceInstanceContent();
         content.aboutInfo = new AboutInfo();
         content.aboutInfo.instanceUuid = _state.vcUuid;
         content.sessionManager = ref("PbmSessionManager", "SessionManager");
         content.profileManager = ref("PbmProfileProfileManager", "ProfileManager");
         content.complianceManager = ref("PbmComplianceComplianceManager", "ComplianceManager");
         content.placementSolver = ref("PbmPlacementPlacementSolver", "PlacementSolver");
         return content;
      }
   }

   public class SessionManagerObject {
      public void loginByToken(String token) {
         String id = UUID.randomUUID().toString();
         _sessions.add(id);
         StandInCall.current().setSessionId(id);
      }

      public void logout() {
         requireSession();
         _sessions.remove(StandInCall.current().getSessionId());
         StandInCall.current().clearSession();
      }
   }

   public class ProfileManagerObject {
      /** The ids of the storage requirement profiles. */
      public ProfileId[] queryProfile(ResourceType resourceType, String profileCategory) {
         requireSession();
         return _state.profiles.stream().map(p -> new ProfileId(p.id)).toArray(ProfileId[]::new);
      }

      public Profile[] retrieveContent(ProfileId[] profileIds) {
         requireSession();
         List<Profile> result = new ArrayList<>();
         for (ProfileId id : profileIds == null ? new ProfileId[0] : profileIds) {
            ProfileData data = profile(id.uniqueId);
            if (data == null) {
               continue;
            }
            CapabilityBasedProfile profile = new CapabilityBasedProfile();
            profile.profileId = new ProfileId(data.id);
            profile.name = data.name;
            SubProfileCapabilityConstraints constraints = new SubProfileCapabilityConstraints();
            SubProfileCapabilityConstraints.SubProfile subProfile =
                  new SubProfileCapabilityConstraints.SubProfile();
            List<CapabilityInstance> capabilities = new ArrayList<>();
            if (data.encryption) {
               CapabilityInstance capability = new CapabilityInstance();
               capability.id = new CapabilityInstance.Id();
               capability.id.namespace = ENCRYPTION_NAMESPACE;
               capability.id.id = ENCRYPTION_NAMESPACE + "@ENCRYPTION";
               capability.constraint = new ConstraintInstance[0];
               capabilities.add(capability);
            }
            subProfile.capability = capabilities.toArray(new CapabilityInstance[0]);
            constraints.subProfiles = new SubProfileCapabilityConstraints.SubProfile[] { subProfile };
            profile.constraints = constraints;
            result.add(profile);
         }
         return result.toArray(new Profile[0]);
      }

      /** The encryption line of service's schema. */
      public CapabilityObjectSchema[] fetchCapabilitySchema(String vendorUuid,
            String[] lineOfService) {
         requireSession();
         CapabilityObjectSchema schema = new CapabilityObjectSchema();
         schema.namespaceInfo = new CapabilityObjectSchema.NamespaceInfo();
         schema.namespaceInfo.namespace = ENCRYPTION_NAMESPACE;
         schema.lineOfService = new VaioDataServiceInfo();
         schema.lineOfService.lineOfService = "ENCRYPTION";
         return new CapabilityObjectSchema[] { schema };
      }

      /** The default profile of the datastore; null for one with none. */
      public ProfileId queryDefaultRequirementProfile(PlacementHub hub) {
         requireSession();
         String id = _state.defaultProfiles.get(hub.hubId);
         return id == null ? null : new ProfileId(id);
      }
   }

   public class ComplianceManagerObject {
      public RollupComplianceResult[] fetchRollupComplianceResult(ServerObjectRef[] entity) {
         requireSession();
         List<RollupComplianceResult> result = new ArrayList<>();
         for (ServerObjectRef vm : entity == null ? new ServerObjectRef[0] : entity) {
            VmPolicy policy = _state.vmPolicies.get(vm.key);
            RollupComplianceResult rollup = new RollupComplianceResult();
            rollup.entity = vm;
            List<ComplianceResult> results = new ArrayList<>();
            if (policy != null) {
               results.add(compliance("virtualMachine", vm.key, policy.profile));
               for (Integer disk : policy.disks) {
                  results.add(compliance("virtualDiskId", vm.key + ":" + disk, policy.profile));
               }
            }
            rollup.result = results.toArray(new ComplianceResult[0]);
            result.add(rollup);
         }
         return result.toArray(new RollupComplianceResult[0]);
      }

      private ComplianceResult compliance(String type, String key, String profile) {
         // Each result carries only the entity and the profile, and complianceStatus is left
         // unset; a real SPBM reports a compliance status (compliant, nonCompliant and so on) for
         // each entity it checks.
         ComplianceResult result = new ComplianceResult();
         result.entity = new ServerObjectRef();
         result.entity.objectType = type;
         result.entity.key = key;
         result.profile = new ProfileId(profile);
         return result;
      }
   }

   public class PlacementSolverObject {
      public CompatibilityResult[] checkCompatibility(PlacementHub[] hubs, ProfileId profile) {
         requireSession();
         return check(hubs, profile);
      }

      public CompatibilityResult[] checkRequirements(PlacementHub[] hubs, Object candidate,
            Requirement[] requirements) {
         requireSession();
         ProfileId profile = null;
         for (Requirement requirement : requirements == null ? new Requirement[0] : requirements) {
            if (requirement instanceof CapabilityProfileRequirement) {
               profile = ((CapabilityProfileRequirement) requirement).profileId;
            }
         }
         return check(hubs, profile);
      }

      private CompatibilityResult[] check(PlacementHub[] hubs, ProfileId profileId) {
         ProfileData profile = profileId == null ? null : profile(profileId.uniqueId);
         List<CompatibilityResult> result = new ArrayList<>();
         for (PlacementHub hub : hubs == null ? new PlacementHub[0] : hubs) {
            CompatibilityResult item = new CompatibilityResult();
            item.hub = hub;
            if (profile == null) {
               item.error = new MethodFault[] { new CompatibilityCheckFault(
                     "Storage policy " + (profileId == null ? null : profileId.uniqueId)
                           + " does not exist.") };
            } else if (!profile.datastores.contains(hub.hubId)) {
               item.error = new MethodFault[] { new CompatibilityCheckFault("Datastore "
                     + hub.hubId + " does not satisfy storage policy " + profile.name + ".") };
            }
            result.add(item);
         }
         return result.toArray(new CompatibilityResult[0]);
      }
   }
}
