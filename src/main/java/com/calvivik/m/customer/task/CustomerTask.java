/*
 * Reloads the customer list and the new-customer list in CustomerGeneralCache from CustomerData,
 * clearing both first so earlier contents are replaced rather than appended to. It follows the
 * same singleton Runnable pattern as CustomerFromContactTask: state goes to STATE_RUNNING, then to
 * STATE_SUCCESS or STATE_FAILED, and the listener hears the result after cleanup.
 */
package com.calvivik.m.customer.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.customer.cache.CustomerGeneralCache;
import com.calvivik.m.customer.db.CustomerDBHelper;
import com.calvivik.m.customer.model2.CustomerModelDetail;
import com.calvivik.m.customer.util.CustomerConvertUtil;
import com.calvivik.m.data.CustomerData;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CustomerTask implements Runnable {

	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_SUCCESS = 2;
	public static final int STATE_FAILED = 3;

	private int state = STATE_IDLE;
	private static CustomerTask instance;

	private CustomerDBHelper dbHelper;
	private SQLiteDatabase database;
	private Cursor cursor;
	private TaskListener listener;
	private Context context;


	/**
	 * Stored as given, so passing an Activity keeps it referenced by this singleton; this must be
	 * set before run.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public Cursor getCursor() {
		return cursor;
	}

	private static final String TAG = "devtag";

	private CustomerTask() {

	}

	public static CustomerTask getInstance() {

		if (instance == null) {
			synchronized (CustomerTask.class) {
				if (instance == null) {
					instance = new CustomerTask();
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

		state = STATE_RUNNING;
		try {
			CustomerData data = new CustomerData(context);
			CustomerGeneralCache cache = CustomerGeneralCache.getInstance();
			// Clearing comes before the reads, so if a read throws, the run leaves both lists
			// empty, or only the customers filled.
			cache.clearCustomers();
			cache.clearCustomerDetails();

			cache.addCustomers(CustomerConvertUtil.toCustomerModels(data.getListOfCustomers()));
			cache.addCustomerDetails(getNewCustomers(data));

			state = STATE_SUCCESS;

		} catch (Exception e) {
			state = STATE_FAILED;
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			e.printStackTrace();
		} finally {

			if (database != null) {
				database.close();
				database = null;
			}
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}
		}

		// On the normal path state is already STATE_SUCCESS; this block only chooses which
		// listener callback to call.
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
		Log.d(TAG, "===========stop  fetch time is " + System.currentTimeMillis());
	}

	/**
	 * Same initial-letter mapping as in the other tasks: a to z is uppercased, A to Z is kept, and
	 * anything else gives '#'.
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

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the data layer's list into a new ArrayList; a null result makes addAll throw
     * NullPointerException, which run turns into STATE_FAILED.
     */
    public List<CustomerModelDetail> getNewCustomers(CustomerData data) {
		  /*获取当前的新增客户*/
		List<CustomerModelDetail> result = new ArrayList<>();
		result.addAll(data.getListOfNewCustomerGet());
		return result;
	}
}
