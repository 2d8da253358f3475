/*
 * Stores push messages, install records and download records in a local SQLite database with three
 * tables, and reads them back as PollingResp and DwBean objects. Callers must call open first: it
 * builds the nested DataBaseHelper and keeps one writable SQLiteDatabase, which every query,
 * insert, update and delete method then uses. close releases that database and its helper. Each
 * read method runs one query, copies the columns by position into beans, and closes its cursor
 * through closeCursor before returning.
 */
package com.calmetix.sfc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calmetix.sfc.mod.DwBean;
import com.calmetix.sfc.mod.PollingResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one shared database handle and the table names and create statements that the nested
 * helper uses on first creation.
 */
public class Dbop {
	private static String TAG = "DbOp";
	/**
	 * Null until open runs, so any data method called before open fails on this field.
	 */
	private SQLiteDatabase database;
	private DataBaseHelper dbHelper;
	
	static String dbName = "JumiPush";	
	/**
	 * Version passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on existing
	 * databases.
	 */
	static int dbVersion = 3;
		
	private static String pushInfoTable = "PushInfo_Table";		
	/**
	 * Push messages: state 0 means not yet shown or read and 1 means read, while code and notifyId
	 * are the keys the lookup, update and delete methods use.
	 */
	static String createPushInfoTableSql
        = "create table if not exists " + pushInfoTable + " (id integer NOT NULL PRIMARY KEY autoincrement,"+
        "notifyId integer,code text,title text,"+
        "content text,titleImage text,url text,"+
        "state integer,whenTime text)";

	private static String installInfoTable = "InstallInfo_table";
	static String createInstallInfoTableSql
        = "create table if not exists " + installInfoTable + "(id integer NOT NULL PRIMARY KEY autoincrement,"+
            "info text)";

    private static String dwTable = "dw_table";
    /**
     * Download records; dwNo is the key for updateDwData and queryDwInfo, and dwCode is the key
     * for selDwInf, getCurrentDwCount and delDw.
     */
    static String createDwTableSql
            = "create table if not exists " + dwTable + "(id integer NOT NULL PRIMARY KEY autoincrement,"+
            "dwNo integer,dwTi text,dwLi text,dwFn text,dwFs integer,dwSt integer,dwCode text,dwNotId integer)";
	
    /**
     * 获取数据库对象
     */
	public SQLiteDatabase getmDb() {
		return this.database;
	}

    /**
     * 打开数据库
     */
	public void open(Context context) {
		dbHelper = new DataBaseHelper(context);
		// Creates the database file and tables on first use through DataBaseHelper.onCreate.
		this.database = dbHelper.getWritableDatabase();
	}

    /**
     * 关闭数据库
     */
	public void close() {
		// Closes the database before its helper; after this the instance needs another open call
		// before further use.
		database.close();
		dbHelper.close();
	}
	
    /**
     * 关闭cursor
     */
	public void closeCursor(Cursor c) {
		// Accepts null and already closed cursors, so callers can pass any cursor without checking
		// it first.
		if (c != null && !c.isClosed()) {
			c.close();
		}
	}
	
//==========================对表PushInfo的操作开始============	    
    /**
     * 查询还没有显示的短信总数
     * @return 短信总数
     */
	public long getCurrentPushInfoCount() {
		String[] columns = { "count(*)" };		
		String selection = "state=?";
		String[] selectionArgs = { "0" };
		long result = -1;
		// A count(*) query always yields one row, so result stays -1 only if the cursor cannot
		// move to that row.
		Cursor cursor = database.query(pushInfoTable, columns, selection, selectionArgs, null, null, null);		
        if (cursor.moveToFirst()) {
        	result = cursor.getLong(0);
        }
		closeCursor(cursor);
		return result;
	}
	
    /**
     * 查询是否存在此code的短信
     * @return 此code的短信数，查询无结果时为-1
     */
	public long isExistsPushInfoOrderCode(String smsCode) {
		String[] columns = { "count(*)" };
		String selection = "code=?";		
        String[] selectionArgs = {smsCode};
		// Returns a count rather than a boolean: 0 means no message has this code, and more than 0
		// means one or more have it.
		Cursor cursor = database.query(pushInfoTable, columns, selection,
				selectionArgs, null, null, null);
		long result = -1;
        if (cursor.moveToFirst()) {
        	result = cursor.getLong(0);
        }
		closeCursor(cursor);
		return result;
	}
		
