/*
 * Caches property search data in a local SQLite database. It holds four lookup tables (type,
 * location, bedroom, project), two parallel sets of search result tables prefixed res_ and com_
 * (images, text and pm result rows), and a notification message table. The insert and delete
 * methods each call open(), write, and then close the helper. The query methods only read through
 * the handle that the last open() stored, so callers must call open() before querying. The nested
 * helper creates the tables when the database is first opened, and on a version change it drops
 * and recreates them. The search queries join each pm result row with its image and text rows,
 * filtering on IN lists that the caller passes as ready-made SQL text.
 */
package com.braleria.properties.unregistered;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An instance holds one helper, made in the constructor, and the latest handle returned by open().
 * After close(), the handle field still points at the closed database until open() is called
 * again.
 */
public class DataBaseStorageClass
{

	/**
	 * The category column name is shared by the type, location, bedroom and project tables, and
	 * every lookup query in this class filters on it.
	 */
	public static final String KEY_TYPE_CATEGORY = "category";
	public static final String KEY_TYPE_UNIT = "unit_type";
	/**
	 * Stores one row per category and unit type pair. There is no unique constraint, so inserting
	 * the same pair twice stores two rows and getTypeData returns it twice.
	 */
	private static final String TYPE_TABLE = "create table IF NOT EXISTS type_table "
			+ "(_id integer primary key autoincrement, "
			+ "category text not null, " + "unit_type text not null " + ");";

	public static final String KEY_LOCATION_ID = "location_id";
	public static final String KEY_LOCATION_NAME = "location_name";
	/**
	 * Maps a location name to its text location_id within a category. getLocationIdData uses it to
	 * turn chosen names back into ids, which getProjectData then takes.
	 */
	private static final String LOCATION_TABLE = "CREATE TABLE IF NOT EXISTS location_table "
			+ "(_id integer primary key autoincrement, "
			+ "location_id text not null, "
			+ "location_name text not null, "
			+ "category text not null " + ");";

	/**
	 * The column names here are written out literally and must stay equal to KEY_TYPE_CATEGORY,
	 * KEY_TYPE_UNIT and KEY_UNIT_DESC, because insertRoomData and getRoomData address the columns
	 * through those constants.
	 */
	private static final String BEDROOM_TABLE = "create table IF NOT EXISTS bedroom_table "
			+ "(_id integer primary key autoincrement, "
			+ "category text not null, "
			+ "unit_type text not null, "
			+ "unit_desc text not null " + ");";

	public static final String KEY_UNIT_DESC = "unit_desc";
	public static final String KEY_PROJECT = "project";
	public static final String KEY_PROJECT_ID = "project_id";

	/**
	 * Links each project to a location_id and a category. getProjectData filters by location_id
	 * and getProjectCategoryData filters by category.
	 */
	private static final String PROJECT_TABLE = "create table IF NOT EXISTS project_table "
			+ "(_id integer primary key autoincrement, "
			+ "project text not null, "
			+ "project_id text not null, "
			+ "location_id text not null, "
			+ "category text not null " + ");";

	// RES IMAGES TABLE CONSTANTS
	public static final String RES_IMAGES_TABLE = "res_images_table";

	/**
	 * keyrowid is a plain text column in the images, text and pm result tables. It is separate
	 * from the integer autoincrement _id primary key named by KEY_ROWID.
	 */
	static final String KEY_ID = "keyrowid";
	/**
	 * The IMAGE_ names are used for both res_images_table and com_images_table, so one constant
	 * addresses the same column in both tables.
	 */
	static final String IMAGE_BUKRS = "image_bukrs";
	static final String IMAGE_LOCATION_ID = "image_location_id_swenr";
	static final String IMAGE_PROJECT_SGENR = "image_project_sgenr";
	static final String IMAGE_PROJECT_GRPSGENR = "image_project_grpsgenr";
	static final String IMAGE_DOCTYPE = "image_doctype";
	static final String IMAGE_COMPONENT = "image_component";
	static final String IMAGE_URL = "image_url";

	/**
	 * The CREATE text repeats every column name literally. If an IMAGE_ constant is renamed
	 * without editing this string and com_images_table, inserts and joins on that column fail.
	 */
	private static final String res_images_table = "create table IF NOT EXISTS res_images_table"
			+ "(_id integer primary key autoincrement, "
			+ "keyrowid text not null, "
			+ "image_bukrs text not null, "
			+ "image_location_id_swenr text not null, "
			+ "image_project_sgenr text not null, "
			+ "image_project_grpsgenr text not null, "
			+ "image_doctype text not null, "
			+ "image_component text not null, "
			+ "image_url text not null" + ");";

	// RES ENGTXT TABLE CONSTANTS
	public static final String RES_ENGTEXT_TABLE = "res_engtxt_table";
	/**
	 * The ENGTEXT_ names serve both text tables. The search joins match rows on the project group
	 * and unit type columns.
	 */
	static final String ENGTEXT_MANDT = "engtext_mandt";
	static final String ENGTEXT_PROJECT_GRPSGENR = "engtext_projectgrpsgenr";
	static final String ENGTEXT_UNITTYPE = "engtext_unittype";
	static final String ENGTEXT_ENGLISH_TEXT = "engtext_english_text";
	static final String ENGTEXT_ARABIC_TEXT = "engtext_arabic_text";

	/**
	 * The keyrowid column is filled through KEY_ID, the same constant the image and pm result
	 * inserts use.
	 */
	private static final String res_engtxt_table = "create table IF NOT EXISTS res_engtxt_table"
			+ "(_id integer primary key autoincrement, "
			+ "keyrowid text not null, "
			+ "engtext_mandt text not null, "
			+ "engtext_projectgrpsgenr text not null, "
			+ "engtext_unittype text not null, "
			+ "engtext_english_text text not null, "
			+ "engtext_arabic_text text not null" + ");";

