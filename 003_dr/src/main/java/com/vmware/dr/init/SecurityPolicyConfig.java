/*
 * Supplies the Content-Security-Policy and Referrer-Policy header values, read from the
 * security.policy.properties classpath resource, with built-in defaults for any key the file
 * lacks. Static initializers first assemble the default CSP with CspBuilder, then store both
 * defaults in DEFAULTS. load() layers the file over those defaults and wraps the two resulting
 * strings in an immutable instance. get() hands out that instance through LOAD_OP, which holds
 * load as its operation.
 */
package com.vmware.dr.init;

import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class loads the security policy values from a config file,
 * This makes it easier for DR administrators to modify the security
 * policy.
 * A default set of values will also be set.
 */
public class SecurityPolicyConfig {

   /////////////////////////////////////////////////////////
   //
   // Section 1: Constants.
   //
   /////////////////////////////////////////////////////////

   private static final String CONFIG_FILE_NAME = "security.policy.properties";

   //////////////////////////////////////////////////
   //
   // Section 2: Properties keys
   //
   //////////////////////////////////////////////////

   private static final String CONTENT_SECURITY_POLICY = "contentSecurityPolicy";

   private static final String REFERRER_POLICY = "referrerPolicy";

   //////////////////////////////////////////////////
   //
   // Section 3: Default values
   //
   //////////////////////////////////////////////////

   private static final String CONTENT_SECURITY_POLICY_DEFAULT_VALUE;

   static {
      // Each directive renders as its name, its entries and " ; ", in the fixed order default,
      // script, style, img, font, media, connect, frame, object. Entries within one directive come
      // from a HashSet, so their order is not fixed: either "default-src 'self' https: ; " or
      // "default-src https: 'self' ; " can result.
      final CspBuilder builder = new CspBuilder();

      builder.defaultSrc().includeSelf().includeHttps();
      builder.scriptSrc().includeSelf().includeUnsafeInline().includeUnsafeEval();
      builder.styleSrc().includeSelf().includeUnsafeInline().includeData();
      builder.imgSrc().includeSelf().includeData();
      builder.fontSrc().includeSelf().includeData();
      builder.mediaSrc().includeNone();
      builder.connectSrc().includeSelf();
      builder.frameSrc().includeNone();
      builder.objectSrc().includeNone();

      CONTENT_SECURITY_POLICY_DEFAULT_VALUE = builder.build();
   }

   /**
    * Browsers that accept a comma-separated list apply the last token they recognize, so
    * no-referrer takes effect only where strict-origin-when-cross-origin is not understood.
    */
   private static final String REFERRER_POLICY_DEFAULT_VALUE =
         "no-referrer, strict-origin-when-cross-origin";

   /**
    * This block must stay after the one above, because it reads the CSP default that block
    * assigns.
    */
   private static final Properties DEFAULTS = new Properties();
   static {
      DEFAULTS.setProperty(CONTENT_SECURITY_POLICY, CONTENT_SECURITY_POLICY_DEFAULT_VALUE);
      DEFAULTS.setProperty(REFERRER_POLICY, REFERRER_POLICY_DEFAULT_VALUE);
   }

   //////////////////////////////////////////////////
   //
   // Section 4: We only want to load the values once.
   //
   //////////////////////////////////////////////////

   private static final ExecuteOnceOpWrapper<SecurityPolicyConfig> LOAD_OP =
         new ExecuteOnceOpWrapper<SecurityPolicyConfig>(SecurityPolicyConfig::load);

   private static SecurityPolicyConfig load() throws IOException {

      // Keys missing from the config file fall back to the defaults.
      final Properties prop = new Properties(DEFAULTS);

      // Loading the value files.
      final ClassLoader loader = SecurityPolicyConfig.class.getClassLoader();

      // The defaults cover only missing keys, not a missing resource: a null stream makes load
      // fail with FileNotFoundException. Try-with-resources closes the stream even when reading
      // the properties throws.
      try (final InputStream resource = loader.getResourceAsStream(CONFIG_FILE_NAME)) {
         if (resource == null) {
            throw new FileNotFoundException(CONFIG_FILE_NAME);
         }

         prop.load(resource);
      }

      // getProperty falls back to DEFAULTS only when the file omits a key; a key present in the
      // file, even with an empty value, overrides the default.
      final String csp = prop.getProperty(CONTENT_SECURITY_POLICY);
      final String referrerPolicy = prop.getProperty(REFERRER_POLICY);

      return new SecurityPolicyConfig(csp, referrerPolicy);
   }

   /**
    * Only load() can create an instance, since the constructor is private; this method declares no
    * IOException, so how a load failure surfaces depends on LOAD_OP.
    */
   public static SecurityPolicyConfig get() {
      return LOAD_OP.invoke().get();
   }

   //////////////////////////////////////////////////
   //
   // Section 5: Actual class instance.
   //
   //////////////////////////////////////////////////

   private final String _csp;
   private final String _referrerPolicy;

   private SecurityPolicyConfig(final String csp, final String referrerPolicy) {
      this._csp = csp;
      this._referrerPolicy = referrerPolicy;
   }

   public final String getCsp() {
      return this._csp;
   }

   public final String getReferrerPolicy() {
      return this._referrerPolicy;
   }
}