    /**
     * 查询短信列表
     * @param type 0:查询全部，1：已读短信
     * @return 短信列表
     */
	public List selectPushInfo(int type){
		List infoArray = new ArrayList();
		String[] columns = { "code", "title", "content", "titleImage", "url", "state", "notifyId", "whenTime"};
        String selection = "";
        String[] selectionArgs = null;             
        // Type 0 drops the filter and type 1 keeps only read rows (state 1).
        if(type==0){
        	selection = null;
        }else if(type==1){
        	selection = "state=?";
    		selectionArgs = new String[] {"1"};
        }
		// Sorts newest id first, and the loop below then walks the cursor from last to first, so
		// the list ends up oldest first: rows with ids 1, 2 and 3 come back as 3, 2, 1 and are
		// added as 1, 2, 3.
		Cursor cursor = database.query(pushInfoTable, columns, selection,
				selectionArgs, null, null, "id DESC", null);		
        if (cursor.moveToLast()) {
            do{
            	PollingResp resp=new PollingResp();
            	resp.setmSmsCode(cursor.getString(0));
            	resp.setmTitle(cursor.getString(1));
            	resp.setmContent(cursor.getString(2));
            	resp.setmTitleImage(cursor.getString(3));
            	resp.setmUrl(cursor.getString(4));
            	resp.setState(cursor.getInt(5));
            	resp.setNotifyId(cursor.getInt(6));
            	resp.setWhen(cursor.getString(7));
            	// The list is never null; it is empty when no row matches.
            	infoArray.add(resp);
            }while(cursor.moveToPrevious());
        }
		this.closeCursor(cursor);
		return infoArray;
	}
	
	
    /**
     * 插入短信
     * @param info：短信对象
     * @return 　成功后的短信id
     */
	public long insertPushInfo(PollingResp info) {
        ContentValues cv = new ContentValues();
        cv.put("code", info.getmSmsCode());
        cv.put("title", info.getmTitle());
        cv.put("content", info.getmContent());
        cv.put("titleImage", info.getmTitleImage());
        cv.put("url", info.getmUrl());
        cv.put("whenTime", info.getWhen());
        // Every new message starts unread whatever state the passed object holds, so it is counted
        // by getCurrentPushInfoCount.
        cv.put("state", 0);
        cv.put("notifyId", info.getNotifyId());
		// Returns the new row id, or -1 if the insert fails.
		return database.insert(pushInfoTable, "nullColumnHack", cv);
	}
	
	
	 /**
     * 修改短信内容
     * @param info：短信对象
     * @return 0：失败，否则成功
     */
	public long updatePushInfo(PollingResp info){
		ContentValues cv = new ContentValues();
		cv.put("title", info.getmTitle());
		cv.put("content", info.getmContent());
		cv.put("titleImage", info.getmTitleImage());
		cv.put("url", info.getmUrl());
        cv.put("whenTime", info.getWhen());
		String selection = "code=?";
		String[] selectionArgs = {info.getmSmsCode()};
		return database.update(pushInfoTable, cv, selection, selectionArgs);
	}	
	
    /**
     * 更新短信读取状态为已读
     * @param id：通知id
     * @return 0：失败，否则成功
     */
	public long updateState(int id){
		ContentValues cv = new ContentValues();
		cv.put("state", "1");
		String selection = "notifyid=?";
		String[] selectionArgs = {String.valueOf(id)};
		// Marks every message with this notification id as read, so selectPushInfo(1) and
		// deletePushInfoByState will then include it.
		return database.update(pushInfoTable, cv, selection, selectionArgs);
	}
	
    /**
     * 通知id查询短信
     * @param id：通知id
     * @return null：失败，否则成功
     */
	public PollingResp selectPushInfoFornotifyId(int id) {
		String[] columns = { "code", "title", "content", "titleImage", "url", "state", "notifyId", "whenTime"};
		String selection = "notifyId=? ";
		String[] selectionArgs = { String.valueOf(id) };
		PollingResp info = null;
		Cursor cursor = database.query(pushInfoTable, columns, selection,
				selectionArgs, null, null, null, null);
		if (cursor.moveToFirst()) {
			info = new PollingResp();			
			info.setmSmsCode(cursor.getString(0));
			info.setmTitle(cursor.getString(1));
			info.setmContent(cursor.getString(2));
			info.setmTitleImage(cursor.getString(3));
			info.setmUrl(cursor.getString(4));
			info.setState(cursor.getInt(5));
			info.setNotifyId(cursor.getInt(6));
        	info.setWhen(cursor.getString(7));
		}
		this.closeCursor(cursor);
		return info;
	}
	
	
//===============对表PushInfo的操作结束	===================
	
