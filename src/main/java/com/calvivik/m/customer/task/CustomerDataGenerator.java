/*
 * Builds customer lists from the local CustomerData store. loadCustomerPot pairs the converted
 * customer list for the current identity with collectCustomers. collectCustomers merges three
 * date-range queries (new customers, customers with proposals, contacted customers), keeps one
 * entry per customer UUID and sorts the result with CompareHelper.activeTimeDescOrder. The class
 * is a lazily created singleton with no per-call state, and its helpers only compare neighbours in
 * an already sorted list.
 */
package com.calvivik.m.customer.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.AppContext;
import com.calvivik.m.customer.model.CustomerModel;
import com.calvivik.m.customer.model.CustomerModelDetail;
import com.calvivik.m.customer.util.CompareHelper;
import com.calvivik.m.customer.util.CustomerConvertUtil;
import com.calvivik.m.data.CustomerData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CustomerDataGenerator {

	private static CustomerDataGenerator instance;

	private static final String TAG = "devtag";

	private CustomerDataGenerator() {
	}

	/**
	 * Double-checked creation: the lock is taken only while no instance exists yet.
	 */
	public static CustomerDataGenerator getInstance() {

		if (instance == null) {
			synchronized (CustomerDataGenerator.class) {
				if (instance == null) {
					instance = new CustomerDataGenerator();
				}
			}
		}
		return instance;
	}

	/**
	 * Plain holder returned by loadCustomerPot; either list may be null if loading failed partway.
	 */
	public static class CustomerModelPot {

		public List<CustomerModel> customers;
		public List<CustomerModelDetail> details;
	}

	/**
	 *  获取本地缓存
     */
	public CustomerModelPot loadCustomerPot(Context context, Date fromTime, Date toTime) {

		CustomerModelPot pot = null;
		try {
			// Created before any query, so when a later query throws, the caller still gets a pot,
			// with customers and possibly details left null.
			pot = new CustomerModelPot();
			CustomerData data = new CustomerData(context);
			// A logged-in user's identity selects their customers; otherwise identity 0 is
			// queried.
			pot.customers = CustomerConvertUtil.toCustomerModels(AppContext.getCurrentUser().isLogined() ?
					data.getListOfCustomersByIdentity(AppContext.getCurrentUser().getIdentity(), true) :
					data.getListOfCustomersByIdentity(0, true));
			pot.details = collectCustomers(data, fromTime, toTime);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return pot;
	}

	public List<CustomerModel> loadCustomers(Context context) {

		// Stays null and is returned as null when reading or converting throws, so callers must
		// handle null.
		List<CustomerModel> models = null;
		try {
			CustomerData data = new CustomerData(context);
			models = CustomerConvertUtil.toCustomerModels(data.getListOfCustomers());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return models;
	}

	/**
	 * Synchronized on the singleton, so concurrent callers run the merge one at a time.
	 */
	public synchronized List<CustomerModelDetail> collectCustomers(CustomerData data, Date fromTime, Date toTime) {

		List<CustomerModelDetail> rawTemp = new ArrayList<>();
		List<CustomerModelDetail> temp = null;

		// 时间区间内的新增客户
		List<CustomerModelDetail> recentNewCustomers = data.getListOfCustomerNewInDateRegion(fromTime, toTime);
		// ArrayList.addAll throws NullPointerException if a query returns null, and that exception
		// propagates to the caller.
		rawTemp.addAll(recentNewCustomers);

		// 时间区间内有方案的客户
		List<CustomerModelDetail> recentProposalCustomers = data.getListOfCustomerProposalInDateRegion2(fromTime, toTime);
		rawTemp.addAll(recentProposalCustomers);

		// 时间区间内有触达的客户
		List<CustomerModelDetail> recentIntouchCustomers = data.getListOfCustomerIntouchInDateRegion(fromTime, toTime);
		rawTemp.addAll(recentIntouchCustomers);

		if (rawTemp != null) {

			// 每个客户按其最新操作时间保留一条记录
			Collections.sort(rawTemp, CompareHelper.uuidThenActiveOrder);
			// This works only because the sort above makes equal UUIDs adjacent; the first of each
			// run is kept, e.g. u1, u1, u2 becomes u1, u2.
			temp = removeDuplicateUuids(rawTemp);

			// 按客户最新操作时间逆向排序
			Collections.sort(temp, CompareHelper.activeTimeDescOrder);
		}
		return temp;
	}

	/**
	 * Writes the name and lastActiveTime of each non-null entry to logcat.
	 */
	private void logCustomers(List<CustomerModelDetail> customers) {

		if (customers != null) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 hh时mm分ss秒");
			for (CustomerModelDetail model : customers) {
				if (model != null) {
					Log.i("CustomerData", model.name + " -> " + sdf.format(model.lastActiveTime));
				}
			}

		}

	}

	/**
	 * Collapses runs the same way as removeDuplicateUuids but compares names, so the input must
	 * already be grouped by name.
	 */
	private List<CustomerModelDetail> removeDuplicateNames(List<CustomerModelDetail> rawCustomers) {

		List<CustomerModelDetail> cleanedCustomers = null;

		if (rawCustomers != null) {

			cleanedCustomers = new ArrayList<>();
			CustomerModelDetail lastCustomer = null;
			for (CustomerModelDetail customer : rawCustomers) {
				if (!isSameName(lastCustomer, customer)) {
					cleanedCustomers.add(customer);
				}
				lastCustomer = customer;
			}
		}

		return cleanedCustomers;
	}

	/**
	 * Keeps the first element of each run of consecutive equal-UUID entries. Duplicates that are
	 * not adjacent survive, a leading null or a null after a null is dropped, and an entry whose
	 * predecessor has a null UUID is always kept.
	 */
	private List<CustomerModelDetail> removeDuplicateUuids(List<CustomerModelDetail> rawCustomers) {

		List<CustomerModelDetail> cleanedCustomers = null;

		if (rawCustomers != null) {

			cleanedCustomers = new ArrayList<>();
			CustomerModelDetail lastCustomer = null;
			for (CustomerModelDetail customer : rawCustomers) {
				if (!isSameUuid(lastCustomer, customer)) {
					cleanedCustomers.add(customer);
				}
				lastCustomer = customer;
			}
		}

		return cleanedCustomers;
	}

	private boolean isSameName(CustomerModelDetail lastCustomer, CustomerModelDetail customer) {

		boolean isSame = true;
		if (lastCustomer == null && customer == null) {
			isSame = true;
		} else if (lastCustomer == null || customer == null) {
			isSame = false;
		} else {
			isSame = lastCustomer.name != null && lastCustomer.name.equals(customer.name);
		}

		return isSame;
	}

	private boolean isSameUuid(CustomerModelDetail lastCustomer, CustomerModelDetail customer) {
		boolean isSame = true;
		if (lastCustomer == null && customer == null) {
			isSame = true;
		} else if (lastCustomer == null || customer == null) {
			isSame = false;
		} else {
			isSame = lastCustomer.getCustomerUuid() != null && lastCustomer.getCustomerUuid().equals(customer.getCustomerUuid());
		}

		return isSame;
	}

	/**
	 * Maps the first character to an index letter: a to z becomes uppercase, A to Z stays, and
	 * anything else, or an empty or null string, gives '#', e.g. "li" gives 'L' and "3a" gives
	 * '#'.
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
