package com.solsalio.festivales;

import android.graphics.Bitmap;

/* 
	One festival box of the grid: its data and the downloaded images
*/
public class FestivalsData {
	private int id;
	private String name;
	/**
	 * Holds the file name without its extension, since MainActivity cuts it at the first dot.
	 */
	private String imagePath;
	private int highlighted;
	/**
	 * Set true only when highlighted is exactly 1; any other stored value gives false.
	 */
	private boolean destacado;
	private Bitmap imageBitmap;
	private Bitmap imageBitmapMed;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getImagePath() { return imagePath; }
	public void setImagePath(String imagePath) { this.imagePath = imagePath; }

	public int getHighlighted() { return highlighted; }
	public void setHighlighted(int highlighted) { this.highlighted = highlighted; }

	public boolean getDestacado() { return destacado; }
	public void setDestacado(boolean destacado) { this.destacado = destacado; }

	/** The large image, shown in a highlighted box */
	public Bitmap getImageBitmap() { return imageBitmap; }
	/**
	 * Stays null until a download returns a bitmap, since MainActivity only sets non-null results.
	 */
	public void setImageBitmap(Bitmap imageBitmap) { this.imageBitmap = imageBitmap; }

	/** The medium image, shown in a default box */
	public Bitmap getImageBitmapMed() { return imageBitmapMed; }
	public void setImageBitmapMed(Bitmap imageBitmapMed) { this.imageBitmapMed = imageBitmapMed; }
}
