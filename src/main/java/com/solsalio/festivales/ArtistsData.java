package com.solsalio.festivales;

/* 
	One artist of a festival's lineup
*/
public class ArtistsData {
	private int id;
	private String name;

	/**
	 * Plain holder: the lineup list shows only the name.
	 */
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
