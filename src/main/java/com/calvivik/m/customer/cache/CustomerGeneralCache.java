/*
 * A process-wide singleton that holds five in-memory lists: customers, customer details, customers
 * from contacts, contacts and sort keys. Each list has the same set of operations: clear, add one,
 * add many, and get. Every change locks on the list object itself. The getters return that same
 * live list rather than a copy, so a caller that reads or iterates while other threads write must
 * synchronize on the returned list to share the lock. The single-add methods do nothing when their
 * list is null, while clear and bulk add create a missing list first.
 */
package com.calvivik.m.customer.cache;

import com.calvivik.m.customer.item.Contact;
import com.calvivik.m.customer.model2.CustomerFromContact;
import com.calvivik.m.customer.model2.CustomerModel;
import com.calvivik.m.customer.model2.CustomerModelDetail;
import com.calvivik.m.customer.util.CustomerConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerGeneralCache {

    private static CustomerGeneralCache instance;

    private ArrayList<CustomerFromContact> fromContacts;

    private  ArrayList<Contact> contacts;

    private ArrayList<CustomerModel> customers;

    private ArrayList<CustomerModelDetail> customerDetails;

    private ArrayList<CustomerConvertUtil.SortKey> sortKeys;


    /**
     * The constructor is private, so getInstance is the only way to get an instance. Every list
     * starts empty and non-null.
     */
    private CustomerGeneralCache(){
        fromContacts = new ArrayList<>();
        contacts = new ArrayList<>();
        customers = new ArrayList<>();
        customerDetails = new ArrayList<>();
        sortKeys = new ArrayList<>();
    }



    /**
     * Creates the instance lazily on the first call. The second null check, inside the class lock,
     * stops two threads that both saw null from each building their own instance.
     */
    public static CustomerGeneralCache getInstance(){
        if(instance == null){
            synchronized (CustomerGeneralCache.class){
                if(instance == null){
                    instance = new CustomerGeneralCache();
                }
            }
        }
        return instance;
    }



    /**
     * Clears the list in place instead of assigning a new one, so any list reference already
     * handed out by getCustomers also becomes empty.
     */
    public void clearCustomers(){
        if(customers == null){
            customers = new ArrayList<>();
        }
        synchronized (customers){
            customers.clear();
        }

    }


    public void clearCustomerDetails(){
        if(customerDetails == null){
            customerDetails = new ArrayList<>();
        }
        synchronized (customerDetails){
            customerDetails.clear();
        }

    }

    /**
     * Adds the model under the list's lock. A null model is stored as is, since ArrayList accepts
     * null elements.
     */
    public  void addCustomer(CustomerModel model){
        if(customers != null) {
            synchronized (customers) {
                customers.add(model);
            }
        }
    }




   /**
    * Returns the live list, not a copy. Changes made through it skip the lock that addCustomer and
    * clearCustomers take.
    */
   public  ArrayList<CustomerModel> getCustomers(){
       return  customers;
   }


    public ArrayList<CustomerModelDetail> getCustomerDetails(){
        return  customerDetails;
    }


    /**
     * A null argument is ignored and an empty one leaves the cache unchanged. addAll copies the
     * elements in under the lock, so later changes to the caller's list do not reach the cache.
     */
    public   void  addCustomerDetails(List<CustomerModelDetail> list){
        if(list != null){

            if(customerDetails == null){
                customerDetails = new ArrayList<>();
            }

            synchronized (customerDetails) {
                customerDetails.addAll(list);
            }

        }
    }


    public   void  addCustomers(List<CustomerModel> list){
        if(list != null){

            if(customers == null){
                customers = new ArrayList<>();
            }

            synchronized (customers) {
                customers.addAll(list);
            }

        }
    }


    /**
     * Clears in place for the same reason as clearCustomers: references from getFromContacts stay
     * valid.
     */
    public void clearFromContacts(){
        if(fromContacts == null){
            fromContacts = new ArrayList<>();
        }
        synchronized (fromContacts) {
            fromContacts.clear();
        }
    }


    public  void addFromContact(CustomerFromContact contact){
        if(fromContacts != null){
            synchronized (fromContacts) {
                fromContacts.add(contact);
            }
        }
    }


    public ArrayList<CustomerFromContact> getFromContacts(){
        return fromContacts;
    }


    public  void  addFromContacts(List<CustomerFromContact> list){
        if(list != null){
            if(fromContacts == null){
                fromContacts = new ArrayList<>();
            }
            synchronized (fromContacts) {
                fromContacts.addAll(list);
            }
        }
    }




    /**
     * Clears in place, so list references already returned by getContacts also become empty.
     */
    public void clearContacts(){
        if(contacts == null){
            contacts = new ArrayList<>();
        }
        synchronized (contacts) {
            contacts.clear();
        }
    }


    public  void addContact(Contact contact){
        if(contacts != null){
            synchronized (contacts) {
                contacts.add(contact);
            }
        }
    }


    public ArrayList<Contact> getContacts(){
        return contacts;
    }


    /**
     * The bulk counterpart of addContact. Null input is skipped, and a missing list is created
     * before locking on it.
     */
    public void addContactList(List<Contact> list){
        if(list != null){
            if(contacts == null){
                contacts = new ArrayList<>();
            }
            synchronized (contacts) {
                contacts.addAll(list);
            }
        }
    }



    /**
     * Clears in place, so references from getSortKeys stay valid.
     */
    public void clearSortKeys(){
        if(sortKeys == null){
            sortKeys = new ArrayList<>();
        }
        synchronized (sortKeys) {
            sortKeys.clear();
        }
    }


    public  void addSortKey(CustomerConvertUtil.SortKey key){
        if(sortKeys != null){
            synchronized (sortKeys) {
                sortKeys.add(key);
            }
        }
    }


    public ArrayList<CustomerConvertUtil.SortKey> getSortKeys(){
        return sortKeys;
    }


    /**
     * Null input is skipped. Otherwise every key is appended under the sortKeys lock, in the order
     * given.
     */
    public void addSortKeyList(List<CustomerConvertUtil.SortKey> list){
        if(list != null){
            if(sortKeys == null){
                sortKeys = new ArrayList<>();
            }
            synchronized (sortKeys) {
                sortKeys.addAll(list);
            }
        }
    }

}
