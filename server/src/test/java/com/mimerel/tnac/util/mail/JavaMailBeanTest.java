package com.mimerel.tnac.util.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.util.exception.MailServiceRTException;

/**
 * Mail sent through the SMTP host of the settings (tnac.mail.host, 127.0.0.1). JavaMailBean
 * takes no port, so the local SMTP server listens on 25 (the tests run as root).
 */
public class JavaMailBeanTest {

    private static GreenMail s_smtp;

    @BeforeClass
    public static void startSmtp() {
        s_smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        // the bean logs in with the user and password of the settings (empty here): any is taken
        s_smtp.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        s_smtp.start();
    }

    @AfterClass
    public static void stopSmtp() {
        s_smtp.stop();
    }

    @Test
    public void theWelcomeMailGoesOutInTheLanguageAsked() throws Exception {
        Map<String, String> context = new HashMap<String, String>();
        // Values for the placeholders of both the subject and the content templates.
        context.put(MailContextKey.ORGANIZER_NAME, "Théâtre RJ");
        context.put(MailContextKey.ADMIN_URL, "http://admin.example/rj");
        TextTemplate subject = new TextTemplate();
        // #ORGANIZER_NAME# is replaced from the context while ($1) is expected to come out
        // unchanged, so a dollar sign in the template text is not taken as a replacement group.
        subject.setTemplate("Bienvenue #ORGANIZER_NAME# ($1)");
        subject.setContext(context);
        TextTemplate content = new TextTemplate();
        // The content comes from the template file; the language fr asked below gives the French
        // text checked at the end.
        content.setFileName("mail/welcome.vm");
        content.setContext(context);

        RunningServer.service(MailService.class, "MailService").sendMessage("tnac@rj.example", new String[] {"org@rj.example"},
                new String[] {"copy@rj.example"}, subject, content, "fr");

        // Two messages are awaited because GreenMail keeps one copy per recipient, here the To and
        // the Cc addresses.
        assertTrue(s_smtp.waitForIncomingEmail(5000, 2));
        MimeMessage mail = s_smtp.getReceivedMessages()[0];
        assertEquals("Bienvenue Théâtre RJ ($1)", mail.getSubject());
        assertEquals("org@rj.example", mail.getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("copy@rj.example", mail.getRecipients(Message.RecipientType.CC)[0].toString());
        assertEquals("text/html; charset=UTF-8", mail.getContentType());
        // Line ends are normalised to LF before the content is compared.
        assertEquals("Bienvenue Théâtre RJ,\n\nvotre site d'administration : http://admin.example/rj",
                ((String) mail.getContent()).replace("\r\n", "\n"));
    }

    @Test
    public void bothAttachmentsArrive() throws Exception {
        // Both attachments are written to a fresh temporary directory and passed as file URLs.
        File dir = Files.createTempDirectory("attachments").toFile();
        Files.write(new File(dir, "plan.txt").toPath(), "gate A".getBytes("UTF-8"));
        Files.write(new File(dir, "rules.txt").toPath(), "no bags".getBytes("UTF-8"));
        TextTemplate text = new TextTemplate();
        text.setTemplate("Plans");
        text.setContext(new HashMap<String, String>());
        MailTemplate template = new MailTemplate();
        template.setFrom("tnac@rj.example");
        template.setTo(new String[] {"org@rj.example"});
        template.setSubject(text);
        template.setContent(text);
        template.setFileNameAttacheds(new URL[] {new File(dir, "plan.txt").toURI().toURL(), new File(dir, "rules.txt").toURI().toURL()});
        RunningServer.service(MailService.class, "MailService").sendMessage(template);

        MimeMultipart parts = null;
        // Polls up to 50 times, sleeping 100 ms after each pass, about 5 seconds, for the message
        // with subject Plans; if it never arrives parts stays null and the test fails on it.
        for (int i = 0; i < 50 && parts == null; i++, Thread.sleep(100)) {
            for (MimeMessage mail : s_smtp.getReceivedMessages()) {
                parts = "Plans".equals(mail.getSubject()) ? (MimeMultipart) mail.getContent() : parts;
            }
        }
        // The text part comes first, then the attachments in the order given.
        assertEquals(3, parts.getCount());
        assertEquals("plan.txt", parts.getBodyPart(1).getFileName());
        assertEquals("no bags", parts.getBodyPart(2).getContent());
        // Received mail is purged so later reads of the received messages do not meet this one.
        s_smtp.purgeEmailFromAllMailboxes();
    }

    @Test
    public void aTemplateThatIsNotShippedFailsTheSend() throws Exception {
        TextTemplate content = new TextTemplate();
        content.setFileName("mail/none.vm");
        MailTemplate template = new MailTemplate();
        template.setFrom("tnac@rj.example");
        template.setTo(new String[] {"org@rj.example"});
        template.setSubject(content);
        template.setContent(content);
        // With language de the file looked up becomes the name with _DE before .vm, so
        // mail/none.vm turns into mail/none_DE.vm, as the expected message shows.
        template.setLanguage("de");
        try {
            RunningServer.service(MailService.class, "MailService").sendMessage(template);
            fail("no mail/none_DE.vm on the class path");
        } catch (MailServiceRTException expected) {
            assertEquals("Velocity parses failed mail/none_DE.vm", expected.getMessage());
        }
    }
}
