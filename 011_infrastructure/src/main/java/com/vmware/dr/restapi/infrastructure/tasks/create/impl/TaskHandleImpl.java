/*
 * TaskHandle kept in memory: a PromiseImpl of the result plus the task state that getTaskInfo
 * copies into a new TaskInfo on each call. The task counts as running from creation (queue and
 * start time are the creation time); complete, fail and cancel set the end state, time and
 * progress once, and only the first of them takes effect.
 */
package com.vmware.dr.restapi.infrastructure.tasks.create.impl;

import com.vmware.dr.restapi.infrastructure.tasks.create.TaskHandle;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.CachingStream;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.StreamImpl;
import com.vmware.dr.ui.tools.reactive.impl.utils.Exceptions;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Calendar;
import java.util.concurrent.CancellationException;

import org.apache.commons.lang.Validate;

public class TaskHandleImpl<T> extends PromiseImpl<T> implements TaskHandle<T> {

   private static final int COMPLETE_PROGRESS = 100;

   private final ManagedObjectReference _ref;
   private final Calendar _startTime = Calendar.getInstance();
   /** Caching, so that a subscriber that comes late still sees the task's progress and end. */
   private final StreamImpl<Void> _progressChanged = new CachingStream<>();

   private volatile String _key;
   private volatile String _descriptionId;
   private volatile TaskInfo.State _state = TaskInfo.State.running;
   private volatile Integer _progress = 0;
   private volatile Object _result;
   private volatile Exception _error;
   private volatile boolean _cancelled;
   private volatile Calendar _completeTime;
   /** Set, under the lock, by the first of complete, fail and cancel. */
   private boolean _ended;

   public TaskHandleImpl(ManagedObjectReference ref) {
      Validate.notNull(ref, "ref");
      _ref = ref;
      _key = ref.getValue();
   }

   @Override
   public ManagedObjectReference getRef() {
      return _ref;
   }

   @Override
   public TaskInfo getTaskInfo() {
      TaskInfo info = new TaskInfo();
      info.key = _key;
      info.task = _ref;
      info.descriptionId = _descriptionId;
      info.state = _state;
      info.cancelled = _cancelled;
      info.error = _error;
      info.result = _result;
      info.progress = _progress;
      info.queueTime = _startTime;
      info.startTime = _startTime;
      info.completeTime = _completeTime;
      return info;
   }

   @Override
   @SuppressWarnings("unchecked")
   public void complete(Object result) {
      synchronized (this) {
         if (_ended) {
            return;
         }
         _result = result;
         end(TaskInfo.State.success);
      }
      setResult((T) result);
      publishEnd();
   }

   @Override
   public void fail(Throwable error) {
      Exception exception = Exceptions.wrap(error);
      synchronized (this) {
         if (_ended) {
            return;
         }
         _error = exception;
         end(TaskInfo.State.error);
      }
      setError(exception);
      publishEnd();
   }

   @Override
   public void cancel() {
      Exception exception = Exceptions.wrap(new CancellationException("Task '" + _ref + "' cancelled."));
      synchronized (this) {
         if (_ended) {
            return;
         }
         _cancelled = true;
         _error = exception;
         end(TaskInfo.State.error);
      }
      setError(exception);
      publishEnd();
   }

   @Override
   public boolean isCancelled() {
      return _cancelled;
   }

   @Override
   public void setProgress(Integer progress) {
      synchronized (this) {
         if (_ended) {
            return;
         }
         _progress = progress;
         _progressChanged.publishNext(null);
      }
   }

   @Override
   public void setKey(String key) {
      _key = key;
   }

   @Override
   public void setDescriptionId(String descriptionId) {
      _descriptionId = descriptionId;
   }

   @Override
   public Stream<Void> getProgressChanged() {
      return _progressChanged;
   }

   private void end(TaskInfo.State state) {
      _ended = true;
      _state = state;
      _completeTime = Calendar.getInstance();
      if (state == TaskInfo.State.success) {
         _progress = COMPLETE_PROGRESS;
      }
   }

   private void publishEnd() {
      _progressChanged.publishNext(null);
      _progressChanged.publishComplete();
   }
}