	// RES PMRESULT TABLE CONSTANTS
	public static final String RES_PMRESULT_TABLE = "res_pmresult_table";
	/**
	 * The PMRESULT_ names are shared by res_pmresult_table and com_pmresult_table, so the insert
	 * and search code for both differs only in the table name.
	 */
	static final String PMRESULT_ROTYPE = "pmresult_rotype";
	static final String PMRESULT_INTRENO = "pmresult_intreno";
	static final String PMRESULT_OBJNR = "pmresult_objnr";
	static final String PMRESULT_BURKS = "pmresult_burks";
	static final String PMRESULT_LOCATIONID = "pmresult_locationid_swenr";
	static final String PMRESULT_Xwetext = "pmresult_xwetext";
	static final String PMRESULT_PROJECT_SGENR = "pmresult_project_sgenr";
	static final String PMRESULT_XGETXT = "pmresult_xgetxt";
	static final String PMRESULT_SMENR = "pmresult_smenr";
	static final String PMRESULT_ZZGISINFO = "pmresult_zzgisinfo";
	static final String PMRESULT_XMETXT = "pmresult_xmetxt";
	static final String PMRESULT_ZZCURRUSAGE = "pmresult_zzcurrusage";
	static final String PMRESULT_ZZCURRUSAGEEN = "pmresult_zzcurrusageen";
	static final String PMRESULT_ZZCURRUSAGEAR = "pmresult_zzcurrusagear";
	static final String PMRESULT_ZZFLUNITNO = "pmresult_zzflunitNo";
	static final String PMRESULT_ZZUNITTYPE = "pmresult_zzunittype";
	static final String PMRESULT_UNITDESC = "pmresult_unitdesc";
	static final String PMRESULT_UNITDESCAR = "pmresult_unitdescar";
	static final String PMRESULT_NOROOMS = "pmresult_norooms";
	static final String PMRESULT_ZZASSOFLATNO = "pmresult_zzassoflatno";
	static final String PMRESULT_ZZBLOCKNAM = "pmresult_zzblocknam";
	static final String PMRESULT_UNITPRICE = "pmresult_unitprice";
	static final String PMRESULT_MEASVALUE = "pmresult_measvalue";
	static final String PMRESULT_MEASUNIT = "pmresult_measunit";
	static final String PMRESULT_TPLNR = "pmresult_tplnr";
	static final String PMRESULT_STAT = "pmresult_stat";
	static final String PMRESULT_ESRVSTAT = "pmresult_esrvstat";
	static final String PMRESULT_ESRVSTATAR = "pmresult_esrvstatar";
	static final String PMRESULT_PROJECT_GRPSGENR = "pmresult_project_grpSgenr";
	static final String PMRESULT_GRPNAMEN = "pmresult_grpnamen";
	static final String PMRESULT_GRPNAMAR = "pmresult_grpnamar";
	static final String PMRESULT_GRPGISINFO = "pmresult_grpgisinfo";
	static final String PMRESULT_INVALID = "pmresult_invalid";
	static final String PMRESULT_BEDROOMS = "pmresult_bedrooms";
	static final String PMRESULT_HOTDEALS = "pmresult_hotdeals";
	static final String PMRESULT_SPECIAL_OFFERS = "pmresult_specialoffers";

	/**
	 * Every column is text and not null. Numeric-looking values such as room count and price are
	 * stored as strings, which is why the search queries CAST them before sorting.
	 */
	private static final String res_pmresult_table = "create table IF NOT EXISTS res_pmresult_table"
			+ "(_id integer primary key autoincrement, "
			+ "keyrowid text not null, "
			+ "pmresult_rotype text not null, "
			+ "pmresult_intreno text not null, "
			+ "pmresult_objnr text not null, "
			+ "pmresult_burks text not null, "
			+ "pmresult_locationid_swenr text not null, "
			+ "pmresult_xwetext text not null, "
			+ "pmresult_project_sgenr text not null, "
			+ "pmresult_xgetxt text not null, "
			+ "pmresult_smenr text not null, "
			+ "pmresult_zzgisinfo text not null, "

			+ "pmresult_xmetxt text not null, "
			+ "pmresult_zzcurrusage text not null, "
			+ "pmresult_zzcurrusageen text not null, "
			+ "pmresult_zzcurrusagear text not null, "
			+ "pmresult_zzflunitNo text not null, "
			+ "pmresult_zzunittype text not null, "
			+ "pmresult_unitdesc text not null, "
			+ "pmresult_unitdescar text not null, "

			+ "pmresult_norooms text not null, "
			+ "pmresult_zzassoflatno text not null, "
			+ "pmresult_zzblocknam text not null, "
			+ "pmresult_unitprice text not null, "
			+ "pmresult_measvalue text not null, "

			+ "pmresult_measunit text not null, "
			+ "pmresult_tplnr text not null, "
			+ "pmresult_stat text not null, "
			+ "pmresult_esrvstat text not null, "
			+ "pmresult_esrvstatar text not null, "

			+ "pmresult_project_grpSgenr text not null, "
			+ "pmresult_grpnamen text not null, "
			+ "pmresult_grpnamar text not null, "
			+ "pmresult_grpgisinfo text not null, "

			+ "pmresult_invalid text not null, "
			+ "pmresult_bedrooms text not null, "
			+ "pmresult_hotdeals text not null, "
			+ "pmresult_specialoffers text not null" + ");";

	// COM IMAGES TABLE CONSTANTS
	public static final String COM_IMAGES_TABLE = "com_images_table";
	/**
	 * Same layout as res_images_table, so one set of IMAGE_ constants and the same join text work
	 * for both.
	 */
	private static final String com_images_table = "create table IF NOT EXISTS com_images_table"
			+ "(_id integer primary key autoincrement, "
			+ "keyrowid text not null, "
			+ "image_bukrs text not null, "
			+ "image_location_id_swenr text not null, "
			+ "image_project_sgenr text not null, "
			+ "image_project_grpsgenr text not null, "
			+ "image_doctype text not null, "
			+ "image_component text not null, "
			+ "image_url text not null" + ");";

	// COM ENGTXT TABLE CONSTANTS
	public static final String COM_ENGTEXT_TABLE = "com_engtxt_table";
	/**
	 * Same layout as res_engtxt_table, including the keyrowid column.
	 */
	private static final String com_engtxt_table = "create table IF NOT EXISTS com_engtxt_table"
			+ "(_id integer primary key autoincrement, "
			+ "keyrowid text not null, "
			+ "engtext_mandt text not null, "
			+ "engtext_projectgrpsgenr text not null, "
			+ "engtext_unittype text not null, "
			+ "engtext_english_text text not null, "
			+ "engtext_arabic_text text not null" + ");";

