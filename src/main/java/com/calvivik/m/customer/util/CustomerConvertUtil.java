/*
 * Turns Customer entities into display models, deriving each model's sort key and its A–Z or '#'
 * initial. toCustomerModels clears the sort keys in CustomerGeneralCache first, then records in it
 * each key it had to compute from a customer's name.
 */
package com.calvivik.m.customer.util;

import android.text.TextUtils;

import com.calvivik.m.customer.cache.CustomerGeneralCache;
import com.calvivik.m.customer.model2.CustomerModel;
import com.calvivik.m.customer.model2.CustomerModelDetail;
import com.calvivik.m.data.entity.Customer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerConvertUtil {
	private static final String DEFAULT_TAG = "tester";

	/**
	 * Convert customer entities into customer models, sorted by sort key.
	 */
	public static List<CustomerModel> toCustomerModels(
			List<Customer> customers) {
		if (customers == null)
			return null;
		List<CustomerModel> result = new ArrayList<>();
		CustomerGeneralCache cache = CustomerGeneralCache
				.getInstance();
		cache.clearSortKeys();
		for (Customer customer : customers) {
			String sortKey = customer.getSortKeyString();
			char sortKeyChar = 0;
			// inCache becomes true only for a computed key, so stored keys are never added to the
			// cache.
			boolean inCache = false;
			if(TextUtils.isEmpty(sortKey)){
				// Calculate the sort key from the name when none is stored.
				sortKey = PinyinUtil.toPinyin(customer.getName());
				inCache = true;
			}
			sortKeyChar = toSortInitial(sortKey);
			if(inCache){
				cache.addSortKey(new SortKey(customer.getUuid(), sortKey, sortKeyChar));
			}
			CustomerModel customerModel = new CustomerModel(
					customer.getUuid(), customer.getName(), sortKey,
					sortKeyChar,
					customer.getImportContact(), customer.getLastActiveTime2() == null ? 0 : customer.getLastActiveTime2(),
					customer.getPortraitPath());
			result.add(customerModel);
		}
		// Sorted by sort key under the shared collator of CompareHelper.
		Collections.sort(result, CompareHelper.modelOrder);
		return result;
	}

	/**
	 * Builds details in input order without sorting. Unlike toCustomerModels, a null last-active
	 * time is passed through unchanged. Every detail gets the same customerType.
	 */
	public static List<CustomerModelDetail> toCustomerModelDetails(
			List<Customer> customers, int customerType) {
		if (customers == null)
			return null;
		List<CustomerModelDetail> detailList = new ArrayList<CustomerModelDetail>();
		for (Customer customer : customers) {
			CustomerModelDetail detail = new CustomerModelDetail(
			        customer.getCustomerUuid(), customer.getName(), customer.getPortraitPath(), false, 0, 0,
			        customer.getLastActiveTime2(), customerType);
      detailList.add(detail);
		}

		return detailList;
	}

	/**
	 * Gets sort key initial from sort key, must be capital case for "A-Z",
	 * others map to '#'.
	 */
	public static char toSortInitial(String sortKey) {
		char sortKeyChar = '#';
		if(!TextUtils.isEmpty(sortKey)){
			int ascii = sortKey.charAt(0);
			if (ascii >= 'a' && ascii <= 'z') {
				// Lower-case ASCII letters move down 32 code points to their capitals, e.g. 'b'
				// (98) becomes 'B' (66). Any other first character leaves '#'.
				sortKeyChar = (char) (ascii - 32);
			} else if (ascii >= 'A' && ascii <= 'Z') {
				sortKeyChar = (char) ascii;
			}
		}
		return sortKeyChar;
	}

	/**
	 * Convert entity customer to customer model.
	 */
	public static CustomerModel toCustomerModel(
			Customer customer) {
		if (customer == null)
			return null;

		// Uses the stored sort key and the first character of the stored initial, so
		// getSortKeyChar() must return a non-empty string here.
		return new CustomerModel(customer.getUuid(), customer.getName(),
				customer.getSortKeyString(), customer.getSortKeyChar().charAt(0), customer.getImportContact(),
				customer.getLastActiveTime2() == null ? 0L : customer.getLastActiveTime2(), customer.getPortraitPath());
	}

	/**
	 * One computed sort key and its initial for a customer uuid, as added to CustomerGeneralCache.
	 */
	public static class SortKey {
		public String uuid;
		public String sortKey;
		public char sortChar;

		public SortKey(String uuid, String sortKey, char sortChar) {
			super();
			this.uuid = uuid;
			this.sortKey = sortKey;
			this.sortChar = sortChar;
		}

	}
}
