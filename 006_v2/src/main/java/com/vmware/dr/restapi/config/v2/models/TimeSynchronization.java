/*
 * Models time synchronization as a mode enum plus an optional list of NTP server names. The list
 * starts null and is created lazily by addNtpServersItem, while ntpServers and setNtpServers
 * replace it with the caller's list, kept by reference. ModeEnum.fromValue turns wire text back
 * into a mode. Equality, hashing and text output cover the mode and the server list together.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Schema(description = "Time synchronization settings.")
public class TimeSynchronization extends AbstractDrModel  {
   /** Time synchronization settings:<ul><li>DISABLED - Time synchronization is deactivated.<li>NTP - NTP-based time synchronization.<li>HOST - VMware Tool-based time synchronization.</ul> **/
   @Schema(description = "Time synchronization settings:<ul><li>DISABLED - Time synchronization is deactivated.<li>NTP - NTP-based time synchronization.<li>HOST - VMware Tool-based time synchronization.</ul>"  )
   public enum ModeEnum {
       DISABLED("DISABLED"),
      NTP("NTP"),
      HOST("HOST");
      
      /**
       * Wire text of the constant; for every constant here it equals the constant name.
       */
      private final String value;
      
      ModeEnum(String value) {
            this.value = value;
      }
      
      /**
       * Finds the corresponding instance of this enumeration type to the provided {@code String} value
       * @param text value whose corresponding instance is to be found
       * @return corresponding instance
       **/
      public static ModeEnum fromValue(String text) {
         // Matching is exact and case-sensitive: "NTP" yields NTP, while "ntp" finds nothing.
         for (ModeEnum b : values()) {
               if (String.valueOf(b.value).equals(text)) {
                  return b;
               }
         }
         // Unknown text, including null, gives null rather than an exception, so callers must
         // handle a null mode.
         return null;
     }
    };
    
   /**
    * Null until set, and getMode returns null in that state.
    */
   private ModeEnum mode = null;
   private List<String> ntpServers = null;

   /**
    * Sets the {@link TimeSynchronization#mode} & returns this instance
    * 
    * @param mode
    * @return this
    **/
   public TimeSynchronization mode(ModeEnum mode) {
      this.setMode(mode);
      return this;
   }
   
   /**
    * Get mode
    * @return mode
   **/
   public ModeEnum getMode() {
      return mode;
   }
   /**
    *Sets the {@link TimeSynchronization#mode}
    *
    * @param mode 
   **/
   public void setMode(ModeEnum mode) {
     this.mode = mode;
   }

   /**
    * Sets the {@link TimeSynchronization#ntpServers} & returns this instance
    * 
    * @param ntpServers
    * @return this
    **/
   public TimeSynchronization ntpServers(List<String> ntpServers) {
      this.setNtpServers(ntpServers);
      return this;
   }

   /**
    * Adds a new object to the {@link TimeSynchronization#ntpServers} and returns this instance
    *
    * @param ntpServersItem 
    * @return this
   **/
   public TimeSynchronization addNtpServersItem(String ntpServersItem) {
      // Creates the list only when none exists; otherwise the list given to ntpServers or
      // setNtpServers is the one appended to, so it must accept add.
      if (this.ntpServers == null) {
          this.ntpServers = new ArrayList<String>();
      }
      // Duplicates and null entries are appended as given; no check is made.
      this.ntpServers.add(ntpServersItem);
      return this;
   }
   
   /**
    * NTP servers
    * @return ntpServers
   **/
   @Schema(description = "NTP servers",
      nullable = true
   )
   public List<String> getNtpServers() {
      return ntpServers;
   }
   /**
    *Sets the {@link TimeSynchronization#ntpServers}
    *
    * @param ntpServers NTP servers
   **/
   public void setNtpServers(List<String> ntpServers) {
     this.ntpServers = ntpServers;
   }

   /**
    * {@inheritDoc}
    **/
   @Override
   public boolean equals(Object o) {
       if (this == o) {
            return true;
       }
       if (o == null || getClass() != o.getClass()) {
            return false;
       }
       TimeSynchronization timeSynchronization = (TimeSynchronization) o;
       // List equality is element by element in order, so the same servers in another order are
       // not equal, and a null list differs from an empty one.
       return
           Objects.equals(this.mode, timeSynchronization.mode) && 
           Objects.equals(this.ntpServers, timeSynchronization.ntpServers) && true;
   }
    
   /**
    * {@inheritDoc}
    **/
   @Override
   public int hashCode() {
       return Objects.hash(mode, ntpServers);
   }
    
    /**
     * {@inheritDoc}
     **/
    @Override
    public String toString()  {
         return "TimeSynchronization {"
            	+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("mode = ", mode), false)+ "," 
	        	+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("ntpServers = ", ntpServers), false)
         + "\n}"; 
    }
}
