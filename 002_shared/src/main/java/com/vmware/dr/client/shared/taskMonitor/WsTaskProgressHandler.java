/*
 * Streams a task's progress for one websocket request. A control stream of Start and Stop signals
 * drives a helper that resolves a task handle for the given managed object reference, forwards
 * only changed TaskInfo snapshots to an internal stream, and cancels the handle on stop. Each
 * snapshot is turned asynchronously into a TaskProgressResultData (permission fault rewrite,
 * progress, done flag, error, result), and the results are chained so they come out in the order
 * the snapshots arrived. Start and Stop each take effect at most once, and a Stop that arrives
 * before the handle resolves cancels the handle as soon as it is available.
 */
package com.vmware.dr.client.shared.taskMonitor;

import com.vmware.dr.client.shared.taskMonitor.data.TaskProgressResultData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.Subscriber;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.StreamImpl;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrFaultImpl;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.infrastructure.tasks.adapt.HmsTaskAdapter;
import com.vmware.dr.restapi.infrastructure.tasks.adapt.ManagedTaskAdapter;
import com.vmware.dr.restapi.infrastructure.tasks.adapt.PCTaskAdapter;
import com.vmware.dr.restapi.infrastructure.tasks.create.TaskHandle;
import com.vmware.dr.restapi.infrastructure.websockets.requesthandlers.DrWsRequestHandler;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Monitors the provided task and returns its progress and result.
 */
@DrInputType(MoRefData.class)
public class WsTaskProgressHandler implements DrWsRequestHandler<MoRefData, ExtensionServersView> {
   private static final Logger LOGGER = LoggerFactory.getLogger(WsTaskProgressHandler.class);

   /**
    * Helper class for handling start and stop events.
    */
   private class StreamHelper {
      /**
       * Receives the forwarded snapshots, completion and errors; handle() maps this stream into
       * result data.
       */
      private final StreamImpl<TaskInfo> _taskInfoStream = new StreamImpl<>();
      private final ManagedObjectReference _moRef;
      private final ExtensionServersView _view;
      /**
       * Together with _stopped, lets start and stop each run at most once even when signals repeat
       * or arrive concurrently.
       */
      private final AtomicBoolean _started = new AtomicBoolean(false);
      private final AtomicBoolean _stopped = new AtomicBoolean(false);
      /**
       * Null until getTaskHandle resolves, so stop() can only cancel a handle that already exists.
       */
      private final AtomicReference<TaskHandle<?>> _taskHandleRef = new AtomicReference<>(null);

      private StreamHelper(ManagedObjectReference moRef, ExtensionServersView view) {
         _moRef = moRef;
         _view = view;
      }

      void start() {
         // Only the first Start creates a handle; later Start signals return here.
         if (!_started.compareAndSet(false, true)) {
            return;
         }

         // Get the task adapter and subscribe for progress updates.
         getTaskHandle(_moRef, _view)
            .materialize()
            .onSuccess(pr -> {
               // A failure to resolve the handle is published as a stream error, so the consumer
               // sees it instead of waiting forever.
               if (!pr.isSuccessful()) {
                  _taskInfoStream.publishError(pr.getError());
                  return; // Exit on error.
               }
               TaskHandle<?> handle = pr.getResult();
               // The handle is stored before the stopped check, so a stop() running after this
               // line still finds it and cancels it.
               _taskHandleRef.set(handle);
               // Covers a Stop that arrived while the handle was resolving: stop() saw a null
               // reference then, so the cancel happens here.
               if (_stopped.get()) {
                  handle.cancel();
                  return; // Exit on stop.
               }

               // Subscribe and pass on updates to _taskInfoStream.
               handle.getProgressChanged().subscribe(
                  new Subscriber<Void>() {
                     // Starts null, so the first non-null snapshot always differs and is
                     // published.
                     private TaskInfo _prevInfo;

                     @Override
                     public void onNext(Void item) {
                        TaskInfo info = handle.getTaskInfo();
                        TaskInfo prevInfo = _prevInfo;
                        _prevInfo = info;
                        // Only publish events which are different than previous.
                        if (!areEqual(prevInfo, info)) {
                           _taskInfoStream.publishNext(info);
                        }
                     }

                     @Override
                     public void onComplete(boolean cancelled) {
                        // Any completion of the handle, cancelled or not, completes the outgoing
                        // stream.
                        _taskInfoStream.publishComplete();
                     }

                     @Override
                     public void onError(Exception err) {
                        _taskInfoStream.publishError(err);
                     }
                  });
            });
      }

      void stop() {
         if (!_stopped.compareAndSet(false, true)) {
            return;
         }
         // Completing first ends the output even when no handle exists yet to cancel.
         _taskInfoStream.publishComplete();
         TaskHandle<?> handle = _taskHandleRef.get();
         if (handle != null) {
            handle.cancel();
         }
      }

