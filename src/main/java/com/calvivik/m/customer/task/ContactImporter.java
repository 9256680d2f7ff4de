/*
 * Imports phone contacts as customers through a singleton Runnable; setContext and setContacts
 * must both be called before run. For each contact, importContacts queries the platform contacts
 * provider for phone, email and IM rows by raw contact id, writes them to the local
 * customer_contact table and builds a CustomerDetail. All details are then sent to the server in
 * one batch request. The response callback maps the returned customer ids back to contacts by
 * account name, writes customer_from_contact rows on a separate thread and posts a list-refresh
 * event. run, the insert loop and the callback all write the shared status field.
 */
package com.calvivik.m.customer.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.customer.model.ImportedContact;
import com.calvivik.m.customer.entity.CustomerContact;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.DebugLog;
import com.calvivik.m.widget.MaterialishProgressDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 *
 *
 *   状态  取值
 *  0   初始化  (不导入）
 *  1   导入中  (返回给调用者==》 不能点击导入按钮)
 *  2   导入完成 (返回给调用者==》 可以点击导入按钮)
 *  3   导入出错 (返回给调用者==》 可以点击导入按钮)
 * */
public class ContactImporter implements Runnable{
	/**
	 * Created once by getInstance; its context and contacts stay set between runs until they are
	 * replaced.
	 */
	private static ContactImporter instance;
	private Context context;
	private ArrayList<ImportedContact> contacts;

	/**
	 * run sets this to 1 at the start of each import, a failed per-contact insert sets 3, and
	 * resetStatus turns any value except 3 into 2.
	 */
	private int status = 0;//取值范围0 ~ 3 0初始化|1导入中|2导入完成|3导入出错

	private ContactImporter(){

	}
	
	public void setContext(Context context){
		this.context = context;
	}
	/**
	 * Double-checked locking: the lock is taken only while instance is still null, and the second
	 * check stops two threads from each creating an instance.
	 */
	public static ContactImporter getInstance(){
		if(instance == null){
			synchronized(ContactImporter.class){
				if(instance == null)
					instance =  new ContactImporter();
			}
		}
		return instance;
	}

    /**
     * 1、导入联系人到数据库
     * 2、调用接口创建客户
     * @param context
     * @param contacts 待导入的联系人, 不能为空
     */
    private void importContacts(Context context, ArrayList<ImportedContact> contacts){

        // The shared database is opened once for the whole loop and closed before the network
        // request.
        DatabaseManager dm = DatabaseManager.getInstance(context);
        dm.open();
        SQLiteDatabase db = dm.getSqliteDatabase();
        List<CustomerDetail> customerDetails = new ArrayList<>();

        // Computed once before the loop, so every imported customer gets the same default
        // birthday.
        long defaultBirthday = DateUtils3.toTimestamp(DateUtils3.now().getTime());

        for (ImportedContact contact : contacts){
            CustomerDetail customerDetail = new CustomerDetail();

            customerDetail.setName(contact.name);
            if (!TextUtils.isEmpty(contact.name) && contact.name.length() > 0) {
                customerDetail.setNamePrefix(String.valueOf(contact.name.charAt(0)));
            }
            customerDetail.setMarriage(0);
            //联系人没有生日，使用当前日期
            customerDetail.setBirthday(defaultBirthday);
            customerDetail.setIsConfirm(0);
            customerDetail.setSex(1);
            customerDetail.setRelationFlag(1);
            customerDetail.setImportContact(contact.accountName);
            customerDetail.setCareerCategory(0);

            String contactID = contact.getRawContactId();
            /**
             * 查找手机号
             * */
            //手机号
            String phone = null;
            // Each phone row becomes a ContactInfo of kind 1, and the first non-empty number
            // becomes the customer's primary phone. Unknown type codes get the default label.
            Cursor phones = context.getContentResolver().query(
                    Phone.CONTENT_URI,
                    new String[] { Phone.NUMBER,Phone.TYPE },
                    Phone.RAW_CONTACT_ID + " = ?", new String[] { contactID }, null);

            if (phones != null) {
                if (phones.moveToFirst()) {
                    do {
                        String valuePhone = phones.getString(0);
                        String typePhone  = phones.getString(1);

                        if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(valuePhone)) {
                            phone = valuePhone;
                        }
                        String label = ImportedContact.phoneTypeNames.containsKey(typePhone)
                                ? ImportedContact.phoneTypeNames.get(typePhone)
                                : "其它";
                        ImportedContact.ContactInfo contactInfo = new ImportedContact.ContactInfo(valuePhone, typePhone, 1, label);
                        contact.addContactInfo(contactInfo);
                    } while (phones.moveToNext());
                }
                phones.close();
            }

            /**
             * 查找Email地址
             * */
            String email = null;
            // Phones, emails and IM are all matched by RAW_CONTACT_ID.
            Cursor emails = context.getContentResolver().query(
                    Email.CONTENT_URI,
                    new String[] { Email.DATA, Email.TYPE },
                    Email.RAW_CONTACT_ID + " = ?", new String[] { contactID }, null);

            // Emails follow the same pattern as phones with kind 2: the first non-empty address
            // becomes the primary email, and every row is kept in contactInfos.
            if (emails != null) {
                if (emails.moveToFirst()) {
                    do {
                        String valueEmail = emails.getString(0);
                        if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(valueEmail)) {
                            email = valueEmail;
                        }
                        String typeEmail = emails.getString(1);
                        String label = ImportedContact.categoryNames.containsKey(typeEmail)
                                ? ImportedContact.categoryNames.get(typeEmail)
                                : "其它";
                        ImportedContact.ContactInfo contactInfo = new ImportedContact.ContactInfo(valueEmail, typeEmail, 2, label);
                        contact.addContactInfo(contactInfo);
                    } while (emails.moveToNext());
                }

                emails.close();
            }

            /**
             * 查找IM信息
             * */

            Cursor imCursor = context.getContentResolver().query(Data.CONTENT_URI,
                    new String[]{
                            Im.DATA,
                            Im.PROTOCOL,
                            Im.CUSTOM_PROTOCOL
                    },
                Data.RAW_CONTACT_ID  + "=? AND " + Data.MIMETYPE + "='" + Im.CONTENT_ITEM_TYPE + "'",
                new String[] { contactID },
                null);


            // The Data table holds every data kind, so this query also filters on the IM mime
            // type, not only on the raw contact id.
            if (imCursor != null){
                if (imCursor.moveToFirst()){
                    do{
                        String valueIm = imCursor.getString(0);
                        String typeIm  = imCursor.getString(1);//协议
                        String label;

                        // A protocol of -1 marks a custom IM protocol, so the user-entered
                        // CUSTOM_PROTOCOL column becomes the label instead of a lookup in
                        // imTypeNames.
                        if("-1".equals(typeIm))
                            label = imCursor.getString(2);
                        else
                            label = ImportedContact.imTypeNames.containsKey(typeIm)
                                    ? ImportedContact.imTypeNames.get(typeIm)
                                    : "其它";

                        ImportedContact.ContactInfo contactInfo = new ImportedContact.ContactInfo(valueIm, typeIm, 3, label);
                        contact.addContactInfo(contactInfo);
                    }while(imCursor.moveToNext());
                }

                imCursor.close();
            }



            /**
             * 联系人信息 导入
             * */
            ArrayList<CustomerContact> contactList = new ArrayList<>();

            // Only the first phone and the first email go into the server request, and an entry is
            // added even when its value is null. Every phone, email and IM row stays in
            // contactInfos for the local table.
            addContactEntry(contactList, 1, phone);
            addContactEntry(contactList, 2, email);

            customerDetail.setListCustomerContact(contactList);

            // Contacts without a name have no prefix and are left out of the server batch, but
            // their contact rows below are still written locally.
            if (!TextUtils.isEmpty(customerDetail.getNamePrefix())) {
                customerDetails.add(customerDetail);
            }

            // Each contact's rows go into their own transaction. A failure therefore rolls back
            // only that contact's rows, sets status to 3 and lets the loop continue with the next
            // contact.
            String sql = new StringBuffer()
                    .append("INSERT INTO customer_contact(uuid,ctype,cvalue,classification,description,customerUUId,ChangeStatus,isDefault)")
                    .append(" VALUES( ?, ?, ?, ?, ?, ?, ?, ?)")
                    .toString();

            // use transaction to save contact info to database
            SQLiteStatement insert = db.compileStatement(sql);
            db.beginTransaction();
            try {
                if(contact.contactInfos!=null){
                    for(ImportedContact.ContactInfo cinfo : contact.contactInfos){
                        insert.bindString(1,UUID.randomUUID().toString());
                        insert.bindLong(2, cinfo.type);
                        insert.bindString(3, cinfo.value);
                        insert.bindLong(4, Integer.valueOf(cinfo.label));
                        insert.bindString(5, cinfo.description);
                        insert.bindString(6, contact.customerUuid);
                        insert.bindLong(7, 1);
                        insert.bindLong(8, 0);

                        insert.executeInsert();
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e){
                Log.d("tag","===============insert to db exception ! e is " + e.getMessage());
                status = 3;
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }

        // The database is closed before the request, and the batch is sent even when some contacts
        // failed to insert locally.
        dm.close();
        createBatchCustomers(customerDetails, contacts);
	}

    /**
     * 生成ContactEntry,加入到Contact列表中
     * */
    private void addContactEntry(List<CustomerContact> list, int type, String value){
        CustomerContact contact = new CustomerContact();
        contact.ctype = type;
        contact.cvalue = value;
        list.add(contact);
    }

	/**
	 * The request carries only the prefixed details, while the callback receives the full contact
	 * list, because the mapping step looks contacts up by account name rather than by position.
	 */
	private void createBatchCustomers(List<CustomerDetail> customerDetails, ArrayList<ImportedContact> preCompareContacts){

        DebugLog.d("create batch customerDetails ====> ",customerDetails);

		ApiManager.getService().createBatchCustomer(customerDetails)
    			.subscribe(createCallback(preCompareContacts));
    }


    /**
     * 创建批量导入的回调
     *
     * @param contacts, 预处理的列表, 用于批量导入后, 建立客户ID与联系人的索引
     */
    private Observer<CustomerCRUDRetJson> createCallback(final ArrayList<ImportedContact> contacts){
        // Every onNext branch and onError call resetStatus. All of them also hide the progress
        // dialog except the success branch, which instead saves the mappings and posts a list
        // refresh.
        return new Observer<CustomerCRUDRetJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerCRUDRetJson json) {
                if(json == null){
					resetStatus();
					hideProgressDialog();
					return;
				}

                if (json.error != null) {
                    ToastMessages.showToast("客户批量创建失败 \n出错代码为:" + json.error.message);
                    resetStatus();
                    hideProgressDialog();
                } else if(json.error == null){
                	if(json.data == null){
						resetStatus();
						hideProgressDialog();
						return;
					}
                    resetStatus();
                    List<CustomerCRUDRetJson.CustomerBatch> batch = json.data.customerBatch;
                    // saveCustomerFromContacts starts its own thread and returns at once, so
                    // postListRefresh is posted before the mapping rows are stored.
                    saveCustomerFromContacts(contacts, batch);
                    postListRefresh();
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
				e.printStackTrace();
                ToastMessages.showToast("客户批量创建失败" + e.getMessage());
                hideProgressDialog();
                // A failed request or a failed response parse ends here: status becomes 2 unless a
                // local insert already set it to 3.
                resetStatus();
            }
        };
    }

    /**
     * @param contacts, 预处理的列表
     *
     * @param batch, 服务器返回的批量导入结果
     *               其中包含客户ID与导入的名字的对应关系
     *
     * */
    private void saveCustomerFromContacts(final ArrayList<ImportedContact> contacts, List<CustomerCRUDRetJson.CustomerBatch> batch) {
        // Nothing is saved when either list is null or empty.
        if(null==contacts || contacts.size()==0)
            return;

        if(null==batch || batch.size()==0)
            return;

        // Builds a map from each returned importContact key to its customerId. Empty keys are
        // skipped, and a repeated key keeps the last id; for example, [{importContact:"a",
        // customerId:"7"}] gives {"a":"7"}.
        final HashMap<String,String> customerIds = new HashMap<>();
        for(CustomerCRUDRetJson.CustomerBatch customer : batch){
            if(TextUtils.isEmpty(customer.importContact))
                continue;

            customerIds.put(customer.importContact,customer.customerId);
        }

        // The inserts run on a new thread using the application context, and the thread reopens
        // the database because importContacts has already closed it.
        new Thread(){

            @Override
            public void run() {
                ArrayList<ImportedContact> cList = contacts;

                // The user identity is read once, so every row written in this pass carries the
                // same identity.
                int identity = CustomerData.getCurrentUserIdentity();
                String sql = new StringBuffer()
                        .append("INSERT INTO customer_from_contact(uuid,customerName,customerUuid,contactName,contactRawId,contactSortkey,ChangeStatus,identity)")
                        .append(" VALUES( ?, ?, ?, ?, ?, ?, ?, ?)")
                        .toString();

                DatabaseManager dbm = DatabaseManager.getInstance(AppContext.getInstance().getApplicationContext());
                dbm.open();

                SQLiteDatabase db = dbm.getSqliteDatabase();
                SQLiteStatement insertCFC = db.compileStatement(sql);

                // All mapping rows share one transaction, so one failed insert discards every row.
                // Unlike in importContacts, a failure here leaves status unchanged.
                db.beginTransaction();
                try {
                    for (int i = 0, size = cList.size(); i < size; i++) {

                        ImportedContact contact = cList.get(i);

                        // A contact gets no mapping row if it has no accountName or if the server
                        // returned no customer id for that name.
                        if (null == contact.accountName)
                            continue;

                        // find correspond customer UUID
                        String customerUuid = customerIds.get(contact.accountName);
                        if (null == customerUuid)
                            continue;

                        insertCFC.bindString(1, UUID.randomUUID().toString());
                        insertCFC.bindString(2, contact.name); // all the customer real name is their contact name
                        insertCFC.bindString(3, customerUuid);
                        insertCFC.bindString(4, contact.name);
                        insertCFC.bindString(5, contact.rawContactId);
                        insertCFC.bindString(6, contact.sortKeyString);
                        insertCFC.bindLong(7, 1);
                        insertCFC.bindLong(8, identity);

                        insertCFC.executeInsert();
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                dbm.close();
            }
        }.start();
    }



    /**
     * Posts a dialog event carrying false on the default EventBus; this class never holds the
     * dialog itself.
     */
    private void hideProgressDialog(){
		EventBus.getDefault().post(new MaterialishProgressDialog.MaterialishProgressDialogEvent(false));
	}
	
	private void postListRefresh(){
		EventBus.getDefault().post(new EventCustomerListRefresh());
	}
	
	/**
	 * A null contacts list sets status to 2 before throwing, so a caller checking status does not
	 * stay blocked at 1.
	 */
	@Override
	public void run() {
		status = 1;
		if(contacts == null) {
			status = 2;
			throw new IllegalArgumentException("given ArrayList<Contact> contactsWithCUuid which should not be null ");
		}
		importContacts(context, contacts);
		// This line sets 2 unconditionally, so a 3 recorded by a failed insert in importContacts
		// does not survive it, whichever moment the callback runs.
		status = 2;
	}
	
	/**
	 * The list replaces any previous one and is consumed by the next run.
	 */
	public void setContacts(ArrayList<ImportedContact> contacts){
		this.contacts = contacts;
	}

	/**
	 * Called from every onNext branch and from onError. A value of 1 becomes 2.
	 */
	private void resetStatus(){
		// keep the status = 3 when something wrong happen 
		if(status != 3)
			status = 2;
	}
}
