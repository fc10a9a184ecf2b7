/*
 * Implements UserContext with constant answers: fixed name and code strings, a one-element event
 * list, an empty access list and false for every boolean query. Its setters discard their
 * argument, so nothing set through them can be read back.
 */
package com.mimerel.tnac.util.logging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Default user context returning dummy values.
 * 
 *  
 */
public class DefaultUserContextBean implements UserContext {

    @Override
    public List<String> getCurrentUserEvents() {
        // A new mutable list is built on each call, so a caller adding to it does not change what
        // later calls return.
        List<String> result = new ArrayList<String>();
        result.add("dummyEvent");
        return result;
    }

    @Override
    public List<String> getPossibleAccessOrgCodeList() {
        // Collections.emptyList is immutable, so a caller that tries to add to it gets an
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public String getCurrentInstCode() {
        return "DummyInst";
    }

    @Override
    public String getCurrentOrgCode() {
        return "DummyOrg";
    }

    @Override
    public String getCurrentUserDevice() {
        return "DummyDevice";
    }

    @Override
    public String getCurrentUserName() {
        return "DummyUser";
    }

    @Override
    public boolean getIsAdministrator() {
        return false;
    }

    @Override
    public boolean getIsTheater() {
        return false;
    }

    /**
     * Ignores its argument; getCurrentInstCode keeps returning the same constant afterwards.
     */
    @Override
    public void setCurrentInstCode(String p_instCode) {
    }

    @Override
    public void setCurrentOrgCode(String p_orgCode) {
    }

    @Override
    public void setIsTheater(boolean p_isTheater) {
    }

    @Override
    public String getSpecialOrgCodeOfInstitution() {
        return "DummySpecialOrgCode";
    }

    @Override
    public boolean isAdministrator() {
        return false;
    }

    @Override
    public boolean isFromTnOPS2() {
        return false;
    }

}
