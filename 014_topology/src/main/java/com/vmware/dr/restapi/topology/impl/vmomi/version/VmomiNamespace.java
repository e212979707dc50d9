/*
 * JAXB bean for one namespace element: its name, its current version, and an optional
 * prior-versions list that the priorVersions wrapper element holds as repeated version children.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.version;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "namespace")
@XmlAccessorType(XmlAccessType.FIELD)
public class VmomiNamespace {
   @XmlElement(name = "name", required = true)
   public String             name;

   @XmlElement(name = "version", required = true)
   public String             version;

   @XmlElementWrapper(name = "priorVersions")
   @XmlElement(name = "version")
   public List<String>       priorVersions;
}
