/*
 * Builds one plain-text message from a MailConfig and sends it synchronously through JavaMail,
 * reporting success as a boolean.
 */
package com.callevia.edu.util;

import com.callevia.edu.mail.MailConfig;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public final class MailSender {
	
	public static boolean send(final MailConfig mailConfig) {
		
		final Properties properties = mailConfig.toProperties();
		
		Authenticator authenticator = null;
		
		// Credentials are supplied only when auth is enabled; otherwise the session gets a null
		// authenticator.
		if(mailConfig.isAuth()) {
			
			authenticator = new SmtpAuthenticator(mailConfig.getUsername(), mailConfig.getPassword());
		}
		
		final Session session = Session.getDefaultInstance(properties, authenticator);
		
		try {
			
			final Message message = new MimeMessage(session);
			message.setFrom(new InternetAddress(mailConfig.getFrom()));
			final InternetAddress toAddress = new InternetAddress(mailConfig.getTo());
			message.setRecipient(Message.RecipientType.TO, toAddress);
			message.setSubject(mailConfig.getSubject());
			message.setSentDate(new Date());
			message.setText(mailConfig.getBody());
			// Transport.send blocks until the server accepts or rejects the message. Only a
			// MessagingException maps to false, and that includes address parse errors from
			// InternetAddress; other runtime exceptions propagate to the caller.
			Transport.send(message);
		} catch (final MessagingException e) {
			
			e.printStackTrace();
			
			return false;
		}
		
		return true;
	}
}
