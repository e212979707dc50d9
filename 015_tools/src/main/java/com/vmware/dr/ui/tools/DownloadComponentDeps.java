/*
 * Runs as a Maven goal that asks the gobuild tool to download a target's component dependencies
 * and records where each one was put in a properties file. execute returns early when auto
 * components are off; otherwise setDefaults must run first, because it fills in and checks the
 * paths that downloadComponents and generateDepsCmdLine read. downloadComponents reruns the tool
 * only when the target or spec script is newer than the properties file. The inner consumer writes
 * output lines starting with @ into that file and logs all other lines, and a failed run deletes
 * the file so the next build tries again.
 */
package com.vmware.dr.ui.tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.util.Os;
import org.codehaus.plexus.util.SelectorUtils;
import org.codehaus.plexus.util.StringUtils;
import org.codehaus.plexus.util.cli.CommandLineUtils;
import org.codehaus.plexus.util.cli.Commandline;
import org.codehaus.plexus.util.cli.StreamConsumer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mojo to fetch gobuild dependencies.
 *
 * @goal download-component-deps
 */
public class DownloadComponentDeps extends AbstractMojo {
   private static final Logger LOGGER = LoggerFactory.getLogger(DownloadComponentDeps.class);

   /**
    * The project currently being build.
    *
    * @parameter default-value="${project}"
    * @readonly
    * @required
    */
   private MavenProject project;

   /**
    * The toolchain root path.
    *
    * @parameter expression="${TCROOT}" required="false"
    */
   private String _tcroot;

   /**
    * Filled with the toolchain path that failed; when TCROOT is unset on Windows the path shows as
    * null.
    */
   private final String TOOLCHAIN_ERROR_FORMAT = "Toolchain path %s is not accessible. "
      + "Please see https://wiki.build.example/Build/Toolchain/Access for information on how to set up toolchain.";

   private final String BUILDAPPS_ERROR_FORMAT = "BUILDAPPS path %s is not accessible. "
      + "Please see https://wiki.build.example/Build/Storage/Access for information on how to set up /build/apps.";

   /**
    * The toolchain directory, resolved from the toolchain root path.
    */
   private File _tcrootDir;

   /**
    * The Gobuild target to be used.
    *
    * @parameter expression="${GOBUILD_TARGET}" required="true"
    * @required
    */
   private String _gobuildTarget;

   /**
    * The build type, also used as the object directory name.
    *
    * @parameter expression="${OBJDIR}" required="true"
    * @required
    */
   private String _objDir;

   /**
    * The build apps path.
    *
    * @parameter expression="${BUILDAPPS}" required="false"
    */
   private String _buildApps;

   /**
    * The build apps directory, resolved from the build apps path.
    */
   private File _buildAppsDir;

   /**
    * gobuild autocomponents enabled.
    *
    * @parameter expression="${GOBUILD_AUTO_COMPONENTS}" default-value="true"
    * required="false"
    */
   private String _gobuildAutoComponents = "true";
   
   /**
    * Src root to be used.
    *
    * @parameter expression="${MAINSRCROOT}" required="true"
    * @required
    */
   private File _mainSrcRoot;

   /**
    * Build root to be used.
    *
    * @parameter expression="${BUILD_ROOT}" required="false"
    */
   private File _buildRoot;

   /**
    * gobuild autocomponents excluded components.
    *
    * @parameter expression="${GOBUILD_AUTO_COMPONENTS_SKIP}" required="false"
    */
   private String _gobuildAutoComponentsSkip;

   /**
    * gobuild autocomponents arg hosttype.
    *
    * @parameter expression="${GOBUILD_AUTO_COMPONENTS_HOSTTYPE}"
    * required="false"
    */
   private String _gobuildAutoComponentsHostType;

   /**
    * gobuild autocomponents arg request.
    *
    * @parameter expression="${GOBUILD_AUTO_COMPONENTS_REQUEST}"
    * required="false"
    */
   private String _gobuildAutoComponentsRequest;

   /**
    * gobuild autocomponents arg backend.
    *
    * @parameter expression="${GOBUILD_AUTO_COMPONENTS_BACKEND}"
    * required="false"
    */
   private String _gobuildAutoComponentsBackend;

   /**
    * gobuild autocomponents arg server.
    *
    * @parameter expression="${GOBUILD_AUTO_COMPONENTS_SERVER}"
    * required="false"
    */
   private String _gobuildAutoComponentsServer;

   /**
    * gobuild local cache directory.
    *
    * @parameter expression="${GOBUILD_LOCALCACHE_DIR}"
    * required="false"
    */
   private File _gobuildLocalCacheDir;

   /**
    * Extra arguments for gobuild.
    *
    * @parameter expression="${GOBUILD_EXTRA_ARGS}"
    * required="false"
    */
   private String _gobuildExtraArgs;

