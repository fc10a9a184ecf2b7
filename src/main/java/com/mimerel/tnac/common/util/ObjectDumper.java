/*
 * Produces localized plain-text descriptions of events, products, calendars and devices, and falls
 * back to ToStringHelper for any other object. dumpObject picks the formatter by runtime type.
 * Each formatter looks up its labels through the injected LocaleHelper, using the object's
 * organizer and institution codes, so setLocaleHelper must be called before any dump. Lines end
 * with CRLF, and detail lines are indented with a tab.
 */
package com.mimerel.tnac.common.util;

import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.calendar.ValidityPeriod;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.util.misc.ToStringHelper;

/**
 * <p>
 * Class ObjectDumper<br />
 * Description: Utility class that produces a textual description of an object (an event, a product, a calendar, or any
 * object for that matter).<br>
 * </p>
 */
public class ObjectDumper {

	/**
	 * End of line character
	 */
	public static final String EOL = "\r\n";

	/**
	 * TAB character
	 */
	public static final String TAB = "\t";

	private LocaleHelper localeHelper;

	public String dumpObject(Object object) {
		// The object must be non-null, as its class is read first. The checks run in the order
		// Event, Product, Calendar, Device, so an object matching several types is dumped as the
		// first match.
		if (Event.class.isAssignableFrom(object.getClass())) {
			return dumpEvent((Event) object);
		}
		else if (Product.class.isAssignableFrom(object.getClass())) {
			return dumpProduct((Product) object);
		}
		else if (Calendar.class.isAssignableFrom(object.getClass())) {
			return dumpCalendar((Calendar) object);
		}
		else if (Device.class.isAssignableFrom(object.getClass())) {
			return dumpDevice((Device) object);
		}
		else {
			return ToStringHelper.toString(object);
		}
	}

	/**
	 * The argument order differs from LocaleHelper.getMessage, which takes the institution first;
	 * no format arguments are passed.
	 */
	private String getText(String key, String organizerCode, String institutionCode) {
		return localeHelper.getMessage(institutionCode, organizerCode, key);
	}

	/**
	 * Gives a textual description of the specified calendar.
	 * 
	 * @param calendar calendar to display
	 * @return string
	 */
	private String dumpCalendar(Calendar calendar) {
		StringBuilder orgBuilder = new StringBuilder();
		// The codes are read before the null check so that the calendar label can still be looked
		// up, with null codes, for a missing calendar.
		String orgCode = calendar == null ? null : calendar.getPk().getOrganizerCode();
		String institutionCode = calendar == null ? null : calendar.getPk().getInstitutionCode();
		orgBuilder.append(getText("admin.label.event.exportText.calendar", orgCode, institutionCode)).append(" ");
		if (calendar == null) {
			return orgBuilder.append(" - ").append(EOL).toString();
		}
		
		orgBuilder.append(calendar.getPk().getCalendarCode()).append(EOL);

		// A null period array gives a noPeriods line; otherwise the periods collapse into one span
		// from the first begin to the last end.
		ValidityPeriod[] validityPeriods = calendar.getValidityPeriods();
		if (validityPeriods == null) {
			return orgBuilder.append(TAB).append(getText("admin.label.event.exportText.noPeriods", orgCode, institutionCode)).append(EOL).toString();
		}

		ValidityPeriod vp = createCalendarPeriod(validityPeriods);
		// If either end of the span is missing, the noPeriods line is written instead of a range.
		if (vp.getValidityBegin() == null || vp.getValidityEnd() == null) {
			orgBuilder.append(TAB).append(getText("admin.label.event.exportText.noPeriods", orgCode, institutionCode)).append(EOL);
		}
		else {
			orgBuilder.append(TAB).append(vp.getValidityBegin()).append(" - ");
			orgBuilder.append(vp.getValidityEnd()).append(EOL);
		}

		return orgBuilder.toString();
	}

	private ValidityPeriod createCalendarPeriod(ValidityPeriod[] validityPeriods) {
		ValidityPeriod vp = new ValidityPeriod();
		// For periods p1, p2, p3 the span runs from p1's begin to p3's end, and the gaps between
		// them are not shown; an empty array copies nothing.
		if (validityPeriods != null && validityPeriods.length > 0) {
			vp.setValidityBegin(validityPeriods[0].getValidityBegin());
			vp.setValidityEnd(validityPeriods[validityPeriods.length - 1].getValidityEnd());
		}
		return vp;
	}

