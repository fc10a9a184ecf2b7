/*
 * Converts exported black-list data into BlackListEntry objects for one event and keeps the
 * event's last black-list update timestamp. As a subclass of AbstractListAdapter it supplies the
 * black-list hooks: conversion, insertion through m_listDAO, the list type name, and reading and
 * writing that timestamp through m_eventDAO. In theater mode one timestamp is written to every
 * event of the organizer for the ticketing provider, so they all share it.
 */
package com.mimerel.tnac.facade.list.adapters;

import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.BlacklistReason;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.service.dto.BlackListEntryData;
import com.mimerel.tnac.service.dto.BlackListExportResultData;
import com.mimerel.tnac.service.dto.ListExportResultData;
import com.mimerel.tnac.util.misc.FileHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class is an implementation of <code>ListAdapter</code> used to adapt
 * TnS black lists to TnCE format.
 * 
 */
public class BlackListAdapterBean extends
		AbstractListAdapter<BlackListEntry> {

	@Override
	protected List<BlackListEntry> convertTnS2DTO(
			ListExportResultData listData, Event event, Organizer organizer,
			boolean theaterApi,
			String ticketingProvider) {
        // The cast throws ClassCastException if this adapter is handed white-list data.
        BlackListExportResultData blackListData = (BlackListExportResultData) listData;

        // Computed once per call, so every entry in the batch carries the same file name.
        String fileName = FileHelper.generateFileName(
        		organizer.getPk().getInstitutionCode(),
        		organizer.getPk().getCode(), "BlackList",
       			"MIMEREL", "xml");
        // Sized to the number of source entries, since each one yields exactly one BlackListEntry.
        List<BlackListEntry> result = new ArrayList<BlackListEntry>(blackListData.getBlackListEntryDatas().size());

        for (BlackListEntryData blackListEntryData : blackListData.getBlackListEntryDatas()) {
            BlackListEntry blackListEntry = new BlackListEntry();
            // Fills the fields shared with the white list first; only the reason, date and file
            // name below are specific to the black list.
            convertTnS2ListEntryDTO(blackListEntryData, blackListEntry, event,
            		organizer, ticketingProvider);
            // valueOf needs the cancellation cause to match an enum constant name exactly. A null
            // cause throws NullPointerException and an unknown one throws
            // IllegalArgumentException, which ends the conversion of the whole batch.
            blackListEntry.getPk().setBlacklistReason(BlacklistReason.valueOf(blackListEntryData.getCancellationCause()));

        	// With no include date, the blacklisted date is left unset rather than defaulted.
        	if (blackListEntryData.getIncludeDate() != null) {
        		blackListEntry.setBlacklistedDate(new Timestamp(blackListEntryData.getIncludeDate().getTime()));
        	}
       		blackListEntry.setFkFileName(fileName);

            result.add(blackListEntry);
        }

        return result;
	}

	@Override
	protected List<BlackListEntry> insertList(List<BlackListEntry> entryDTO, boolean forced) {
		return m_listDAO.insertBlackList(entryDTO, forced);
	}

	@Override
	protected void updateTnS2SynchronizeTimeStamp(Event event,
			ListExportResultData data, String ticketingProvider) {
		// Outside theater mode only this event is stamped. In every branch getLastListDate must be
		// non-null.
		if (!m_isTheater) {
			event.setTnceLastUpdateBlackListTimestamp(new Timestamp(data
					.getLastListDate().getTime()));
			m_eventDAO.updateLastUpdateBlackListTimestamp(event);
		} else {
			// for theater, all event has same lastupdateBL
			List<Event> eventList = m_eventDAO.findAllByTicketingProvider(null,
					event.getPk().getFkOrganizerCode(),
					ticketingProvider, true,
					event.getPk().getInstitutionCode());

			// Theater mode: every event returned for the organizer, ticketing provider and
			// institution gets the same last-list date. The event passed in is updated only if the
			// lookup returns it.
			for (Event providerEvent : eventList) {
				providerEvent.setTnceLastUpdateBlackListTimestamp(new Timestamp(data
						.getLastListDate().getTime()));
				m_eventDAO.updateLastUpdateBlackListTimestamp(providerEvent);
			}
		}

	}

	@Override
	protected Date getTnS2SynchronizeTimestamp(Event event) {
		return m_eventDAO.findLastUpdateBlackListTimestamp(event.getPk());
	}

	@Override
	protected long getTnS2SynchronizeLongTimestamp(Event event) {
		Timestamp timestamp = m_eventDAO
				.findLastUpdateBlackListTimestamp(event.getPk());
		// An event that has never been synchronized has no stored timestamp; it then reports 1,
		// one millisecond after the epoch, instead of throwing on null.
		if (timestamp == null) {
			timestamp = new Timestamp(1L);
		}
		return timestamp.getTime();
	}

	@Override
	protected String getListType() {
		// The same literal is used as the name part of the generated file name above.
		return "BlackList";
	}

	/**
	 * Neither requestList overload fetches anything here; both return null, not an empty result.
	 */
	@Override
	protected ListExportResultData requestList(
			String institutionCode, String organizerCode, Organizer organizer, String eventCode,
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
