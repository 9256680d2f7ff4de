/*
 * Flattens details and customer models into one list of CustomerModelMulti rows for a sectioned
 * list. Details become type 0 rows, models become type 2 rows, and a type 1 header showing the
 * count is inserted above each non-empty section.
 */
package com.calvivik.m.customer.util;

import com.calvivik.m.customer.model.CustomerModel;
import com.calvivik.m.customer.model.CustomerModelDetail;
import com.calvivik.m.customer.model.CustomerModelMulti;

import java.util.ArrayList;
import java.util.List;

public class CustomerMergeDetailGeneral {

    public static void merge(List<CustomerModelMulti> result, List<CustomerModelDetail> details, List<CustomerModel> customerModels) {
        if (result == null) {
            result = new ArrayList<>();
        }

        boolean hasDetails = false;
        if (details != null && details.size() > 0) {
            for (CustomerModelDetail detail :details) {
                CustomerModelMulti multi = new CustomerModelMulti(0, detail);
                result.add(multi);
            }
            hasDetails = true;
        }

        if (hasDetails) {
            result.add(0, new CustomerModelMulti(1, "活动客户(" + details.size() + ")"));
        }

        boolean hasItems = false;
        if (customerModels != null && customerModels.size() > 0) {
            for (CustomerModel model : customerModels) {
                CustomerModelMulti multi = new CustomerModelMulti(2, model);
                result.add( multi);
            }
            hasItems = true;
        }

        if (hasItems) {
            // The second header goes right after the first header and the details; e.g. 3 details
            // put it at index 4. These indices hold only if result was empty on entry.
            int index = hasDetails ? details.size() + 1 : 0;
            result.add( index, new CustomerModelMulti(1, "全部客户(" + customerModels.size() + ")"));
        }
    }
}
