/*
 * Watches one file for creation, modification and deletion by registering its parent directory
 * with a WatchService and passing on only the events whose entry name matches the file. watch
 * stores the consumer and hands this Runnable to a shared executor, but only if the directory
 * exists. run then records its thread, blocks on the service and forwards each matching event as a
 * FileWatcherUpdate. stopWatch interrupts the recorded thread, which ends the loop; the loop also
 * ends once the watch key becomes invalid.
 */
package com.vmware.dr.restapi.topology.impl.init;

import com.vmware.dr.ui.tools.utilities.ExecutorUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.function.Consumer;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileWatcher implements Runnable {

   private static final Logger LOGGER = LoggerFactory.getLogger(FileWatcher.class);

   private final File _file;
   private final Path _folder;
   /**
    * Set by watch before the task is submitted, then read on the watching thread for every
    * matching event.
    */
   private Consumer<FileWatcherUpdate> _fileUpdatesConsumer;
   // Thread running the polling loop, interrupted by stopWatch()
   private volatile Thread _watchThread;

   /**
    * Immutable pair of the resolved changed file and the event kind, handed to the consumer.
    */
   static class FileWatcherUpdate {
      private final File _file;
      private final WatchEvent.Kind<?> _eventKind;

      FileWatcherUpdate(File file, WatchEvent.Kind<?> eventKind) {
         _file = file;
         _eventKind = eventKind;
      }

      public WatchEvent.Kind<?> getEventKind() {
         return _eventKind;
      }

      public File getFile() {
         return _file;
      }
   }

   /**
    * Constructor.
    *
    * @param file file to observe.
    */
   FileWatcher(File file) {
      Validate.notNull(file, "file can not be null.");
      _file = file;
      // The file must have a parent component, because getParentFile returns null for a bare name
      // and this line would then throw NullPointerException.
      _folder = Paths.get(file.getParentFile().getAbsolutePath());
   }

   /**
    * Keeps locked, polling filesystem events
    */
   @Override
   public void run() {
      // Recorded before the service opens so stopWatch has a thread to interrupt; stopWatch does
      // nothing until run has started.
      _watchThread = Thread.currentThread();
      // try-with-resources closes the watch service however the loop ends.
      try (final WatchService watchService = FileSystems.getDefault().newWatchService()) {
         // Only the directory can be registered, so events arrive for every entry in it and are
         // filtered by name in notifyListeners.
         _folder.register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY,
               StandardWatchEventKinds.ENTRY_DELETE);

         boolean poll = true;
         while (poll) {
            poll = pollEvents(watchService);
         }
      } catch (IOException | InterruptedException | ClosedWatchServiceException e) {
         if (e instanceof IOException) {
            LOGGER.warn("Watching {} ended after an I/O error", _file, e);
         }
         // Any of these ends watching without notifying the consumer; the interrupt flag is set
         // again so the pool thread can still observe it.
         Thread.currentThread().interrupt();
      } finally {
         _watchThread = null;
      }
   }

   /**
    * Start watching the only file passed into the constructor for changes.
    *
    * @param fileUpdatesConsumer Consumer of WatchEvent
    */
   public void watch(Consumer<FileWatcherUpdate> fileUpdatesConsumer) {
      Validate.notNull(fileUpdatesConsumer, "fileUpdatesConsumer can not be null.");
      _fileUpdatesConsumer = fileUpdatesConsumer;
      // A missing directory means nothing is scheduled and no updates are ever delivered, even if
      // the directory appears later.
      if (_folder.toFile().exists()) {
         ExecutorUtils.getExecutor().execute(this);
      }
   }

   /**
    * Stop watching for changes.
    */
   public void stopWatch() {
      Thread watchThread = _watchThread;
      if (watchThread != null) {
         watchThread.interrupt();
      }
   }

   private boolean pollEvents(WatchService watchService) throws InterruptedException {
      // Blocks until the directory has pending events; an interrupt from stopWatch surfaces here
      // as InterruptedException.
      final WatchKey key = watchService.take();

      Path path = (Path) key.watchable();
      for (WatchEvent<?> event : key.pollEvents()) {
         if (event.kind() == StandardWatchEventKinds.OVERFLOW) {
            continue;
         }
         // The event context is the entry name relative to the watched directory, so resolving it
         // against the key's path gives the full file.
         notifyListeners(event.kind(), path.resolve((Path) event.context()).toFile());
      }

      // reset re-arms the key for later events; it returns false once the key is invalid, for
      // example after the directory is deleted, and that ends the loop.
      return key.reset();
   }

   private void notifyListeners(WatchEvent.Kind<?> kind, File file) {
      // Logs every entry event in the directory, not only those for the watched file.
      LOGGER.info("File {} was {}", file.getName(), kind.name());

      // Matching is by name alone: watching a/b/config.json accepts any event for the entry
      // config.json in a/b.
      if (_file.getName().equals(file.getName())) {
         _fileUpdatesConsumer.accept(new FileWatcherUpdate(file, kind));
      }
   }
}
