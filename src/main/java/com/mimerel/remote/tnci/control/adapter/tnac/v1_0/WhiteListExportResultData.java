package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for whiteListExportResultData complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="whiteListExportResultData">
 *   &lt;complexContent>
 *     &lt;extension base="{http://v1_0.TnacControlInterface.service.mimerel.com/}listExportResultData">
 *       &lt;sequence>
 *         &lt;element name="whiteListEntryDatas" type="{http://v1_0.TnacControlInterface.service.mimerel.com/}whiteListEntryData" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "whiteListExportResultData", propOrder = {
    "whiteListEntryDatas"
})
public class WhiteListExportResultData
    extends ListExportResultData
{

    // Nillable means a null entry placed in the list is written as an element with xsi:nil="true"
    // rather than skipped, so entries read back may be null.
    @XmlElement(nillable = true)
    protected List<WhiteListEntryData> whiteListEntryDatas;

    /**
     * Gets the value of the whiteListEntryDatas property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the whiteListEntryDatas property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWhiteListEntryDatas().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WhiteListEntryData }
     * 
     * 
     */
    public List<WhiteListEntryData> getWhiteListEntryDatas() {
        // Created lazily so callers never get null. An export with no entries reads as an empty
        // list, and the list is filled only through this live reference since there is no setter.
        if (whiteListEntryDatas == null) {
            whiteListEntryDatas = new ArrayList<WhiteListEntryData>();
        }
        return this.whiteListEntryDatas;
    }

}
