/*
 * Reads and writes issue content rows in the local t_content SQLite table. findContentsByIssue
 * delegates to queryContents, which maps each row to a Content bean in pageNo order. saveContents
 * loads the stored rows for the issue first, then in a single transaction inserts contents with
 * new ids and updates those whose stored bean differs.
 */
package cn.brarolor.publisher.module.imageviewer.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import cn.brarolor.publisher.common.database.DbHelper;
import cn.brarolor.publisher.common.pojo.Content;
import cn.brarolor.publisher.common.resource.BeanMapUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ContentDao {

	/**
	 * findContentsByIssue:在本地数据库中查找期的内容片段信息
	 * 
	 * @param issueId
	 * @return
	 */
	public static List findContentsByIssue(int issueId) {
		return queryContents("issueId=?", new String[] { String.valueOf(issueId) });
	}

	/**
	 * queryContents:从本地数据库查询期的片段信息
	 * 
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	private static List queryContents(String selection, String[] selectionArgs) {
		List result = new ArrayList();
		SQLiteDatabase sdb = DbHelper.openReadable();
		// Content's own column list decides which columns are read and mapped back onto the bean.
		String[] columns = new Content().getColumns();
		Cursor cursor = null;
		try {
			cursor = sdb.query("t_content", columns, selection, selectionArgs, null, null, "pageNo");
			while (cursor.moveToNext()) {
				result.add(BeanMapUtil.toBean(DbHelper.cursorToMap(cursor), Content.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Callers must check for null: no matching rows and a query failure caught above both give
		// null, never an empty list.
		return result.isEmpty() ? null : result;
	}

	/**
	 * saveContents:将期的内容片段信息保存到数据库中，需要先查询再插入
	 * 
	 * @param issueId
	 * @param contents
	 */
	public static void saveContents(int issueId, List contents) {
		// Stored rows keyed by content id let each incoming content be classed as new, changed or
		// unchanged.
		SparseArray storedById = new SparseArray();
		List dbContents = findContentsByIssue(issueId);
		if (dbContents != null && !dbContents.isEmpty()) {
			for (Iterator it = dbContents.iterator(); it.hasNext();) {
				Content content = (Content) it.next();
				storedById.append(content.getId(), content);
			}
		}

		SQLiteDatabase sdb = DbHelper.openWritable();
		sdb.beginTransaction();
		for (Iterator it = contents.iterator(); it.hasNext();) {
			Content content = (Content) it.next();
			Content dbContent = (Content) storedById.get(content.getId().intValue());
			if (dbContent == null) {
				sdb.insert("t_content", null, content.toContentValues());
				continue;
			}
			// Rows equal to the incoming bean are skipped, so unchanged content causes no write.
			if (!dbContent.equals(content)) {
				sdb.update("t_content", content.toContentValues(), "id=?", new String[] { String.valueOf(content.getId()) });
			}
		}

		// Marking success before endTransaction commits all inserts and updates together.
		sdb.setTransactionSuccessful();
		sdb.endTransaction();
	}
}
