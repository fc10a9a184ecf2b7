package com.mimerel.tnac.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.object.bonatti.dto.BonattiResponse;
import com.mimerel.tnac.object.bonatti.dto.BonattiTicketControl;
import com.mimerel.tnac.object.bonatti.dto.TicketAccessControl;
import com.mimerel.tnac.object.bonatti.dto.TicketAccessControlActor;
import com.mimerel.tnac.object.bonatti.dto.TicketAccessControlFunction;
import com.mimerel.tnac.object.bonatti.dto.TicketAccessControlReason;
import com.mimerel.tnac.object.engine.VerificationResult;
import com.mimerel.tnac.object.externalInterface.ExternalInterface;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.WhiteListEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.entity.StringEntity;

/**
 * Helper class to deal with the external interface BONATTI.
 * 
 */
public class BonattiHelper {
  
  /**
   * The same value selects interfaces in the DAO lookup and is compared again with
   * getInterfaceType before posting.
   */
  private static final String BONATTI = "BONATTI";
  /**
   * One shared mapper serves every request and response. Jackson's ObjectMapper can be shared
   * across threads as long as it is not reconfigured after first use.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper();
  
  public static final String OK = "OK";
  public static final int STATUS_200 = 200;
  
  /**
   * An interface whose username equals this value counts as absent, so nothing is posted for that
   * environment and company.
   */
  private static final String DUMMY = "DUMMY";

  private static Log LOGGER = LogFactory.getLog(BonattiHelper.class);

  /**
   * Set only through the setter. Every lookup dereferences it, so it must be injected before any
   * public method is called.
   */
  private EngineProcessingDAO engineProcessingDAO;

  private HttpClientHelper httpClientHelper = new HttpClientHelperDefaultImpl();

  public BonattiHelper() {
  }

  /**
   * This skips the DUMMY check, so it can return true while sendToBonatti posts nothing and
   * returns null.
   */
  public boolean isBonattiEnabled(String environment, String company) {
    List<ExternalInterface> eis = engineProcessingDAO.findExternalInterfaceByType(environment, company, BONATTI);
    return CollectionUtils.isNotEmpty(eis);
  }

  private ExternalInterface getBonattiInterface(String environment, String company) {
    List<ExternalInterface> eis = engineProcessingDAO.findExternalInterfaceByType(environment, company, BONATTI);
    // When several interfaces match, only the first one returned by the DAO is used.
    ExternalInterface ei = CollectionUtils.isEmpty(eis)? null: eis.get(0);
    if (ei != null && ei.getUsername().equals(DUMMY)) {
      ei = null;
    }
    return ei;
    
  }

  /**
   * When a ticket is controlled, the control has to be sent to the Bonatti
   * system in order to be persisted.
   *
   * @param ticket {@link VerificationResult}
   * @param environment {@link String}
   * @param company {@link String}
   * @param actor {@link TicketAccessControlActor}
   * @param manual the boolean value to know if the control is manual
   * @return the result of the POST to Bonatti
   * @throws JsonProcessingException when the data has not been converted
   */
  public BonattiResponse controlTicket(VerificationResult ticket,
      String environment, String company, TicketAccessControlActor actor, boolean manual)
      throws Exception {
    // Only the barcode, actor and function are sent for a single control, never a reason. The
    // manual flag alone selects MANUAL or CONTROL.
    return sendToBonatti(convertVerificationResult(ticket, actor, manual ? TicketAccessControlFunction.MANUAL :
      TicketAccessControlFunction.CONTROL), environment, company);
  }

  /**
   * Send a list of black listed tickets to the Bonatti System.
   *
   * @param tickets {@link List} of {@link BlackListEntry}
   * @param actor {@link TicketAccessControlActor}
   * @param environment {@link String}
   * @param company {@link String}
   * @return the result of the POST to Bonatti
   * @throws JsonProcessingException when the data has not been converted
   */
  public BonattiResponse blacklistTicket(final List<BlackListEntry> tickets,
      final TicketAccessControlActor actor, final String environment, final String company)
      throws Exception {
	  return sendToBonatti(convertListEntry(tickets, actor, TicketAccessControlFunction.BLACKLIST), environment, company);
  }

  /**
   * Send a list of white listed tickets to the Bonatti system.
   *
   * @param tickets {@link List} of {@link WhiteListEntry}
   * @param actor {@link TicketAccessControlActor}
   * @param environment {@link String}
   * @param company {@link String}
   * @return the result of the POST to Bonatti
   * @throws JsonProcessingException when the data has not been converted
   */
  public BonattiResponse whitelistTicket(List<WhiteListEntry> tickets,
      final TicketAccessControlActor actor, final String environment, final String company)
      throws Exception {
	  return sendToBonatti(convertListEntry(tickets, actor, TicketAccessControlFunction.WHITELIST), environment, company);
  }

