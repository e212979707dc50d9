/*
 * Stand-in of the replication management server (HMS) and its replication servers (HBR), not a
 * real server: the state the stand-ins of both sites keep, seeded from standin/standins.json (hms). Each site
 * has its HMS (id, name, version, the vCenter it serves, where it is reached), its pairings, its
 * registered replication servers, the VMs a replication server may be registered from and the log
 * bundles it serves (key to text); the
 * replications run from one site's VM to the other site and are held once for both.
 */
package com.vmware.standin.hms;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HmsStandInState {

   /** A pairing of a site's HMS with the HMS of another site. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Pairing {
      /** The id of the paired HMS. */
      public String remoteUuid;
      /** The lookup service of the paired site, and its thumbprint. */
      public String lsppUri;
      public String thumbprint;
   }

   /** A replication server registered with a site's HMS. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class HbrServer {
      public String id;
      public String name;
      public String hostName;
      /** The VM (of the site's vCenter) the server runs in. */
      public String vm;
      public boolean connected = true;
   }

   /** One replicated disk: its device key on the VM and where its replica is kept. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Disk {
      public int deviceKey;
      public String datastore;
      public String path;
      public String fileName;
      public String storagePolicy;
   }

   /** A replication of one VM from its site's vCenter to the target site. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Replication {
      public String id;
      public String name;
      public String sourceSite;
      public String targetSite;
      public String vm;
      public long rpo;
      public boolean quiesceGuest;
      public boolean networkCompression;
      public boolean encryption;
      /** The group status (OK, paused, sync...). */
      public String status;
      /** The replication server of the target site that receives it. */
      public String hbr;
      public Disk configFileLocation;
      public String storagePolicy;
      public List<Disk> disks = new ArrayList<>();
      public int[] excludedDisks = new int[0];
      public long version;
      public long lastTransferBytes;
      public int mpitInstances;
      public int mpitDays;
      public Boolean autoReplicateNewDisks;
   }

   /** One site: its HMS and what it knows. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Site {
      /** The HMS id (its lookup service registration id). */
      public String uuid;
      /** The site name (the name of its vCenter). */
      public String name;
      public String version;
      public String vcUuid;
      public String solutionUsername;
      public String lookupServiceUri;
      /** The host and port its VMOMI and HTTP sides are reached on. */
      public String host;
      public int port;
      public List<Pairing> pairings = new ArrayList<>();
      public List<HbrServer> hbrServers = new ArrayList<>();
      /** VMs of the site's vCenter in which a replication server can be registered. */
      public List<String> hbrCandidateVms = new ArrayList<>();
      public Map<String, String> logBundles = new HashMap<>();
   }

   public List<Site> sites = new ArrayList<>();
   public List<Replication> replications = new ArrayList<>();
}
