/*
 * Converts customer objects between list models, detail objects, database entities and network
 * JSON. The list methods derive a pinyin-initials sort key with PinyinIndexUtil, pick a group
 * letter (or "#" when there are no initials) and sort with the collator comparators in
 * CustomerListUtil. The single-object methods copy fields across one by one, turn null input into
 * null output, and fill defaults for a missing time or duration. The class holds no state, but
 * assignSortKeys edits and sorts the caller's list, and toTape writes a default back into its JSON
 * argument.
 */
package com.calvivik.m.customer.helper;

import android.text.TextUtils;

import com.calvivik.m.customer.entity.CustomerAtta;
import com.calvivik.m.customer.entity.CustomerContact;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.model2.CustomerModelDetail;
import com.calvivik.m.customer.model2.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerTapeJson;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.utils.DateUtils3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 客户对象转换帮助类
 */
public class CustomerConverter {
    /**
     * Builds a new list and leaves the input order untouched. The group letter is the first
     * character of the initials, upper-cased, so initials "z s" give group "Z". A null or empty
     * initials string gives group "#" and is stored as the sort key unchanged. A null list throws
     * on iteration.
     */
    public static List<CustomerModelNew> toModelNewList(final List<CustomerSimple> customers) {
        List<CustomerModelNew> modelNews = new ArrayList<>();
        for (CustomerSimple customer : customers) {
            String sortKeyString = PinyinIndexUtil.toInitialsSpaced(customer.name);
            if (sortKeyString == null || sortKeyString.length() == 0)
                modelNews.add(new CustomerModelNew(customer.customerId, customer.portraitPath,
                        customer.name, "#", sortKeyString, customer.tag, customer.sex));
            else modelNews.add(new CustomerModelNew(customer.customerId, customer.portraitPath,
                    customer.name, String.valueOf(sortKeyString.charAt(0)).toUpperCase(),
                    sortKeyString, customer.tag, customer.sex));
        }
        // Sorting happens after every key is set. The sort compares the full initials string
        // through the shared Collator, not the group letter.
        Collections.sort(modelNews, CustomerListUtil.modelNewSortKeyComparator);
        return modelNews;
    }

    /**
     * 为客户基本属性对象初始化分组属性和排序属性（CustomerSimple）
     *
     * @param customers
     * @return
     */
    public static List<CustomerSimple> assignSortKeys(final List<CustomerSimple> customers) {
        // Unlike toModelNewList, this sets the keys on the given objects, sorts the caller's own
        // list and returns that same list. The group letter comes from
        // PinyinIndexUtil.getIndexLetter rather than from the first character of the initials.
        for (CustomerSimple customer : customers) {
            String name = customer.name;
            String sortKeyString = PinyinIndexUtil.toInitialsSpaced(name);
            if (sortKeyString == null || sortKeyString.length() == 0) {
                customer.setSortKeyChar("#");
            } else {
                customer.setSortKeyChar(String.valueOf(PinyinIndexUtil.getIndexLetter(sortKeyString)));
            }
            // The key is stored even when it is null or empty, so simpleSortKeyComparator compares
            // whatever toInitialsSpaced returned.
            customer.setSortKeyString(sortKeyString);
        }
        Collections.sort(customers, CustomerListUtil.simpleSortKeyComparator);
        return customers;
    }

    /**
     * 为客户基本属性对象初始化分组属性和排序属性
     *
     * @param customer
     * @return
     */
    public static CustomerModelNew toModelNew(final CustomerSimple customer) {
        // The group is always "#" here, whatever the initials are. This differs from
        // detailToModelNew, which derives a letter.
        String sortKeyString = PinyinIndexUtil.toInitialsSpaced(customer.name);
        return new CustomerModelNew(customer.customerId, customer.portraitPath,
                customer.name, "#", sortKeyString, customer.tag, customer.sex);
    }

    /**
     * 通过网路返回的录音对象生成数据库录音对象
     *
     * @param tapeJson 服务器返回录音对象
     * @return 数据库录音对象
     */
    public static BeanCustomerTape toTape(CustomerTapeJson tapeJson) {
        if (tapeJson == null) return null;
        BeanCustomerTape beanCustomerTape = new BeanCustomerTape();
        if (tapeJson.createTime == null) {
            // A missing creation time becomes the current time and is written back into the
            // caller's JSON object, not just into the bean.
            tapeJson.createTime = DateUtils3.currentTime();
        }
        beanCustomerTape.setCreateTime(new Date(tapeJson.createTime));
        beanCustomerTape.setFilePath(tapeJson.filePath);
        beanCustomerTape.setNoteUuid(tapeJson.noteId);
        beanCustomerTape.setServerId(tapeJson.serverId);
        beanCustomerTape.setUuid(tapeJson.uuid);
        if (tapeJson.tapeDuration != null) {
            // The value is divided by 1000 and one is added. With whole-number values, 2500
            // becomes 3 and 3000 becomes 4, so an exact multiple still gains a unit.
            beanCustomerTape.setTapeDuration(tapeJson.tapeDuration / 1000 + 1);
        } else {
            beanCustomerTape.setTapeDuration(0);
        }
        return beanCustomerTape;
    }

