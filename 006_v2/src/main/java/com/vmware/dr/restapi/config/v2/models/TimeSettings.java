/*
 * Holds a time settings snapshot: the current time in milliseconds, a zone string and a nested
 * TimeSynchronization. Each fluent method calls the plain setter, so both ways of setting a value
 * store it the same way. Equality, hashing and text output all cover the same three fields, so
 * changing the field set means updating all three methods together. The schema names
 * TimeSettingsDrResponseEntity as a subtype, the variant that also carries metadata.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema(description = "Information about time settings."
      , subTypes = TimeSettingsDrResponseEntity.class
)
public class TimeSettings extends AbstractDrModel  {
  
   /**
    * Primitive long, so an unset value is 0 rather than null, and equals and hashCode see it as 0.
    */
   private long currentTime;
   private String zone;
   /**
    * Held by reference, and getSynchronization returns this same object, so changes made through
    * it change this model and its hash.
    */
   private TimeSynchronization synchronization;

   /**
    * Sets the {@link TimeSettings#currentTime} & returns this instance
    * 
    * @param currentTime
    * @return this
    **/
   public TimeSettings currentTime(long currentTime) {
      // Goes through setCurrentTime, so a subclass override of the setter also applies to the
      // fluent form; zone and synchronization follow the same pattern.
      this.setCurrentTime(currentTime);
      return this;
   }
   
   /**
    * Current time, in milliseconds.
    * @return currentTime
   **/
   @Schema(description = "Current time, in milliseconds."
   )
   public long getCurrentTime() {
      return currentTime;
   }
   /**
    *Sets the {@link TimeSettings#currentTime}
    *
    * @param currentTime Current time, in milliseconds.
   **/
   public void setCurrentTime(long currentTime) {
     this.currentTime = currentTime;
   }

   /**
    * Sets the {@link TimeSettings#zone} & returns this instance
    * 
    * @param zone
    * @return this
    **/
   public TimeSettings zone(String zone) {
      this.setZone(zone);
      return this;
   }
   
   /**
    * Current time zone.
    * @return zone
   **/
   @Schema(description = "Current time zone."
   )
   public String getZone() {
      return zone;
   }
   /**
    *Sets the {@link TimeSettings#zone}
    *
    * @param zone Current time zone.
   **/
   public void setZone(String zone) {
     this.zone = zone;
   }

   /**
    * Sets the {@link TimeSettings#synchronization} & returns this instance
    * 
    * @param synchronization
    * @return this
    **/
   public TimeSettings synchronization(TimeSynchronization synchronization) {
      this.setSynchronization(synchronization);
      return this;
   }
   
   /**
    * Get synchronization
    * @return synchronization
   **/
   public TimeSynchronization getSynchronization() {
      return synchronization;
   }
   /**
    *Sets the {@link TimeSettings#synchronization}
    *
    * @param synchronization 
   **/
   public void setSynchronization(TimeSynchronization synchronization) {
     this.synchronization = synchronization;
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
       TimeSettings timeSettings = (TimeSettings) o;
       // currentTime is autoboxed to Long for Objects.equals, which compares values;
       // synchronization is compared through TimeSynchronization.equals.
       return
           Objects.equals(this.currentTime, timeSettings.currentTime) && 
           Objects.equals(this.zone, timeSettings.zone) && 
           Objects.equals(this.synchronization, timeSettings.synchronization) && true;
   }
    
   /**
    * {@inheritDoc}
    **/
   @Override
   public int hashCode() {
       // Uses the same three fields as equals, so equal objects always hash alike.
       return Objects.hash(currentTime, zone, synchronization);
   }
    
    /**
     * {@inheritDoc}
     **/
    @Override
    public String toString()  {
         return "TimeSettings {"
            	+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("currentTime = ", currentTime), false)+ "," 
	        	+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("zone = ", zone), false)+ "," 
	        	+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("synchronization = ", synchronization), false)
         + "\n}"; 
    }
}
