/*
 * Robolectric checks that both toast helpers show the given text, read back both as the toast's
 * text and from the toastTxt view of the custom layout, at the top of the screen and with the
 * duration each call asks for.
 */
package com.belvito.app.utils;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.belvito.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastTest {

    /**
     * Only the most recent toast is inspected, so each call has to be checked before the next call
     * replaces it.
     */
    private static void assertShown(String text, int duration) {
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertEquals(text, ((TextView) toast.getView().findViewById(R.id.toastTxt)).getText().toString());
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals(duration, toast.getDuration());
    }

    @Test
    public void toastUtilsShowsItsTextInTheCustomLayoutAtTheTop() {
        ToastUtils.showShort("短");
        assertShown("短", Toast.LENGTH_SHORT);
        ToastUtils.showLong("长");
        assertShown("长", Toast.LENGTH_LONG);
        // info takes a string resource, which is resolved to its text, and the test expects it to
        // use the short duration.
        ToastUtils.info(R.string.cancel);
        assertShown("取消", Toast.LENGTH_SHORT);
    }

    @Test
    public void toastCustomShowsItsTextInTheCustomLayoutAtTheTop() {
        ToastCustom.showShort("短");
        assertShown("短", Toast.LENGTH_SHORT);
        ToastCustom.showLong("长");
        assertShown("长", Toast.LENGTH_LONG);
        ToastCustom.info(R.string.continue_apply);
        assertShown("继续申请", Toast.LENGTH_SHORT);
    }
}