   /**
    * Set by setDefaults to the gobuild script in the build-apps directory, with a .cmd suffix on
    * Windows; it is the first word of the command line.
    */
   private String _gobuildCmd;

   private String _gobuildPython;

   /**
    * Target definition script; its modification time is compared with the properties file to
    * decide whether the tool runs again.
    */
   private File _targetPy;

   /**
    * Set in downloadComponents before the consumer is created; the consumer reads it on the first
    * output line, so it must be set by then.
    */
   private File _targetPropertiesFile;

   @Override
   public void execute() throws MojoExecutionException
   {
      // Only the exact string false disables the goal; any other value, including FALSE, lets it
      // run.
      if (_gobuildAutoComponents.equals("false"))
      {
         return;
      }
      // setDefaults must come before downloadComponents because it resolves the paths and the
      // target name that the file names are built from.
      setDefaults();
      downloadComponents();
   }
   
   /**
    * Puts a platform default in each optional path and throws a MojoExecutionException at the
    * first required file or directory that is missing, so the command never starts with a broken
    * setup. The toolchain and build-apps checks come before the script and interpreter paths built
    * from them, and _buildRoot is defaulted before the cache directory that can fall back under
    * it.
    */
   private void setDefaults() throws MojoExecutionException
   {
      // Only the unix and windows families get past here, and the suffix and default-path choices
      // below assume one of the two.
      if (!Os.isFamily("unix") && !Os.isFamily("windows"))
      {
         throw new MojoExecutionException("Unsupported os family : " + Os.OS_FAMILY);
      }
      boolean windows = Os.isFamily("windows");

      // Default toolchain path to /build/toolchain if unset
      if (_tcroot == null)
      {
         // Windows has no default toolchain location, so an unset TCROOT is an error there.
         if (windows)
         {
            throw new MojoExecutionException(String.format(TOOLCHAIN_ERROR_FORMAT, _tcroot));
         }
         else
         {
            _tcroot = "/build/toolchain";
         }         
      }
       
      // Set toolchain directory
      _tcrootDir = new File(_tcroot);
      // A directory needs execute permission before files inside it can be reached, so checking
      // that it exists is not enough.
      if (!(_tcrootDir.exists() && _tcrootDir.isDirectory() && _tcrootDir.canExecute() && _tcrootDir.canRead()))
      {
         throw new MojoExecutionException(String.format(TOOLCHAIN_ERROR_FORMAT, _tcrootDir));
      }

      // Default build apps directory if unset
      if (_buildApps == null)
      {
         if (windows)
         {
            _buildApps = "//build-apps/apps/bin";
         }
         else
         {
            _buildApps = "/build/apps/bin";
         }
      }

      // Set build apps directory
      _buildAppsDir = new File(_buildApps);
      if (!(_buildAppsDir.exists() && _buildAppsDir.isDirectory() && _buildAppsDir.canRead() && _buildAppsDir.canExecute()))
      {
         throw new MojoExecutionException(String.format(BUILDAPPS_ERROR_FORMAT, _buildAppsDir));
      }

      // Set gobuild cmd
      String suffix = windows ? ".cmd" : "";
      // With the default paths this gives /build/apps/bin/gobuild on Linux and
      // //build-apps/apps/bin/gobuild.cmd on Windows.
      _gobuildCmd = String.format("%s/gobuild%s", _buildAppsDir, suffix);
      File gobuildCmd = new File(_gobuildCmd);
      if (!gobuildCmd.exists())
      {
         throw new MojoExecutionException(String.format("Gobuild script: '%s' does not exist.", _gobuildCmd));
      }

      // Set gobuild python
      String platform = windows ? "win32" : "lin32";
      String exeSuffix = windows ? ".exe" : "";
      String bin = windows ? "" : "/bin";
      // With the default Linux toolchain this gives
      // /build/toolchain/lin32/python-2.4.3/bin/python; on Windows the /bin part is left out and
      // .exe is added.
      _gobuildPython = String.format("%s/%s/python-2.4.3%s/python%s", _tcrootDir, platform, bin, exeSuffix);
      File python = new File(_gobuildPython);
      if (!(python.exists() && python.canExecute()))
      {
         throw new MojoExecutionException(String.format("Python interpreter: '%s' does not exist or is not executable.", _gobuildPython));
      }

      // Check main src root
      if (!this._mainSrcRoot.exists())
      {
         throw new MojoExecutionException("MAINSRCROOT should be set to point to the path containing the 'support/gobuild' directory.");
      }

      File supportDir = new File(this._mainSrcRoot, "support/gobuild");
      if (!(supportDir.exists() && supportDir.isDirectory()))
      {
         throw new MojoExecutionException(String.format("Path: '%s' set in MAINSRCROOT property does " +
            "not contain a 'support/gobuild' sub-directory", this._mainSrcRoot));
      }

      // Set gobuild target
      this._gobuildTarget = (this._gobuildTarget != null) ? this._gobuildTarget.trim() : "";
      // Because the value was trimmed, a target of only spaces counts as unset and is rejected
      // here.
      if (this._gobuildTarget.isEmpty())
      {
         throw new MojoExecutionException("GOBUILD_TARGET property needs to be set to the name of the gobuild " +
            "target you are trying to download the dependencies of.");
      }

      // Set target py
      String targetPyPath = String.format("%s/support/gobuild/targets/%s.py", this._mainSrcRoot, this._gobuildTarget);
      _targetPy = new File(targetPyPath);
      if (!(_targetPy.exists() && _targetPy.canRead()))
      {
         throw new MojoExecutionException(String.format("Gobuild target definition file: '%s' " +
            "does not exist or is not readable.", targetPyPath));
      }

      if (this._buildRoot == null)
      {
         this._buildRoot = new File(this._mainSrcRoot, "build");
      }

      // The cache directory is taken from the plugin parameter, then from the
      // GOBUILD_LOCALCACHE_DIR environment variable, then from build/gobuild/compcache under the
      // build root.
      if (_gobuildLocalCacheDir == null)
      {
         String cachePath = System.getenv("GOBUILD_LOCALCACHE_DIR");
         if (cachePath != null)
         {
            _gobuildLocalCacheDir = new File(cachePath);
         }
         else
         {
            _gobuildLocalCacheDir = new File(this._buildRoot, "gobuild/compcache");
         }
      }

   }

