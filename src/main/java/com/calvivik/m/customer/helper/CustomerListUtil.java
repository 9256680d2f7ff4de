/*
 * Holds the shared comparators used to sort customer, contact, note and activity lists, plus
 * helpers that merge and filter phone contacts. Every comparator goes through one default-locale
 * Collator, so even numeric times are compared as their decimal strings, and descending orders
 * come from swapping the arguments. mergeContacts walks two lists in step and assumes both are
 * already sorted by the same key, as its parameter docs state. filterContacts removes duplicates
 * only when they sit next to each other. sameOptionalInt and nullSafeEquals are the small equality
 * rules both helpers rely on.
 */
package com.calvivik.m.customer.helper;

import com.calvivik.m.customer.model.ImportedContact;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.model2.CustomerFromContact;
import com.calvivik.m.customer.model2.CustomerGet;
import com.calvivik.m.customer.model2.CustomerModel;
import com.calvivik.m.customer.model2.CustomerModelDetail;
import com.calvivik.m.customer.model2.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.calvivik.m.customer.net.json.CustomerNoteJson;
import com.calvivik.m.data.entity.EntityCustomerNote;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 客户列表帮助类，提供列表工具方法
 */
public class CustomerListUtil {
    /**
     * Collator.getInstance() uses the default locale, so every comparator here orders by that
     * locale's collation rules rather than by raw character codes.
     */
    public static final Collator collator = Collator.getInstance();

    /**
     * 根据拼音进行升序排序
     */
    public static final Comparator<CustomerModel> modelSortKeyComparator = new Comparator<CustomerModel>() {
        @Override
        public int compare(CustomerModel l, CustomerModel r) {
            return collator.compare(l.sortKeyString, r.sortKeyString);
        }
    };


    /***
     * 根据拼音进行升序排序
     */
    public static final Comparator<CustomerModelNew> modelNewSortKeyComparator = new Comparator<CustomerModelNew>() {
        @Override
        public int compare(CustomerModelNew l, CustomerModelNew r) {
            return collator.compare(l.sortKeyString, r.sortKeyString);
        }
    };

    /**
     * 根据字符串进行升序排序（CustomerSimple）
     */
    public static final Comparator<CustomerSimple> simpleSortKeyComparator = new Comparator<CustomerSimple>() {
        @Override
        public int compare(CustomerSimple l, CustomerSimple r) {
            return collator.compare(l.sortKeyString, r.sortKeyString);
        }
    };
    /**
     * 根据名称排序
     */
    public static final Comparator<CustomerModelDetail> detailNameComparator = new Comparator<CustomerModelDetail>() {
        @Override
        public int compare(CustomerModelDetail l, CustomerModelDetail r) {
            return collator.compare(l.name, r.name);
        }
    };
    /**
     * 根据最近交互时间排序
     */
    public static final Comparator<CustomerModelDetail> detailRecentComparator = new Comparator<CustomerModelDetail>() {
        @Override
        public int compare(CustomerModelDetail l, CustomerModelDetail r) {
            // Null times are replaced with 0 on the compared objects themselves, so sorting with
            // this comparator changes the list items.
            if (l.lastActiveTime == null)
                l.lastActiveTime = 0L;
            if (r.lastActiveTime == null)
                r.lastActiveTime = 0L;
            // Swapping r and l gives newest first. Because the times are compared as strings, the
            // order matches numeric order when both values have the same number of digits, such as
            // 1700 against 1699.
            int cmp = collator.compare(String.valueOf(r.lastActiveTime), String.valueOf(l.lastActiveTime));
            if (cmp != 0)
                return cmp;
            // Ties fall back to name, then uuid, then type in descending string order, so two
            // distinct items rarely compare equal.
            cmp = collator.compare(l.name, r.name);
            if (cmp != 0)
                return cmp;
            cmp = collator.compare(l.customerUuid, r.customerUuid);
            if (cmp != 0)
                return cmp;
            return collator.compare(String.valueOf(r.type), String.valueOf(l.type));
        }
    };
    /**
     * 根据ID排序
     */
    public static final Comparator<CustomerModelDetail> detailUuidComparator = new Comparator<CustomerModelDetail>() {
        @Override
        public int compare(CustomerModelDetail l, CustomerModelDetail r) {
            int cmp = collator.compare(l.customerUuid, r.customerUuid);
            if (cmp != 0)
                return cmp;
            // Within the same uuid, the more recent time sorts first, using the same string
            // comparison as detailRecentComparator.
            return collator.compare(String.valueOf(r.lastActiveTime), String.valueOf(l.lastActiveTime));
        }
    };
    /**
     * 根据活动时间排序
     */
    public static final Comparator<CustomerModelDetail> detailActiveTimeComparator = new Comparator<CustomerModelDetail>() {
        @Override
        public int compare(CustomerModelDetail l, CustomerModelDetail r) {
            return collator.compare(String.valueOf(r.lastActiveTime), String.valueOf(l.lastActiveTime));
        }
    };
    /**
     * 通讯录排序比较器
     */
    public static final Comparator<CustomerFromContact> contactSortComparator = new Comparator<CustomerFromContact>() {
        @Override
        public int compare(CustomerFromContact l, CustomerFromContact r) {
            // The sort key and raw id are concatenated before comparing, so key "zs" with id "12"
            // compares as "zs12".
            int cmp = collator.compare(l.contactSortKey + l.contactRawId, r.contactSortKey + r.contactRawId);
            if (cmp != 0)
                return cmp;
            // This runs only on a tie. It appends the ignore flag, counting null as 0, so an
            // ignored copy sorts after an otherwise equal one.
            String lv = l.contactSortKey + l.contactRawId + (l.contactIgnore == null ? 0 : l.contactIgnore.intValue());
            String rv = r.contactSortKey + r.contactRawId + (r.contactIgnore != null ? r.contactIgnore.intValue() : 0);
            return collator.compare(lv, rv);
        }
    };
    /**
     * 已导入通讯录联系人排序比较器
     */
    public static final Comparator<ImportedContact> contactSortKeyComparator = new Comparator<ImportedContact>() {
        @Override
        public int compare(final ImportedContact lhs, final ImportedContact rhs) {
            return collator.compare(lhs.sortKeyString + lhs.rawContactId, rhs.sortKeyString + rhs.rawContactId);
        }
    };
    /**
     * 已导入通讯录联系人排序比较器
     */
    public static final Comparator<ImportedContact> contactRawIdComparator = new Comparator<ImportedContact>() {
        @Override
        public int compare(final ImportedContact lhs, final ImportedContact rhs) {
            return collator.compare(lhs.rawContactId, rhs.rawContactId);
        }
    };
    /**
     * CustomerGet 按联系人原始ID排序
     */
    public final static Comparator<CustomerGet> customerGetComparator = new Comparator<CustomerGet>() {
        @Override
        public int compare(final CustomerGet lhs, final CustomerGet rhs) {
            return collator.compare(lhs.rawContactId, rhs.rawContactId);
        }
    };

