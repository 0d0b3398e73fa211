package com.solsalio.festivales;

/* 
	One row of the search list: a header or an artist or festival found
*/
public class SearchData {
	/** 0 for a found row, 1 for the artists' header, 2 for the festivals' header */
	private int title;
	/**
	 * Null for the headers.
	 */
	private String name;
	/**
	 * 0 for the headers, otherwise the database id of the festival or artist.
	 */
	private int id;
	/** True when the row is a festival, false when it is an artist */
	private boolean festival;

	/**
	 * Compared with the SearchAdapter constants to tell headers from found rows.
	 */
	public int getTitle() { return title; }
	public void setTitle(int title) { this.title = title; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	public boolean isFestival() { return festival; }
	public void setFestival(boolean festival) { this.festival = festival; }
}