	// COM PMRESULT TABLE CONSTANTS
	public static final String COM_PMRESULT_TABLE = "com_pmresult_table";
	/**
	 * Same layout as res_pmresult_table. Inserts into it and into the res table take the same
	 * argument list in the same order.
	 */
	private static final String com_pmresult_table = "create table IF NOT EXISTS com_pmresult_table"
			+ "(_id integer primary key autoincrement, "
			+ "keyrowid text not null, "
			+ "pmresult_rotype text not null, "
			+ "pmresult_intreno text not null, "
			+ "pmresult_objnr text not null, "
			+ "pmresult_burks text not null, "
			+ "pmresult_locationid_swenr text not null, "
			+ "pmresult_xwetext text not null, "
			+ "pmresult_project_sgenr text not null, "
			+ "pmresult_xgetxt text not null, "
			+ "pmresult_smenr text not null, "
			+ "pmresult_zzgisinfo text not null, "

			+ "pmresult_xmetxt text not null, "
			+ "pmresult_zzcurrusage text not null, "
			+ "pmresult_zzcurrusageen text not null, "
			+ "pmresult_zzcurrusagear text not null, "
			+ "pmresult_zzflunitNo text not null, "
			+ "pmresult_zzunittype text not null, "
			+ "pmresult_unitdesc text not null, "
			+ "pmresult_unitdescar text not null, "

			+ "pmresult_norooms text not null, "
			+ "pmresult_zzassoflatno text not null, "
			+ "pmresult_zzblocknam text not null, "
			+ "pmresult_unitprice text not null, "
			+ "pmresult_measvalue text not null, "

			+ "pmresult_measunit text not null, "
			+ "pmresult_tplnr text not null, "
			+ "pmresult_stat text not null, "
			+ "pmresult_esrvstat text not null, "
			+ "pmresult_esrvstatar text not null, "

			+ "pmresult_project_grpSgenr text not null, "
			+ "pmresult_grpnamen text not null, "
			+ "pmresult_grpnamar text not null, "
			+ "pmresult_grpgisinfo text not null, "
			+

			"pmresult_invalid text not null, "
			+ "pmresult_bedrooms text not null, "
			+ "pmresult_hotdeals text not null, "
			+ "pmresult_specialoffers text not null" + ");";

	// SPECIAL OFFER TABLE CONSTANTS
	public static final String TABLE_COMSPECIALOOFFER = "com_specialoffer_table";
	public static final String TABLE_RESSPECIALOFFER = "res_specialoffer_table";
	public static final String KEY_COM_SPECIALOFFER = "specialoffer";
	public static final String KEY_RES_SPECIALOFFER = "specialoffer";

	private static final String COM_Specialoffertable = "create table IF NOT EXISTS com_specialoffer_table "
			+ "(_id integer primary key autoincrement, "
			+ "specialoffer text not null " + ");";

	private static final String RES_Specialoffertable = "create table IF NOT EXISTS res_specialoffer_table "
			+ "(_id integer primary key autoincrement, "
			+ "specialoffer text not null" + ");";


	private static final String TAG = "DBAdapter";
	/**
	 * Both the res_ and com_ result sets live in this one database, so deleteAll and onUpgrade
	 * affect both.
	 */
	private static final String DATABASE_NAME = "WASL_SEARCH_PARAMS";

	// Database version
	private static final int DATABASE_VERSION = 6;

	// Tables
	public static final String NOTIFICATION_TABLE = "notification_table";
	// Column Names Messages table
	public static final String KEY_ROWID = "_id";
	/**
	 * Single text column of notification_table, written by insertMessagesData and read by
	 * getMessageData.
	 */
	public static final String KEY_TYPE_MESSAGES = "messages";

	private static final String NOTIFICATION__Messagestable = "CREATE TABLE IF NOT EXISTS notification_table "
			+ "(_id integer primary key autoincrement, "
			+ "messages text not null " + ");";

	// Database helper instance
	private DatabaseHelper DBHelper;

	// Local SQLite database instance
	private SQLiteDatabase sqliteDatabase;

	/**
	 * Kept so the helper can be built in the constructor. The database itself is not opened until
	 * open() runs.
	 */
	private final Context context;

	// Constructor
	public DataBaseStorageClass(Context context)
	{
		this.context = context;
		// No database file is opened or created here. The first getWritableDatabase call in open()
		// triggers onCreate or onUpgrade.
		DBHelper = new DatabaseHelper(this.context);
	}

	public void close()
	{
		// Closes the helper's database. Any Cursor still being read from a query method should be
		// finished before this, and query methods need a fresh open() afterwards.
		DBHelper.close();
	}

	/*
	 * This method will delete all rows from every table in the local database
	 */
	public void deleteAll()
	{
		// If any delete throws, the remaining deletes and the close() call are skipped. The error
		// is only printed and not rethrown, so the caller gets no signal of failure.
		try
		{
			open();
			// A null where clause removes every row but keeps the table. Because the _id columns
			// are AUTOINCREMENT, new rows keep counting up from the previous highest id rather
			// than restarting at 1.
			this.sqliteDatabase.delete("res_images_table", null, null);
			this.sqliteDatabase.delete("com_images_table", null, null);
			this.sqliteDatabase.delete("res_engtxt_table", null, null);
			this.sqliteDatabase.delete("com_engtxt_table", null, null);
			this.sqliteDatabase.delete("res_pmresult_table", null, null);
			this.sqliteDatabase.delete("com_pmresult_table", null, null);
			this.sqliteDatabase.delete("type_table", null, null);
			this.sqliteDatabase.delete("location_table", null, null);
			this.sqliteDatabase.delete("bedroom_table", null, null);
			this.sqliteDatabase.delete("project_table", null, null);
			this.sqliteDatabase.delete("notification_table", null, null);
			// Clears the ten lookup and search tables plus notification_table, which are the
			// eleven tables onCreate makes.
			close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs in finally, so garbage collection is requested after both a successful clear
			// and a failed one.
			System.gc();
		}
	}

