/*
 * Result of an import call that adds to WebMethodResult a list of per-entry errors, each pairing a
 * control entry id with a reason. JAXB binds the list field directly, and the class offers only a
 * getter for it.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "importControlledEntryResultData", propOrder = {
        "importControlledTicketErrorDatas"
})
public class ImportControlledEntryResultData
    extends WebMethodResult
{

    // With nillable set, a null item in the list is written as an element marked xsi:nil rather
    // than being dropped.
    @XmlElement(nillable = true)
    protected List<ImportControlledEntryErrorData> importControlledTicketErrorDatas;

    public List<ImportControlledEntryErrorData> getImportControlledTicketErrorDatas() {
        // The list is created on first access, so this getter never returns null. With no setter,
        // errors are added by changing the live list that is returned.
        if (importControlledTicketErrorDatas == null) {
            importControlledTicketErrorDatas = new ArrayList<ImportControlledEntryErrorData>();
        }
        return this.importControlledTicketErrorDatas;
    }

}
