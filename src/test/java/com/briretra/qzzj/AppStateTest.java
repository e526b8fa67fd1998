package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briretra.qzzj.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.capture.AppState;

/**
 * The state AppState keeps across screens: the privacy agreement, the logged-in user, the file
 * lock and the caller numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    private final AppState state = AppState.getInstance();

    @Test
    public void agreementIsKept() {
        assertFalse(state.isAgreed());
        state.setAgreed(true);
        assertTrue(state.isAgreed());
    }

    @Test
    public void userIsKeptOnlyWhileLoggedIn() {
        User user = new User();
        user.setId("42");
        user.setCurrency("12.9");
        state.setUserLogin(true);
        state.setUser(user);
        assertEquals("42", state.getUserId());
        assertEquals(12, state.getVolume());

        state.setUserLogin(false);
        assertNull(state.getUser());
        assertEquals("-1", state.getUserId());
        assertEquals(0, state.getVolume());
    }

    @Test
    public void screenLockIsKept() {
        assertFalse(state.isScreenLocked());
        state.setScreenLock(true);
        assertTrue(state.isScreenLocked());
    }

    @Test
    public void callerNumberIsStoredNormalised() {
        state.saveSettingPhone("1", "+86 138-1234-5678");
        assertEquals("13812345678", state.getSettingPhone("1"));
        state.saveSettingPhone("1", "");
        assertEquals("13812345678", state.getSettingPhone("1"));
    }
}
