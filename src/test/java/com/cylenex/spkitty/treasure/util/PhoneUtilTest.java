package com.cylenex.spkitty.treasure.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneUtilTest {

    @Test
    public void mainlandMobileAndIdentityNumberFormats() {
        for (String ok : new String[]{"13800000001", "19912345678"}) {
            assertTrue(ok, PhoneUtil.isPhoneNumber(ok));
        }
        for (String bad : new String[]{null, "", "1380000000", "138000000012", "12800000001",
                "23800000001", "1380000000a", "138 0000 0001"}) {
            assertFalse(bad, PhoneUtil.isPhoneNumber(bad));
        }
        for (String ok : new String[]{"110101800101001", "11010119800101001X", "110101198001010011"}) {
            assertTrue(ok, PhoneUtil.isValidIdentity(ok));
        }
        for (String bad : new String[]{null, "", "11010180010100", "1101011980010100", "1101011980010100X",
                "11010119800101001Y", "1101011980010100111", "X10101198001010011"}) {
            assertFalse(bad, PhoneUtil.isValidIdentity(bad));
        }
    }
}
