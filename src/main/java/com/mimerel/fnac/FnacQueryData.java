/*
 * Serializable state carried for one prepared query: the session date, organizer codes, reseller
 * and event identifiers, a request id and Manifestation, timing values, and the result data with a
 * record count, error code, file bytes and an offset range. Callers fill it through setters and
 * read it back through getters. No method computes or checks anything, so keeping fields
 * consistent with each other, such as the offsets and the file length, is left to the code that
 * sets them.
 */
package com.mimerel.fnac;

import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.Manifestation;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

public class FnacQueryData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Calendar mSessionDate;
    /**
     * TreeSet keeps the codes sorted and without duplicates; adding "B" then "A" then "B" leaves
     * [A, B]. Adding null throws NullPointerException under natural ordering, and the final field
     * is only ever added to, never replaced.
     */
    private final TreeSet<String> mOrganizerCodes = new TreeSet<String>();
    /**
     * Null until setTimeReady is called, as is mQueryAccessDate, so a reader can tell an unset
     * time from a set one.
     */
    private Date mTimeReady = null;
    private Timestamp mLastAccessDate;
    private Date mQueryAccessDate = null;
    private String mResellerEventCode;
    private String mResellerCode;
    /**
     * The organizer, institution and Mimerel event of the mapping the query was prepared for.
     */
    private String mOrganizerCode;
    private String mInstitution;
    private String mStxEventCode;
    private String mRequestId;
    private Manifestation mManififestation;

    /**
     * Primitive, so an unset count or error code reads 0, the same as an explicit 0.
     */
    private int mNumRecords;
    private int mErrorCode;
    private byte[] mFileContent;

    /**
     * Both offsets default to 0 and are never checked against each other or against the file
     * content length.
     */
    private int mFromOffset;
    private int mToOffset;

    /**
     * Has no access modifier, so classes in com.mimerel.fnac can read and write it directly as
     * well as through its accessors; it defaults to false.
     */
    boolean mShouldUpdateLastAccessDate;

    public Calendar getSessionDate() {
        return mSessionDate;
    }

    /**
     * The parameter has the field's name, so this. is needed to assign the field rather than the
     * parameter; the Calendar is kept by reference.
     */
    public void setSessionDate(Calendar mSessionDate) {
        this.mSessionDate = mSessionDate;
    }

    /**
     * Returns the live set, typed as Set but still sorted, so changes made through it alter this
     * object's codes.
     */
    public Set<String> getOrganizerCodes() {
        return mOrganizerCodes;
    }

    public void addOrganizerCode(String organizerCode) {
        mOrganizerCodes.add(organizerCode);
    }

    public String getRequestId() {
        return mRequestId;
    }

    /**
     * The parameter hides the field here too, so this. is required.
     */
    public void setRequestId(String mRequestId) {
        this.mRequestId = mRequestId;
    }

    public Date getTimeReady() {
        return mTimeReady;
    }

    public void setTimeReady(Date timeReady) {
        this.mTimeReady = timeReady;
    }

    public int getNumRecords() {
        return mNumRecords;
    }

    public void setNumRecords(int numRecords) {
        this.mNumRecords = numRecords;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public Date getQueryAccessDate() {
        return mQueryAccessDate;
    }

    public void setQueryAccessDate(Date mQueryAccessDate) {
        this.mQueryAccessDate = mQueryAccessDate;
    }

    public String getResellerEventCode() {
        return mResellerEventCode;
    }

    public void setResellerEventCode(String resellerEventCode) {
        this.mResellerEventCode = resellerEventCode;
    }

    public String getResellerCode() {
        return mResellerCode;
    }

    public void setResellerCode(String resellerCode) {
        this.mResellerCode = resellerCode;
    }

    public String getOrganizerCode() {
        return mOrganizerCode;
    }

    public void setOrganizerCode(String organizerCode) {
        this.mOrganizerCode = organizerCode;
    }

    public String getInstitution() {
        return mInstitution;
    }

    public void setInstitution(String institution) {
        this.mInstitution = institution;
    }

    public String getStxEventCode() {
        return mStxEventCode;
    }

    public void setStxEventCode(String stxEventCode) {
        this.mStxEventCode = stxEventCode;
    }

    public boolean getShouldUpdateLastAccessDate() {
        return mShouldUpdateLastAccessDate;
    }

    public void setShouldUpdateLastAccessDate(boolean shouldUpdateLastAccessDate) {
        this.mShouldUpdateLastAccessDate = shouldUpdateLastAccessDate;
    }

    public void setManififestation(Manifestation manififestation) {
        mManififestation = manififestation;
    }

    public Manifestation getManififestation() {
        return mManififestation;
    }

    public void setLastAccessDate(Timestamp lastAccessDate) {
        mLastAccessDate = lastAccessDate;
    }

    public Timestamp getLastAccessDate() {
        return mLastAccessDate;
    }

    /**
     * The array is kept by reference in both directions, not copied.
     */
    public void setFileContent(byte[] fileContent) {
        mFileContent = fileContent;
    }

    public byte[] getFileContent() {
        return mFileContent;
    }

    public void setFromOffset(int fromOffset) {
        mFromOffset = fromOffset;
    }

    public int getFromOffset() {
        return mFromOffset;
    }

    public void setToOffset(int toOffset) {
        mToOffset = toOffset;
    }

    public int getToOffset() {
        return mToOffset;
    }

}
