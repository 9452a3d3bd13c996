/*
 * Wraps an xUtils DbUtils handle in save, delete and update calls for PostServerStatus entities.
 * It also has a check that a table exists and holds at least one row. Each new instance opens its
 * own handle with transactions and debug logging turned on. Subclasses reuse the public handle for
 * their own queries.
 */
package com.valrito.common.dbUtil;

import android.database.Cursor;

import com.valrito.ContextUtil;
import com.valrito.common.entity.PostServerStatus;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.table.TableUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 本地存储DB操作
 */
@SuppressWarnings("unchecked")
public class DbHelper<T extends PostServerStatus> {
	/**
	 * Public so subclasses such as OrderDbHelper can run selectors on the same handle.
	 */
	public DbUtils db;

	public DbHelper() {
		if (db == null) {
			db = DbUtils.create(ContextUtil.getContext());
			// Transactions are enabled so that batch calls like saveAll go through DbUtils with
			// transaction support on.
			db.configAllowTransaction(true);
			db.configDebug(true);
		}
	}



	/**
	 * 插入单条数据到DB
	 */
	public void insertDb(T object) throws DbException {
		db.save(object);
	}

	/**
	 * 插入列表数据到DB
	 */
	public void insertAllDb(List<T> reservationList) throws DbException {
		db.saveAll(reservationList);
	}

	/**
	 * 删除DB表数据
	 */
	public void deleteDb(T object) throws DbException {
		db.delete(object);
	}

	/**
	 * 删除DB全部数据
	 */
	public void deleteAllDb(List<T> object) throws DbException {
		db.deleteAll(object);
	}

	/**
	 * 更新DB表数据
	 */
	public void updateDb(T object) throws DbException {
		db.update(object);
	}

	/**
	 * 更新DB
	 */
	public void updateAllDb(List<T> object) throws DbException {
		db.updateAll(object);
	}



	/**
	 * 判断是否存在表
	 */
	public boolean isExistTable(Class<T> cs) throws DbException {
		// Returns true only when the table exists and has rows, so an existing but empty table
		// also yields false.
		boolean table_exist = false;
		Cursor c;
		table_exist = db.tableIsExist(cs);

		if (!table_exist) {
			return false;
		}
		// Selects every row just to learn whether any exists.
		c = db.execQuery("select * from " + TableUtils.getTableName(cs));

		try {
			// moveToFirst is false on an empty cursor, which makes the result false before the
			// count is read.
			return !(c == null || !c.moveToFirst() || c.getCount() <= 0);
		} finally {
			// The cursor is closed on every path after the query, including when moveToFirst
			// throws.
			if (c != null) {
				c.close();
			}
		}

	}

}
