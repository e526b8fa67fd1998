package com.briretra.qzzj;

import static org.junit.Assert.fail;

import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.ToastUtils;
import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in runs on 127.0.0.1 and starts empty for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void resetBackend() {
        Backend.reset();
        ToastUtils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper until the condition holds (answers come back from other threads).
     */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /**
     * A view of the given interface that records the names of the methods called on it.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T recorder(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            synchronized (calls) {
                calls.add(method.getName() + (args == null ? "" : java.util.Arrays.asList(args)));
            }
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    protected static boolean called(List<String> calls, String name) {
        synchronized (calls) {
            for (String call : new ArrayList<>(calls)) {
                if (call.startsWith(name)) {
                    return true;
                }
            }
            return false;
        }
    }
}
