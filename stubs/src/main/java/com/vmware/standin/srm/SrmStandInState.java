/*
 * Stand-in of the recovery manager server (not a real SRM): the state one site's stand-in is
 * seeded with, from a "sites" entry of standin/standins.json (srm): the SRM's identity and address, its
 * vCenter and lookup service and the names of its datastores, the protection groups (host-based, array-based or vVol, with their
 * VMs), the recovery plans (with their groups), the inventory mappings, the placeholder datastores
 * the array managers with their replicated array pairs, the vVol fault domains with their
 * replication groups, and the log bundles it serves (key to text).
 */
package com.vmware.standin.srm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SrmStandInState {

   /** A protection group: replication type hbr, abr or vvol, and the VMs it protects. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Group {
      public String id;
      public String name;
      public String description;
      public String type;
      public List<String> vms = new ArrayList<>();
      /** An array-based group's array (its enabled pair) and the datastores it replicates. */
      public String array;
      public List<String> datastores = new ArrayList<>();
   }

   /** A recovery plan and the ids of its protection groups. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Plan {
      public String id;
      public String name;
      public String description;
      public List<String> groups = new ArrayList<>();
   }

   /** An inventory mapping: kind folder, resourcePool, network or testNetwork, and both ends. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Mapping {
      public String kind;
      public String primary;
      public String secondary;
      /** The instance uuid of the VC the secondary object is in (the paired site's). */
      public String secondaryVc;
   }

   /** A storage array pair of an array manager: local and peer array ids. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class ArrayPair {
      public String arrayId;
      public String peerArrayId;
      public String name;
      public boolean enabled;
      /** The datastores on the array's replicated devices. */
      public List<String> datastores = new ArrayList<>();
   }

   /** An array manager: its storage replication adapter and the arrays it discovers. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class ArrayManagerData {
      public String id;
      public String name;
      public String adapter;
      public List<ArrayPair> arrayPairs = new ArrayList<>();
   }

   /** A vVol replication group of a fault domain and the VMs it replicates. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class ReplicationGroup {
      public String id;
      public String name;
      public List<String> vms = new ArrayList<>();
   }

   /** A vVol fault domain and its replication groups. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class FaultDomain {
      public String id;
      public String name;
      public String description;
      public List<ReplicationGroup> replicationGroups = new ArrayList<>();
   }

   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Site {
      public String uuid;
      public String name;
      public String host;
      public int port;
      public String version;
      public String extensionKey;
      public String vcInstanceUuid;
      public String vcName;
      public String vcUrl;
      /** The server's user in its vCenter, whose tasks there are the server's operations. */
      public String vcUserName;
      public String lookupHost;
      public int lookupPort;
      public String lookupThumbprint;
      public String thumbprint;
      public List<Group> groups = new ArrayList<>();
      public List<Plan> plans = new ArrayList<>();
      public List<Mapping> mappings = new ArrayList<>();
      public List<String> placeholderDatastores = new ArrayList<>();
      /** The names of the site vCenter's datastores, by id. */
      public Map<String, String> datastoreNames = new HashMap<>();
      public List<ArrayManagerData> arrayManagers = new ArrayList<>();
      public List<FaultDomain> faultDomains = new ArrayList<>();
      public Map<String, String> logBundles = new HashMap<>();
   }

   /** The sites; the first two are paired when paired is true. */
   public List<Site> sites = new ArrayList<>();
   public boolean paired;
}
