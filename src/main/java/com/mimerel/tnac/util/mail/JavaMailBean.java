/*
 * Builds and sends SMTP mail whose subject and body come from TextTemplate objects, each rendered
 * either from an inline string with #key# placeholders or from a Velocity template on the
 * classpath. sendMessage resolves both texts through getTextFromFile and then picks a plain
 * single-part message or a multipart message with URL attachments. Both paths build recipients
 * with makeAddressList and hand off to send. The four configured fields are read on every send, so
 * they must be set before the first call, and m_contentType must contain "charset=".
 */
package com.mimerel.tnac.util.mail;

import com.mimerel.tnac.util.exception.MailServiceRTException;

import java.io.IOException;
import java.io.StringWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.URLDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class JavaMailBean implements MailService
{

    /**
     * The start and end delimiters are the same character, so an inline placeholder for the key
     * "user" is written "#user#" in the template text.
     */
    private static final String START_MATCHER_INDICATOR = "#";

    private static final String END_MATCHER_INDICATOR = "#";

    /**
     * Full MIME content type, for example "text/plain; charset=UTF-8"; the charset is cut out of
     * it for the subject and body encoding.
     */
    private String m_contentType;

    /**
     * Used twice: as the mail.smtp.host session property and as the host passed to
     * Transport.connect.
     */
    private String m_host;

    private String m_mailPassword;

    private String m_mailUser;

    /**
     * @return the contentType
     */
    public String getContentType()
    {
        return m_contentType;
    }

    /**
     * @param contentType
     *            the contentType to set
     */
    public void setContentType(String contentType)
    {
        m_contentType = contentType;
    }

    /**
     * @return the mailPassword
     */
    public String getMailPassword()
    {
        return m_mailPassword;
    }

    /**
     * @param mailPassword
     *            the mailPassword to set
     */
    public void setMailPassword(String mailPassword)
    {
        m_mailPassword = mailPassword;
    }

    /**
     * @return the mailUser
     */
    public String getMailUser()
    {
        return m_mailUser;
    }

    /**
     * @param mailUser
     *            the mailUser to set
     */
    public void setMailUser(String mailUser)
    {
        m_mailUser = mailUser;
    }

    /**
     * @return the host
     */
    public String getHost()
    {
        return m_host;
    }

    /**
     * @param host
     *            the host to set
     */
    public void setHost(String host)
    {
        m_host = host;
    }

    /**
     * Rendering failures from Velocity are already MailServiceRTException; the two checked
     * exception types are wrapped in the same runtime type, so callers see one exception type.
     */
    public void sendMessage(MailTemplate template) throws MailServiceRTException
    {
        try
        {
            URL[] fileNameAttacheds = template.getFileNameAttacheds();
            String subject = getTextFromFile(template.getSubject(), template.getLanguage());
            String content = getTextFromFile(template.getContent(), template.getLanguage());
            // Only a null array selects the plain path; an empty array still produces a multipart
            // message holding just the body part.
            if (fileNameAttacheds != null)
            {
                sendMessageWithAttachment(template.getFrom(), template.getTo(), template.getCc(),
                        template.getBcc(), subject, content, fileNameAttacheds);
            }
            else
            {
                sendMessageWithoutAttachment(template.getFrom(), template.getTo(), template.getCc(),
                        template.getBcc(), subject, content);
            }
        }
        catch (MessagingException e)
        {
            throw new MailServiceRTException("Can't read data from file " + e.getMessage(), e);
        }
        catch (IOException e)
        {
            throw new MailServiceRTException("Can't create temporary template file. "
                    + e.getMessage(), e);
        }
    }

    /**
     * Convenience form that leaves bcc and attachments unset, so it always takes the plain path
     * without BCC.
     */
    public void sendMessage(String from, String[] to, String[] cc, TextTemplate subject,
            TextTemplate content, String language)
    {
        MailTemplate template = new MailTemplate();
        template.setFrom(from);
        template.setTo(to);
        template.setCc(cc);
        template.setSubject(subject);
        template.setContent(content);
        template.setLanguage(language);
        sendMessage(template);
    }

    /**
     * Single-part message whose text and headers carry m_contentType directly, sent with 8bit
     * transfer encoding.
     */
    private void sendMessageWithoutAttachment(String from, String[] to, String[] cc, String[] bcc,
            String subject, String content) throws MessagingException
    {
        javax.mail.Session session;
        javax.mail.internet.MimeMessage message;
        Properties props = new Properties();
        props.put("mail.smtp.host", m_host);
        session = javax.mail.Session.getDefaultInstance(props, null);
        InternetAddress[] addressTo = makeAddressList(to);
        InternetAddress[] addressCc = makeAddressList(cc);
        InternetAddress[] addressBcc = makeAddressList(bcc);
        message = new javax.mail.internet.MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        message.setRecipients(MimeMessage.RecipientType.TO, addressTo);
        // makeAddressList turns a null array into an empty one, so these length checks skip CC or
        // BCC instead of setting an empty header; TO is set unconditionally.
        if (addressCc.length > 0)
        {
            message.setRecipients(MimeMessage.RecipientType.CC, addressCc);
        }
        if (addressBcc.length > 0)
        {
            message.setRecipients(MimeMessage.RecipientType.BCC, addressBcc);
        }
        // extract charset from ContentType.
        int index = m_contentType.indexOf("charset=");
        // Eight is the length of "charset="; with "text/html; charset=ISO-8859-1" this yields
        // "ISO-8859-1", and everything after the marker is taken, so the charset must be the last
        // parameter.
        String mailCharset = m_contentType.substring(index + 8, m_contentType.length());
        message.setSubject(subject, mailCharset);
        message.setText(content, mailCharset);
        message.setHeader("Content-Type", m_contentType);
        message.setHeader("Content-Transfer-Encoding", "8bit");
        send(session, message);
    }

    /**
     * Multipart message: the first part is the body with the configured charset and content type,
     * and each following part is one attachment read lazily from its URL.
     */
    private void sendMessageWithAttachment(String from, String[] to, String[] cc, String[] bcc,
            String subject, String content, URL[] fileNameAttacheds) throws MessagingException
    {
        Properties props;
        javax.mail.Session session;
        MimeBodyPart mBodyPart;
        MimeMultipart mp;
        InternetAddress[] addressTo;
        InternetAddress[] addressCc;
        InternetAddress[] addressBcc;
        javax.mail.internet.MimeMessage message;

        // extract charset from ContentType.
        int index = m_contentType.indexOf("charset=");
        // Same charset extraction as the plain path, done first because the body part needs it.
        String mailCharset = m_contentType.substring(index + 8, m_contentType.length());

        props = new Properties();
        props.put("mail.smtp.host", m_host);
        session = javax.mail.Session.getDefaultInstance(props, null);

        mBodyPart = new MimeBodyPart();
        mBodyPart.setText(content, mailCharset);
        mBodyPart.setHeader("Content-Type", m_contentType);
        mBodyPart.setHeader("Content-Transfer-Encoding", "8bit");

        mp = new MimeMultipart();
        mp.addBodyPart(mBodyPart); // body content.
        for (URL url : fileNameAttacheds)
        {
            URLDataSource fds = new URLDataSource(url);
            MimeBodyPart attachment = new MimeBodyPart();
            attachment.setDataHandler(new DataHandler(fds));
            String fileName = fds.getName();
            int pos = fileName.lastIndexOf("/");
            if (pos == -1)
            {
                // A backslash is searched only when no forward slash exists, covering
                // Windows-style paths.
                pos = fileName.lastIndexOf("\\");
            }
            if (pos != -1)
            {
                fileName = fileName.substring(pos + 1, fileName.length());
            }
            attachment.setFileName(fileName); // attachment file name without path.
            mp.addBodyPart(attachment);
        }
        addressTo = makeAddressList(to);
        addressCc = makeAddressList(cc);
        addressBcc = makeAddressList(bcc);
        message = new javax.mail.internet.MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        message.setRecipients(MimeMessage.RecipientType.TO, addressTo);
        if (addressCc.length > 0)
        {
            message.setRecipients(MimeMessage.RecipientType.CC, addressCc);
        }
        if (addressBcc.length > 0)
        {
            message.setRecipients(MimeMessage.RecipientType.BCC, addressBcc);
        }
        message.setSubject(subject, mailCharset);
        message.setContent(mp);
        send(session, message);
    }

    /**
     * Sends the message over an SMTP connection authenticated with the configured user, closed
     * afterwards.
     */
    private void send(javax.mail.Session session, javax.mail.internet.MimeMessage message) throws MessagingException
    {
        Transport transport = session.getTransport("smtp");
        transport.connect(m_host, m_mailUser, m_mailPassword);
        try
        {
            // saveChanges updates the MIME headers, including those of the multipart content,
            // before the message is written to the transport.
            message.saveChanges();
            // getAllRecipients merges TO, CC and BCC, so BCC addresses receive the mail even
            // though the path sends them as recipients of one transmission.
            transport.sendMessage(message, message.getAllRecipients());
        }
        finally
        {
            transport.close();
        }
    }

    /**
     * Each string is parsed by the InternetAddress constructor, so one malformed address throws an
     * AddressException, a MessagingException, and aborts the whole send.
     */
    private InternetAddress[] makeAddressList(String[] addresses) throws MessagingException
    {
        if (addresses == null)
        {
            return new InternetAddress[0];
        }
        InternetAddress result[] = new InternetAddress[addresses.length];
        for (int i = 0; i < addresses.length; i++)
        {
            result[i] = new InternetAddress(addresses[i]);
        }
        return result;
    }

    /**
     * An inline template string takes precedence over a file name; language only affects the file
     * path and is ignored for inline text.
     */
    private String getTextFromFile(TextTemplate template, String language) throws IOException
    {
        String ret;
        if (template.getTemplate() != null)
        {
            ret = replaceAll(template.getTemplate(), template.getContext());
        }
        else
        {
            String fileName = template.getFileName();
            // append the upper-cased language code before the file extension.
            if (language != null && !"".equals(language))
            {
                // Without a dot the file name is used unchanged. For example "mail/welcome.vm"
                // with language "fr" becomes "mail/welcome_FR.vm".
                int pos = fileName.lastIndexOf(".");
                if (pos != -1)
                {
                    String fileName1 = fileName.substring(0, pos);
                    pos++;
                    String fileName2 = fileName.substring(pos, fileName.length());
                    fileName = fileName1 + "_" + language.toUpperCase() + "." + fileName2;
                }
            }
            // The original name is not tried as a fallback, so the localized file must exist on
            // the classpath.
            ret = mergeTemplate(template.getContext(), fileName);
        }
        return ret;
    }

    /**
     * 
     * Velocity: merge template file and properties
     * 
     * @param properties template context values by key
     * 
     * @param templateFile file name
     * 
     * @return string
     */
    private String mergeTemplate(Map properties, String templateFile)
    {
        try
        {
            Properties p = new Properties();
            // Selecting the classpath loader means templateFile is a resource path on the
            // classpath rather than a file system path.
            p.setProperty("resource.loader", "class");
            p.setProperty("class.resource.loader.class",
                    "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
            Velocity.init(p);
            VelocityContext context = new VelocityContext();
            Template template = Velocity.getTemplate(templateFile);
            if (properties != null)
            {
                Iterator iter = properties.keySet().iterator();
                while (iter.hasNext())
                {
                    // Keys and values are cast to String, so a non-String entry raises
                    // ClassCastException, which the catch below wraps like any Velocity error.
                    String key = (String) iter.next();
                    context.put(key, (String) properties.get(key));
                }
            }
            StringWriter sw = new StringWriter();
            template.merge(context, sw);
            String str = sw.toString();
            sw.close();
            return str;
        }
        catch (Exception e)
        {
            throw new MailServiceRTException("Velocity parses failed " + templateFile, e);
        }
    }

    /**
     * Each map entry is applied in turn to the already-replaced text. The context map must be
     * non-null whenever content is non-null, and a null value blanks its placeholder.
     */
    private String replaceAll(String content, Map context)
    {
        if (content != null)
        {
            Iterator iter = context.keySet().iterator();
            while (iter.hasNext())
            {
                String key = (String) iter.next();
                String value = (String) context.get(key);
                if (value == null)
                {
                    value = "";
                }
                // The key is inserted into a regex without quoting, so it is matched as a pattern.
                Pattern p = Pattern.compile(START_MATCHER_INDICATOR + key + END_MATCHER_INDICATOR);
                Matcher m = p.matcher(content);
                // quoteReplacement keeps "$" and "\" in values literal; for key "user" and value
                // "A$1", "Hi #user#" becomes "Hi A$1".
                content = m.replaceAll(Matcher.quoteReplacement(value));
            }
        }
        return content;
    }

}
