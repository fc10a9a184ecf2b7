/*
 * Carries one product record as nineteen boxed, nullable fields, each with a getter and setter,
 * and has no logic of its own. LocalProductDao fills it from a database row through the
 * all-arguments constructor or through the setters. When binding a statement, the DAO reads it
 * back through the getters and skips null fields, so a null field is stored as SQL NULL rather
 * than as zero or false.
 */
package com.mimerel.tnac.mobile.android.dao;

public class LocalProduct {

  /**
   * Primary key mapped to the _id column. It stays null until set by hand or until
   * LocalProductDao.updateKeyAfterInsert writes in the row id after an insert, and
   * LocalProductDao.hasKey reports whether it is set.
   */
  private Long id;

  /**
   * Kept apart from id: it goes to its own PRODUCT_ID column and plays no part in the key methods
   * of LocalProductDao.
   */
  private Long productId;

  private Long eventId;

  private String eventName;

  private String calendarName;

  private String productName;

  private String productCode;

  /**
   * The three Boolean fields are stored as INTEGER 1 or 0 and read back as true for any non-zero
   * value, while null stays null, so each has three states.
   */
  private Boolean isEnabled;

  private Boolean isCounter;

  /**
   * The Integer fields are bound with bindLong and read back with Cursor.getInt, with null kept as
   * null both ways.
   */
  private Integer consecutiveDays;

  private Integer expirationDelayFirstEntry;

  private Integer nbValidityDays;

  private Integer expirationDelay;

  private Integer tolerance;

  private Integer duration;

  private Integer sectorRights;

  private Integer multiplier;

  private Boolean isMultiEntry;

  private Integer numOfEntries;


  /**
   * Leaves every field null, id included, so inserting such an object lets SQLite assign the key.
   */
  public LocalProduct() {
  }


  public LocalProduct(Long id) {
    this.id = id;
  }


  /**
   * Parameters follow the column order of LocalProductDao.Properties, ordinals 0 to 18, and
   * readEntity passes cursor values positionally in that order. Several parameters share a type,
   * so swapping two Integer or String parameters compiles but silently exchanges their values.
   */
  public LocalProduct(Long id, Long productId, Long eventId, String eventName, String calendarName, String productName, String productCode, Boolean isEnabled, Boolean isCounter, Integer consecutiveDays, Integer expirationDelayFirstEntry, Integer nbValidityDays, Integer expirationDelay, Integer tolerance, Integer duration, Integer sectorRights, Integer multiplier, Boolean isMultiEntry, Integer numOfEntries) {
    this.id = id;
    this.productId = productId;
    this.eventId = eventId;
    this.eventName = eventName;
    this.calendarName = calendarName;
    this.productName = productName;
    this.productCode = productCode;
    this.isEnabled = isEnabled;
    this.isCounter = isCounter;
    this.consecutiveDays = consecutiveDays;
    this.expirationDelayFirstEntry = expirationDelayFirstEntry;
    this.nbValidityDays = nbValidityDays;
    this.expirationDelay = expirationDelay;
    this.tolerance = tolerance;
    this.duration = duration;
    this.sectorRights = sectorRights;
    this.multiplier = multiplier;
    this.isMultiEntry = isMultiEntry;
    this.numOfEntries = numOfEntries;
  }

  public Long getId() {
    return id;
  }


  /**
   * LocalProductDao.updateKeyAfterInsert and the in-place readEntity both call this, so the id may
   * change after construction.
   */
  public void setId(Long id) {
    this.id = id;
  }


  public Long getProductId() {
    return productId;
  }


  public void setProductId(Long productId) {
    this.productId = productId;
  }


  public Long getEventId() {
    return eventId;
  }


  public void setEventId(Long eventId) {
    this.eventId = eventId;
  }


  public String getEventName() {
    return eventName;
  }


  public void setEventName(String eventName) {
    this.eventName = eventName;
  }


  public String getCalendarName() {
    return calendarName;
  }


  public void setCalendarName(String calendarName) {
    this.calendarName = calendarName;
  }


  public String getProductName() {
    return productName;
  }


  public void setProductName(String productName) {
    this.productName = productName;
  }


  public String getProductCode() {
    return productCode;
  }


  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }


  public Boolean getIsEnabled() {
    return isEnabled;
  }


  public void setIsEnabled(Boolean isEnabled) {
    this.isEnabled = isEnabled;
  }


  public Boolean getIsCounter() {
    return isCounter;
  }


  public void setIsCounter(Boolean isCounter) {
    this.isCounter = isCounter;
  }


  public Integer getConsecutiveDays() {
    return consecutiveDays;
  }


  public void setConsecutiveDays(Integer consecutiveDays) {
    this.consecutiveDays = consecutiveDays;
  }


  public Integer getExpirationDelayFirstEntry() {
    return expirationDelayFirstEntry;
  }


  public void setExpirationDelayFirstEntry(Integer expirationDelayFirstEntry) {
    this.expirationDelayFirstEntry = expirationDelayFirstEntry;
  }


  public Integer getNbValidityDays() {
    return nbValidityDays;
  }


  public void setNbValidityDays(Integer nbValidityDays) {
    this.nbValidityDays = nbValidityDays;
  }


  public Integer getExpirationDelay() {
    return expirationDelay;
  }


  public void setExpirationDelay(Integer expirationDelay) {
    this.expirationDelay = expirationDelay;
  }


  public Integer getTolerance() {
    return tolerance;
  }


  public void setTolerance(Integer tolerance) {
    this.tolerance = tolerance;
  }


  public Integer getDuration() {
    return duration;
  }


  public void setDuration(Integer duration) {
    this.duration = duration;
  }


  public Integer getSectorRights() {
    return sectorRights;
  }


  public void setSectorRights(Integer sectorRights) {
    this.sectorRights = sectorRights;
  }


  public Integer getMultiplier() {
    return multiplier;
  }


  public void setMultiplier(Integer multiplier) {
    this.multiplier = multiplier;
  }


  public Boolean getIsMultiEntry() {
    return isMultiEntry;
  }


  public void setIsMultiEntry(Boolean isMultiEntry) {
    this.isMultiEntry = isMultiEntry;
  }


  public Integer getNumOfEntries() {
    return numOfEntries;
  }


  public void setNumOfEntries(Integer numOfEntries) {
    this.numOfEntries = numOfEntries;
  }

}