  /*
   * Immediately send data to the bonatti system
   */
  private BonattiResponse sendToBonatti(List<TicketAccessControl> tickets, String environment, String company)
		      throws Exception {
	  	ExternalInterface ei = getBonattiInterface(environment, company);
	    // Posting happens only when an interface was found and its type is BONATTI. Otherwise the
	    // result is null, and callers must test for that before checkBonattiResponse, which
	    // dereferences its argument.
	    if (ei != null && (ei == null || ei.getInterfaceType().equals(BONATTI))) {
	      try {
	          return postToBonatti(ei.getURL(), ei.getPassword(), company, tickets);
	      } catch (final JsonProcessingException e) {
	        // Both handlers log and rethrow, so the caller always sees the failure.
	        LOGGER.warn("Error proccessing response from bonatti", e);
	        throw e;
	      } catch (final Exception e) {
	        LOGGER.warn("Unexpected error in sending tickets for blacklist", e);
	        throw e;
	      }
	    }
	    return null;
  }
  
  private <T extends ListEntry> List<TicketAccessControl> convertListEntry(List<T> tickets,
          final TicketAccessControlActor actor,
          final TicketAccessControlFunction function) {
	  List<TicketAccessControl> ticketsDto = Lists.newArrayList();
	  for (T entry : tickets) {
          // The reason comes from the name of the entry's blacklist reason and is null when there
          // is none. Whitelist entries pass through the same mapping.
          ticketsDto.add(new TicketAccessControl(entry.getPk().getBarcode(), function,
          		(entry.getPk().getBlacklistReason() == null)? null : TicketAccessControlReason.parseString(entry.getPk().getBlacklistReason().name()), actor));
      }
	  return ticketsDto;
  }
  
  /**
   * A single result is wrapped in a one-element list, so single controls and list batches share
   * the same posting path and JSON array shape.
   */
  private List<TicketAccessControl> convertVerificationResult(VerificationResult tickets,
          final TicketAccessControlActor actor,
          final TicketAccessControlFunction function) {
	  TicketAccessControl ticketDto = new TicketAccessControl();
	  ticketDto.setBarcode(tickets.getBarcode());
	  ticketDto.setActor(actor);
	  ticketDto.setFunction(function);
	  return Lists.newArrayList(ticketDto);
  }

  private BonattiResponse postToBonatti(String urlName, String password, String company, Object body)
      throws JsonProcessingException {
    final Map<String, String> headers = new HashMap<String, String>();
    headers.put("Accept", "application/json");
    headers.put("Content-type", "application/json");
    // These are added after the content headers, and putAll overwrites, so a header of the same
    // name from the helper replaces them.
    headers.putAll(JWTAuthorizationHelper.buildAuthenticationHeader(password, company));

    final String jsonBody = MAPPER.writeValueAsString(body);
    StringEntity entity = new StringEntity(jsonBody, "UTF-8");
    entity.setContentType("application/json");

    final HttpResponse response = httpClientHelper.doPost(urlName, entity, headers);

    return convertToDto(response);
  }

  /**
   * SneakyThrows lets the checked IOException from readValue propagate even though it is not
   * declared.
   */
  @SneakyThrows
  private BonattiResponse convertToDto(HttpResponse response)
      throws JsonProcessingException {
    List<BonattiTicketControl> tickets = null;

    if (response == null) {
      return null;
    }
    final BonattiResponse result = new BonattiResponse();

    // An empty body leaves the ticket list empty, but the status code is still copied, so callers
    // can tell a non-200 reply without tickets.
    if (StringUtils.isNotEmpty(response.getResponseData())) {
      tickets = MAPPER.readValue(response.getResponseData(),
          new TypeReference<List<BonattiTicketControl>>() {
          });
    }
    if (CollectionUtils.isNotEmpty(tickets)) {
      result.getTickets().addAll(tickets);
    }

    result.setStatusCode(response.getStatusCode());

    return result;
  }

  /**
   * Check if the response is correct (all ticket's status are "OK")
   *
   * @param bonatti the {@link BonattiResponse} to check
   * @return boolean to know if the response is correct or not
   */
  public boolean checkBonattiResponse(BonattiResponse bonatti) {
    boolean response = false;
    
    // A 200 reply with no tickets counts as failure too.
    if (STATUS_200 != bonatti.getStatusCode() || CollectionUtils.isEmpty(bonatti.getTickets())) {
      return response;
    }

    response = true;
    // Every ticket must carry exactly "OK" (case-sensitive). For example, OK, OK, KO gives false.
    for (BonattiTicketControl ticket : bonatti.getTickets()) {
      response = response && (OK.equals(ticket.getValidToUpdate()));
    }

    return response;
  }

  public void setEngineProcessingDAO(EngineProcessingDAO engineProcessingDAO) {
    this.engineProcessingDAO = engineProcessingDAO;
  }
}
