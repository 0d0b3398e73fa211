package com.solsalio.festivales;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper{ 
    private static String DB_PATH = "";
    
    // If you add new table, add it here as new table
    static final String dbName="festivales";
    static final String festivalTable="festivals";
    static final String artistsTable="artists";
    static final String festivalArtistsTable="festivalArtists";
    static final String festivalNotificationsTable="festivalNotifications";
    
    // If you add a new column, add it here as new column
    static final String ColID="id";
    static final String ColImagePath="imagePath";
    static final String ColImageMed="imageMed";
    static final String ColImageLarge="imageLarge";
    static final String ColName="name";
    static final String ColUrl="url";
    static final String ColHighlighted="highlighted";
    static final String ColNotification="notification";
    static final String ColCreated="created";
    static final String ColNotificationStatus="notificationStatus";
    static final String ColFestivalId="festivalId";
    static final String ColArtistId="artistId";
    static final String ColLat="lat";
    static final String ColLong="long";
    static final String ColPrice="price";
    static final String ColCountry="country";
    static final String ColOrder="orderList";
    static final String ColStartDate="startDate";
    static final String ColEndDate="endDate";


    private SQLiteDatabase mDataBase; 
    private final Context mContext;
     
    // Constructor
    public DataBaseHelper(Context context) {
    	// Version 2 is what SQLiteOpenHelper compares with the stored version; onUpgrade is empty,
    	// so a higher number changes no schema here.
    	super(context, dbName, null, 2);
    	// DB_PATH is static and set by every constructor, so each helper points all instances at
    	// the context's own databases folder, the one SQLiteOpenHelper opens.
    	DB_PATH = context.getDatabasePath(dbName).getParent() + "/";
    	this.mContext = context;
    }
    
    // Method to create data base
    public void createDataBase() throws IOException {
    	// If database not exists copy it from the assets
    	boolean mDataBaseExist = checkDataBase();
    	// The copy runs only when no file is present; a file already on disk is never replaced by
    	// the asset, even after the asset changes.
    	if(!mDataBaseExist) {
    		// Opening and closing the helper first makes the databases folder exist, so the
    		// FileOutputStream in copyDataBase can create the file there.
    		this.getReadableDatabase();
    		this.close();
    		try {
    			// Copy the database from assets
    			copyDataBase();
    		} catch (IOException mIOException) {
    			// The IOException becomes an Error, which callers catching Exception will not
    			// catch.
    			throw new Error("ErrorCopyingDataBase");
    		}
    	}
    }
    
    // Check that the database exists here: the context's databases folder/Da Name
    private boolean checkDataBase() {
    	File dbFile = new File(DB_PATH + dbName);
    	return dbFile.exists();
    }
    
    // Copy the database from assets
    private void copyDataBase() throws IOException {
    	InputStream mInput = mContext.getAssets().open(dbName);
    	String outFileName = DB_PATH + dbName;
    	OutputStream mOutput = new FileOutputStream(outFileName);
    	byte[] mBuffer = new byte[1024];
	    
	   	int mLength;
	   	// A read of 0 or -1 ends the copy; with 1024-byte chunks a 5000-byte asset takes five
	   	// writes, the last of 904 bytes.
	   	while ((mLength = mInput.read(mBuffer))>0)
	      mOutput.write(mBuffer, 0, mLength);
	   		// Flush and close run only after the loop; if read or write throws, neither stream is
	   		// closed here.
	   		mOutput.flush();
	   		mOutput.close();
	   		mInput.close();
    }
    
    // Open the database, so we can query it
    public boolean openDataBase() throws SQLException {
    	String mPath = DB_PATH + dbName;
    	// CREATE_IF_NECESSARY makes an empty database when the file is absent, so true means
    	// opened, not that the copied tables exist.
    	mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    	return mDataBase != null;
    }
    
    @Override
    public synchronized void close() {
    	// mDataBase is only set by openDataBase, so it can be null when close is called before
    	// that.
    	if(mDataBase != null)
    		mDataBase.close();
    	super.close();
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteFestivalArtists(int festivalId, int artistId){
    	SQLiteDatabase db = this.getWritableDatabase();

    	String[] whereArgs = {Integer.toString(festivalId), Integer.toString(artistId)};
    	// Both ids are bound as arguments; table and column names are joined as text because SQL
    	// cannot bind identifiers.
    	db.execSQL("DELETE FROM " + festivalArtistsTable + " WHERE " + 
    		ColFestivalId + " = ? AND " + ColArtistId + " = ?", whereArgs);
    }
    
    /** Get number of rows in a table by Id */
    public int getNumDataTable(String id, String Table) {
        SQLiteDatabase db = this.getReadableDatabase();
  
        String[] whereArgs = {id};
        // Table is joined into the SQL unbound, so it must be one of the table names above, never
        // user text.
        Cursor c = db.rawQuery("SELECT * FROM " + Table  + " WHERE " +
            ColID + " = ?", 
            whereArgs);

        // Only the row count is read; the cursor is closed before returning it.
        int count = c.getCount();
        c.close();
        return count;
    }

    /** Get number of rows in a table by Artist */
    public int getNumDataTableArtist(int idArtist, int idFestival, String Table) {
        SQLiteDatabase db = this.getReadableDatabase();
  
        String[] whereArgs = {Integer.toString(idArtist), Integer.toString(idFestival)};
        // Counts links of one artist to one festival; 0 means the pair is absent.
        Cursor c = db.rawQuery("SELECT * FROM " + Table  + " WHERE " +
            ColArtistId + " = ? AND " + ColFestivalId + " = ?", 
            whereArgs);

        int count = c.getCount();
        c.close();
        return count;
    }

    /* Extract fesivals list */
    public Cursor getListFestivals() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come back in orderList order; any order among equal values is up to SQLite.
        Cursor c = db.rawQuery("SELECT * FROM " + festivalTable + " ORDER by "+ColOrder, null);
        
        return c;
    }

    /* Extract info of a fesival by id */
    public Cursor getListFestivalbyId(int idFestival) {
        SQLiteDatabase db = this.getReadableDatabase();
          
        String[] whereArgs = {Integer.toString(idFestival)};
        Cursor c = db.rawQuery("SELECT * FROM " + festivalTable + " WHERE id=?", whereArgs);
    	
        return c;
    }

    /* Extract artists for festival x */
    public Cursor getListArtistsbyId(int idFestival) {
        SQLiteDatabase db = this.getReadableDatabase();
          
        String[] whereArgs = {Integer.toString(idFestival)};
        // Only name and id of each artist are returned, sorted by name; a festival with no links
        // gives an empty cursor.
        Cursor c = db.rawQuery("SELECT b.name, b.id FROM " + festivalArtistsTable + " as a INNER JOIN " + 
            artistsTable + " as b ON a.artistId=b.id WHERE festivalId=? ORDER by name ASC", whereArgs);
    	
    	return c;
    }

    /* Extract all festivals by artist */
    public Cursor getListFestivalsbyArtistId(int idArtist) {
        SQLiteDatabase db = this.getReadableDatabase();
          
        String[] whereArgs = {Integer.toString(idArtist)};
        // Every festival column is returned, one row per link, so a duplicated link shows the
        // festival twice.
        Cursor c = db.rawQuery("SELECT B.* FROM " + festivalArtistsTable + " as a INNER JOIN " + 
    	festivalTable + " as b ON a.festivalId=b.id WHERE artistId=?", whereArgs);
    	
    	return c;
    }

    /* Find a festival by name */
    public Cursor searchFestivalsByText(String text){
        SQLiteDatabase db = this.getReadableDatabase();

        /* I add % on params, so I prepare the prepared query for search string by this 
        % to avoid aplication error */
        text = "%" + text + "%";

        String[] whereArgs = { text };
        // Matches the text anywhere in the name, e.g. "rock" finds "Rock Fest"; % or _ typed by
        // the user act as wildcards, and an empty text matches every row.
        Cursor c = db.rawQuery("SELECT * FROM " + festivalTable + " WHERE " + 
        	ColName + " LIKE ?", whereArgs);
    	
    	return c;
    }

    /* Find an artist by name */
    public Cursor searchArtistByText(String text){
        SQLiteDatabase db = this.getReadableDatabase();

        /* I add % on params, so I prepare the prepared query for search string by this 
        % to avoid aplication error */
        text = "%" + text + "%";

        String[] whereArgs = { text };
        // Same substring match as for festivals, on artist names.
        Cursor c = db.rawQuery("SELECT * FROM " + artistsTable + " WHERE " + 
            ColName + " LIKE ?", whereArgs);
        
        return c;
    }

    /* Extract all news by festival */
    public Cursor getNewsbyFestival(int idFestival) {
        SQLiteDatabase db = this.getReadableDatabase();

        String[] whereArgs = {Integer.toString(idFestival)};
        // News rows come oldest to newest by the created column as stored.
        Cursor c = db.rawQuery("SELECT * FROM " + festivalNotificationsTable + " WHERE " +
            ColFestivalId + " = ? ORDER by "+ColCreated, whereArgs);
        
        return c;
    }
}
