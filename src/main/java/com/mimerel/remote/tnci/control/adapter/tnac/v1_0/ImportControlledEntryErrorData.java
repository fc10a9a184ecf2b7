/*
 * Holds one rejected entry from an import: the integer id of the control entry and the reason it
 * was rejected. JAXB binds the fields directly and writes them in propOrder sequence,
 * controlEntryId then errorReason.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "importControlledEntryErrorData", propOrder = {
        "controlEntryId",
        "errorReason"
})
public class ImportControlledEntryErrorData {

    // This is a primitive, so an id that was never set reads and marshals as 0 rather than being
    // left out.
    protected int controlEntryId;
    // This is null until set, and JAXB then leaves the element out of the XML.
    protected ImportControlledEntryErrorReasonData errorReason;

    public int getControlEntryId() {
        return controlEntryId;
    }

    public void setControlEntryId(int controlEntryId) {
        this.controlEntryId = controlEntryId;
    }

    public ImportControlledEntryErrorReasonData getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(ImportControlledEntryErrorReasonData errorReason) {
        this.errorReason = errorReason;
    }

}
