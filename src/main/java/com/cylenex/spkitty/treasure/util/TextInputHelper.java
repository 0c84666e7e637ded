/*
 * Hides the soft keyboard and provides an EditText filter that undoes any edit inserting a
 * disallowed character. The filter keeps its state in two static fields shared by every bound
 * EditText. previousText holds the text from before each change, and restoring marks the setText
 * the watcher itself triggers so that change is neither snapshotted nor checked. isValidChar
 * defines the allowed characters, and containsInvalidChar applies it to the inserted text.
 */
package com.cylenex.spkitty.treasure.util;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class TextInputHelper {
    private static boolean restoring = false;
    private static String previousText;

    /**
     * A null activity is ignored. With no focused view, getCurrentFocus() returns null, and the
     * resulting exception is printed and swallowed.
     */
    public static void hideKeyboard(Activity activity){
        if (activity == null){
            return;
        }
        try{
        InputMethodManager imm =(InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 输入了非法字符时恢复为输入前的文本
    public static void bindInvalidCharFilter(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped during a restore, so the snapshot keeps the text from before the
                // rejected edit.
                if (!restoring) {
                    previousText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!restoring) {
                    // Pure deletions insert nothing and are never rejected.
                    if (count < 1) return;
                    CharSequence input = "";
                    try {
                        // Only the newly inserted range is checked; typing "ab" at position 3
                        // checks the characters at indexes 3 and 4.
                        input = s.subSequence(start, start + count);
                    } catch (IndexOutOfBoundsException e) {
                        restoring = false;
                    }

                    if (containsInvalidChar(input.toString())) {
                        // Set before setText because setText fires this watcher again. The nested
                        // onTextChanged sees the flag and clears it instead of checking.
                        restoring = true;
                        editText.setText(previousText);
                        CharSequence text = editText.getText();
                        // Moves the cursor to the end of the restored text.
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                    }
                } else {
                    // Clears the flag so the next user edit is checked again.
                    restoring = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Rejects U+263A outright, then allows NUL, tab, LF, CR and the ranges listed below. Other
     * control characters below U+0020, UTF-16 surrogate halves (U+D800 to U+DFFF) and
     * U+FFFE/U+FFFF count as invalid, so characters entered as surrogate pairs are rejected.
     */
    private static boolean isValidChar(char c) {
        if (c == 0x263A)//☺
            return false;
        return (c == 0x0) ||
                (c == 0x9) ||                            // U+0009 [HT]
                (c == 0xA) ||                            // U+000A [LF]
                (c == 0xD) ||                            // U+000D [CR]
                (c >= 0x20 && c <= 0xD7FF) ||            // U+0020 to U+D7FF
                (c >= 0xE000 && c <= 0xFFFD) ||          // U+E000 to U+FFFD
                (c >= 0x10000 & c <= 0x10FFFF);          // U+10000 to U+10FFFF
    }

    /**
     * Returns true at the first invalid character; an empty string returns false.
     */
    public static boolean containsInvalidChar(String name) {
        for (int i = 0, size = name.length(); i < size; i++) {
            char c = name.charAt(i);
            if (!isValidChar(c)) {
                return true;
            }
        }
        return false;
    }

}
