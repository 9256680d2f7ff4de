/*
 * Holds set-difference and merge walks over pre-sorted contact lists plus a family of Comparator
 * constants, all sharing one static Collator for string order. The exclude and merge methods move
 * two indexes side by side through list1 and list2, so each depends on both lists being sorted in
 * the same order the walk compares by. list1 items are copied into a new result list in their
 * list1 order. mergeContacts also groups equal sort keys, pairs raw ids inside each group and
 * marks matched Contact objects in place. Each comparator is a raw Comparator whose public compare
 * casts both Objects and hands off to a private typed overload.
 */
package com.calvivik.m.customer.util;

import com.calvivik.m.customer.item.Contact;
import com.calvivik.m.customer.listener.IContactComparable;
import com.calvivik.m.customer.model2.CustomerFromContact;
import com.calvivik.m.customer.model2.CustomerGet;
import com.calvivik.m.customer.model2.CustomerModel;
import com.calvivik.m.customer.model2.CustomerModelDetail;
import com.calvivik.m.data.entity.EntityCustomerNote;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CompareHelper {

    /**
     * Set once in the static block with Collator.getInstance(), so string order follows the
     * default locale at class load. Every comparator and the collator-based walks share this
     * instance.
     */
    public final static Collator collator;

    private CompareHelper() {}

    static{
        collator = Collator.getInstance();
    }

    /**
     * Returns list1 minus every element that compareTo-equals some element of list2. Both lists
     * must be sorted ascending by compareTo. Despite the names, index1 walks list2 and index2
     * walks list1.
     */
    public static <E extends Comparable> ArrayList<E> excludeSorted(ArrayList<E> list1, ArrayList<E> list2) {
        int index1 = 0;
        int index2 = 0;
        ArrayList<E> result = new ArrayList<E>();

        int list1Sz = list1.size();
        int list2Sz = list2.size();

        // an empty input list leaves nothing to walk, so list1 is returned whole
        if (list1Sz == 0 || list2Sz == 0) {
            result.addAll(list1);
            return result;
        }

        // The outer loop runs once: the inner walk stops when either index runs off its list, then
        // the tail of list1 is appended and returned.
        while(true) {
            while(true) {
                // A list2 element below the current list1 element can't match anything later, so
                // only the list2 index moves. On equality only the list1 index moves, so one list2
                // entry removes every list1 duplicate. When list2 is ahead, the list1 element has
                // no match and is kept. Example: list1 [1,2,2,5], list2 [2,4] keeps 1, drops both
                // 2s, then moves past 4 (4 < 5) to the end, and the tail adds 5, giving [1,5].
                int cmp = list2.get(index1).compareTo(list1.get(index2));
                if (cmp < 0) {
                    ++index1;
                } else if (cmp == 0) {
                    ++index2;
                } else if ( cmp > 0) {
                    result.add(list1.get(index2));
                    ++index2;
                }

                if (index1 >= list2Sz) {
                    break;
                }

                if (index2 >= list1Sz) {
                    break;
                }
            }

            // If list2 ran out first, every list1 element from index2 on is unmatched. If list1
            // ran out, this adds nothing.
            for (int i = index2; i < list1Sz; ++i) {
                result.add(list1.get(i));
            }

            return result;
        }
    }

    /**
     * Same walk as excludeSorted, but ordered by getSortKey(). On an equal key, the list1 item is
     * dropped only when its raw contact id also equals the list2 item's, and two nulls count as
     * equal. Both lists must be sorted by sort key.
     */
    public static ArrayList<IContactComparable> excludeSortedContacts(ArrayList<IContactComparable> list1, ArrayList<IContactComparable> list2) {
        int index1 = 0;
        int index2 = 0;
        ArrayList<IContactComparable> result = new ArrayList<IContactComparable>();

        int list1Sz = list1.size();
        int list2Sz = list2.size();

        // an empty input list leaves nothing to walk, so list1 is returned whole
        if (list1Sz == 0 || list2Sz == 0) {
            result.addAll(list1);
            return result;
        }

        IContactComparable comparable1;
        IContactComparable comparable2;
        while(true) {
            while(true) {
                comparable1= list2.get(index1);
                comparable2 = list1.get(index2);
                int cmp = comparable1.getSortKey().compareTo(comparable2.getSortKey());
                if (cmp < 0) {
                    ++index1;
                } else if (cmp == 0) {
                    // An equal key alone does not remove the item; the raw ids must agree too. The
                    // list2 index stays put, so only the first list2 entry with this key is
                    // checked against the list1 items sharing it. Example: list2 holds key K with
                    // raw ids r1 then r2, and list1 holds K/r2. K/r2 is compared with r1 only and
                    // is kept.
                    String pendingRawContactId = comparable1.getRawContactId();
                    String matchedUuid = comparable2.getRawContactId();
                    if(!equalsNullSafe(pendingRawContactId,matchedUuid)) {
                        result.add(list1.get(index2));
                    }
                    ++index2;
                } else if (cmp > 0) {
                    result.add(list1.get(index2));
                    ++index2;
                }

                if (index1 >= list2Sz) {
                    break;
                }

                if (index2 >= list1Sz) {
                    break;
                }
            }

            for (int i = index2; i < list1Sz; ++i) {
                result.add(list1.get(i));
            }

            return result;
        }
    }

    /**
     * Exclude contacts that have been matched.
     */
    public static List<Contact> excludeMatchedContacts(List<Contact> list1, List<CustomerFromContact> list2) {
        // Same sort-key walk as excludeSortedContacts, here between Contact and
        // CustomerFromContact rows. Here index1 walks list1 and index2 walks list2.
        int index1 = 0;
        int index2 = 0;
        List<Contact> result = new ArrayList<Contact>();

        int list1Sz = list1.size();
        int list2Sz = list2.size();

        // an empty input list leaves nothing to walk, so list1 is returned whole
        if (list1Sz == 0 || list2Sz == 0) {
            result.addAll(list1);
            return result;
        }

        while(true) {
            while(true) {
                // The shared collator, not String.compareTo, decides which side advances, so both
                // lists must have been sorted in this collator order.
                int cmp = collator.compare(list2.get(index2).getSortKey(), list1.get(index1).getSortKey());

                if (cmp<0) {
                    ++index2;
                } else if (cmp == 0) {
                    if (!equalsNullSafe(list2.get(index2).getRawContactId(), list1.get(index1).getRawContactId())) {
                        result.add(list1.get(index1));
                    }
                    ++index1;
                } else if (cmp > 0) {
                    result.add(list1.get(index1));
                    ++index1;
                }

                if (index2 >= list2Sz) {
                    break;
                }

                if (index1 >= list1Sz) {
                    break;
                }
            }

            for (int i = index1; i < list1Sz; ++i) {
                result.add(list1.get(i));
            }

            return result;
        }
    }

    /**
     * Builds the list1 contacts to show, matching each against list2 by sort key and then by raw
     * contact id. Unmatched contacts are always kept. A matched contact is kept only if its list2
     * row has contactIgnore 1 and ignoredAlso is set, in which case it is marked selected.
     * Otherwise it is kept only if importedAlso is set, and then it is marked hasImported. The
     * Contact objects of list1 are changed in place.
     */
    public static  List<Contact>  mergeContacts(List<Contact> list1, List<CustomerFromContact> list2, boolean ignoredAlso, boolean importedAlso) {
        int index1 = 0;
        int index2 = 0;
        List<Contact> result = new ArrayList<Contact>();

        int list1Sz = list1.size();
        int list2Sz = list2.size();

        // an empty input list leaves nothing to match, so list1 is returned whole
        if (list1Sz == 0 || list2Sz == 0) {
            result.addAll(list1);
            return result;
        }

        while(true) {
            while(true) {
                int cmp = collator.compare(list2.get(index2).getSortKey(), list1.get(index1).getSortKey());

                if (cmp < 0) {
                    ++index2;
                } else if (cmp == 0) {
                    // innerIndex1 and innerIndex2 end up one past the run of this exact sort key
                    // in each list, found with string equality. Raw ids are therefore paired only
                    // inside the group.
                    String sortKey2 = list2.get(index2).getSortKey();
                    int innerIndex1 = index1 + 1;
                    while (innerIndex1 < list1Sz && equalsNullSafe(sortKey2, list1.get(innerIndex1).getSortKey())) {
                        ++innerIndex1;
                    }

                    int innerIndex2 = index2 + 1;
                    while (innerIndex2 < list2Sz && equalsNullSafe(sortKey2, list2.get(innerIndex2).getSortKey())) {
                        ++innerIndex2;
                    }

                    // Inside a group both runs are walked by trimmed raw id in collator order, so
                    // each group must also be sorted by raw id, and those ids must be non-null for
                    // trim. Example: list1 group raw ids [3,7] and list2 group [3]. The 3s match
                    // and follow the flags, the list2 run ends, the loop exits, and 7 is kept by
                    // the loop below.
                    while (index2 < innerIndex2) {
                        String matchedUuid = list2.get(index2).contactRawId.trim();
                        String pendingRawContactId = list1.get(index1).rawContactId.trim();
                        int innerCmp = collator.compare(matchedUuid, pendingRawContactId);
                        if (innerCmp < 0) {
                            ++index2;
                        } else if (innerCmp == 0) {
                            // contactIgnore 1 marks an ignored match. A null or any other value
                            // counts as imported.
                            Integer ignoreInt = list2.get(index2).getContactIgnore();
                            if (ignoreInt != null && ignoreInt.intValue() == 1) {
                                if (ignoredAlso) {
                                    Contact contact = list1.get(index1);
                                    contact.selected = true;
                                    result.add(contact);
                                }
                            } else {
                                if (importedAlso) {
                                    Contact contact = list1.get(index1);
                                    contact.hasImported = true;
                                    result.add(contact);
                                }
                            }
                            // Both sides move past a matched pair, so one list2 row matches at
                            // most one list1 contact.
                            ++index1;
                            ++index2;
                        } else if (innerCmp > 0) {
                            result.add(list1.get(index1));
                            ++index1;
                        }

                        // Stops once the list1 group is used up. Leftover list2 rows of the group
                        // are passed by the outer cmp < 0 branch on the next key.
                        if (index1 >= innerIndex1) {
                            break;
                        }
                    }
                    // contacts of this sort key group left without a match are kept
                    for (; index1 < innerIndex1; index1++) {
                        result.add(list1.get(index1));
                    }
                } else if (cmp > 0) {
                    result.add(list1.get(index1));
                    ++index1;
                }

                if (index2 >= list2Sz) {
                    break;
                }

                if (index1 >= list1Sz) {
                    break;
                }
            }

            for (int i = index1; i < list1Sz; ++i) {
                result.add(list1.get(i));
            }

            return result;
        }
    }

    /**
     * Two nulls are equal; a null never equals a non-null string.
     */
    public static boolean equalsNullSafe(String string1, String string2) {
        if (string1 == null) {
            return string2 == null;
        } else {
            return string1.equals(string2);
        }
    }

    /**
     * Keeps only non-null rows that are ignored (contactIgnore non-zero) or linked to a customer
     * (non-blank customerUuid). Among those, it drops a row whose name and raw id both equal the
     * previous such row. Duplicates must therefore be adjacent in the input. A null list is
     * returned as null; otherwise a new list is returned.
     */
    public static List<CustomerFromContact> removeDuplicateContacts(
            List<CustomerFromContact> contacts) {
        if (contacts != null) {
            List<CustomerFromContact> filteredContacts = new ArrayList<CustomerFromContact>(
                    contacts.size());
            CustomerFromContact lastContact = null;
            for (CustomerFromContact contact : contacts) {
                if (contact != null) {
                    if ((contact.contactIgnore == null || contact
                            .contactIgnore.intValue() == 0)
                            && (contact.customerUuid == null || contact
                            .customerUuid.trim().length() == 0)) {
                        continue;
                    }
                    boolean duplicate = false;
                    if (lastContact != null) {
                        if (equalsNullSafe(contact.contactName,
                                lastContact.contactName)
                                && equalsNullSafe(contact.contactRawId,
                                lastContact.contactRawId)) {
                            duplicate = true;
                        }
                    }
                    if (!duplicate) {
                        filteredContacts.add(contact);
                    }
                    // lastContact also moves onto a duplicate, which equals the previous row
                    // anyway, so a run of equal rows collapses to its first.
                    lastContact = contact;
                }
            }
            contacts = filteredContacts;
        }
        return contacts;
    }


    /**
     * Treats null and 0 as the same absent value. Examples: (null, 0) and (0, null) give true, (3,
     * null) gives false, and (3, 3) is decided by equals.
     */
    public static boolean sameOptionalInt(Integer i, Integer j) {
        if (i == null || i.intValue() == 0) {
            return j == null || j.intValue() == 0;
        } else {
            if (j == null) {
                return false;
            } else {
                return i.equals(j);
            }
        }

    }

    /**
     * Orders CustomerModel by sortKeyString under the shared collator.
     */
    public static final Comparator<CustomerModel> modelOrder = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compare((CustomerModel) lhs, (CustomerModel) rhs);
        }

        private int compare(CustomerModel lhs, CustomerModel rhs) {
            return collator.compare(lhs.sortKeyString, rhs.sortKeyString);
        }

    };

    /**
     * Orders details by name under the shared collator.
     */
    public static final Comparator<CustomerModelDetail> detailNameOrder = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compare((CustomerModelDetail) lhs, (CustomerModelDetail) rhs);
        }

        private int compare(CustomerModelDetail lhs, CustomerModelDetail rhs) {
            return collator.compare(lhs.name, rhs.name);
        }

    };

    /**
     * Orders details by the decimal text of lastActiveTime in reverse collator order. Ties fall
     * back to name, then customerUuid, then the text of type in reverse. Any null lastActiveTime
     * is overwritten with 0L on the object itself, so sorting changes the items it compares.
     */
    public static final Comparator<CustomerModelDetail> recentActivityOrder = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compare((CustomerModelDetail) lhs, (CustomerModelDetail) rhs);
        }

        private int compare(CustomerModelDetail lhs,
                            CustomerModelDetail rhs) {
            if (lhs.lastActiveTime == null) {
                lhs.lastActiveTime = 0L;
            }
            if (rhs.lastActiveTime == null) {
                rhs.lastActiveTime = 0L;
            }
            int result = collator.compare(String.valueOf(rhs.lastActiveTime),
                    String.valueOf(lhs.lastActiveTime));
            if (result == 0) {
                result = collator.compare(lhs.name, rhs.name);
                if (result == 0) {
                    result = collator.compare(lhs.customerUuid,
                            rhs.customerUuid);
                    if (result == 0) {
                        result = collator.compare(String.valueOf(rhs.type),
                                String.valueOf(lhs.type));
                    }
                }
            }

            return result;
        }

    };

    /**
     * Groups details by customerUuid under the collator. Within one uuid, they are ordered by the
     * text of lastActiveTime in reverse collator order. A null time is not replaced here and
     * compares as the text "null".
     */
    public static final Comparator<CustomerModelDetail> uuidThenActiveOrder = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compare((CustomerModelDetail) lhs, (CustomerModelDetail) rhs);
        }

        private int compare(CustomerModelDetail lhs,
                            CustomerModelDetail rhs) {
            int customerUuidCompare = collator.compare(lhs.customerUuid, rhs.customerUuid);
            if (customerUuidCompare == 0) {
                return collator.compare(String.valueOf(rhs.lastActiveTime), String.valueOf(lhs.lastActiveTime));
            } else {
                return customerUuidCompare;
            }
        }

    };


    /**
     * The reverse-order time comparison of uuidThenActiveOrder without the uuid grouping.
     */
    public static final Comparator<CustomerModelDetail> activeTimeDescOrder = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compare((CustomerModelDetail) lhs, (CustomerModelDetail) rhs);
        }

        private int compare(CustomerModelDetail lhs,
                            CustomerModelDetail rhs) {
            return collator.compare(String.valueOf(rhs.lastActiveTime), String.valueOf(lhs.lastActiveTime));
        }

    };

    /**
     * Orders CustomerGet by rawContactId under the shared collator.
     */
    public static final Comparator<CustomerGet> getRawIdOrder = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compare((CustomerGet) lhs, (CustomerGet) rhs);
        }

        private int compare(CustomerGet lhs,
                            CustomerGet rhs) {
            return collator.compare(lhs.rawContactId, rhs.rawContactId);
        }

    };

    /**
     * Compares the concatenated sort key and raw id text. On a tie, the contactIgnore value (null
     * read as 0) is appended to both sides and compared again, so rows for one contact that differ
     * only in contactIgnore still get a fixed order.
     */
    public static final Comparator<CustomerFromContact> contactSortKeyOrder = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compare((CustomerFromContact) lhs, (CustomerFromContact) rhs);
        }

        private int compare(CustomerFromContact lhs,
                            CustomerFromContact rhs) {
            int sortKeyCmp = collator.compare(lhs.contactSortKey + lhs.contactRawId, rhs.contactSortKey + rhs.contactRawId);
            if (sortKeyCmp == 0) {
                String leftString = lhs.contactSortKey + lhs.contactRawId + (lhs.contactIgnore == null ? 0 : lhs.contactIgnore);
                String rightString = rhs.contactSortKey + rhs.contactRawId + (rhs.contactIgnore != null ? rhs.contactIgnore : 0);
                return collator.compare(leftString, rightString);
            } else
                return sortKeyCmp;
        }

    };

    /**
     * Use sortKeyString + rawContactId as suborder.
     */
    public static final Comparator<Contact> contactKeyOrder = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compare((Contact) lhs, (Contact) rhs);
        }

        private int compare(Contact lhs,
                            Contact rhs) {
            // A null part becomes the text "null" in the concatenation.
            String leftString = lhs.sortKeyString + lhs.rawContactId;
            String rightString = rhs.sortKeyString + rhs.rawContactId;
            return collator.compare(leftString, rightString);
        }

    };

    /**
     * Use raw contact id as suborder.
     */
    public static final Comparator<Contact> contactRawIdOrder = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compare((Contact) lhs, (Contact) rhs);
        }

        private int compare(Contact lhs,
                            Contact rhs) {
            return collator.compare(lhs.rawContactId, rhs.rawContactId);
        }

    };

    /**
     * Orders notes by the millisecond text of getLastUpdateTime() in reverse collator order. Every
     * note must have a non-null update time, since getTime() is called on it.
     */
    public static final Comparator<EntityCustomerNote> noteUpdateTimeDescOrder = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compare((EntityCustomerNote) lhs, (EntityCustomerNote) rhs);
        }

        private int compare(EntityCustomerNote lhs,
                            EntityCustomerNote rhs) {
            return collator.compare(String.valueOf(rhs.getLastUpdateTime().getTime()), String.valueOf(lhs.getLastUpdateTime().getTime()));
        }

    };

    /**
     * Plain collator order of strings.
     */
    public  static final Comparator<String> stringAscOrder = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compare((String) lhs, (String) rhs);
        }

        private int compare(String lhs,
                            String rhs) {
            return collator.compare(lhs, rhs);
        }

    };

    /**
     * Reverse collator order, obtained by swapping the arguments.
     */
    public  static final Comparator<String> stringDescOrder = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compare((String) lhs, (String) rhs);
        }

        private int compare(String lhs,
                            String rhs) {
            return collator.compare(rhs, lhs);
        }

    };
}
