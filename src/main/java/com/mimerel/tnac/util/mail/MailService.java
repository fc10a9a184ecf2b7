package com.mimerel.tnac.util.mail;

import com.mimerel.tnac.util.exception.MailServiceRTException;

/**
 * Sends templated mail. Failures come out as the unchecked MailServiceRTException, so callers are
 * not forced to catch them.
 */
public interface MailService
{

    /**
     * @param from
     *            mail from.
     * @param to
     *            new String[]{"email1@mail.example","email2@mail.example",}
     * @param cc
     *            new String[]{"email1@mail.example","email2@mail.example",}
     * @param subject
     *            mail subject.
     * @param content
     *            mail content; keys in an inline template are like "#user#".
     * @param language
     *            language code appended to the template file name.
     */
    void sendMessage(String from, String[] to, String[] cc, TextTemplate subject,
            TextTemplate content, String language);

    /**
     * @param template
     *            template
     */
    public void sendMessage(MailTemplate template) throws MailServiceRTException;

}
