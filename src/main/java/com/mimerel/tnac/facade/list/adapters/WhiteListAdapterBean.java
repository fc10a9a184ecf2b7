/*
 * Converts exported white-list data into WhiteListEntry objects for one event and keeps the
 * event's last white-list update timestamp. It mirrors the black-list adapter: AbstractListAdapter
 * calls these hooks for conversion, insertion through m_listDAO, the list type name, and reading
 * and writing the timestamp through m_eventDAO. Conversion differs in that it maps category,
 * reseller, tag, flag fields, a start validity date chosen by precedence, and a joined seat name.
 */
package com.mimerel.tnac.facade.list.adapters;

import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.service.dto.ListExportResultData;
import com.mimerel.tnac.service.dto.WhiteListEntryData;
import com.mimerel.tnac.service.dto.WhiteListExportResultData;
import com.mimerel.tnac.util.misc.FileHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * This class is an implementation of <code>ListAdapter</code> used to adapt TnS
 * white list to TnCE format.
 * 
 */
public class WhiteListAdapterBean extends
		AbstractListAdapter<WhiteListEntry> {

	@Override
	protected List<WhiteListEntry> insertList(List<WhiteListEntry> entryDTO, boolean forced) {
		// Forwards the forced flag unchanged and returns whatever list the DAO gives back.
		return m_listDAO.insertWhiteList(entryDTO, forced);
	}

	@Override
	protected List<WhiteListEntry> convertTnS2DTO(
			ListExportResultData listData, Event event, Organizer organizer,
			boolean theaterApi,
			String ticketingProvider) {
		// The cast throws ClassCastException if black-list data is passed in.
		WhiteListExportResultData whiteListData = (WhiteListExportResultData) listData;
		List<WhiteListEntryData> listWhiteListEntryData = whiteListData
				.getWhiteListEntryDatas();
		List<WhiteListEntry> result = new ArrayList<WhiteListEntry>(
				listWhiteListEntryData.size());
		// One file name per call, shared by every entry of this batch.
		String fileName = FileHelper.generateFileName(
				organizer.getPk().getInstitutionCode(),
				organizer.getPk().getCode(), "WhiteList",
				"MIMEREL", "xml");
		for (WhiteListEntryData whiteListEntryData : listWhiteListEntryData) {
			WhiteListEntry DTO = new WhiteListEntry();
			// Shared list-entry fields are set first; the white-list fields below are then set or
			// overwritten.
			convertTnS2ListEntryDTO(whiteListEntryData, DTO, event, organizer,
					ticketingProvider);
			// The category is copied only when present, so a null category leaves whatever the
			// shared conversion or the constructor set.
			if (whiteListEntryData.getCategoryId() != null) {
				DTO.setCategoryId(whiteListEntryData.getCategoryId());
			}
			if (whiteListEntryData.getIncludeDate() != null) {
				DTO.setTimestampList(new Timestamp(whiteListEntryData
						.getIncludeDate().getTime()));
			}
			DTO.setResellerCode(whiteListEntryData.getReseller());

			// BooleanUtils.isTrue treats a null Boolean as false, so a missing flag is stored as
			// 0; the flag columns take only 1 or 0.
			if (BooleanUtils.isTrue(whiteListEntryData.isReducedPrice())) {
				DTO.setIsReducedPrice(1);
			} else {
				DTO.setIsReducedPrice(0);
			}
			if (BooleanUtils.isTrue(whiteListEntryData.isSpecimen())) {
				DTO.setSpecimen(1);
			} else {
				DTO.setSpecimen(0);
			}
			DTO.setTag(whiteListEntryData.getTag());
			// Start validity uses the first non-null of performance date, order reference date and
			// printing date. For example, with no performance date but both other dates set, the
			// order reference date wins. If all three are null the field stays unset.
			if (whiteListEntryData.getPerformanceDateTime() != null) {
				DTO.setStartValidityDate(new Timestamp(whiteListEntryData
						.getPerformanceDateTime().getTime()));
			} else if (whiteListEntryData.getOrderReferenceDate() != null) {
				DTO.setStartValidityDate(new Timestamp(whiteListEntryData
						.getOrderReferenceDate().getTime()));
			} else if (whiteListEntryData.getPrintingDate() != null) {
				DTO.setStartValidityDate(new Timestamp(whiteListEntryData
						.getPrintingDate().getTime()));
			}

			DTO.setFkFileName(fileName);

			// Each seat part is trimmed to null before joining. Bloc "A ", row "" and number "12"
			// give "A-12"; if all three are blank, the seat name is an empty string, not null.
			String seatFullInfo = getSeatFullInfo(StringUtils
					.trimToNull(whiteListEntryData.getSeatBloc()), StringUtils
					.trimToNull(whiteListEntryData.getSeatRow()), StringUtils
					.trimToNull(whiteListEntryData.getSeatNumber()));
			DTO.setSeatName(seatFullInfo);
			result.add(DTO);
		}

		return result;
	}

	/**
	 * Join all the elements of the seat information into one string.
	 * 
	 * @param seatInfo
	 *            string containing the seat information.
	 * @return string containing joined seat information.
	 */
	private String getSeatFullInfo(String... seatInfo) {
		// Collects the non-blank parts in argument order, so the separator never appears twice or
		// at either end.
		List<String> list = new ArrayList<String>();
		for (String dat : seatInfo) {
			if (StringUtils.trimToNull(dat) != null) {
				list.add(dat);
			}
		}

		return StringUtils.join(list.toArray(), "-");
	}

	@Override
	protected void updateTnS2SynchronizeTimeStamp(Event event,
			ListExportResultData data, String ticketingProvider) {
		// Outside theater mode only this event is stamped; getLastListDate must be non-null.
		if (!m_isTheater) {
			event.setTnceLastUpdateWhiteListTimestamp(new Timestamp(data
					.getLastListDate().getTime()));
			m_eventDAO.updateLastUpdateWhiteListTimestamp(event);
		} else {
			// Theater mode gives one shared white-list timestamp to every event the lookup returns
			// for the organizer, provider and institution.
			List<Event> eventList = m_eventDAO.findAllByTicketingProvider(null,
					event.getPk().getFkOrganizerCode(),
					ticketingProvider, true,
					event.getPk().getInstitutionCode());

			for (Event providerEvent : eventList) {
				providerEvent.setTnceLastUpdateWhiteListTimestamp(new Timestamp(data
						.getLastListDate().getTime()));
				m_eventDAO.updateLastUpdateWhiteListTimestamp(providerEvent);
			}
		}
	}

	@Override
	protected Date getTnS2SynchronizeTimestamp(Event event) {
		return m_eventDAO.findLastUpdateWhiteListTimestamp(event.getPk());
	}

	@Override
	protected long getTnS2SynchronizeLongTimestamp(Event event) {
		Timestamp timestamp = m_eventDAO
				.findLastUpdateWhiteListTimestamp(event.getPk());
		// With no stored timestamp the method returns 1 instead of failing on null.
		if (timestamp == null) {
			timestamp = new Timestamp(1L);
		}
		return timestamp.getTime();
	}

	@Override
	protected String getListType() {
		// The same literal names the list in the generated file name.
		return "WhiteList";
	}

	/**
	 * Both requestList overloads return null on this adapter.
	 */
	@Override
	protected ListExportResultData requestList(String institutionCode,
			String organizerCode, Organizer organizer, String eventCode,
			List<String> typeOfListeToAlimentByTnCE, long fromTicketId,
			long maxTickets, boolean syncInSession) {
		// Don't Need
		return null;
	}

	@Override
	protected ListExportResultData requestList(String institutionCode,
			String organizerCode, Organizer organizer, String eventCode,
			List<String> typeOfListeToAlimentByTnCE, Date fromDate,
			long maxTickets, boolean syncInSession) {
		// Don't Need
		return null;
	}
}