	/**
	 * Gives a textual description of the specified device.
	 * 
	 * @param device device to display
	 * @return string
	 */
	private String dumpDevice(Device device) {
		DeviceType type = device.getDeviceType();
		// A device without a type produces an empty string rather than a partial description.
		if (type == null) {
			return "";
		}
		
		StringBuilder orgBuilder = new StringBuilder();
		orgBuilder.append(device.getPk().getDeviceCode()).append(EOL);
		orgBuilder.append(TAB);
		String orgCode = device.getFkOrganizerCode();
		String institutionCode = device.getPk().getInstitutionCode();
		orgBuilder.append(getText("admin.label.event.exportText.type", orgCode, institutionCode)).append(" ");
		orgBuilder.append(type).append(EOL);
		// Only turnstiles get the gate and reader numbers, which are read from getTurnstileId().
		if (type == DeviceType.TURNSTILE) {
			orgBuilder.append(TAB).append(getText("admin.label.event.exportText.entryNumber", orgCode, institutionCode)).append(" ");
			orgBuilder.append(device.getTurnstileId().getGate());
			orgBuilder.append(getText("admin.label.event.exportText.readerNumber", orgCode, institutionCode)).append(" ");
			orgBuilder.append(device.getTurnstileId().getReader()).append(EOL);
		}

		orgBuilder.append(TAB).append(getText("admin.label.event.exportText.checkFlow", orgCode, institutionCode)).append(" ");
		orgBuilder.append(device.getCheckflow()).append(EOL);
		return orgBuilder.toString();
	}

	/**
	 * Gives a textual description of the specified event.
	 * 
	 * @param event event to display
	 * @return string
	 */
	private String dumpEvent(Event event) {
		String eventName = event.getName();
		String orgCode = event.getPk().getFkOrganizerCode();
		String institutionCode = event.getPk().getInstitutionCode();
		// Gives the event name, then in parentheses the localized code label with the event code
		// and the end-of-day offset label with its value, then CRLF.
		return eventName + " (" + getText("admin.label.event.exportText.code", orgCode, institutionCode) + ": " + event.getPk().getEventCode()
				+ "; " + getText("admin.label.event.exportText.endOfDayOffset", orgCode, institutionCode) + ": "
				+ event.getDayTimeEndOffset() + ")" + EOL;
	}

	/**
	 * Gives a textual description of the specified product.
	 * 
	 * @param product product to display
	 * @return string
	 */
	private String dumpProduct(Product product) {

		StringBuilder orgBuilder = new StringBuilder();
		orgBuilder.append(product.getName()).append(" (");
		String orgCode = product.getPk().getFkOrganizerCode();
		String institutionCode = product.getPk().getInstitutionCode();
		orgBuilder.append(getText("admin.label.event.exportText.code", orgCode, institutionCode)).append(": ").append(product.getPk().getProductCode()).append("): ").append(EOL);
		orgBuilder.append(TAB).append(getText("admin.label.event.exportText.validityDays", orgCode, institutionCode)).append(" ");

		// -1 marks validity on each day and is shown as the eachDay label instead of a number; any
		// other value is printed as it is.
		if (product.getNbValidityDays() == -1) {
			orgBuilder.append(getText("admin.label.event.exportText.eachDay", orgCode, institutionCode));
		}
		else {
			orgBuilder.append(product.getNbValidityDays());
		}

		orgBuilder.append(EOL).append(TAB).append(getText("admin.label.event.exportText.enabled", orgCode, institutionCode)).append(" ");
		// The enabled flag is rendered as the localized yes or no label.
		orgBuilder.append(product.getIsEnabled() ? getText("admin.label.event.exportText.yes", orgCode, institutionCode) : getText("admin.label.event.exportText.no", orgCode, institutionCode)).append(EOL);

		return orgBuilder.toString();
	}

	public void setLocaleHelper(LocaleHelper localeHelper) {
		this.localeHelper = localeHelper;
	}
}
