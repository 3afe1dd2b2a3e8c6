/*
 * Checks three helpers under Robolectric: reading a strong binder from a Parcel back as an
 * ObjectWrapper, writing to the platform log as captured by ShadowLog, and stamping a Bundle with
 * the current time.
 */
package app.util;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleHelpersTest {

    @Test
    public void readsTheWrapperTheParcelCarries() {
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(ObjectWrapper.wrap("level").asBinder());
        // Rewinds to the start, since writing left the position after the binder.
        parcel.setDataPosition(0);
        assertEquals("level", ObjectWrapper.unwrap(ScheduleHelpers.readWrapper(parcel)));
    }

    @Test
    public void logsAndStampsThroughTheAdsLibrary() {
        ScheduleHelpers.recordStatus("attempt ", 3, "Sched");
        // The logged text is the second argument followed by the first, so b and a give ab.
        ScheduleHelpers.recordConcat("b", "a", "Sched");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Sched");
        assertEquals("attempt 3", logs.get(0).msg);
        assertEquals("ab", logs.get(1).msg);

        long before = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        ScheduleHelpers.putCurrentTime(bundle, "at");
        assertTrue(bundle.getLong("at") >= before && bundle.getLong("at") <= System.currentTimeMillis());
    }
}