	/*
	 * This method will delete all COM Search Result tables
	 */
	public void deleteSearchResultTableCOM()
	{
		try
		{
			// Only the three com_ result tables are cleared. The lookup tables and the res_ set
			// keep their rows, so a new COM search can be stored without refetching lookups.
			open();

			this.sqliteDatabase.delete("com_images_table", null, null);
			this.sqliteDatabase.delete("com_engtxt_table", null, null);
			this.sqliteDatabase.delete("com_pmresult_table", null, null);
			close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			System.gc();
		}
	}

	/*
	 * This method will delete all RES Search Result tables
	 */
	public void deleteSearchResultTableRES()
	{
		try
		{
			// Mirror of deleteSearchResultTableCOM for the res_ tables, with the same
			// skip-on-exception behaviour.
			open();

			this.sqliteDatabase.delete("res_images_table", null, null);
			this.sqliteDatabase.delete("res_engtxt_table", null, null);
			this.sqliteDatabase.delete("res_pmresult_table", null, null);
			close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			System.gc();
		}
	}

	/**
	 * This method and the other query methods do not open the database themselves. sqliteDatabase
	 * must come from an open() not yet followed by close(), otherwise the call fails on a null or
	 * closed handle.
	 */
	public Cursor getCOMImagesTable()
	{
		String cursorString = "select * from " + COM_IMAGES_TABLE;
		return sqliteDatabase.rawQuery(cursorString, null);
	}

	public Cursor getCOMPMResultTable()
	{
		String cursorString = "select * from " + COM_PMRESULT_TABLE;
		return sqliteDatabase.rawQuery(cursorString, null);
	}

	public Cursor getCOMProjectId(String getSmenr)
	{
		// getSmenr is pasted into the SQL text as the IN list. It must already be comma-separated
		// quoted literals, for example 'Tower A','Tower B'. An empty string gives IN (), which
		// SQLite accepts and matches no rows. There is no DISTINCT, so a group id is returned once
		// per matching unit row.
		String cursorString = "SELECT pmresult_project_grpSgenr from "
				+ COM_PMRESULT_TABLE + " where " + PMRESULT_GRPNAMEN + " IN ("
				+ getSmenr + ")";
		return sqliteDatabase.rawQuery(cursorString, null);
	}

	public Cursor getCOMSearchResult(String zzcurrusageen, String xwetext,
			String projectId, String unitType)
	{
		// Left joins keep every matching pm result row even when no image or text row exists;
		// image_url and english_text are then null. A pm row whose location and project group
		// match three image rows appears three times, once per image URL.
		String cursorString = "SELECT f." + PMRESULT_GRPNAMEN + "," + "f."
				+ PMRESULT_UNITDESC + "," + "f." + PMRESULT_ZZUNITTYPE + ", "
				+ "f." + PMRESULT_ZZFLUNITNO + "," + "f."
				+ PMRESULT_LOCATIONID + ", " + "f." + PMRESULT_PROJECT_SGENR
				+ "," + "f." + PMRESULT_MEASVALUE + "," + "f." + PMRESULT_Xwetext
				+ "," + "f." + PMRESULT_UNITPRICE + "," + "f."
				+ PMRESULT_ZZCURRUSAGEEN + "," + "f." + PMRESULT_NOROOMS + ","
				+ "f." + PMRESULT_GRPGISINFO + "," + "f." + PMRESULT_ROTYPE
				+ "," + "f." + PMRESULT_SMENR + "," + "f." + PMRESULT_TPLNR
				+ "," + "f." + PMRESULT_PROJECT_GRPSGENR + "," + "f."
				+ PMRESULT_INVALID + "," + "f." + PMRESULT_BEDROOMS + "," + "f."
				+ PMRESULT_HOTDEALS + "," + "f." + PMRESULT_SPECIAL_OFFERS + ","
				+ "t." + ENGTEXT_ENGLISH_TEXT + "," + "s." + IMAGE_URL
				+ " FROM " + COM_PMRESULT_TABLE + " f " + "LEFT OUTER JOIN "
				+ COM_IMAGES_TABLE + " s " + "ON f." + PMRESULT_LOCATIONID
				+ "=s." + IMAGE_LOCATION_ID + " AND " + "f."
				+ PMRESULT_PROJECT_GRPSGENR + "=" + "s."
				+ IMAGE_PROJECT_GRPSGENR + " " + "LEFT OUTER JOIN "
				+ COM_ENGTEXT_TABLE + " t " + "ON f."
				+ PMRESULT_PROJECT_GRPSGENR + "=" + "t."
				+ ENGTEXT_PROJECT_GRPSGENR + " AND " + "f."
				+ PMRESULT_ZZUNITTYPE + "=" + "t." + ENGTEXT_UNITTYPE + " "
				+ "WHERE f." + PMRESULT_ZZCURRUSAGEEN + " collate nocase IN("
				+ zzcurrusageen + ")" + " AND " + "f." + PMRESULT_Xwetext
				+ " IN(" + xwetext + ")" + " AND " + "f."
				+ PMRESULT_PROJECT_GRPSGENR + " IN(" + projectId + ")" + " AND "
				+ "f." + PMRESULT_UNITDESC + " IN(" + unitType + ") "
				+ "ORDER BY f." + PMRESULT_Xwetext + ", CAST(f." + PMRESULT_NOROOMS
				+ " AS INTEGER), CAST(f." + PMRESULT_UNITPRICE + " AS REAL) ASC ";
		return sqliteDatabase.rawQuery(cursorString, null);
	}

	public Cursor getCOMSpecialoffersTable(String values)
	{
		// Returns the location text of each COM result row whose specialoffers value is not the
		// empty string. Since the column is not null, only empty strings are excluded, and one
		// location repeats once per qualifying row.
		String cursorString = "select " + " " + PMRESULT_Xwetext + " from "
				+ COM_PMRESULT_TABLE + " " + "where " + PMRESULT_SPECIAL_OFFERS
				+ " " + " != '' ";
		return sqliteDatabase.rawQuery(cursorString, null);
	}

	public Cursor getCOMTextTable()
	{
		String cursorString = "select * from " + COM_ENGTEXT_TABLE;
		return sqliteDatabase.rawQuery(cursorString, null);
	}

	public Cursor getCOMUsageType(String getSmenr)
	{
		// Maps usage codes to their English usage text, matching the codes case-insensitively. One
		// row comes back per matching unit, so the same English value can repeat.
		String cursorString = "SELECT " + PMRESULT_ZZCURRUSAGEEN + " from "
				+ COM_PMRESULT_TABLE + " where " + PMRESULT_ZZCURRUSAGE
				+ " collate nocase IN (" + getSmenr + ")";
		return sqliteDatabase.rawQuery(cursorString, null);
	}