   /**
    * The output path is BUILD_ROOT/OBJDIR/gobuild/specinfo/TARGET.properties; for example, build
    * root /src/build, OBJDIR release and target foo give
    * /src/build/release/gobuild/specinfo/foo.properties.
    */
   private void downloadComponents() throws MojoExecutionException
   {
         // handle gobuild auto components
         String fileName = String.format("%s/%s/gobuild/specinfo", this._buildRoot, this._objDir);
         File generatedPropFileDir = new File(fileName);
         _targetPropertiesFile = new File(generatedPropFileDir, String.format("%s.properties", this._gobuildTarget));
         LOGGER.info("Generated SpecFile with name " + String.format("%s.properties", this._gobuildTarget));
         String specFilePath = String.format("%s/support/gobuild/specs/%s.py", this._mainSrcRoot, this._gobuildTarget);
         File specFile = new File(specFilePath);

         // Command is run only if target.py or specfile is modified or the properties file doesn't exist
         if (SelectorUtils.isOutOfDate(this._targetPy, this._targetPropertiesFile, 0)
            || SelectorUtils.isOutOfDate(specFile, this._targetPropertiesFile, 0))
         {
            try
            {
               executeGoBuildScript();
            }
            catch (Exception e)
            {
               // The partly written properties file is removed so that its existence does not make
               // the next build skip the download.
               try
               {
                  Files.deleteIfExists(this._targetPropertiesFile.toPath());
               }
               catch (IOException ioe)
               {
                  // If deletion fails, the original failure is attached to the IO error as
                  // suppressed, so both are reported.
                  ioe.addSuppressed(e);
                  throw new MojoExecutionException(String.format("Error deleting file: %s", this._targetPropertiesFile.getAbsolutePath()), ioe);
               }
               // The new exception carries the caught exception's message and that exception's
               // cause, not the caught exception itself.
               throw new MojoExecutionException(e.getMessage(), e.getCause());
            }
         }
         else
         {
               LOGGER.info("Target files are not modified since last change on properties files");
         }
   }

   /**
    * The same consumer takes both standard output and standard error, so lines from either stream
    * can reach the properties file or the log.
    */
   private void executeGoBuildScript() throws Exception
   {
      String cmdLine = generateDepsCmdLine();
      int exitCode = 0;
      MyConsumer consumer = new MyConsumer();
      try
      {
         exitCode = CommandLineUtils.executeCommandLine(new Commandline(cmdLine), consumer, consumer);
         LOGGER.info(String.format("exitCode: %d", exitCode));
      }
      finally
      {
         // Closing in finally flushes the properties file even when running the command throws.
         consumer.Close();
      }
      // An error the consumer hit while creating or opening the properties file is raised before
      // the exit code is checked.
      if (consumer.Exception() != null)
      {
         throw consumer.Exception();
      }
      // Only a positive exit code counts as failure.
      if (exitCode > 0)
      {
         throw new RuntimeException("Downloading of gobuild components completed with errors");
      }
   }

