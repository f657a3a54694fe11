/*
 * Keeps cache-delete times as text rows in a small SQLite table that is reached through a
 * SQLiteOpenHelper. The helper and the open database handle are static, so every CacheManager
 * shares them. The first instance to open creates the helper with its own Context. Each public
 * method calls openDB first, and a static closeDB lets the next openDB reopen through the existing
 * helper. Updates target only the row with _id 1, so a row must already have been inserted for an
 * update to report success.
 */
package alberen.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheManager 
{
    /**	Initialized Object variables	*/
    public static final String KEY_ROWID			= "_id";
    /**
     * KEY_ID and KEY_ROWID both name the same "_id" column.
     */
    public static final String KEY_CACHE_DELETE_TIME = "cache_delete_time";
    public static final String KEY_ID				= "_id";

    /**
     * The file name includes AlberenConstants.ajv, so a different ajv opens a separate
     * database file instead of upgrading this one.
     */
    private static final String DATABASE_NAME 		= "cachedelete_database_v" + AlberenConstants.ajv;
    /**
     * onUpgrade is empty, so raising this number alone leaves an existing table as it is. A new
     * DATABASE_TABLE name would not be created in an existing file.
     */
    private static final int DATABASE_VERSION		= 6;
    private static final String DATABASE_TABLE 		= "cachedelete_6";

    /**	Data Members	*/
    private static DatabaseHelper mDbHelper 	= null;
    private static SQLiteDatabase sqliteDB 		= null;
    /**
     * This Context is used only if this instance is the first to build the shared helper.
     */
    private final Context mCtx;

    private static final String DATABASE_CREATE = "create table "+DATABASE_TABLE+" (_id integer primary key autoincrement, "
            +KEY_CACHE_DELETE_TIME + " text not null);";

    public CacheManager(Context ctx)
    {
        this.mCtx = ctx;
    }

    /* Opening the DBHandler if doesn't exist */
    public SQLiteDatabase openDB() throws SQLException
    {
        try{

            // A closed handle is reopened through the existing helper. A null handle creates the
            // helper if needed. Exceptions are swallowed, so the declared SQLException never
            // reaches callers, and null may be returned instead.
            if(sqliteDB==null)
            {
                if(mDbHelper==null)
                    mDbHelper = new DatabaseHelper(mCtx);
                sqliteDB = mDbHelper.getWritableDatabase();

            }
            else if(!sqliteDB.isOpen())
            {
                sqliteDB = mDbHelper.getWritableDatabase();
            }
        }
        catch(Exception e){

        }
        return sqliteDB;
    }

    /**	Closing the DBHandler */
    public static void closeDB()
    {
        try{

            if(sqliteDB!=null)
                if(sqliteDB.isOpen())
                    sqliteDB.close();
        }
        catch(Exception e){

			DebugTrack.SendExceptionReport(e.toString(), "closeDB()", "", "", "", "", "CacheManager", 0);
        }
    }


    /*This procedure insert the cache delete details into database tables*/
    public void insertIntoCache(String strCacheDeleteTime)
    {
        try{

        	// Each call appends a new row with no duplicate check, so repeated inserts pile up
        	// rows. The first row in a fresh table gets _id 1.
        	openDB();
	        
	        ContentValues cv = new ContentValues();
	    	
	    	cv.put(KEY_CACHE_DELETE_TIME, strCacheDeleteTime);
	    
	        if(sqliteDB!=null)
	        	sqliteDB.insert(DATABASE_TABLE, null, cv);

        }
        catch(Exception e){

        }
    }


    /**	This procedure returns the full row details of Cache delete date details */
    public Cursor getFromCache(){
    	
        Cursor cTemp = null;

        try{
	    	openDB();
	 
	    	// A distinct query over all rows with no ordering. If opening failed, the null handle
	    	// throws here, the exception is caught, and null is returned. Callers must check for
	    	// null and close the cursor.
	    	cTemp = sqliteDB.query(true, DATABASE_TABLE, 
	    			new String[] {KEY_ID,KEY_CACHE_DELETE_TIME},  
	    			null, null, null, null, null, null);

        }
        catch(Exception e){

        }
        return cTemp;
    }
    

    /**	This procedure updates the cache delete time of the row with id 1 when type is 1 */
    public boolean updateCacheDeleteTime(int type, String strCacheDeleteTime){
    	
        boolean boolUpdate = false;

        try{
        	openDB();
	        
	        ContentValues args = new ContentValues();
	        
	        // For any type other than 1, args stays empty. SQLiteDatabase.update rejects empty
	        // values, and the catch then makes the method return false.
	        switch(type)  {
	
	        	case 1:
	        		args.put(KEY_CACHE_DELETE_TIME, strCacheDeleteTime);
	        		break;
	        }
	    	
	        
	        int iUpdate = 0;
	        		
	        if(sqliteDB!=null)
	        	iUpdate = sqliteDB.update(DATABASE_TABLE, args, KEY_ID+"="+1, null);
	        
	        // Example: with type 1 and a row 1 present, one row changes and the result is true.
	        // With no row 1, iUpdate is 0 and the result is false.
	        if(iUpdate>0)
	        	boolUpdate = true;
	        else
	        	boolUpdate = false;
        }
        catch(Exception e){

        }
    
        return boolUpdate;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {
            try{

                db.execSQL(DATABASE_CREATE);
            }
            catch(Exception e)
            {

    			DebugTrack.SendExceptionReport(e.toString(), "onCreate()", "", "", "", "", "CacheManager", 0);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {	
        	
        }
    }
}