	public SQLiteDatabase getDbObject()
	{
		// Returns null before the first open(). After close() it returns the closed handle.
		return sqliteDatabase;
	}

	public Cursor getLocationData(String selection)
	{
		String strSQL = "select " + KEY_LOCATION_NAME + " from location_table"
				+ " where " + KEY_TYPE_CATEGORY + " = ?";
		// The category is bound as a parameter rather than pasted in. String.valueOf turns a null
		// selection into the text "null", so it matches a category stored as "null" instead of
		// binding SQL NULL.
		return sqliteDatabase.rawQuery(strSQL,
				new String[] { String.valueOf(selection) });
	}

	public Cursor getLocationIdData(String selectLocationData)
	{
		// selectLocationData is inserted literally into IN(...), so names must arrive quoted and
		// comma-separated, like 'Downtown','Marina'.
		String strSQL = "select " + KEY_LOCATION_ID + " from location_table"
				+ " where " + KEY_LOCATION_NAME + " IN("
				+ selectLocationData + ")";
		return sqliteDatabase.rawQuery(strSQL, null);
	}

	public Cursor getLocationspecial(String cate)
	{
		// Runs the same query as getLocationData, returning location names for the given category.
		String strSQL = "select " + KEY_LOCATION_NAME + " from location_table"
				+ " where " + KEY_TYPE_CATEGORY + " = ?";
		return sqliteDatabase.rawQuery(strSQL,
				new String[] { String.valueOf(cate) });
	}

	public Cursor getMessageData()
	{
		String strSQL = "select " + KEY_TYPE_MESSAGES + " from "
				+ NOTIFICATION_TABLE;
		return sqliteDatabase.rawQuery(strSQL, null);
	}

	public Cursor getProjectCategoryData(String cate)
	{
		String strSQL = "select " + KEY_PROJECT + " from project_table"
				+ " where " + KEY_TYPE_CATEGORY + " = ?";
		return sqliteDatabase.rawQuery(strSQL,
				new String[] { String.valueOf(cate) });
	}

	public Cursor getProjectData(String selectLocationId)
	{
		// selectLocationId is a pre-quoted id list, typically built from getLocationIdData
		// results.
		String strSQL = "select " + KEY_PROJECT + " from project_table"
				+ " where " + KEY_LOCATION_ID + " IN(" + selectLocationId + ")";
		return sqliteDatabase.rawQuery(strSQL, null);
	}

	public Cursor getRESImagesTable()
	{
		String cursorString = "select * from " + RES_IMAGES_TABLE;
		return sqliteDatabase.rawQuery(cursorString, null);
	}

	public Cursor getRESPMResultTable()
	{
		String cursorString = "select * from " + RES_PMRESULT_TABLE;
		return sqliteDatabase.rawQuery(cursorString, null);
	}

	public Cursor getRESProjectId(String getSmenr)
	{
		String cursorString = "SELECT pmresult_project_grpSgenr from "
				+ RES_PMRESULT_TABLE + " where " + PMRESULT_GRPNAMEN + " IN ("
				+ getSmenr + ")";
		return sqliteDatabase.rawQuery(cursorString, null);
	}

	public Cursor getRESSearchResult(String zzcurrusageen, String xwetext,
			String projectId, String unitType)
	{
		// Same projection, joins, filter and ordering as getCOMSearchResult, but reads the res_
		// tables. A change to one query usually has to be made in the other as well.
		String cursorString = "SELECT f." + PMRESULT_GRPNAMEN + "," + "f."
				+ PMRESULT_UNITDESC + "," + "f." + PMRESULT_ZZUNITTYPE + ", "
				+ "f." + PMRESULT_ZZFLUNITNO + ", " + "f." + PMRESULT_LOCATIONID
				+ ", " + "f." + PMRESULT_PROJECT_SGENR + "," + "f."
				+ PMRESULT_MEASVALUE + "," + "f." + PMRESULT_Xwetext + ","
				+ "f." + PMRESULT_UNITPRICE + "," + "f."
				+ PMRESULT_ZZCURRUSAGEEN + "," + "f." + PMRESULT_NOROOMS + ","
				+ "f." + PMRESULT_GRPGISINFO + "," + "f." + PMRESULT_ROTYPE
				+ "," + "f." + PMRESULT_SMENR + "," + "f." + PMRESULT_TPLNR
				+ "," + "f." + PMRESULT_PROJECT_GRPSGENR + "," + "f."
				+ PMRESULT_INVALID + "," + "f." + PMRESULT_BEDROOMS + "," + "f."
				+ PMRESULT_HOTDEALS + "," + "f." + PMRESULT_SPECIAL_OFFERS + ","
				+ "t." + ENGTEXT_ENGLISH_TEXT + "," + "s." + IMAGE_URL + " "
				+ "FROM " + RES_PMRESULT_TABLE + " f " + "LEFT OUTER JOIN "
				+ RES_IMAGES_TABLE + " s " + "ON f." + PMRESULT_LOCATIONID
				+ "=s." + IMAGE_LOCATION_ID + " AND " + "f."
				+ PMRESULT_PROJECT_GRPSGENR + "=" + "s."
				+ IMAGE_PROJECT_GRPSGENR + " " + "LEFT OUTER JOIN "
				+ RES_ENGTEXT_TABLE + " t " + "ON f."
				+ PMRESULT_PROJECT_GRPSGENR + "=" + "t." + ENGTEXT_PROJECT_GRPSGENR
				+ " AND " + "f." + PMRESULT_ZZUNITTYPE + "=" + "t."
				+ ENGTEXT_UNITTYPE + " " + "WHERE f." + PMRESULT_ZZCURRUSAGEEN
				+ " collate nocase IN(" + zzcurrusageen + ")" + " AND " + "f."
				+ PMRESULT_Xwetext + " IN(" + xwetext + ")" + " AND " + "f."
				+ PMRESULT_PROJECT_GRPSGENR + " IN(" + projectId + ")" + " AND "
				+ "f." + PMRESULT_UNITDESC + " IN(" + unitType + ") "
				+ "ORDER BY f." + PMRESULT_Xwetext + ", CAST(f." + PMRESULT_NOROOMS
				+ " AS INTEGER), CAST(f." + PMRESULT_UNITPRICE + " AS REAL) ASC ";
		return sqliteDatabase.rawQuery(cursorString, null);
	}

