package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleHelpersTest {

    @Test
    public void readsTheWrapperTheParcelCarries() {
        String target = "level";
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(ObjectWrapper.wrap(target).asBinder());
        parcel.setDataPosition(0);
        IObjectWrapper wrapper = ScheduleHelpers.readWrapper(parcel);
        assertSame(target, ObjectWrapper.unwrap(wrapper));
    }

    @Test
    public void logsAndStampsThroughTheAdsLibrary() {
        ScheduleHelpers.recordStatus("attempt ", 3, "Sched");
        ScheduleHelpers.recordConcat("b", "a", "Sched");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Sched");
        assertEquals("attempt 3", logs.get(0).msg);
        assertEquals("ab", logs.get(1).msg);

        long before = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        ScheduleHelpers.putCurrentTime(bundle, "at");
        assertTrue(bundle.getLong("at") >= before && bundle.getLong("at") <= System.currentTimeMillis());
    }

    @Test
    public void arithmeticAndMaps() {
        ScheduleHelpers.INSTANCE.onSchedule(new Exception("ignored"));
        assertEquals(5, ScheduleHelpers.lengthPlus(null, 1));
        assertEquals("a1b2", ScheduleHelpers.joinValues("a", 1, "b", 2));
        assertEquals(11, ScheduleHelpers.scaleDivide(7, 3, 2, 1));
        HashMap<String, Integer> map = new HashMap<>();
        ScheduleHelpers.putFourEntries(1, map, "a", 2, "b", 3, "a", 4, "c");
        assertEquals(Integer.valueOf(3), map.get("a"));
        assertEquals(3, map.size());
    }
}
