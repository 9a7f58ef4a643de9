/*
 * Gives JavaMail a fixed username and password whenever the mail session asks for credentials; the
 * no-argument constructor leaves both null.
 */
package com.callevia.edu.util;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public final class SmtpAuthenticator extends Authenticator {
	
	private String username = null;
	private String password = null;

	public SmtpAuthenticator() {
		
	}
	
	public SmtpAuthenticator(final String username, final String password) {
		
		this.username = username;
		this.password = password;
	}

	@Override
	protected final PasswordAuthentication getPasswordAuthentication() {
		
		return new PasswordAuthentication(this.username, this.password);
	}
}
