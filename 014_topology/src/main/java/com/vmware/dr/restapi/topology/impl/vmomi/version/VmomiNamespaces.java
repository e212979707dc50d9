/*
 * Binds the namespaces root element to a list of namespace entries.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.version;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB bean for the "namespaces" element of the versions XML.
 */
@XmlRootElement(name = "namespaces")
@XmlAccessorType(XmlAccessType.FIELD)
public class VmomiNamespaces {
   /**
    * The namespace elements sit directly under the root with no wrapper, each one becoming a
    * VmomiNamespace.
    */
   @XmlElement(name = "namespace")
   public List<VmomiNamespace> namespaces;
}
