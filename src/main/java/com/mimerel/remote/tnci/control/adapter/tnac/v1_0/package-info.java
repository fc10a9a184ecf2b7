/**
 * Sets the default XML namespace for the JAXB-mapped classes in this package.
 */
@XmlSchema(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/")
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlSchema;