      Stream<TaskInfo> getTaskInfoStream() {
         return _taskInfoStream;
      }

      // Compares two task infos by progress and state; null infos are handled.
      private boolean areEqual(TaskInfo first, TaskInfo second) {
         // Two null infos count as equal; a null and a non-null info never do.
         if (first == null) {
            return (second == null);
         }
         if (second == null) {
            // -> first != null
            return false;
         }

         Integer firstProgress = first.getProgress();
         Integer secondProgress = second.getProgress();
         // When both progress values are null, only the states decide equality.
         if (firstProgress == null) {
            // -> First progress == null
            return secondProgress == null && first.getState() == second.getState();
         }

         // firstProgress is non-null here, so a null secondProgress makes the two infos unequal.
         if (!firstProgress.equals(secondProgress)) {
            return false;
         }
         return first.getState() == second.getState();
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Stream<? extends DrData> handle(MoRefData input, ExtensionServersView view,
         Stream<Signal> controlStream) {
      // Helper for start/stop events.
      StreamHelper sh = new StreamHelper(input, view);

      controlStream.consume(signal -> {
         // Only Start and Stop are acted on; any other signal is ignored.
         switch (signal) {
         case Start:
            sh.start();
            break;
         case Stop:
            sh.stop();
            break;
         }
      });

      // Keep a reference to the last promise created and make sure the returned promises are
      // evaluated in sequential order.
      AtomicReference<Promise<TaskProgressResultData>> prevPromiseRef =
            new AtomicReference<>(Promises.resolve(null));
      // For snapshots A then B, B's promise is stored and then waits on A's before yielding, so B
      // is emitted after A even if its fixups finish first. The initial resolved null promise
      // means the first snapshot waits on nothing.
      return sh.getTaskInfoStream().flatMap(info -> {
         Promise<TaskProgressResultData> result = createResultData(info, view);
         return prevPromiseRef.getAndSet(result).thenCompose(ignored ->  result);
      });
   }

   /**
    * Creates and starts the task handle, which monitors the task progress.
    */
   private Promise<TaskHandle<?>> getTaskHandle(ManagedObjectReference moRef,
         ExtensionServersView view) {
      // Managed tasks start synchronously and are wrapped in a resolved promise; other tasks first
      // look up their server by GUID.
      if (TasksFacade.isManagedTask(moRef)) {
         TaskHandle<?> th = new ManagedTaskAdapter().start(moRef);
         return Promises.resolve(th);
      }
      return view.getServerBy(moRef.getServerGuid())
         .thenApply(server -> {
            // Any server that is not an HmsServer gets the PC adapter.
            if (server instanceof HmsServer) {
               return new HmsTaskAdapter(view).start(moRef);
            }
            // TODO: Should throw an exception for unsupported server type?
            return new PCTaskAdapter(view).start(moRef);
         });
   }

   private Promise<TaskInfo> fixNoPermissionFault(TaskInfo info,
      ExtensionServersView view) {

      Promise<TaskInfo> tiPromise = null;

      // Only infos that carry an error go through the permission check.
      if (info.getError() == null) {
         tiPromise = Promises.resolve(info);
      } else {
         tiPromise = ExceptionUtil.checkNoPermission(
            info.getError(),
            view)
               .thenApply(newEx -> {
                  // The same TaskInfo instance is modified in place, with its error replaced by
                  // the checked exception.
                  info.setError(newEx);
                  return info;
               });
      }

      return tiPromise;
   }

   /**
    * Creates the result data for the WS data stream from the task info. A couple of fixups
    * are performed on the fault.
    */
   private Promise<TaskProgressResultData> createResultData(TaskInfo ti,
         ExtensionServersView view) {

      return fixNoPermissionFault(ti, view)
         .thenCompose(info -> {

            TaskProgressResultData result = new TaskProgressResultData();
            // A missing progress value is reported as 0.
            result.setProgress(info.getProgress() == null ? 0 : info.getProgress());
            boolean completed = TaskUtil.isComplete(info);
            result.setDone(completed);

            // Snapshots that are not yet complete skip the error and result handling and the
            // modifier.
            if (!completed) {
               return Promises.resolve(result);
            }

            Exception ex = info.getError();
            if (ex != null) {
               // The fault is attached to the result, and the task still counts as done.
               result.setError(DrFaultImpl.from(ex));
               LOGGER.warn("Task finished with error!", ex);
            }
            // A reference result becomes MoRefData; any other result, including null, goes into
            // the additional data.
            if (info.getResult() instanceof ManagedObjectReference) {
               result.setResult(new MoRefData((ManagedObjectReference) info.getResult()));
            } else {
               result.setAdditionalData(info.getResult());
            }

            // Completed results pass through TaskResultModifier, keyed by the task key, as the
            // final asynchronous step.
            return TaskResultModifier.modify(
                  info.key,
                  result,
                  view);
         });
   }
}