	public Cursor getRESSpecialoffersTable(String values)
	{
		String tableName;
		// The comparison is case-sensitive and throws on a null argument. Only the exact text
		// "COM" selects the com table; "com", "RES" or any other value selects res_pmresult_table.
		if (values.equals("COM"))
		{
			tableName = COM_PMRESULT_TABLE;
		}
		else
		{
			tableName = RES_PMRESULT_TABLE;
		}
		String cursorString = "select " + " " + PMRESULT_Xwetext + " from "
				+ tableName + " " + "where " + PMRESULT_SPECIAL_OFFERS + " "
				+ " != '' ";
		return sqliteDatabase.rawQuery(cursorString, null);
	}

	public Cursor getRESTextTable()
	{
		String cursorString = "select * from " + RES_ENGTEXT_TABLE;
		return sqliteDatabase.rawQuery(cursorString, null);
	}

	public Cursor getRESUsageType(String getSmenr)
	{
		// Same as getCOMUsageType but over res_pmresult_table.
		String cursorString = "SELECT " + PMRESULT_ZZCURRUSAGEEN + " from "
				+ RES_PMRESULT_TABLE + " where " + PMRESULT_ZZCURRUSAGE
				+ " collate nocase IN (" + getSmenr + ")";
		return sqliteDatabase.rawQuery(cursorString, null);
	}

	public Cursor getRoomData(String selection)
	{
		// Returns unit descriptions stored for a category in bedroom_table.
		String strSQL = "select " + KEY_UNIT_DESC + " from bedroom_table"
				+ " where " + KEY_TYPE_CATEGORY + " = ?";
		return sqliteDatabase.rawQuery(strSQL,
				new String[] { String.valueOf(selection) });
	}

	public Cursor getRoomData(String selection, String unitType)
	{
		// Mixes the two binding styles. The category is bound through ?, while unitType is pasted
		// in as a quoted list and compared case-insensitively. One bind argument is passed because
		// only one ? appears.
		String strSQL = "select " + KEY_UNIT_DESC + " from bedroom_table"
				+ " where " + KEY_TYPE_CATEGORY + " = ? "
				+ " and " + KEY_TYPE_UNIT + " collate nocase IN(" + unitType + ")";
		return sqliteDatabase.rawQuery(strSQL,
				new String[] { String.valueOf(selection) });
	}

	public Cursor getTypeData(String selection)
	{
		// Returns the unit types stored for one category, in no specified order.
		String strSQL = "select " + KEY_TYPE_UNIT + " from type_table"
				+ " where " + KEY_TYPE_CATEGORY + " = ?";
		return sqliteDatabase.rawQuery(strSQL,
				new String[] { String.valueOf(selection) });
	}

