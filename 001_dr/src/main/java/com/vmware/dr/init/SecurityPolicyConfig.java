/*
 * Supplies the Content-Security-Policy and Referrer-Policy strings for the plugin. A static block
 * assembles a default CSP with CspBuilder and stores it, together with a default referrer policy,
 * in DEFAULTS. load() overlays a classpath properties resource on those defaults, and get()
 * returns the result through LOAD_OP. The file can replace either value, while keys it omits keep
 * the built-in ones.
 */
package com.vmware.dr.init;

import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Describes security policy configuration.
 */
public class SecurityPolicyConfig {
   private static final String CONFIG_FILE_NAME = "security.policy.properties";

   private static final String CONTENT_SECURITY_POLICY = "contentSecurityPolicy";
   private static final String REFERRER_POLICY = "referrerPolicy";
   private static final String CONTENT_SECURITY_POLICY_DEFAULT_VALUE;
   /**
    * Two referrer policies separated by a comma; browsers apply the last one they recognise, so
    * the first acts as a fallback for clients that lack the second.
    */
   private static final String REFERRER_POLICY_DEFAULT_VALUE = "no-referrer, strict-origin-when-cross-origin";

   /**
    * Fallbacks for load(), consulted only for keys missing from the file.
    */
   private static final Properties DEFAULTS = new Properties();

   static {
      // Each directive call below selects a directive, and the chained include calls add its
      // allowed sources; build() turns them into the single default CSP string.
      final CspBuilder builder = new CspBuilder();

      builder.defaultSrc()
         .includeSelf()
         .includeHttps();
      builder.scriptSrc()
         .includeSelf()
         .includeUnsafeInline()
         .includeUnsafeEval();
      builder.styleSrc()
         .includeSelf()
         .includeUnsafeInline()
         .includeData();
      builder.imgSrc()
         .includeSelf()
         .includeData();
      builder.fontSrc()
         .includeSelf()
         .includeData();
      // Media, frame and object sources are each limited to none.
      builder.mediaSrc()
         .includeNone();
      builder.connectSrc()
         .includeSelf();
      builder.frameSrc()
         .includeNone();
      builder.objectSrc()
         .includeNone();

      // Assigned here, in the static block, because this final field has no initializer at its
      // declaration.
      CONTENT_SECURITY_POLICY_DEFAULT_VALUE = builder.build();

      DEFAULTS.setProperty(CONTENT_SECURITY_POLICY, CONTENT_SECURITY_POLICY_DEFAULT_VALUE);
      DEFAULTS.setProperty(REFERRER_POLICY, REFERRER_POLICY_DEFAULT_VALUE);
   }

   // loads the policy configuration only once
   private static final ExecuteOnceOpWrapper<SecurityPolicyConfig> LOAD_OP = new ExecuteOnceOpWrapper<>(SecurityPolicyConfig::load);

   private final String _csp;
   private final String _referrerPolicy;

   /**
    * Loads the configuration properties file.
    * @return is an instance of the configuration class.
    * @throws IOException if something goes wrong.
    */
   private static SecurityPolicyConfig load() throws IOException {
      // Same layering as Config.load: file values override, and missing keys fall back to
      // DEFAULTS.
      Properties prop = new Properties(DEFAULTS);
      final ClassLoader loader = SecurityPolicyConfig.class.getClassLoader();
      final InputStream input = loader.getResourceAsStream(CONFIG_FILE_NAME);
      if (input == null) {
         // A missing resource is an error even though every key has a default, so the file must
         // always be deployed.
         throw new FileNotFoundException(CONFIG_FILE_NAME);
      } else {
         try (InputStream io = input) {
            prop.load(io);
         }
      }

      // Neither value comes back null, since both keys have defaults; an explicitly empty value in
      // the file is kept as an empty string.
      final String csp = prop.getProperty(CONTENT_SECURITY_POLICY);
      final String referrerPolicy = prop.getProperty(REFERRER_POLICY);

      return new SecurityPolicyConfig(csp, referrerPolicy);
   }

   /**
    * Returns the current configuration.
    * @return is the instance of the configuration object.
    */
   public static SecurityPolicyConfig get() {
      // Routes through LOAD_OP, so users of the policy never call load() directly.
      return LOAD_OP.invoke().get();
   }

   /**
    * Constructor.
    * @param csp is a {@code csp} string.
    * @param referrerPolicy is a {@code referrer policy} string.
    */
   private SecurityPolicyConfig(String csp, String referrerPolicy) {
      // Private, so instances come only from load() and always reflect the defaults-plus-file
      // layering.
      _csp = csp;
      _referrerPolicy = referrerPolicy;
   }

   /**
    * Return the {@code csp} string.
    * @return is a {@code csp} string.
    */
   public final String getCsp() {
      return _csp;
   }

   /**
    * Return the {@code referrer policy} string.
    * @return is a {@code referrer policy} string.
    */
   public final String getReferrerPolicy() {
      return _referrerPolicy;
   }
}