	 /**
     * 获取安装信息
     * @return 安装信息列表，无记录时为null
     */
	public List queryInstallInfo() {
    	String[] columns = {"info"};
        Cursor cursor = database.query(installInfoTable, columns, null, null, null, null, null);
        List list = null;
        if (cursor.moveToFirst()) {
        	list = new ArrayList<Object>();
            do {
                String pn = cursor.getString(0);
                list.add(pn);
            } while(cursor.moveToNext());
        }
        this.closeCursor(cursor);
        return list;
    }
	
	 /**
     * 保存安装信息
     * @return -1：失败，否则成功
     */
    public long insertInstallInfo(String pn) {
        ContentValues cv = new ContentValues();
        cv.put("info", pn);
        return database.insert(installInfoTable, "nullColumnHack", cv);
    }
    
	 
    /**
     * 删除安装信息
     * @param pn：安装信息
     */
    public int deleteInstallInfo(String pn) {
        String whereClause = "info=?";
        String[] whereArgs = {pn};
        // Removes every row whose info equals pn exactly and returns how many were removed.
        return this.database.delete(installInfoTable, whereClause, whereArgs);
    }
    
    /**
     * 删除此通知id的短信
     * @param id：通知id
     */
    public int deletePushInfo(String id) {
        String whereClause = "notifyId=?";
        String[] whereArgs = {id};
        // Takes the notification id as a string and matches it against the integer notifyId
        // column.
        return this.database.delete(pushInfoTable, whereClause, whereArgs);
    }

    /**
     * 删除此短信
     * @param smscode：短信code
     */
    public int deletePushInfoByc(String smscode) {
        String whereClause = "code=?";
        String[] whereArgs = {smscode};
        return this.database.delete(pushInfoTable, whereClause, whereArgs);
    }
    
    /**
     * 清空已读短信
     */
    public int deletePushInfoByState() {
        // Removes all read messages (state 1) and leaves unread ones.
        String whereClause = "state=?";
        String[] whereArgs = {"1"};
        return this.database.delete(pushInfoTable, whereClause, whereArgs);
    }

    /**
     * 保存下载信息
     * @param dw 下载信息
     * @return -1：失败，否则成功
     */
    public long insertDwData(DwBean dw) {
        ContentValues cv = new ContentValues();
        cv.put("dwNotId", dw.getDwNotId());
        cv.put("dwTi", dw.getDwTi());
        cv.put("dwLi", dw.getDwLi());
        cv.put("dwSt", dw.getDwSt());
        cv.put("dwFs", dw.getDwFs());
        cv.put("dwNo", dw.getDwNo());
        cv.put("dwFn", dw.getDwFn());
        cv.put("dwCode", dw.getDwCode());

        // Returns the new row id, or -1 on failure, like insertPushInfo.
        return database.insert(dwTable, "nullColumnHack", cv);
    }

    /**
     * Counts download rows with this code, for example to check whether one already exists; -1
     * only if the count row cannot be read.
     */
    public long getCurrentDwCount(String code) {
        String[] columns = { "count(*)" };
        String selection = "dwCode=?";
        String[] selectionArgs = {String.valueOf(code)};
        long result = -1;
        Cursor cursor = database.query(dwTable, columns, selection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            result = cursor.getLong(0);
        }
        closeCursor(cursor);
        return result;
    }

    /**
     * 更新下载信息，只写入已设置的字段
     * @param dw 下载信息
     * @return 0：失败，否则成功
     */
    public long updateDwData(DwBean dw) {
        ContentValues cv = new ContentValues();
        if(dw.getDwTi()!=null&&!dw.getDwTi().equals("")) {
            cv.put("dwTi", dw.getDwTi());
        }
        if(dw.getDwLi()!=null&&!dw.getDwLi().equals("")) {
            cv.put("dwLi", dw.getDwLi());
        }
        if(dw.getDwSt()!=-1) {
            cv.put("dwSt", dw.getDwSt());
        }
        if(dw.getDwFs()>-1) {
            cv.put("dwFs", dw.getDwFs());
        }
        if(dw.getDwFn()!=null&&!"".equals(dw.getDwFn())) {
            cv.put("dwFn", dw.getDwFn());
        }
        if(dw.getDwCode()!=null&&!"".equals(dw.getDwCode())) {
            cv.put("dwCode", dw.getDwCode());
        }
        if(dw.getDwNotId()!=-1) {
            cv.put("dwNotId", dw.getDwNotId());
        }

        // dwNo itself is never written; it only selects the rows to change.
        String where = "dwNo=?";
        String[] whereValue ={ String.valueOf(dw.getDwNo()) };

        return database.update(dwTable, cv, where, whereValue);
    }