	public long insertCOMEnglishTextData(String keyrowid, String mandt,
			String projectgrpsgenr, String unittype, String englishtext,
			String arabictext)
	{
		// Every insert opens the database, writes one row and closes it again. A batch of N rows
		// therefore opens and closes the helper N times, and any query handle taken earlier is
		// closed afterwards.
		this.open();
		long id = 0;
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, keyrowid);
		cv.put(ENGTEXT_MANDT, mandt);
		cv.put(ENGTEXT_PROJECT_GRPSGENR, projectgrpsgenr);
		cv.put(ENGTEXT_UNITTYPE, unittype);
		cv.put(ENGTEXT_ENGLISH_TEXT, englishtext);
		cv.put(ENGTEXT_ARABIC_TEXT, arabictext);
		// insert returns the new _id, or -1 if SQLite rejects the row. Because every column is not
		// null, passing null for any argument gives -1.
		id = sqliteDatabase.insert(COM_ENGTEXT_TABLE, null, cv);
		this.close();
		return id;
	}

	public long insertCOMImagesData(String keyrowid, String bukrs,
			String locationid, String projectsgenr, String project_grpsgenr,
			String doctype, String component, String url)
	{
		this.open();
		long id = 0;
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, keyrowid);
		cv.put(IMAGE_BUKRS, bukrs);
		cv.put(IMAGE_LOCATION_ID, locationid);
		cv.put(IMAGE_PROJECT_SGENR, projectsgenr);
		cv.put(IMAGE_PROJECT_GRPSGENR, project_grpsgenr);
		cv.put(IMAGE_DOCTYPE, doctype);
		cv.put(IMAGE_COMPONENT, component);
		cv.put(IMAGE_URL, url);
		// Returns the new _id, or -1 if any argument was null and the not null constraint rejected
		// the row.
		id = sqliteDatabase.insert(COM_IMAGES_TABLE, null, cv);
		this.close();
		return id;
	}

	public long insertCOMPmresultData(String keyrowid, String rotype,
			String intreno, String objnr, String burks, String locationid_swenr,
			String xwetext, String project_sgenr, String xgetxt, String smenr,
			String zzgisinfo, String xmetxt, String zzcurrusage,
			String zzcurrusageen, String zzcurrusagear, String zzflunitno,
			String zzunittype, String unitdesc, String unitdescar,
			String norooms, String zzassoflatno, String zzblocknam,
			String unitprice, String measvalue, String measunit, String tplnr,
			String stat, String esrvstat, String esrvstatar,
			String project_grpSgenr, String grpnamen, String grpnamar,
			String grpgisinfo, String invalid, String bedrooms,
			String hotdeals, String specialoffers)
	{
		// All parameters are String, so the compiler cannot catch two swapped arguments. Their
		// order must follow the cv.put sequence below, which is the same in insertRESPmresultData.
		this.open();
		long id = 0;
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, keyrowid);
		cv.put(PMRESULT_ROTYPE, rotype);
		cv.put(PMRESULT_INTRENO, intreno);
		cv.put(PMRESULT_OBJNR, objnr);
		cv.put(PMRESULT_BURKS, burks);
		cv.put(PMRESULT_LOCATIONID, locationid_swenr);
		cv.put(PMRESULT_Xwetext, xwetext);
		cv.put(PMRESULT_PROJECT_SGENR, project_sgenr);
		cv.put(PMRESULT_XGETXT, xgetxt);
		cv.put(PMRESULT_SMENR, smenr);
		cv.put(PMRESULT_ZZGISINFO, zzgisinfo);
		cv.put(PMRESULT_XMETXT, xmetxt);
		cv.put(PMRESULT_ZZCURRUSAGE, zzcurrusage);
		cv.put(PMRESULT_ZZCURRUSAGEEN, zzcurrusageen);
		cv.put(PMRESULT_ZZCURRUSAGEAR, zzcurrusagear);
		cv.put(PMRESULT_ZZFLUNITNO, zzflunitno);
		cv.put(PMRESULT_ZZUNITTYPE, zzunittype);
		cv.put(PMRESULT_UNITDESC, unitdesc);
		cv.put(PMRESULT_UNITDESCAR, unitdescar);
		cv.put(PMRESULT_NOROOMS, norooms);
		cv.put(PMRESULT_ZZASSOFLATNO, zzassoflatno);
		cv.put(PMRESULT_ZZBLOCKNAM, zzblocknam);
		cv.put(PMRESULT_UNITPRICE, unitprice);
		cv.put(PMRESULT_MEASVALUE, measvalue);
		cv.put(PMRESULT_MEASUNIT, measunit);
		cv.put(PMRESULT_TPLNR, tplnr);
		cv.put(PMRESULT_STAT, stat);
		cv.put(PMRESULT_ESRVSTAT, esrvstat);
		cv.put(PMRESULT_ESRVSTATAR, esrvstatar);
		cv.put(PMRESULT_PROJECT_GRPSGENR, project_grpSgenr);
		cv.put(PMRESULT_GRPNAMEN, grpnamen);
		cv.put(PMRESULT_GRPNAMAR, grpnamar);
		cv.put(PMRESULT_GRPGISINFO, grpgisinfo);
		cv.put(PMRESULT_INVALID, invalid);
		cv.put(PMRESULT_BEDROOMS, bedrooms);
		cv.put(PMRESULT_HOTDEALS, hotdeals);
		cv.put(PMRESULT_SPECIAL_OFFERS, specialoffers);
		// Uses the same column mapping as insertRESPmresultData and writes to com_pmresult_table.
		// Returns -1 if any value is null.
		id = sqliteDatabase.insert(COM_PMRESULT_TABLE, null, cv);
		this.close();
		return id;
	}

	public long insertLocationData(String locationIdString,
			String locationNameString, String categoryString)
	{
		this.open();
		long id = 0;
		ContentValues cv = new ContentValues();
		cv.put(KEY_LOCATION_ID, locationIdString);
		cv.put(KEY_LOCATION_NAME, locationNameString);
		cv.put(KEY_TYPE_CATEGORY, categoryString);
		// location_id, location_name and category are all required, so a null in any of them makes
		// insert return -1.
		id = sqliteDatabase.insert("location_table", null, cv);
		this.close();
		return id;
	}

	public long insertMessagesData(String messages)
	{
		this.open();
		long id = 0;
		ContentValues cv = new ContentValues();
		cv.put(KEY_TYPE_MESSAGES, messages);
		// Rows are only appended; deleteAll is the only method shown that removes them.
		id = sqliteDatabase.insert(NOTIFICATION_TABLE, null, cv);
		this.close();
		return id;
	}

	public long insertProjectData(String projectListString,
			String projectIdListString, String locationIdListString,
			String categoryString)
	{
		this.open();
		long id = 0;
		ContentValues cv = new ContentValues();
		cv.put(KEY_PROJECT, projectListString);
		cv.put(KEY_PROJECT_ID, projectIdListString);
		cv.put(KEY_LOCATION_ID, locationIdListString);
		cv.put(KEY_TYPE_CATEGORY, categoryString);
		// The location id stored here must use the same text as location_table, since
		// getProjectData filters on it with an exact IN match.
		id = sqliteDatabase.insert("project_table", null, cv);
		this.close();
		return id;
	}

	public long insertRESEnglishTextData(String keyrowid, String mandt,
			String projectgrpsgenr, String unittype, String englishtext,
			String arabictext)
	{
		this.open();
		long id = 0;
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, keyrowid);
		cv.put(ENGTEXT_MANDT, mandt);
		cv.put(ENGTEXT_PROJECT_GRPSGENR, projectgrpsgenr);
		cv.put(ENGTEXT_UNITTYPE, unittype);
		cv.put(ENGTEXT_ENGLISH_TEXT, englishtext);
		cv.put(ENGTEXT_ARABIC_TEXT, arabictext);
		// Same column mapping as insertCOMEnglishTextData, written to res_engtxt_table.
		id = sqliteDatabase.insert(RES_ENGTEXT_TABLE, null, cv);
		this.close();
		return id;
	}

	public long insertRESImagesData(String keyrowid, String bukrs,
			String locationid, String projectsgenr, String project_grpsgenr,
			String doctype, String component, String url)
	{
		this.open();
		long id = 0;
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, keyrowid);
		cv.put(IMAGE_BUKRS, bukrs);
		cv.put(IMAGE_LOCATION_ID, locationid);
		cv.put(IMAGE_PROJECT_SGENR, projectsgenr);
		cv.put(IMAGE_PROJECT_GRPSGENR, project_grpsgenr);
		cv.put(IMAGE_DOCTYPE, doctype);
		cv.put(IMAGE_COMPONENT, component);
		cv.put(IMAGE_URL, url);
		// Same column mapping as insertCOMImagesData, written to res_images_table.
		id = sqliteDatabase.insert(RES_IMAGES_TABLE, null, cv);
		this.close();
		return id;
	}

	public long insertRESPmresultData(String keyrowid, String rotype,
			String intreno, String objnr, String burks, String locationid_swenr,
			String xwetext, String project_sgenr, String xgetxt, String smenr,
			String zzgisinfo, String xmetxt, String zzcurrusage,
			String zzcurrusageen, String zzcurrusagear, String zzflunitno,
			String zzunittype, String unitdesc, String unitdescar,
			String norooms, String zzassoflatno, String zzblocknam,
			String unitprice, String measvalue, String measunit, String tplnr,
			String stat, String esrvstat, String esrvstatar,
			String project_grpSgenr, String grpnamen, String grpnamar,
			String grpgisinfo, String invalid, String bedrooms,
			String hotdeals, String specialoffers)
	{
		this.open();
		long id = 0;
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, keyrowid);
		cv.put(PMRESULT_ROTYPE, rotype);
		cv.put(PMRESULT_INTRENO, intreno);
		cv.put(PMRESULT_OBJNR, objnr);
		cv.put(PMRESULT_BURKS, burks);
		cv.put(PMRESULT_LOCATIONID, locationid_swenr);
		cv.put(PMRESULT_Xwetext, xwetext);
		cv.put(PMRESULT_PROJECT_SGENR, project_sgenr);
		cv.put(PMRESULT_XGETXT, xgetxt);
		cv.put(PMRESULT_SMENR, smenr);
		cv.put(PMRESULT_ZZGISINFO, zzgisinfo);
		cv.put(PMRESULT_XMETXT, xmetxt);
		cv.put(PMRESULT_ZZCURRUSAGE, zzcurrusage);
		cv.put(PMRESULT_ZZCURRUSAGEEN, zzcurrusageen);
		cv.put(PMRESULT_ZZCURRUSAGEAR, zzcurrusagear);
		cv.put(PMRESULT_ZZFLUNITNO, zzflunitno);
		cv.put(PMRESULT_ZZUNITTYPE, zzunittype);
		cv.put(PMRESULT_UNITDESC, unitdesc);
		cv.put(PMRESULT_UNITDESCAR, unitdescar);
		cv.put(PMRESULT_NOROOMS, norooms);
		cv.put(PMRESULT_ZZASSOFLATNO, zzassoflatno);
		cv.put(PMRESULT_ZZBLOCKNAM, zzblocknam);
		cv.put(PMRESULT_UNITPRICE, unitprice);
		cv.put(PMRESULT_MEASVALUE, measvalue);
		cv.put(PMRESULT_MEASUNIT, measunit);
		cv.put(PMRESULT_TPLNR, tplnr);
		cv.put(PMRESULT_STAT, stat);
		cv.put(PMRESULT_ESRVSTAT, esrvstat);
		cv.put(PMRESULT_ESRVSTATAR, esrvstatar);
		cv.put(PMRESULT_PROJECT_GRPSGENR, project_grpSgenr);
		cv.put(PMRESULT_GRPNAMEN, grpnamen);
		cv.put(PMRESULT_GRPNAMAR, grpnamar);
		cv.put(PMRESULT_GRPGISINFO, grpgisinfo);
		cv.put(PMRESULT_INVALID, invalid);
		cv.put(PMRESULT_BEDROOMS, bedrooms);
		cv.put(PMRESULT_HOTDEALS, hotdeals);
		cv.put(PMRESULT_SPECIAL_OFFERS, specialoffers);
		id = sqliteDatabase.insert(RES_PMRESULT_TABLE, null, cv);
		this.close();
		return id;
	}

	public long insertRoomData(String categoryString,
			String unittypeListString, String roomString)
	{
		this.open();
		long id = 0;
		ContentValues cv = new ContentValues();
		cv.put(KEY_TYPE_CATEGORY, categoryString);
		cv.put(KEY_TYPE_UNIT, unittypeListString);
		cv.put(KEY_UNIT_DESC, roomString);
		// The unit type stored here is what getRoomData(selection, unitType) later matches
		// case-insensitively.
		id = sqliteDatabase.insert("bedroom_table", null, cv);
		this.close();
		return id;
	}

	public long insertTypeData(String categoryString, String unitListString)
	{
		this.open();
		long id = 0;
		ContentValues cv = new ContentValues();
		cv.put(KEY_TYPE_CATEGORY, categoryString);
		cv.put(KEY_TYPE_UNIT, unitListString);
		id = sqliteDatabase.insert("type_table", null, cv);
		this.close();
		return id;
	}

	// Open the database
	public DataBaseStorageClass open() throws SQLException
	{
		// On the first call this creates the database file and runs onCreate. When
		// DATABASE_VERSION is higher than the stored version, it runs onUpgrade. Returns this so a
		// query can be chained after it.
		sqliteDatabase = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Static nested helper, so it holds no reference to the outer instance. It only needs the
	 * name, version and CREATE strings above.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		// Constructor
		DatabaseHelper(Context context)
		{
			// Passing a higher DATABASE_VERSION than the one stored on the device makes the next
			// open() call onUpgrade.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		// Creates a new database
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// The order is free because the tables declare no foreign keys. IF NOT EXISTS leaves
			// any table that already exists unchanged.
			db.execSQL(TYPE_TABLE);
			db.execSQL(LOCATION_TABLE);
			db.execSQL(BEDROOM_TABLE);
			db.execSQL(PROJECT_TABLE);
			db.execSQL(res_images_table);
			db.execSQL(res_engtxt_table);
			db.execSQL(res_pmresult_table);
			db.execSQL(com_images_table);
			db.execSQL(com_engtxt_table);
			db.execSQL(com_pmresult_table);
			db.execSQL(NOTIFICATION__Messagestable);
		}

		// Drops every table and recreates them
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Drops all eleven tables whatever oldVersion is, so each version bump discards every
			// cached lookup, search result and message.
			db.execSQL("DROP TABLE IF EXISTS " + "type_table");
			db.execSQL("DROP TABLE IF EXISTS " + "location_table");
			db.execSQL("DROP TABLE IF EXISTS " + "bedroom_table");
			db.execSQL("DROP TABLE IF EXISTS " + "project_table");
			db.execSQL("DROP TABLE IF EXISTS " + "res_images_table");
			db.execSQL("DROP TABLE IF EXISTS " + "res_engtxt_table");
			db.execSQL("DROP TABLE IF EXISTS " + "res_pmresult_table");
			db.execSQL("DROP TABLE IF EXISTS " + "com_images_table");
			db.execSQL("DROP TABLE IF EXISTS " + "com_engtxt_table");
			db.execSQL("DROP TABLE IF EXISTS " + "com_pmresult_table");
			db.execSQL("DROP TABLE IF EXISTS " + "notification_table");
			// Recreates the empty tables through onCreate, so the schema after an upgrade always
			// equals the schema of a fresh install.
			onCreate(db);
		}
	}
}
