/*
 * Holds SMTP connection settings and one message's sender, recipient, subject, body and
 * credentials in plain setters and getters. Only host, port and the auth flag are turned into mail
 * properties; the other fields are read back through their getters by whatever sends the message.
 */
package com.callevia.edu.mail;

import java.util.Properties;

public final class MailConfig{
	private String host;
	/**
	 * Kept as a string and defaults to "25" unless setPort is called.
	 */
	private String port ="25";
	private String from;
	private String to;
	private String subject;
	private String body;
	private String username, password;
	private boolean auth = false;
	
	/**
	 * Properties is a Hashtable, which rejects null values, so setHost must be called before this
	 * or the put throws NullPointerException.
	 */
	public final Properties toProperties(){
		Properties p = new Properties();
		p.put("mail.smtp.host", this.host);
		p.put("mail.smtp.port", this.port);
		p.put("mail.smtp.auth", auth ? "true" : "false");
		return p;
	}
	public final void setHost(String host) {
		this.host = host;
	}
	public final void enableAuth(boolean auth) {
		this.auth = auth;
	}
	public final void setPort(String port) {
		this.port = port;
	}
	public final boolean isAuth() {
		return auth;
	}
	public final String getFrom() {
		return from;
	}
	public final void setFrom(String from) {
		this.from = from;
	}
	public final String getPassword() {
		return password;
	}
	public final void setPassword(String password) {
		this.password = password;
	}
	public final String getTo() {
		return to;
	}
	public final void setTo(String to) {
		this.to = to;
	}
	public final String getUsername() {
		return username;
	}
	public final void setUsername(String username) {
		this.username = username;
	}
	public final String getSubject() {
		return subject;
	}
	public final void setSubject(String subject) {
		this.subject = subject;
	}
	public final String getBody() {
		return body;
	}
	public final void setBody(String body) {
		this.body = body;
	}
}
