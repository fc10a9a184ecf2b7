/*
 * Holds five nullable values, a Long id, three Strings and an Integer, in a mutable bean with a
 * getter and setter for each and no logic of its own.
 */
package com.mimerel.tnac.mobile.android.dao;

public class LocalResellerEventMapping {

  /**
   * Boxed so that an id that has not been assigned yet can be null.
   */
  private Long id;

  private String eventName;

  private String resellerMappingName;

  private String resellerEventMappingEvent;

  /**
   * An Integer, unlike the Long id, so values above Integer.MAX_VALUE cannot be held here.
   */
  private Integer resellerEventMappingId;


  public LocalResellerEventMapping() {
  }


  public LocalResellerEventMapping(Long id) {
    this.id = id;
  }


  /**
   * Parameters follow field order; the three String parameters share a type, so swapping them
   * compiles but exchanges their values.
   */
  public LocalResellerEventMapping(Long id, String eventName, String resellerMappingName, String resellerEventMappingEvent, Integer resellerEventMappingId) {
    this.id = id;
    this.eventName = eventName;
    this.resellerMappingName = resellerMappingName;
    this.resellerEventMappingEvent = resellerEventMappingEvent;
    this.resellerEventMappingId = resellerEventMappingId;
  }

  public Long getId() {
    return id;
  }


  public void setId(Long id) {
    this.id = id;
  }


  public String getEventName() {
    return eventName;
  }


  public void setEventName(String eventName) {
    this.eventName = eventName;
  }


  public String getResellerMappingName() {
    return resellerMappingName;
  }


  public void setResellerMappingName(String resellerMappingName) {
    this.resellerMappingName = resellerMappingName;
  }


  public String getResellerEventMappingEvent() {
    return resellerEventMappingEvent;
  }


  public void setResellerEventMappingEvent(String resellerEventMappingEvent) {
    this.resellerEventMappingEvent = resellerEventMappingEvent;
  }


  public Integer getResellerEventMappingId() {
    return resellerEventMappingId;
  }


  public void setResellerEventMappingId(Integer resellerEventMappingId) {
    this.resellerEventMappingId = resellerEventMappingId;
  }

}
