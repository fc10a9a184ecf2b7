/*
 * Holds an ExternalInterface key together with an external interface code, set and read through
 * plain accessors.
 */
package com.mimerel.tnac.object.externalInterface;

public class ExternalInterfaceEntry
{
    /**
     * This class does not override equals or hashCode, so two entries with equal keys still
     * compare by identity.
     */
    private ExternalInterface.PK pk;
    
    private String externalInterfaceCode;
    
    public void setPk(ExternalInterface.PK pk)
    {
        this.pk = pk;
    }
    
    public ExternalInterface.PK getPk()
    {
        return pk;
    }
    
    public void setExternalInterfaceCode(String externalInterfaceCode)
    {
        this.externalInterfaceCode = externalInterfaceCode;
    }
    
    public String getExternalInterfaceCode()
    {
        return externalInterfaceCode;
    }
}
