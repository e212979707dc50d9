/*
 * The handle of an in-process managed task: a promise of the task's result that its creator
 * settles with complete or fail, while reporting progress, key and description along the way.
 * getTaskInfo gives a snapshot in the form of a vim TaskInfo, so managed tasks are listed and read
 * like server tasks. Each change of the task publishes an item on getProgressChanged, which
 * completes when the task ends; cancel ends the task with a CancellationException.
 */
package com.vmware.dr.restapi.infrastructure.tasks.create;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public interface TaskHandle<T> extends Promise<T> {

   /**
    * The reference the task is known by, e.g. in TasksFacade's registry and in API responses.
    */
   ManagedObjectReference getRef();

   TaskInfo getTaskInfo();

   /**
    * Ends the task successfully with this result (cast to the handle's result type); nothing
    * happens if the task has already ended.
    */
   void complete(Object result);

   /**
    * Ends the task with this error; nothing happens if the task has already ended.
    */
   void fail(Throwable error);

   /**
    * @param progress percentage, 0 to 100
    */
   void setProgress(Integer progress);

   void setKey(String key);

   void setDescriptionId(String descriptionId);

   /**
    * Ends the task as cancelled, failing its promise with a CancellationException.
    */
   void cancel();

   boolean isCancelled();

   /**
    * Emits an item (null) for every change of the task info and completes when the task ends.
    */
   Stream<Void> getProgressChanged();
}