    public static CustomerModelNew detailToModelNew(final CustomerDetail customer) {
        // A null detail or a blank name yields null rather than a model with an empty name.
        if (customer == null || TextUtils.isEmpty(customer.getName())) return null;
        String sortKeyString = PinyinIndexUtil.toInitialsSpaced(customer.getName());
        // Name is non-empty here, but toInitialsSpaced may still yield an empty initials string,
        // which falls into the "#" group.
        return new CustomerModelNew(customer.getCustomerId(), customer.getPortraitPath(),
                customer.getName(), TextUtils.isEmpty(sortKeyString) ? "#"
                        : String.valueOf(sortKeyString.charAt(0)).toUpperCase(), sortKeyString,
                customer.getTag(), customer.getSex());
    }

    /**
     * Copies the profile fields into a database Customer and takes phone and email from the
     * contact list. The birthday passes through DateUtils3.convertTime before being wrapped in a
     * Date.
     */
    public static Customer toCustomer(final CustomerDetail customerDetail) {
        if (customerDetail == null)
            return null;
        Customer model = new Customer();
        model.setUuid(customerDetail.getCustomerId());//客户UUId
        model.setName(customerDetail.getName());//姓名
        model.setPortraitPath(customerDetail.getPortraitPath());//头像
        model.setSex(customerDetail.getSex());//性别
        model.setEducationGrading(String.valueOf(customerDetail.getEducationGrading()));
        model.setBirthday(new Date(DateUtils3.convertTime(customerDetail.getBirthday())));//出生日期
        model.setCareerCategory(customerDetail.getCareerCategory());//工作信息
        model.setIsConfirm(customerDetail.getIsConfirm());//isconfirm
        model.setIsMarrage(customerDetail.getMarriage());
        model.setNamePrefix(customerDetail.getNamePrefix());
        model.setTag(customerDetail.getTag());//客户标签
        model.setLevel(customerDetail.getLevel());//客户等级
        List<CustomerContact> list = customerDetail.getListCustomerContact();
        if (list != null) {
            // Only the first phone (ctype 1) and the first email (ctype 2) are used, because each
            // is set only while the model's field is still empty. Null contacts and contacts with
            // a null ctype are skipped. An empty cvalue leaves the field empty, so a later contact
            // of the same type can still fill it.
            for (CustomerContact contact : list) {
                //-以下是解析客户联系方式信息
                if (TextUtils.isEmpty(model.getCellPhone()) && contact != null && contact.ctype != null && 1 == contact.ctype) {//手机
                    model.setCellPhone(contact.cvalue);
                }
                if (TextUtils.isEmpty(model.getEmail()) && contact != null && contact.ctype != null && 2 == contact.ctype) {//邮箱
                    model.setEmail(contact.cvalue);
                }
            }
            //-结束上面是解析客户联系方式信息
        }
        return model;
    }

    /**
     * A null list gives null. Every item gets false and zeros for the flag and count arguments,
     * its own last active time, and the same caller-supplied type.
     */
    public static List<CustomerModelDetail> toModelDetails(final List<Customer> customers, final int type) {
        if (customers == null)
            return null;
        List<CustomerModelDetail> modelDetails = new ArrayList<>();
        for (Customer customer : customers) {
            modelDetails.add(new CustomerModelDetail(customer.getCustomerUuid(), customer.getName(),
                    customer.getPortraitPath(), false, 0, 0, customer.getLastActiveTime2(), type));
        }
        return modelDetails;
    }

    /**
     * A null list gives null, and a null element would throw. lastUpdateTime is set only when the
     * source has one; otherwise the entity keeps its default.
     */
    public static List<EntityCustomerAttachment> toAttachments(final List<CustomerAtta> attas) {
        if (attas == null) return null;
        List<EntityCustomerAttachment> attachments = new ArrayList<>();
        for (CustomerAtta cusAtta : attas) {
            EntityCustomerAttachment att = new EntityCustomerAttachment();
            att.content = cusAtta.getContent();
            att.customerUUId = cusAtta.getCustomerId();
            att.fileName = cusAtta.getFileName();
            att.fileType = cusAtta.getFileType();
            att.path = cusAtta.getPath();
            att.ServUrl = cusAtta.getServUrl();
            att.remark = cusAtta.getRemark();
            att.uuid = cusAtta.getAttachmentId();
            if (cusAtta.getLastUpdateTime() != null) {
                att.lastUpdateTime = DateUtils3.convertTime(cusAtta.getLastUpdateTime());
            }
            attachments.add(att);
        }
        return attachments;
    }

    /**
     * 从数据库附件实体类生成网络附件对象，用于网络发送
     * @param cusAtta 数据库附件实体类引用
     * @return 网络附件类引用
     */
    public static CustomerAtta toCustomerAtta(EntityCustomerAttachment cusAtta) {
        // This is the reverse of toAttachments. It copies hashKey, which toAttachments does not
        // set, and it does not carry lastUpdateTime back.
        if(cusAtta == null)
            return null;
        CustomerAtta att = new CustomerAtta();
        att.setAttachmentId(cusAtta.getUuid());
        att.setPath(cusAtta.getPath());
        att.setContent(cusAtta.getContent());
        att.setCustomerId(cusAtta.getCustomerUUId());
        att.setFileName(cusAtta.getFileName());
        att.setFileType(cusAtta.getFileType());
        att.setHashKey(cusAtta.getHashKey());
        att.setRemark(cusAtta.getRemark());
        att.setServUrl(cusAtta.getServUrl());
        return att;
    }
}
