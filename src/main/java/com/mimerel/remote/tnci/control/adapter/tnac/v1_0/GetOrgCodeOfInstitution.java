/*
 * Request wrapper for the getOrgCodeOfInstitution operation; it has no fields, so its element
 * carries no content.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getOrgCodeOfInstitution")
public class GetOrgCodeOfInstitution {
}