    /**
     * 查询下载信息
     * @param id 下载编号
     * @return null：失败，否则成功
     */
    public DwBean queryDwInfo(int id){
        String[] columns = {"dwNo", "dwFs", "dwLi", "dwSt", "dwFn", "dwCode", "dwNotId", "dwTi"};
        String selection = "dwNo=?";
        String[] selectionArgs = { String.valueOf(id) };
        DwBean bean = null;
        Cursor cursor = database.query(dwTable, columns, selection,
                selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            bean = new DwBean();
            bean.setDwNo(cursor.getInt(0));
            bean.setDwFs(cursor.getLong(1));
            bean.setDwLi(cursor.getString(2));
            bean.setDwSt(cursor.getInt(3));
            bean.setDwFn(cursor.getString(4));
            bean.setDwCode(cursor.getString(5));
            bean.setDwNotId(cursor.getInt(6));
            bean.setDwTi(cursor.getString(7));
        }
        closeCursor(cursor);

        return bean;
    }

    /**
     * Finds the first download with this code that is also in the given state; null when none
     * matches.
     */
    public DwBean selDwInfBySt(String dwCode, int dwSt) {
        String[] columns = {"dwNo", "dwFs", "dwLi", "dwSt", "dwFn", "dwCode", "dwNotId", "dwTi"};
        String selection = "dwCode=? and dwSt=?";
        String[] selectionArgs = {dwCode, String.valueOf(dwSt) };
        DwBean bean = null;
        Cursor cursor = database.query(dwTable, columns, selection,
                selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            bean = new DwBean();
            bean.setDwNo(cursor.getInt(0));
            bean.setDwFs(cursor.getLong(1));
            bean.setDwLi(cursor.getString(2));
            bean.setDwSt(cursor.getInt(3));
            bean.setDwFn(cursor.getString(4));
            bean.setDwCode(cursor.getString(5));
            bean.setDwNotId(cursor.getInt(6));
            bean.setDwTi(cursor.getString(7));
        }
        closeCursor(cursor);

        return bean;
    }

    /**
     * Returns every download in the given state, in the order the query yields them; the list is
     * empty rather than null when none match.
     */
    public List selDwInfBySt(int dwSt) {
        List list = new ArrayList();
        String[] columns = {"dwNo", "dwFs", "dwLi", "dwSt", "dwFn", "dwCode", "dwNotId", "dwTi"};
        String selection = "dwSt=?";
        String[] selectionArgs = { String.valueOf(dwSt) };
        Cursor cursor = database.query(dwTable, columns, selection,
                selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                DwBean bean = new DwBean();
                bean.setDwNo(cursor.getInt(0));
                bean.setDwFs(cursor.getLong(1));
                bean.setDwLi(cursor.getString(2));
                bean.setDwSt(cursor.getInt(3));
                bean.setDwFn(cursor.getString(4));
                bean.setDwCode(cursor.getString(5));
                bean.setDwNotId(cursor.getInt(6));
                bean.setDwTi(cursor.getString(7));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return list;
    }

    /**
     * Looks up by code alone and returns the first match, or null, whatever its state.
     */
    public DwBean selDwInf(String dwCode) {
        String[] columns = {"dwNo", "dwFs", "dwLi", "dwSt", "dwFn", "dwCode", "dwNotId", "dwTi"};
        String selection = "dwCode=?";
        String[] selectionArgs = { dwCode };
        DwBean bean = null;
        Cursor cursor = database.query(dwTable, columns, selection,
                selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            bean = new DwBean();
            bean.setDwNo(cursor.getInt(0));
            bean.setDwFs(cursor.getLong(1));
            bean.setDwLi(cursor.getString(2));
            bean.setDwSt(cursor.getInt(3));
            bean.setDwFn(cursor.getString(4));
            bean.setDwCode(cursor.getString(5));
            bean.setDwNotId(cursor.getInt(6));
            bean.setDwTi(cursor.getString(7));
        }
        closeCursor(cursor);

        return bean;
    }

    public int delDw(String code) {
        String whereClause = "dwCode=?";
        String[] whereArgs = {code};

        // Removes every download row with this code and returns the number deleted.
        return this.database.delete(dwTable, whereClause, whereArgs);
    }

    /**
     * Opens or creates the database named by Dbop.dbName at Dbop.dbVersion; it is static so it
     * holds no link to a Dbop instance.
     */
    public static class DataBaseHelper extends SQLiteOpenHelper {

        /**
         * 数据库构造
         */
        public DataBaseHelper(Context context) {
            super(context, Dbop.dbName, null, Dbop.dbVersion);
        }
        
        /**
         * 创建数据库时执行
         */
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(Dbop.createPushInfoTableSql);
            db.execSQL(Dbop.createInstallInfoTableSql);
            db.execSQL(Dbop.createDwTableSql);
        }

        /**
         * 更新数据库version时调用
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
