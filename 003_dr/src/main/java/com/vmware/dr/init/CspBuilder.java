package com.vmware.dr.init;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helper class that abstracts the logic of building the CSP
 * and implements common default patterns.
 */
public class CspBuilder {

   //////////////////////////////////////////////////
   //
   // Section 1: Src Names enumeration
   //
   //////////////////////////////////////////////////

   private static final String DEFAULT_SRC = "default-src";
   /**
    * Each name is emitted verbatim as the directive name in the header, so it must match the CSP
    * directive spelling exactly.
    */
   private static final String SCRIPT_SRC = "script-src";
   private static final String STYLE_SRC = "style-src";
   private static final String IMG_SRC = "img-src";
   private static final String FONT_SRC = "font-src";
   private static final String MEDIA_SRC = "media-src";
   private static final String CONNECT_SRC = "connect-src";
   private static final String FRAME_SRC = "frame-src";
   private static final String OBJECT_SRC = "object-src";

   /////////////////////////////////////////////////////////
   //
   // Section 2: Src Wrapper
   //
   // Defined within nested class, for ease of use.
   //
   /////////////////////////////////////////////////////////

   /**
    * Class that will create the header string for a given CSP src.
    */
   public static class SrcWrapper {

      //////////////////////////////////////////////////
      //
      // Section 1: General values enumeration
      //
      // Defined within nested class to utilize simple names.
      //
      //////////////////////////////////////////////////

      private static final String UNSAFE_INLINE = "'unsafe-inline'";
      /**
       * Keyword sources keep their single quotes because CSP requires them; scheme sources such as
       * data: and https: end in a colon and are unquoted.
       */
      private static final String UNSAFE_EVAL = "'unsafe-eval'";
      private static final String SELF = "'self'";
      private static final String NONE = "'none'";
      private static final String DATA = "data:";
      private static final String HTTPS = "https:";
      private static final String WSS = "wss:";

      private static final String DELIMITER = " ";
      private static final String TERMINATOR = ";";

      /**
       * Creates a new Wrapper.
       *
       * @param name Name of this wrapper {@link SrcWrapper}. Only valid src names from {@link CspBuilder} are acceptable.
       */
      SrcWrapper(String name) {
         // The name is not checked; whatever is passed is written first in the built directive.
         this.name = name;
      }

      //////////////////////////////////////////////////
      //
      // Section 2: Instance logic
      //
      // Simplify the logic of creating single line string.
      //
      //////////////////////////////////////////////////

      private final Set<String> srcEntries = new HashSet<String>();
      private final String name;

      /**
       * Adds an instance of src to the given wrapper.
       *
       * @param entry String to add to the current wrapper. Only valid CSP source list
       * components are acceptable.
       *
       * @return The current instance. That way we can support chaining.
       */
      public SrcWrapper include(String entry) {
         // No validation is done here; a null entry is stored and later appended as the text
         // "null".
         srcEntries.add(entry);
         return this;
      }

      /**
       * Syntax sugar around {@link #include}, that includes {@link #UNSAFE_INLINE} keyword.
       *
       * @return The current instance. That way we can support chaining.
       *
       * @see #include
       */
      public SrcWrapper includeUnsafeInline() {
         return include(UNSAFE_INLINE);
      }

      /**
       * Syntax sugar around {@link #include}, that includes {@link #UNSAFE_EVAL} keyword.
       *
       * @return The current instance. That way we can support chaining.
       *
       * @see #include
       */
      public SrcWrapper includeUnsafeEval() {
         return include(UNSAFE_EVAL);
      }

      /**
       * Syntax sugar around {@link #include}, that includes {@link #SELF} keyword.
       *
       * @return The current instance. That way we can support chaining.
       *
       * @see #include
       */
      public SrcWrapper includeSelf() {
         return include(SELF);
      }

      /**
       * Syntax sugar around {@link #include}, that includes {@link #NONE} keyword.
       *
       * @return The current instance. That way we can support chaining.
       *
       * @see #include
       */
      public SrcWrapper includeNone() {
         // Nothing stops 'none' from being combined with other entries in the same wrapper.
         return include(NONE);
      }

      /**
       * Syntax sugar around {@link #include}, that includes {@link #DATA} keyword.
       *
       * @return The current instance. That way we can support chaining.
       *
       * @see #include
       */
      public SrcWrapper includeData() {
         return include(DATA);
      }

      /**
       * Syntax sugar around {@link #include}, that includes {@link #HTTPS} keyword.
       *
       * @return The current instance. That way we can support chaining.
       *
       * @see #include
       */
      public SrcWrapper includeHttps() {
         return include(HTTPS);
      }

      /**
       * Syntax sugar around {@link #include}, that includes {@link #WSS} keyword.
       *
       * @return The current instance. That way we can support chaining.
       *
       * @see #include
       */
      public SrcWrapper includeWss() {
         return include(WSS);
      }

