package com.mimerel.tnac.mobile.android.dao;

/**
 * Entity mapped to table "WATCH_ENTRIES".
 * One capacity alert: raised when today's checks on the watched items reach alertLevel percent of max.
 */
public class WatchEntries {

    private Long id;
    private String name;
    private Long max;
    /**
     * Today's checks on the watched items, as of the last dashboard reply.
     */
    private Long capacity;
    /**
     * Percent of max.
     */
    private Integer alertLevel;
    /**
     * A ModifyWatchEntriesActivity.AlertOn name (PRODUCTS, GATES, DEVICES).
     */
    private String alertOn;
    /**
     * The watched items joined by ";".
     */
    private String alertOnDetail;
    private Boolean isTurnOn;

    public WatchEntries() {
    }

    public WatchEntries(Long id) {
        this.id = id;
    }

    public WatchEntries(Long id, String name, Long max, Long capacity, Integer alertLevel, String alertOn, String alertOnDetail, Boolean isTurnOn) {
        this.id = id;
        this.name = name;
        this.max = max;
        this.capacity = capacity;
        this.alertLevel = alertLevel;
        this.alertOn = alertOn;
        this.alertOnDetail = alertOnDetail;
        this.isTurnOn = isTurnOn;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getMax() {
        return max;
    }

    public void setMax(Long max) {
        this.max = max;
    }

    public Long getCapacity() {
        return capacity;
    }

    public void setCapacity(Long capacity) {
        this.capacity = capacity;
    }

    public Integer getAlertLevel() {
        return alertLevel;
    }

    public void setAlertLevel(Integer alertLevel) {
        this.alertLevel = alertLevel;
    }

    public String getAlertOn() {
        return alertOn;
    }

    public void setAlertOn(String alertOn) {
        this.alertOn = alertOn;
    }

    public String getAlertOnDetail() {
        return alertOnDetail;
    }

    public void setAlertOnDetail(String alertOnDetail) {
        this.alertOnDetail = alertOnDetail;
    }

    public Boolean getIsTurnOn() {
        return isTurnOn;
    }

    public void setIsTurnOn(Boolean isTurnOn) {
        this.isTurnOn = isTurnOn;
    }

}
