/*
 * Holds one row of the LOGS table: an id, a type text, a Date and a message, in boxed fields whose
 * null values map to NULL columns. LogsDao stores the Date as milliseconds and fills in the id
 * after an insert.
 */
package com.mimerel.tnac.mobile.android.dao;

import java.util.Date;

/**
 * Entity mapped to table "LOGS".
 * One application log line, exported by mail from the status screen.
 */
public class Logs {

    private Long id;
    /**
     * An AccessControlApplication.LOG_TYPE name.
     */
    private String type;
    /**
     * LogsDao stores this in an INTEGER column as milliseconds since the epoch; a null Date is
     * stored as NULL.
     */
    private Date dateTime;
    private String message;

    public Logs() {
    }

    public Logs(Long id) {
        this.id = id;
    }

    public Logs(Long id, String type, Date dateTime, String message) {
        this.id = id;
        this.type = type;
        this.dateTime = dateTime;
        this.message = message;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
