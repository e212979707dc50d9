/*
 * Request spec to change a network interface, carrying optional IPv4 and IPv6 settings as Ipv4Info
 * and Ipv6Info objects. Both start null, and the fluent methods go through the setters. @Valid on
 * each getter makes Bean Validation cascade into the nested object when it is present and skip it
 * when it is null.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

@Schema(description = "Spec to update network interface configuration."
)
public class UpdateNetworkInterfaceInfoSpec implements DrData  {

   /**
    * Null means not supplied; nothing here requires either family to be set, so a spec with
    * neither passes validation at this level.
    */
   private Ipv4Info ipv4 = null;
   private Ipv6Info ipv6 = null;

   /**
    * Sets the {@link UpdateNetworkInterfaceInfoSpec#ipv4} & returns this instance
    * 
    * @param ipv4
    * @return this
    **/
   public UpdateNetworkInterfaceInfoSpec ipv4(Ipv4Info ipv4) {
      this.setIpv4(ipv4);
      return this;
   }
   
   /**
    * Get ipv4
    * @return ipv4
   **/
   @Valid public Ipv4Info getIpv4() {
      return ipv4;
   }
   /**
    *Sets the {@link UpdateNetworkInterfaceInfoSpec#ipv4}
    *
    * @param ipv4 
   **/
   public void setIpv4(Ipv4Info ipv4) {
     this.ipv4 = ipv4;
   }

   /**
    * Sets the {@link UpdateNetworkInterfaceInfoSpec#ipv6} & returns this instance
    * 
    * @param ipv6
    * @return this
    **/
   public UpdateNetworkInterfaceInfoSpec ipv6(Ipv6Info ipv6) {
      this.setIpv6(ipv6);
      return this;
   }
   
   /**
    * Get ipv6
    * @return ipv6
   **/
   @Valid public Ipv6Info getIpv6() {
      return ipv6;
   }
   /**
    *Sets the {@link UpdateNetworkInterfaceInfoSpec#ipv6}
    *
    * @param ipv6 
   **/
   public void setIpv6(Ipv6Info ipv6) {
     this.ipv6 = ipv6;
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
       UpdateNetworkInterfaceInfoSpec updateNetworkInterfaceInfoSpec = (UpdateNetworkInterfaceInfoSpec) o;
       // Nested objects are compared through their own equals methods, and a null value equals
       // only another null.
       return
           Objects.equals(this.ipv4, updateNetworkInterfaceInfoSpec.ipv4) && 
           Objects.equals(this.ipv6, updateNetworkInterfaceInfoSpec.ipv6) && true;
   }
    
   /**
    * {@inheritDoc}
    **/
   @Override
   public int hashCode() {
       // Uses the same two fields as equals, so equal specs always hash alike.
       return Objects.hash(ipv4, ipv6);
   }
    
    /**
     * {@inheritDoc}
     **/
    @Override
    public String toString()  {
         // Prints ipv4 then ipv6, each labelled, using the nested objects' own text form.
         return "UpdateNetworkInterfaceInfoSpec {"
            	+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipv4 = ", ipv4), false)+ "," 
	        	+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipv6 = ", ipv6), false)
         + "\n}"; 
    }
}
