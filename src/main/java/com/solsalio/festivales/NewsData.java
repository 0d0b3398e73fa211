/*
 * Holds one news item as two plain strings, its created text and its notification text, with no
 * parsing.
 */
package com.solsalio.festivales;

/* 
	One news item of a festival
*/
public class NewsData {
	private String created;
	private String notification;

	public String getCreated() { return created; }
	public void setCreated(String created) { this.created = created; }

	public String getNotification() { return notification; }
	public void setNotification(String notification) { this.notification = notification; }
}
