/*
 * Checks, through a ContentResolver, that the provider at the TDContentProvider events path stores
 * rows with numbered IDs and filters, sorts and deletes them. It also checks that the provider
 * turns away other paths, updates and type queries. Both tests expect IDs to start at 1, so each
 * relies on getting a fresh store.
 */
package com.dranonix.analyselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TDContentProviderTest {
    private static final Uri EVENTS = Uri.parse("content://com.lorlenix.wygamesdk.TDContentProvider/events");
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Uri insert(String data, long createdAt) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        values.put("created_at", createdAt);
        return resolver.insert(EVENTS, values);
    }

    @Test
    public void storesQueriesAndDeletesEvents() {
        // Insert returns the events URI with the new row ID appended: events/1 for the first row,
        // then events/2.
        assertEquals(EVENTS.buildUpon().appendPath("1").build(), insert("login", 100));
        assertEquals(EVENTS.buildUpon().appendPath("2").build(), insert("pay", 200));
        insert("pay", 300);

        // Filtering on data = pay matches rows 2 and 3, and sorting by created_at DESC puts row 3,
        // created at 300, first.
        Cursor cursor = resolver.query(EVENTS, new String[]{"_id", "data", "created_at"}, "data = ?",
                new String[]{"pay"}, "created_at DESC");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(3, cursor.getLong(0));
        assertEquals("pay", cursor.getString(1));
        assertEquals(300, cursor.getLong(2));
        cursor.close();

        // Delete returns how many rows it removed: first the two pay rows, then the one login row
        // that is left when the selection is null.
        assertEquals(2, resolver.delete(EVENTS, "data = ?", new String[]{"pay"}));
        assertEquals(1, resolver.delete(EVENTS, null, null));
    }

    @Test
    public void otherPathsAndUnsupportedCalls() {
        // An empty ContentValues is still accepted and gets ID 1.
        assertEquals("1", resolver.insert(EVENTS, new ContentValues()).getLastPathSegment());
        Uri other = Uri.parse("content://com.lorlenix.wygamesdk.TDContentProvider/users");
        // Unknown paths give null from query and insert and 0 from delete, without throwing.
        assertNull(resolver.query(other, null, null, null, null));
        assertNull(resolver.insert(other, new ContentValues()));
        assertEquals(0, resolver.delete(other, null, null));
        // Update answers 0 rows, while getType throws.
        assertEquals(0, resolver.update(EVENTS, new ContentValues(), null, null));
        try {
            resolver.getType(EVENTS);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