    /**
     * 客户备注按更新时间倒序比较器
     */
    public static final Comparator<EntityCustomerNote> noteTimeComparator = new Comparator<EntityCustomerNote>() {
        @Override
        public int compare(final EntityCustomerNote lhs, final EntityCustomerNote rhs) {
            // Both notes must have a non-null update time, since getTime() is called on each.
            // Swapping the arguments gives newest first.
            return collator.compare(String.valueOf(rhs.getLastUpdateTime().getTime()), String.valueOf(lhs.getLastUpdateTime().getTime()));
        }
    };
    /**
     * 客户详情备注对象比较器
     */
    public static final Comparator<CustomerNoteJson> noteCreateTimeComparator = new Comparator<CustomerNoteJson>() {
        @Override
        public int compare(CustomerNoteJson lhs, CustomerNoteJson rhs) {
            // Creation times are compared as strings with the arguments swapped, giving newest
            // first for values of equal length. A null time compares as the text "null".
            return collator.compare(String.valueOf(rhs.createTime), String.valueOf(lhs.createTime));
        }
    };
    /**
     * 客户详情动态对象比较器
     */
    public static final Comparator<CustomerDynamicJson> dynamicActiveTimeComparator = new Comparator<CustomerDynamicJson>() {
        @Override
        public int compare(CustomerDynamicJson lhs, CustomerDynamicJson rhs) {
            // Activity times follow the same newest-first string rule as noteCreateTimeComparator.
            return collator.compare(String.valueOf(rhs.activeTime), String.valueOf(lhs.activeTime));
        }
    };
    /**
     * String 正序比较器
     */
    public static final Comparator<String> stringAscComparator = new Comparator<String>() {
        @Override
        public final int compare(final String lhs, final String rhs) {
            return collator.compare(lhs, rhs);
        }
    };
    /**
     * String 逆序比较器
     */
    public static final Comparator<String> stringDescComparator = new Comparator<String>() {
        @Override
        public final int compare(final String lhs, final String rhs) {
            return collator.compare(rhs, lhs);
        }
    };

