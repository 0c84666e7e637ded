package com.cylenex.spkitty.treasure.util;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.View.SearchDataView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The invalid-character filter SearchDataView binds to its search box. */
@RunWith(RobolectricTestRunner.class)
public class TextInputHelperTest {

    private static void type(EditText edit, String text) {
        edit.getText().insert(edit.getSelectionEnd(), text);
    }

    @Test
    public void invalidCharactersRestoreThePreviousText() {
        SearchDataView search = new SearchDataView(RuntimeEnvironment.getApplication());
        EditText edit = search.findViewById(R.id.edt_message);

        type(edit, "酒店 A1-");
        assertEquals("酒店 A1-", edit.getText().toString());
        for (String invalid : new String[]{"😀", "☺", "\u0001", "b\uD83D\uDE00"}) {
            type(edit, invalid);
            assertEquals(invalid, "酒店 A1-", edit.getText().toString());
            assertEquals(edit.length(), edit.getSelectionEnd());
        }
        type(edit, "\t好");
        assertEquals("酒店 A1-\t好", search.getMessage());
        // Typing over a selection checks what was typed, not the text after it.
        edit.setSelection(0, 2);
        edit.getText().replace(0, 2, "☺");
        assertEquals("酒店 A1-\t好", edit.getText().toString());
    }
}