      /**
       * Builds a single src wrapper result. Uses a StringBuilder for efficiency.
       *
       * @return String representation of this wrapper, in the following format:
       * <pre>{@code
       * `name` *(`includeEntry`) `terminator`
       * }</pre>
       */
      public String build() {
         final StringBuilder builder = new StringBuilder();

         // Output shape, e.g. with 'self' and data: included: "img-src 'self' data: ; " (order of
         // the two entries may vary).
         builder.append(this.name).append(DELIMITER);

         // Every entry, including the last, is followed by a space, so the terminator is always
         // preceded by one.
         this.srcEntries.forEach(entry -> builder.append(entry).append(DELIMITER));

         // The trailing space lets the parent builder concatenate directives without adding its
         // own separator.
         builder.append(TERMINATOR).append(DELIMITER);

         return builder.toString();
      }
   }

   //////////////////////////////////////////////////
   //
   // Section 3: Instance logic
   //
   // Holds one wrapper per src name.
   //
   //////////////////////////////////////////////////

   private final SrcWrapper _defaultSrcEntries = new SrcWrapper(DEFAULT_SRC);
   private final SrcWrapper _scriptSrcEntries = new SrcWrapper(SCRIPT_SRC);
   private final SrcWrapper _styleSrcEntries = new SrcWrapper(STYLE_SRC);
   private final SrcWrapper _imgSrcEntries = new SrcWrapper(IMG_SRC);
   private final SrcWrapper _fontSrcEntries = new SrcWrapper(FONT_SRC);
   private final SrcWrapper _mediaSrcEntries = new SrcWrapper(MEDIA_SRC);
   private final SrcWrapper _connectSrcEntries = new SrcWrapper(CONNECT_SRC);
   private final SrcWrapper _frameSrcEntries = new SrcWrapper(FRAME_SRC);
   private final SrcWrapper _objectSrcEntries = new SrcWrapper(OBJECT_SRC);

   /**
    * The order of this list fixes the order of directives in the built header.
    */
   private final List<SrcWrapper> _wrappers;

   /**
    * Creates a new CspBuilder.
    *
    * The initialization of this class is always a hard coded definition. We don't need to worry about failure.
    */
   public CspBuilder() {
      // A wrapper not added here is never emitted, even if entries were included on it.
      this._wrappers = new ArrayList<SrcWrapper>();

      this._wrappers.add(_defaultSrcEntries);
      this._wrappers.add(_scriptSrcEntries);
      this._wrappers.add(_styleSrcEntries);
      this._wrappers.add(_imgSrcEntries);
      this._wrappers.add(_fontSrcEntries);
      this._wrappers.add(_mediaSrcEntries);
      this._wrappers.add(_connectSrcEntries);
      this._wrappers.add(_frameSrcEntries);
      this._wrappers.add(_objectSrcEntries);
   }

   /**
    * Get {@code default-src} src wrapper.
    *
    * @return Wrapper.
    */
   public SrcWrapper defaultSrc() {
      return this._defaultSrcEntries;
   }

   /**
    * Get {@code script-src} src wrapper.
    *
    * @return Wrapper.
    */
   public SrcWrapper scriptSrc() {
      return this._scriptSrcEntries;
   }

   /**
    * Get {@code style-src} src wrapper.
    *
    * @return Wrapper.
    */
   public SrcWrapper styleSrc() {
      return this._styleSrcEntries;
   }

   /**
    * Get {@code img-src} src wrapper.
    *
    * @return Wrapper.
    */
   public SrcWrapper imgSrc() {
      return this._imgSrcEntries;
   }

   /**
    * Get {@code font-src} src wrapper.
    *
    * @return Wrapper.
    */
   public SrcWrapper fontSrc() {
      return this._fontSrcEntries;
   }

   /**
    * Get {@code media-src} src wrapper.
    *
    * @return Wrapper.
    */
   public SrcWrapper mediaSrc() {
      return this._mediaSrcEntries;
   }

   /**
    * Get {@code connect-src} src wrapper.
    *
    * @return Wrapper.
    */
   public SrcWrapper connectSrc() {
      return this._connectSrcEntries;
   }

   /**
    * Get {@code frame-src} src wrapper.
    *
    * @return Wrapper.
    */
   public SrcWrapper frameSrc() {
      return this._frameSrcEntries;
   }

   /**
    * Get {@code object-src} src wrapper.
    *
    * @return Wrapper.
    */
   public SrcWrapper objectSrc() {
      return this._objectSrcEntries;
   }

   /**
    * Builds the full CSP string from all src wrappers, by calling
    * {@link SrcWrapper#build()} on each of them.
    *
    * @return String representation of all wrappers.
    *
    * @see SrcWrapper#build()
    */
   public String build() {
      final StringBuilder builder = new StringBuilder();

      // Every wrapper is emitted, even one with no entries, which yields e.g. "font-src ; ". The
      // full string ends with a trailing space.
      this._wrappers.stream().map(SrcWrapper::build).forEach(builder::append);

      return builder.toString();
   }
}
