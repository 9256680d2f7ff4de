/*
 * Copies the phone numbers, email addresses and IM accounts of the given contacts from the Android
 * contacts provider into the app's customer_contact table. For each contact it queries the three
 * data kinds by raw contact id and appends one Contact.CommonContact per row, with a kind code of
 * 1, 2 or 3 and a display label. It then inserts all of that contact's entries in one transaction.
 * Callers must call setContext and setContacts before run.
 */
package com.calvivik.m.customer.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.ContactsContract;
import android.util.Log;

import com.calvivik.m.customer.item.Contact;
import com.calvivik.m.data.DatabaseManager;

import java.util.ArrayList;
import java.util.UUID;

public class ImportOtherContactInfoTask implements Runnable {

	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_SUCCESS = 2;
	public static final int STATE_FAILED = 3;

	private int state = STATE_IDLE;
	private static ImportOtherContactInfoTask instance;

	private Cursor cursor;
	private ArrayList<Contact> contacts;
	private Context context;

	private static final String TAG = "devtag";

	public void setContext(Context context) {
		this.context = context;
	}

	private ImportOtherContactInfoTask() {

	}

	public static ImportOtherContactInfoTask getInstance() {

		if (instance == null) {
			synchronized (ImportOtherContactInfoTask.class) {
				if (instance == null) {
					instance = new ImportOtherContactInfoTask();
				}
			}
		}

		return instance;
	}

	@Override
	public void run() {

		state = STATE_RUNNING;

		// A null contact list is rejected with IllegalArgumentException before any database work.
		if (contacts == null) {
			state = STATE_SUCCESS;
			throw new IllegalArgumentException("given ArrayList<Contact> contactsWithCUuid which shoud not be null ");
		}

		long startTime = System.currentTimeMillis();

		importContacts(context, contacts);

		long nowTime = System.currentTimeMillis();
		Log.d(TAG, "import other use time ---> " + (nowTime - startTime));
		state = STATE_SUCCESS;
	}

	/**
	 * 导入其他类型的 contact 到数据库中
	 */
	private void importContacts(Context context, ArrayList<Contact> contacts) {

		// The database is opened once for all contacts and closed once after the loop.
		DatabaseManager dbm = DatabaseManager.getInstance(context);
		dbm.open();

		SQLiteDatabase database = dbm.getSqliteDatabase();
		ContentResolver contentResolver = context.getContentResolver();
		String rawId = null;
		for (Contact contact : contacts) {
			// rawId is the only filter in all three queries, so each query returns rows of this
			// raw contact alone.
			rawId = contact.getRawContactId();
			// phone
			{
				String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,// 0
						ContactsContract.CommonDataKinds.Phone.TYPE,// 1
				};

				Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, "raw_contact_id = ?", new String[]{rawId}, null);

				if (null != cursor) {
					if (cursor.moveToFirst()) {
						do {
							// 遍历所有电话号码
							String phoneNumber = cursor.getString(0);
							String phoneType = cursor.getString(1);
							String detail = null;
							// Phone types missing from Contact.phoneTypeLabels fall back to the
							// label 其它.
							detail = Contact.phoneTypeLabels.containsKey(phoneType) ? Contact.phoneTypeLabels.get(phoneType) : "其它";

							contact.addCommonContact(new Contact.CommonContact(phoneNumber, phoneType, 1, detail));
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
			}

			// email
			{
				String[] projection = new String[]{ContactsContract.CommonDataKinds.Email.DATA, // 0
						ContactsContract.CommonDataKinds.Email.TYPE, // 1
				};

				// Email and IM queries are filtered by raw contact id.
				Cursor emailCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID + " = ?", new String[]{rawId}, null);
				if (null != emailCursor) {
					if (emailCursor.moveToFirst()) {

						do {
							String emailAddress = emailCursor.getString(0);
							String emailType = emailCursor.getString(1);

							String detail = null;
							// Email type labels come from Contact.relationLabels, with the same 其它
							// fallback.
							detail = Contact.relationLabels.containsKey(emailType) ? Contact.relationLabels.get(emailType) : "其它";
							contact.addCommonContact(new Contact.CommonContact(emailAddress, emailType, 2, detail));
						} while (emailCursor.moveToNext());
					}
					emailCursor.close();
				}
			}

			// im
			{
				String[] projection = new String[]{ContactsContract.Data.DATA1, // 0
						ContactsContract.CommonDataKinds.Im.PROTOCOL, // 1
						ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, // 2
				};
				// Data.CONTENT_URI holds rows of every kind, so the MIME type condition keeps only
				// IM rows, while the raw id stays a bound argument.
				Cursor imCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID + "=? AND " + ContactsContract.CommonDataKinds.Im.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE + "'", new String[]{rawId}, null);

				if (null != imCursor) {
					if (imCursor.moveToFirst()) {
						do {
							String account = imCursor.getString(0);
							String protocol = imCursor.getString(1);

							String label = null;
							// Protocol -1 marks a custom protocol, whose name is read from
							// CUSTOM_PROTOCOL; known protocols map through Contact.imServiceNames.
							if ("-1".equals(protocol)) {
								label = imCursor.getString(2);
							} else if (Contact.imServiceNames.containsKey(protocol)) {
								label = Contact.imServiceNames.get(protocol);
							} else {
								label = "其它";
							}

							contact.addCommonContact(new Contact.CommonContact(account, protocol, 3, label));
						} while (imCursor.moveToNext());

					}
					imCursor.close();
				}
			}

			// The statement is compiled again for each contact; its eight placeholders match the
			// column list in order.
			String sql = new StringBuffer()
					.append("INSERT INTO customer_contact")
					.append("(uuid,ctype,cvalue,classification,description,customerUUId,ChangeStatus,isDefault)")
					.append(" VALUES( ?, ?, ?, ?, ?, ?, ?, ?)")
					.toString();
			SQLiteStatement statement = database.compileStatement(sql);
			// One transaction per contact: an exception while binding or inserting skips
			// setTransactionSuccessful, so endTransaction rolls back only that contact's rows, and
			// the loop goes on to the next contact.
			database.beginTransaction();

			try {

				if (contact.commonContacts != null) {
					for (Contact.CommonContact commonContact : contact.commonContacts) {
						statement.bindString(1, UUID.randomUUID().toString());
						statement.bindLong(2, commonContact.type);// type
						statement.bindString(3, commonContact.label);// cvalue
						statement.bindLong(4, Integer.valueOf(commonContact.number));
						statement.bindString(5, commonContact.detail);// description
						statement.bindString(6, contact.customerUuid);
						// ChangeStatus is written as 1 and isDefault as 0 for every imported row.
						statement.bindLong(7, 1);
						statement.bindLong(8, 0);
						statement.executeInsert();
					}
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.d(TAG, "===============insert to db exception ! e is " + e.getMessage());
				state = STATE_FAILED;
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}

		}

		dbm.close();

		if (state != STATE_FAILED) {
			state = STATE_SUCCESS;
		}
	}

	/**
	 * Must be set before run; the list is stored and iterated directly, not copied.
	 */
	public void setContacts(ArrayList<Contact> contacts) {
		this.contacts = contacts;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
