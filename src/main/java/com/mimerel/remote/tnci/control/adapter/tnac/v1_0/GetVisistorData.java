package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request for the data of several visitors, one ids element per visitor. The class and element
 * names keep the service's spelling, distinct from GetVisitorData.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getVisistorData", propOrder = {
    "ids"
})
public class GetVisistorData {

    protected List<Integer> ids;

    // There is no setter. The list is the live field, created empty on first use.
    public List<Integer> getIds() {
        if (ids == null) {
            ids = new ArrayList<Integer>();
        }
        return this.ids;
    }

}
