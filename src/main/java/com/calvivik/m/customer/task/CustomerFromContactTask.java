/*
 * Refreshes the shared CustomerGeneralCache with customers imported from contacts and with device
 * contacts, sorts both lists, then walks them together to set each contact's hasImported flag. The
 * singleton is a Runnable whose state moves from STATE_RUNNING to STATE_SUCCESS or STATE_FAILED.
 * The listener is told the outcome after cleanup, on the thread that ran the task. setContext must
 * be called before run.
 */
package com.calvivik.m.customer.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calvivik.m.customer.cache.CustomerGeneralCache;
import com.calvivik.m.customer.db.CustomerDBHelper;
import com.calvivik.m.customer.item.Contact;
import com.calvivik.m.customer.model.CustomerFromContact;
import com.calvivik.m.customer.util.CompareHelper;
import com.calvivik.m.data.CustomerData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerFromContactTask implements Runnable {

	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1; // 运行中
	public static final int STATE_SUCCESS = 2; // 成功,数据已填充到缓存中
	public static final int STATE_FAILED = 3;

	private int state = STATE_IDLE;
	private static CustomerFromContactTask instance;

	private CustomerDBHelper dbHelper;
	private SQLiteDatabase database;
	private Cursor cursor;
	private TaskListener listener;
	private Context context;

	// 只持有 Application Context
	public void setContext(Context context) {
		// Keeps the singleton from holding on to an Activity; this must be set before run.
		this.context = context.getApplicationContext();
	}

	private CustomerFromContactTask() {
	}

	public static CustomerFromContactTask getInstance() {

		if (instance == null) {
			synchronized (CustomerFromContactTask.class) {
				if (instance == null) {
					instance = new CustomerFromContactTask();
				}
			}
		}

		return instance;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public void run() {

		// Set on entry, so getState reports STATE_RUNNING while the cache is being rebuilt.
		state = STATE_RUNNING;

		System.currentTimeMillis();
		try {
			CustomerData data = new CustomerData(context);
			CustomerGeneralCache cache = CustomerGeneralCache.getInstance();
			//清空
			cache.clearCustomersFromContact();
			cache.clearContacts();
			List<CustomerFromContact> listOfCustomerFromContact = data.getListOfCustomerFromContact();
			List<Contact> listOfContacts = data.getListOfContact(Integer.MAX_VALUE);
			//添加到缓存中
			cache.addCustomersFromContact(listOfCustomerFromContact);
			cache.addContacts(listOfContacts);

			// Both sort orders must agree with CompareHelper.collator, because the merge below
			// advances whichever side compares smaller.
			Collections.sort(cache.getCustomersFromContact(), CompareHelper.contactSortKeyOrder);
			Collections.sort(cache.getContacts(), CompareHelper.contactKeyOrder);

			ArrayList<CustomerFromContact> contactsAll = cache.getCustomersFromContact();
			ArrayList<Contact> contactsWithCUuid = cache.getContacts();
			int allContactsSize = 0;
			int contactsWithCUuidSize = 0;

			if (contactsAll != null) {
				allContactsSize = contactsAll.size();
			}

			if (contactsWithCUuid != null) {
				contactsWithCUuidSize = contactsWithCUuid.size();
			}

			int indexWithCUUId = 0;
			int indexAll = 0;
			// Two-pointer merge over sort keys, e.g. contacts A, C against customers B, C: A < B
			// marks A not imported; C > B advances the customers; C = C marks C imported only if
			// the raw ids match, and then both sides advance.
			for (; indexWithCUUId < contactsWithCUuidSize;) {

				Contact contactWithCUUId = contactsWithCUuid.get(indexWithCUUId);
				String sortKeyStringWithCUUId = contactWithCUUId.sortKeyString;

				// A contact with no sort key is skipped and keeps its current hasImported value.
				if (TextUtils.isEmpty(sortKeyStringWithCUUId)) {
					indexWithCUUId++;
					continue;
				}
				for (; indexAll < allContactsSize;) {
					CustomerFromContact contactAll = contactsAll.get(indexAll);
					String sortKeyStringAll = contactAll.contactSortKey;
					int result = CompareHelper.collator.compare(sortKeyStringWithCUUId, sortKeyStringAll);
					if (result < 0) {
						contactsWithCUuid.get(indexWithCUUId).hasImported = false;
						indexWithCUUId++;
						break;
					} else if (result > 0) {
						indexAll++; // indexWithCUUId 保持不动
					} else {
						// Equal keys with different raw ids leave hasImported unchanged; both
						// indexes still advance, so equal keys pair up one-to-one in order.
						if (contactsWithCUuid.get(indexWithCUUId).rawContactId.equals(contactsAll.get(indexAll).contactRawId)) { // 名字和id都相等的情况
							contactsWithCUuid.get(indexWithCUUId).hasImported = true;
						}
						indexWithCUUId++;
						indexAll++;
						break;
					}
				}

				// Once the customers run out, the remaining contacts keep their existing
				// hasImported value; with no customers at all, the loop breaks on its first pass.
				if (indexAll >= allContactsSize) { // 全部检测完
					break;
				}
			}

		} catch (Exception e) {
			state = STATE_FAILED;
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			if (database != null) {
				database.close();
				database = null;
			}
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}
		}
		// This runs after the finally block, so onSuccess or onFailure is called on the thread
		// that executed run.
		if (state != STATE_FAILED) {
			state = STATE_SUCCESS;
			if (listener != null) {
				listener.onSuccess();
			}
		} else {
			if (listener != null) {
				listener.onFailure();
			}
		}
	}

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the uppercase initial for a to z or A to Z and '#' otherwise, e.g. "wang" gives 'W'.
     */
    private char getSortLetter(String content) {

		if (!TextUtils.isEmpty(content)) {

			char c = content.charAt(0);
			if (c >= 97 && c <= 122) {
				return (char) (c - ('a' - 'A'));

			} else if (c >= 65 && c <= 90) {
				return c;

			}
		}
		return '#';
	}
}
