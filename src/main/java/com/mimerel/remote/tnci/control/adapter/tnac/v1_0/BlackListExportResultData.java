/*
 * JAXB-bound export result that adds a nillable list of black-list entries to the fields inherited
 * from ListExportResultData.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "blackListExportResultData", propOrder = { "blackListEntryDatas" })
public class BlackListExportResultData extends ListExportResultData {

	@XmlElement(nillable = true)
	protected List<BlackListEntryData> blackListEntryDatas;

	// Creates the list on first access so callers never get null; callers edit the returned live
	// list in place, which is why there is no setter.
	public List<BlackListEntryData> getBlackListEntryDatas() {
		if (blackListEntryDatas == null) {
			blackListEntryDatas = new ArrayList<BlackListEntryData>();
		}
		return this.blackListEntryDatas;
	}
}
