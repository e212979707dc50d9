/*
 * Stand-in of vCenter (not a real vCenter): the state it keeps, seeded from the "vc" section of
 * standin/standins.json (vcenter): its identity, the vAPI session tokens a client may clone VMOMI sessions
 * from, the privileges its users hold, the inventory of VMs with their hardware and host-based
 * replication, the recent tasks of its task manager and its message catalogs.
 */
package com.vmware.standin.vc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VcStandInState {

   /** Host-based replication of a VM. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Replication {
      public String vmReplicationId;
      public long rpo;
      public boolean quiesceGuest;
      public boolean netCompression;
      public boolean paused;
      public boolean encrypted;
   }

   /** The extension managing a VM (e.g. a placeholder VM of the recovery manager). */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class ManagedBy {
      public String extensionKey;
      public String type;
   }

   /** A VM: its managed object id, name and hardware; replication is null if not replicated. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Vm {
      public String id;
      public String name;
      public boolean template;
      public int disks;
      public int nics;
      public int cdroms;
      public Integer ftRole;
      public ManagedBy managedBy;
      public Replication replication;
   }

   /** A task of the task manager: what it did, on which entity, for whom, and how it ended. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Task {
      public String key;
      public String descriptionId;
      public String entity;
      public String entityType;
      public String entityName;
      public String userName;
      /** queued, running, success or error; a running task succeeds after runSeconds. */
      public String state = "success";
      public long runSeconds;
      public String error;
   }

   /** A triggered alarm: the alarm, the event type it is raised on, its entity (a VM) and status. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Alarm {
      public String id;
      public String name;
      public String eventTypeId;
      public String entity;
      /** gray, green, yellow or red. */
      public String status = "red";
   }

   /** A tag of the inventory service (VcTagging): its category, name and the datastores it is on. */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Tag {
      public String category;
      public String name;
      public List<String> datastores = new ArrayList<>();
   }

   /** A consent of the phone-home consent service (VcConsentService). */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Consent {
      public int consentId;
      public boolean consentAccepted;
   }

   /** A message catalog: its module, name, locale and messages (key to text). */
   @JsonIgnoreProperties(ignoreUnknown = true)
   public static class Catalog {
      public String module;
      public String name;
      public String locale;
      public Map<String, String> messages = new LinkedHashMap<>();
   }

   public String instanceUuid;
   public String name;
   public String version;
   /** vAPI session tokens that may clone a VMOMI session, and the user each belongs to. */
   public List<String> apiSessionTokens = new ArrayList<>();
   public String userName;
   /** The privileges the users hold on every VM. */
   public List<String> privileges = new ArrayList<>();
   public List<Vm> vms = new ArrayList<>();
   /** The inventory around the VMs (VcInventory); none if not given. */
   public VcInventory.State inventory;
   /** The recent tasks of the task manager. */
   public List<Task> tasks = new ArrayList<>();
   /** The triggered alarms, reported on the root folder. */
   public List<Alarm> alarms = new ArrayList<>();
   /** The tags of the inventory service. */
   public List<Tag> tags = new ArrayList<>();
   /** The consents of the phone-home consent service. */
   public List<Consent> consents = new ArrayList<>();
   /** The message catalogs of the localization manager. */
   public List<Catalog> catalogs = new ArrayList<>();
}
