package com.mimerel.tnac.util.translation;

import java.io.Serializable;

/**
 * The translation object.
 */
public class Translation implements Serializable {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The local language.
     */
    private String m_language;

    /**
     * The translation.
     */
    private String m_label;

    /**
     * Constructor.
     *
     */
    public Translation() {

    }

    /**
     * Constructor.
     *
     * @param language
     *            the language
     * @param label
     *            the label
     */
    public Translation(String language, String label) {
        // Neither field is checked. The default constructor leaves both null, and
        // TranslationHelper never matches a null language.
        super();
        m_language = language;
        m_label = label;
    }

    /**
     * @return Returns the label.
     */
    public String getLabel() {
        return m_label;
    }

    /**
     * Set the label.
     *
     * @param label
     *            the label
     */
    public void setLabel(String label) {
        m_label = label;
    }

    /**
     * @return Returns the language.
     */
    public String getLanguage() {
        return m_language;
    }

    /**
     * Set the language.
     *
     * @param language
     *            the language to set.
     */
    public void setLanguage(String language) {
        m_language = language;
    }
}
