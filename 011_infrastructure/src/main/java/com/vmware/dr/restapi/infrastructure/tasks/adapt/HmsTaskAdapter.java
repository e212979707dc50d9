/*
 * Turns the "info" property of HMS task objects into TaskInfo updates for the polling loop in
 * MultiTaskAdapter. getUpdates groups the requested task references by server GUID and resolves
 * each server through the ServersView. It then runs getUpdatesFromServer once per group and merges
 * all per-server results into one list. getUpdatesFromServer fetches properties through the
 * server's ChangeManager and rejects on any missing object or property. It also stamps the GUID
 * onto each returned task reference, and it asks again for the tasks not yet returned whenever the
 * server marks its answer as truncated.
 */
package com.vmware.dr.restapi.infrastructure.tasks.adapt;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.hms.ChangeManager;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter class for accessing HMS tasks.
 */
public class HmsTaskAdapter extends MultiTaskAdapter {

   private static final Logger LOGGER = LoggerFactory.getLogger(HmsTaskAdapter.class);

   private static final String HMS_TASK_TYPE = "HmsTask";

   /**
    * Maps a server GUID to the server whose service is cast to HmsService; the same view serves
    * every poll.
    */
   private final ServersView _view;

   public HmsTaskAdapter(ServersView view) {
      _view = view;
   }

   @Override
   protected Promise<Collection<TaskInfo>> getUpdates(Set<ManagedObjectReference> tasks) {
      Map<String, Set<ManagedObjectReference>> tasksByGuid = new HashMap<>();
      for (ManagedObjectReference taskRef : tasks) {
         String serverGuid = taskRef.getServerGuid();
         // The GUID picks both the group and the server, so one reference without it rejects the
         // whole batch before any server is contacted.
         if (serverGuid == null) {
            LOGGER.error("No GUID for task '{}'", taskRef);
            return Promises.reject(
                  new IllegalArgumentException("No GUID for task '" + taskRef + "'"));
         }
         Set<ManagedObjectReference> value =
               tasksByGuid.computeIfAbsent(taskRef.getServerGuid(), guid -> new HashSet<>());
         value.add(taskRef);
      }
      // Each server's request is started inside the loop, and merging one promise per server
      // gathers every answer into one stream.
      Stream<Collection<TaskInfo>> infos = Streams.empty();
      for (Map.Entry<String, Set<ManagedObjectReference>> e : tasksByGuid.entrySet()) {
         infos = infos.merge(
                  _view.getServerBy(e.getKey()).thenCompose(
                  hms -> getUpdatesFromServer((HmsService) hms.service(), e.getKey(), e.getValue())));
      }
      // Concatenates the per-server collections; for tasks on two servers returning 3 and 2 infos,
      // the result holds 5.
      return infos.reduce(new ArrayList<>(), (list, coll) -> {
         list.addAll(coll);
         return list;
      });
   }

   private Promise<Collection<TaskInfo>> getUpdatesFromServer(
         HmsService service, String guid, Set<ManagedObjectReference> tasks) {
      return service
            .getContent()
            .thenCompose(content -> {
               // The stub is built from the ChangeManager reference found in the service content,
               // so the content has to be fetched first.
               ChangeManager chm = (ChangeManager) service.createStub(content
                     .getChangeManager());
               // A single spec asks for only the "info" path of HmsTask objects, covering every
               // task of this server.
               ChangeManager.ObjectsPropertiesSpec[] specs =
                     { new ChangeManager.ObjectsPropertiesSpec(
                           new PropertyCollector.PropertySpec[] { PCUtil.createPropertySpec(HMS_TASK_TYPE,
                                 "info") },
                           tasks.toArray(new ManagedObjectReference[0])) };
               // The FuturePromise is the callback for the asynchronous fetchProperties, and
               // returning it chains the next stage on its result.
               FuturePromise<ChangeManager.Properties> result = new FuturePromise<>();
               chm.fetchProperties(specs, result);
               return result;
            }).thenCompose(props -> {
               ChangeManager.MissingObject[] missingObjects = props.getMissingObjects();
               if (ArrayUtils.isNotEmpty(missingObjects)) {
                  LOGGER.warn("Failed to get task progress for: {}", Arrays.asList(missingObjects));
                  // The first non-null fault among the missing objects becomes the rejection
                  // cause; if none carries a fault, a bare IllegalArgumentException is used.
                  Exception fault =
                        Arrays
                              .stream(missingObjects)
                              .<Exception>map(ChangeManager.MissingObject::getFault)
                              .filter(Objects::nonNull)
                              .findFirst()
                              .orElseGet(IllegalArgumentException::new);
                  return Promises.reject(fault);
               }
               ChangeManager.ObjectProperties[] objProps = props.getProperties();
               // A null properties array is treated as no results, so the streams below see an
               // empty array instead of null.
               if (objProps == null) {
                  objProps = new ChangeManager.ObjectProperties[0];
               }
               // Only the first object that reports missing properties is examined, because any
               // such object rejects the whole request.
               ChangeManager.MissingProperty[] missingPropeties =
                     Arrays
                           .stream(objProps)
                           .map(ChangeManager.ObjectProperties::getMissingProperties)
                           .filter(ArrayUtils::isNotEmpty)
                           .findFirst()
                           .orElse(null);
               if (missingPropeties != null) {
                  LOGGER.warn("Failed to get info property for: {}", Arrays.asList(missingPropeties));
                  Exception fault =
                        Arrays
                              .stream(missingPropeties)
                              .<Exception>map(ChangeManager.MissingProperty::getFault)
                              .filter(Objects::nonNull)
                              .findFirst()
                              .orElseGet(IllegalArgumentException::new);
                  return Promises.reject(fault);
               }
               // Keyed by task reference; with Collectors.toMap, two infos for the same task would
               // throw IllegalStateException.
               Map<ManagedObjectReference, TaskInfo> result =
                     Arrays
                           .stream(objProps)
                           .flatMap(ops -> ops.getProperties() == null
                                 ? java.util.stream.Stream.empty() : Arrays.stream(ops
                                       .getProperties()))
                           .filter(ps -> "info".equals(ps.getPath()))
                           .map(ps -> {
                              TaskInfo info = (TaskInfo) ps.getValue();
                              // Validate.notNull throws IllegalArgumentException, so a null info
                              // value fails this stage.
                              Validate.notNull(info);
                              // Puts this server's GUID on the reference inside each info, because
                              // callers group and match task references by GUID.
                              info.getTask().setServerGuid(guid);
                              return info;})
                           .collect(
                                 Collectors
                                       .toMap(TaskInfo::getTask,
                                             Function.identity()));
               Collection<TaskInfo> thisInfos = new ArrayList<>(result.values());
               // On a truncated answer, the tasks not yet returned are requested again and their
               // infos are appended; for example, 5 requested with 3 returned leads to a nested
               // request for the other 2.
               if (props.isTruncated()) {
                  Set<ManagedObjectReference> delta = new HashSet<>(tasks);
                  // If none of the returned keys matches a requested task, removeAll returns false
                  // and the whole set is requested again.
                  if (!delta.removeAll(result.keySet())) {
                     LOGGER.warn("Sending all tasks again: {}", delta);
                  }
                  return getUpdatesFromServer(service, guid, delta)
                        .thenApply(nestedInfos -> {
                           thisInfos.addAll(nestedInfos);
                           return thisInfos;});
               }
               return Promises.resolve(thisInfos);
            });
   }
}
