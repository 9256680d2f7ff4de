package com.calvivik.m.customer.service;

import android.app.IntentService;
import android.content.Intent;

import com.calvivik.m.customer.model.ImportedContact;
import com.calvivik.m.customer.task.ContactImporter;

import java.util.ArrayList;

/**
 * Imports contacts as customers off the main thread. Mode 2: the contacts chosen by the user
 * come in the extra "CONTACTS_WITH_CUUID" and go through ContactImporter (local contact info,
 * then POST customer/baseinfo/batch/create).
 */
public class FetchCustomerService extends IntentService {

    public FetchCustomerService() {
        super("FetchCustomerService");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onHandleIntent(Intent intent) {
        // Only mode 2 is handled. A null intent, or any other mode, does nothing; a missing "mode"
        // extra reads as 0.
        if (intent == null || intent.getIntExtra("mode", 0) != 2) {
            return;
        }
        // This is null when the extra is absent, and it is passed on unchanged.
        ArrayList<ImportedContact> contacts = (ArrayList<ImportedContact>) intent.getSerializableExtra("CONTACTS_WITH_CUUID");
        ContactImporter importer = ContactImporter.getInstance();
        // Uses the application context, because this service ends once the method returns.
        importer.setContext(getApplicationContext());
        importer.setContacts(contacts);
        importer.run();
    }
}
