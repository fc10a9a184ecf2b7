package com.mimerel.tnac.util.mail;

import java.io.Serializable;
import java.util.Map;

/**
 * Subject or content.
 */
public class TextTemplate implements Serializable
{

    /**
     * Maps String keys to String values. It is required whenever an inline template is set.
     */
    private Map m_context;

    private String m_fileName;

    /**
     * When non-null, this is used instead of the file name, and keys written as "#key#" are
     * replaced.
     */
    private String m_template;

    /**
     * @return the context
     */
    public Map getContext()
    {
        return m_context;
    }

    /**
     * @param context
     *            the context to set
     */
    public void setContext(Map context)
    {
        m_context = context;
    }

    /**
     * @return the fileName
     */
    public String getFileName()
    {
        return m_fileName;
    }

    /**
     * @param fileName
     *            the fileName to set
     */
    public void setFileName(String fileName)
    {
        m_fileName = fileName;
    }

    /**
     * @return the template
     */
    public String getTemplate()
    {
        return m_template;
    }

    /**
     * @param template
     *            the template to set
     */
    public void setTemplate(String template)
    {
        m_template = template;
    }

}