   /**
    * Builds one space-separated string that Commandline splits into arguments; for example, target
    * foo with OBJDIR release gives gobuild deps foo --srcroot=... --buildtype=release
    * --localcache=... --logdir=<build root>/release/gobuild/log --download --hosttype=auto.
    */
   private String generateDepsCmdLine(){
         StringBuilder result = new StringBuilder(this._gobuildCmd);
         result.append(" deps ");
         result.append(this._gobuildTarget);
         result.append(" --srcroot=");
         result.append(this._mainSrcRoot);
         result.append(" --buildtype=");
         result.append(this._objDir);
         result.append(" --localcache=");
         result.append(this._gobuildLocalCacheDir);
         result.append(" --logdir=");
         result.append(this._buildRoot);
         result.append("/");
         result.append(this._objDir);
         result.append("/gobuild/log");
         result.append(" --download");
         // Optional flags are added only for non-empty values, so an empty string is treated the
         // same as unset.
         if (this._gobuildAutoComponentsSkip != null && !this._gobuildAutoComponentsSkip.isEmpty())
         {
               result.append(" --skip.components=");
               result.append(this._gobuildAutoComponentsSkip);
         }
         result.append(" --hosttype=");
         // hosttype is always passed, with auto when the parameter is null or empty.
         result.append(StringUtils.isEmpty(_gobuildAutoComponentsHostType) ? "auto" : _gobuildAutoComponentsHostType);
         // --request is a bare switch: any non-empty value turns it on, and the value itself is
         // not passed.
         if (this._gobuildAutoComponentsRequest != null && !this._gobuildAutoComponentsRequest.isEmpty())
         {
               result.append(" --request");
         }
         if (this._gobuildAutoComponentsBackend != null && !this._gobuildAutoComponentsBackend.isEmpty())
         {
               result.append(" --backend=");
               result.append(this._gobuildAutoComponentsBackend);
         }
         if (this._gobuildAutoComponentsServer != null && !this._gobuildAutoComponentsServer.isEmpty())
         {
               result.append(" --server=");
               result.append(this._gobuildAutoComponentsServer);
         }
         // Extra arguments go last and unquoted, so they are split on spaces like the rest of the
         // line.
         if (this._gobuildExtraArgs != null && !this._gobuildExtraArgs.isEmpty()) {
            result.append(' ').append(this._gobuildExtraArgs);
         }
         LOGGER.info("Get gobuild dependencies command: " + result.toString());
         return result.toString();
   }

   /**
    * Receives each output line of the tool and opens the properties file only when the first line
    * arrives, so a run that prints nothing leaves no file. consumeLine is synchronized because
    * both output streams are delivered to this one instance.
    */
   private class MyConsumer implements  StreamConsumer {

      private PrintStream _printer;

      private Exception _exception;

      @Override
      public synchronized void consumeLine(String paramString) {
         if (_printer == null) {
            // Missing parent directories are created; if creating the file fails that is only
            // logged, and the open below still runs.
            if (!_targetPropertiesFile.exists())
            {
               try
               {
                  boolean created = _targetPropertiesFile.getParentFile().isDirectory()
                     || _targetPropertiesFile.getParentFile().mkdirs();
                  created = created && _targetPropertiesFile.createNewFile();
                  if (!created)
                  {
                     LOGGER.info(String.format("Failed to create %s",_targetPropertiesFile.getAbsolutePath()));
                  }
               }
               catch (IOException e)
               {
                  _exception = e;
               }
            }
            try {
               // FileOutputStream truncates the file, so each run rewrites it instead of
               // appending.
               _printer = new PrintStream(new FileOutputStream(_targetPropertiesFile));
            }
            catch (FileNotFoundException e) {
               _exception = e;
            }
         }
         //if paramString starts with @ then the stream needs to be redirected to _targetPropertiesFile else it is logged
         if (paramString.startsWith("@")) {
            if (_printer != null){
               // For example, the line @foo-bar,C:\x\y is written as GOBUILD_FOO_BAR_ROOT=C:/x/y;
               // lines starting with @ are dropped when the file could not be opened.
               String[] list = paramString.substring(1).split(",");
               String name = (list[0]).toUpperCase().replace('-','_');
               String path = list[1].replace('\\', '/');
               _printer.println(String.format("GOBUILD_%s_ROOT=%s", name, path));
            }
         } else {
            getLog().info(paramString);
         }
      }

      /**
       * Called from the finally block in executeGoBuildScript; does nothing when no output line
       * arrived, because then no stream was opened.
       */
      public void Close() {
         if (_printer != null) {
            _printer.flush();
            _printer.close();
         }
      }

      /**
       * Returns the most recent IO error from creating or opening the properties file, or null
       * when none occurred.
       */
      public Exception Exception() {
         return _exception;
      }
   }
}
