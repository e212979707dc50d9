package com.vmware.dr.vmomi;

import com.vmware.dr.ui.tools.utilities.ExecutorUtils;
import com.vmware.vim.binding.vmodl.compatible;
import com.vmware.vim.vmomi.core.exception.VmodlAlreadyLoadedException;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.codehaus.plexus.util.dag.CycleDetectedException;
import org.codehaus.plexus.util.dag.DAG;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility for loading VMODL packages asynchronously.
 * <p>
 * Note that while this class is used to manage asynchronicity, <b>the invoking component is expected
 * to invoke {@link #load()} -- this class does not automatically start loading VMODL packages</b>.
 */
public class VmodlContextInitializer {
   /**
    * An exception that is thrown by {@link #waitToComplete()} when an error is encountered
    * attempting to load a given package, or by the constructor when the package graph has a cycle.
    */
   public static class VmodlContextInitException extends RuntimeException {
      /**
       * Constructs a new {@link VmodlContextInitException} from a given throwable.
       */
      VmodlContextInitException(Throwable cause) {
         // The message is the cause's localized message and may be null.
         super(cause.getLocalizedMessage(), cause);
      }
   }

   /**
    * A {@link Callable} task for loading a singular VMODL package.
    *
    */
   private class LoaderTask implements Callable<Void> {
      private final String _package;

      public LoaderTask(String pkg) {
         _package = pkg;
      }

      @Override
      public Void call() throws Exception {
         LOGGER.debug("Loading vmodl package '{}'.", _package);
         try {
            // Non-recursive because load order is driven by _packageGraph; a package starts only
            // after all its parents finish.
            _vmodlContext.loadVmodlPackages(new String[] {_package}, /* recursive = */ false);
            LOGGER.debug("Vmodl package '{}' loaded.", _package);
         } catch (VmodlAlreadyLoadedException alExc) {
            LOGGER.debug("Vmodl package '{}' already loaded.", _package);
         } catch (Exception exc) {
            LOGGER.error("Vmodl package '{}' failed to load.", _package, exc);
            throw exc;
         }
         return null;
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(VmodlContextInitializer.class);

   /**
    * The identifier for the core vmodl package.
    */
   private static final String CORE_VMODL_PACKAGE =
         "com.vmware.vim.binding.vmodl";

   /**
    * The identifier for the core vmodl.query package.
    */
   private static final String QUERY_VMODL_PACKAGE =
         "com.vmware.vim.binding.vmodl.query";

   private static final Executor EXEC;

   static {
      // One worker with an unbounded queue, so packages load one at a time in submission order.
      // The core thread times out after 60 s idle.
      ThreadPoolExecutor exec = new ThreadPoolExecutor(/* corePoolSize = */ 1,
            /* maximumPoolSize = */ 1,
            /* keepAliveTime = */ 60L,
            /* unit = */ TimeUnit.SECONDS,
            /* workQueue = */ new LinkedBlockingQueue<>(),
            /* threadFactory = */ new ExecutorUtils.ThreadFactoryImpl("srm-vmodl-context-thread"));
      exec.allowCoreThreadTimeOut(/* value = */ true);

      // On JVM exit new tasks are rejected; startLoadTask turns that rejection into a recorded
      // failure.
      Runtime.getRuntime().addShutdownHook(new Thread() {
         @Override
         public void run() {
            exec.shutdown();
         }
      });

      EXEC = exec;
   }

   private static boolean isInCoreVmodlPackage(Class<?> version) {
      final String pkg = getPackageFor(version);
      // Parents in these packages are never added to the graph; see addVersion.
      return pkg.equals(CORE_VMODL_PACKAGE) || pkg.equals(QUERY_VMODL_PACKAGE);
   }

   private static String getPackageFor(Class<?> version) {
      final String packageName = version.getPackage().getName();
      // Example: "a.b.internal.version" becomes "a.b", so versions in one package share one
      // vertex.
      return packageName.replace(".internal", "").replace(".version", "");
   }

   private static void addVersion(Class<?> version, DAG graph, Set<Class<?>> processedVersions)
         throws CycleDetectedException {

      // Each version is expanded once, which also stops repeated walks of shared ancestors.
      if (!processedVersions.add(version)) {
         return;
      }

      final String pkg = getPackageFor(version);
      graph.addVertex(pkg);

      final compatible compat = version.getAnnotation(compatible.class);
      if (compat == null) {
         return;
      }

      final Class<?>[] parentVersions = compat.value();
      for (Class<?> parent : parentVersions) {
         if (!isInCoreVmodlPackage(parent)) {
            addVersion(parent, graph, processedVersions);

            final String parentPkg = getPackageFor(parent);
            // Edges run parent to child. Same-package parents would form self-loops; duplicates
            // are skipped. addEdge throws CycleDetectedException on a cycle.
            if (!pkg.equals(parentPkg) && !graph.hasEdge(parentPkg, pkg)) {
               graph.addEdge(parentPkg, /* to = */ pkg);
            }
         }
      }
   }

   private static DAG buildVersionsGraph(Class<?> version) throws CycleDetectedException {
      final DAG dag = new DAG();
      addVersion(version, dag, new HashSet<>());
      return dag;
   }

   /**
    * Makes load() run its body once, even under concurrent calls.
    */
   private final AtomicBoolean _initialized = new AtomicBoolean(false);

   /**
    * putIfAbsent ensures a package reachable from two parents is submitted once.
    */
   private final ConcurrentMap<String, FutureTask<Void>> _taskByPackage = new ConcurrentHashMap<>();

   private final DAG _packageGraph;

   private final VmodlContext _vmodlContext;

   private final String _targetPackage;

   /**
    * Released once, by the target package finishing or by the first failure.
    */
   private final CountDownLatch _completed = new CountDownLatch(1);

   private final AtomicReference<Throwable> _firstError = new AtomicReference<>(/* initialValue = */ null);

   /**
    * Constructs a new {@link VmodlContextInitializer} for a given runtime.
    *
    * @param vmodlContext the vmodl context to load packages into.
    * @param version the vmodl version annotation.
    *
    * @throws VmodlContextInitException if the packages that are "compatible with" {@code version}
    * form a dependency cycle.
    */
   public VmodlContextInitializer(VmodlContext vmodlContext, Class<? extends Annotation> version)
         throws VmodlContextInitException {

      if (version == null) {
         throw new IllegalArgumentException("versionToLoad");
      }

      try {
         _packageGraph = buildVersionsGraph(version);
      } catch (CycleDetectedException e) {
         // This indicates that there's a problem with the binding versions.
         throw new VmodlContextInitException(e);
      }

      _targetPackage = getPackageFor(version);
      _vmodlContext = vmodlContext;
   }

   /**
    * Invoke asynchronous loading. This method will return immediately.
    * <p>
    * The context returned by {@link #getVmodlContext()} might not be complete until after
    * {@link #waitToComplete()} completes.
    */
   public void load() {
      if (_initialized.compareAndSet(false, true)) {
         // first, load 'root' packages (i.e. have no dependencies).
         for (String pkg : _packageGraph.getLabels()) {
            final List<String> parents = _packageGraph.getParentLabels(pkg);
            if (parents.isEmpty()) {
               startLoadTask(pkg);
            }
         }
      }
   }

   /**
    * Block until type loading has completed, or an exception has been thrown.
    *
    * @throws VmodlContextInitException if there's an error attempting to load the vmodl.
    * @throws InterruptedException if this thread is waiting and is interrupted.
    */
   public void waitToComplete() throws VmodlContextInitException, InterruptedException {
      // Waiting starts loading itself, so callers need not call load() first.
      load();
      _completed.await();

      // Only the first failure is reported; later ones are dropped.
      Throwable t = _firstError.get();
      if (t != null) {
         throw new VmodlContextInitException(t);
      }
   }

   /**
    * @return the {@link VmodlContext} that is being mutated by this object.
    */
   public VmodlContext getVmodlContext() {
      return _vmodlContext;
   }

   private boolean startLoadTask(String pkg) {
      // initialization has a non-zero chance of being an expensive operation. Let's not waste
      // any more cycles if possible.
      if (isComplete()) {
         return false;
      }

      final FutureTask<Void> task = new FutureTask<Void>(new LoaderTask(pkg)) {
         @Override
         protected void set(Void v) {
            // super.set comes first so isDone() is true for pkg when its dependents check their
            // parents.
            super.set(v);
            packageLoaded(pkg);
         }

         @Override
         protected void setException(Throwable t) {
            super.setException(t);
            packageLoadFailed(t);
         }

         @Override
         public boolean cancel(boolean interrupt) {
            // A cancelled task counts as a failure and releases waiters.
            if (super.cancel(interrupt)) {
               packageLoadFailed(new CancellationException());
               return true;
            }
            return false;
         }
      };

      // Returns false without running anything if another caller registered pkg first.
      if (_taskByPackage.putIfAbsent(pkg, task) == null) {
         try {
            EXEC.execute(task);
            return true;
         } catch (RejectedExecutionException ree) {
            // ensure that the error gets communicated.
            packageLoadFailed(ree);

            // rethrow.
            throw ree;
         }
      } else {
         return false;
      }
   }

   private void packageLoaded(String pkg) {
      final List<String> dependentPackages = _packageGraph.getChildLabels(pkg);
      boolean startedTask = false;
      for (String dp : dependentPackages) {
         if (areAllParentPackagesReady(dp)) {
            startedTask |= startLoadTask(dp);
         }
      }

      // Releases waiters only when no dependent was started and the target package is done.
      if (!startedTask && isComplete()) {
         _completed.countDown();
      }
   }

   private void packageLoadFailed(Throwable t) {
      // Counts down only for the first error; latch count 1 makes later calls irrelevant anyway.
      if (_firstError.compareAndSet(/* expectedValue = */ null, /* newValue = */ t)) {
         _completed.countDown();
      }
   }

   private boolean isComplete() {
      if (_completed.getCount() == 0) {
         return true;
      }

      return isPackageLoaded(_targetPackage);
   }

   private boolean areAllParentPackagesReady(String pkg) {
      final List<String> parentPackages = _packageGraph.getParentLabels(pkg);
      for (String parent : parentPackages) {
         if (!isPackageLoaded(parent)) {
            return false;
         }
      }
      return true;
   }

   private boolean isPackageLoaded(String pkg) {
      final Future<Void> task = _taskByPackage.get(pkg);
      // isDone() is true for failed or cancelled tasks too, so "loaded" here means finished in any
      // way.
      return task != null && task.isDone();
   }
}
