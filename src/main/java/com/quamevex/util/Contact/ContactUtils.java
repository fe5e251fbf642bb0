/*
 * Queries the picked URI through the current activity's resolver for the display name and number
 * only.
 */
package com.quamevex.util.Contact;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import cs.androidlib.App;

public class ContactUtils {
    /**
     * Reads the name and the number of the phone-data row that a contact pick returned.
     */
    public Contact getContacts(Uri uri) {
        Cursor cursor = App.getCurActivity().getContentResolver()
                .query(uri, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        try {
            // An empty result throws IllegalArgumentException; the finally block closes the cursor
            // on every path.
            if (!cursor.moveToFirst()) {
                throw new IllegalArgumentException("no contact at " + uri);
            }
            // Column indexes follow the projection: 0 is the name and 1 the number.
            return new Contact(cursor.getString(0), cursor.getString(1));
        } finally {
            cursor.close();
        }
    }
}
