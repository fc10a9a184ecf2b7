package com.mimerel.tnac.object.product;

import java.io.Serializable;
import java.util.List;

/**
 * POJO pour stocker les critères de recherche de produits.
 */
public class ProductQuery implements Serializable {

    /**
     * Le code de l'organisateur.
     */
    private String m_organizerCode;

    /**
     * Les codes des évènements.
     */
    private List<String> m_events;

    /**
     * Le code de l'institution.
     */
    private String m_institutionCode;

    /**
     * Constructeur à 3 paramètres.
     * 
     * @param organizerCode le code de l'organisateur.
     * @param events Les codes des évènements.
     * @param institutionCode le code de l'institution.
     */
    public ProductQuery(final String organizerCode, final List<String> events, final String institutionCode) {
        // The list is kept as given, without copying, so later changes by the caller show up in
        // the query; null is accepted for any argument.
        this.m_events = events;
        this.m_organizerCode = organizerCode;
        this.m_institutionCode = institutionCode;
    }

    /**
     * Accesseur.
     * 
     * @return les codes des évènements.
     */
    public List<String> getEvents() {
        // Returns the stored list itself, so edits made through it change the query's events.
        return m_events;
    }

    /**
     * Modificateur.
     * 
     * @param events les codes des évènements.
     */
    public void setEvents(final List<String> events) {
        // The list is kept as given, without copying, and may be null.
        this.m_events = events;
    }

    /**
     * Accesseur.
     * 
     * @return le code de l'organisateur.
     */
    public String getOrganizerCode() {
        return m_organizerCode;
    }

    /**
     * Modificateur.
     * 
     * @param organizerCode le code de l'organisateur.
     */
    public void setOrganizerCode(final String organizerCode) {
        this.m_organizerCode = organizerCode;
    }

    /**
     * Accesseur.
     * 
     * @return le code de l'institution.
     */
    public String getInstitutionCode() {
        return m_institutionCode;
    }

    /**
     * Modificateur.
     * 
     * @param institutionCode le code de l'institution.
     */
    public void setInstitutionCode(final String institutionCode) {
        this.m_institutionCode = institutionCode;
    }
}