    /**
     * merge imported contacts and read contacts
     *
     * @param ids      sort imported contacts with {@link ImportedContact#sortKeyString} ASC (with {@link Collator})
     * @param contacts sort read contacts with {@link CustomerFromContact#contactSortKey} ASC (with {@link Collator})
     * @return merged contacts with ids
     */
    public static List<ImportedContact> mergeContacts(List<ImportedContact> ids, List<CustomerFromContact> contacts,
                                                      boolean checkDirty, boolean isStrict) {
        // The result holds only entries from ids, in ids order. Device contacts only decide which
        // matched ids are kept and flagged. For example, with id keys [a, b], contact keys [b],
        // and matching raw ids for b, "a" is copied, and "b" is kept with hasImported set only
        // when isStrict is true; otherwise "b" is dropped.
        List<ImportedContact> merged = new ArrayList<>();
        int iagCount = ids.size();
        int kagCount = contacts.size();
        int iag = 0, kag = 0;
        while (iag < iagCount && kag < kagCount) {
            String sk = contacts.get(kag).getSortKey();
            int cmp = collator.compare(sk, ids.get(iag).getSortKey());
            // A device contact that sorts before the current id cannot match any later id, so it
            // is skipped.
            if (cmp < 0) {
                kag++;
            } else if (cmp > 0) {
                // An id with no device contact at its key is kept unchanged.
                merged.add(ids.get(iag++));
            } else {
                int iagE = iag + 1, kagE = kag + 1;
                // These find the end of the run of entries in each list whose key equals sk
                // exactly. The matching inside that run is then done by raw id.
                while (iagE < iagCount && nullSafeEquals(ids.get(iagE).getSortKey(), sk)) {
                    iagE += 1;
                }
                while (kagE < kagCount && nullSafeEquals(contacts.get(kagE).getSortKey(), sk)) {
                    kagE += 1;
                }
                subMerge:
                while (iag < iagE && kag < kagE) {
                    // Inside a run, raw ids are compared after trimming whitespace. The run uses
                    // the same skip-contact and keep-id steps as the outer loop.
                    cmp = collator.compare(contacts.get(kag).contactRawId.trim(), ids.get(iag).rawContactId.trim());
                    if (cmp < 0) {
                        kag++;
                    } else if (cmp > 0) {
                        merged.add(ids.get(iag++));
                    } else {
                        // 被忽略的联系人在 checkDirty 时标记，其余在 isStrict 时标记为已导入
                        Integer ignore = contacts.get(kag).getContactIgnore();
                        // A matched contact whose ignore value is 1 keeps its id, marked flagged,
                        // only when checkDirty is set. Any other matched contact keeps its id,
                        // marked hasImported, only when isStrict is set. In every other case the
                        // matched id is dropped.
                        if (ignore != null && ignore == 1) {
                            if (checkDirty) {
                                ImportedContact imported = ids.get(iag);
                                imported.flagged = true;
                                merged.add(imported);
                            }
                        } else if (isStrict) {
                            ImportedContact imported = ids.get(iag);
                            imported.hasImported = true;
                            merged.add(imported);
                        }
                        kag++;
                        iag++;
                    }
                    // 剩余未读的导入因子全部采用
                    if (kag >= kagE) {
                        while (iag < iagE) {
                            merged.add(ids.get(iag++));
                        }
                        iag = iagE;
                        break;
                    }
                }
            }
            // 剩余未读导入因子全部采用
            if (kag >= kagCount) {
                while (iag < iagCount) {
                    merged.add(ids.get(iag++));
                }
                break;
            }
        }
        // This also covers an empty contacts list, where the loop never runs and ids are returned
        // unchanged.
        while (iag < iagCount) {
            merged.add(ids.get(iag++));
        }
        return merged;
    }

    /**
     * A null list is returned as null, and null entries are skipped. A contact is dropped when its
     * ignore value is null or 0 and its customerUuid is blank. A kept contact is also dropped when
     * its name and raw id both equal those of the previous kept contact, so only adjacent
     * duplicates are caught.
     */
    public static List<CustomerFromContact> filterContacts(List<CustomerFromContact> contacts) {
        if (contacts == null)
            return contacts;
        final int count = contacts.size();
        List<CustomerFromContact> filtered = new ArrayList<>(count);
        CustomerFromContact last = null;
        for (CustomerFromContact contact : contacts) {
            if (contact == null) {
                continue;
            }
            if (!(sameOptionalInt(contact.contactIgnore, null)
                    && (contact.customerUuid == null || contact.customerUuid.trim().length() == 0))) {
                if (last == null) {
                    filtered.add(contact);
                } else if (!nullSafeEquals(contact.contactName, last.contactName) ||
                        !nullSafeEquals(contact.contactRawId, last.contactRawId)) {
                    filtered.add(contact);
                }
                last = contact;
            }
        }
        return filtered;
    }

    /**
     * Null and 0 count as the same value. (null, 0) and (0, null) give true, (null, 1) and (1,
     * null) give false, and (2, 2) gives true.
     */
    public static boolean sameOptionalInt(Integer l, Integer r) {
        if ((l == null || l == 0) && (r == null || r == 0)) {
            return true;
        }
        if (l == null) {
            return false;
        }
        return l.equals(r);
    }

    /**
     * Two nulls are equal, and null never equals a non-null string.
     */
    public static boolean nullSafeEquals(String l, String r) {
        if (l == null) {
            return r == null;
        } else {
            return l.equals(r);
        }
    }
}
