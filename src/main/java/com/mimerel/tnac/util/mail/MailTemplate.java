package com.mimerel.tnac.util.mail;

import java.io.Serializable;
import java.net.URL;

/**
 * Describes one message: sender, recipients, subject and content templates, the language and
 * optional attachment URLs. Nothing is checked until it is sent.
 */
public class MailTemplate implements Serializable
{

    /**
     * Null or empty means no BCC header is set.
     */
    private String[] m_bcc;

    private String[] m_cc;

    private TextTemplate m_content;

    private String m_from;

    /**
     * Upper-cased and inserted before the extension of file-based templates. It is ignored for
     * inline templates.
     */
    private String m_language;

    private TextTemplate m_subject;

    /**
     * Every entry must parse as an email address, or the send fails.
     */
    private String[] m_to;

    /**
     * Null sends a single-part message. Any non-null array, even an empty one, sends a multipart
     * message with the text as its first part.
     */
    private URL[] fileNameAttacheds;

    /**
     * @return the fileNameAttacheds
     */
    public URL[] getFileNameAttacheds()
    {
        return fileNameAttacheds;
    }

    /**
     * @param fileNameAttacheds
     *            the fileNameAttacheds to set
     */
    public void setFileNameAttacheds(URL[] fileNameAttacheds)
    {
        this.fileNameAttacheds = fileNameAttacheds;
    }

    /**
     * @return the bcc
     */
    public String[] getBcc()
    {
        return m_bcc;
    }

    /**
     * @param bcc
     *            the bcc to set
     */
    public void setBcc(String[] bcc)
    {
        m_bcc = bcc;
    }

    /**
     * @return the cc
     */
    public String[] getCc()
    {
        return m_cc;
    }

    /**
     * @param cc
     *            the cc to set
     */
    public void setCc(String[] cc)
    {
        m_cc = cc;
    }

    /**
     * @return the content
     */
    public TextTemplate getContent()
    {
        return m_content;
    }

    /**
     * @param content
     *            the content to set
     */
    public void setContent(TextTemplate content)
    {
        m_content = content;
    }

    /**
     * @return the from
     */
    public String getFrom()
    {
        return m_from;
    }

    /**
     * @param from
     *            the from to set
     */
    public void setFrom(String from)
    {
        m_from = from;
    }

    /**
     * @return the language
     */
    public String getLanguage()
    {
        return m_language;
    }

    /**
     * @param language
     *            the language to set
     */
    public void setLanguage(String language)
    {
        m_language = language;
    }

    /**
     * @return the subject
     */
    public TextTemplate getSubject()
    {
        return m_subject;
    }

    /**
     * @param subject
     *            the subject to set
     */
    public void setSubject(TextTemplate subject)
    {
        m_subject = subject;
    }

    /**
     * @return the to
     */
    public String[] getTo()
    {
        return m_to;
    }

    /**
     * @param to
     *            the to to set
     */
    public void setTo(String[] to)
    {
        m_to = to;
    }

}
