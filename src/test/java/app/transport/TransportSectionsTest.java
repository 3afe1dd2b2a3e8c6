/*
 * Drives the transport sections against an Uploader built from an anonymous EventStore, a
 * scheduling lambda and a clock fixed at 2000 ms. Each section's execute returns the answer it got
 * from the store, or null. Every store and scheduler call appends a line to calls, so the order of
 * that list shows the order in which the sections reach them.
 */
package app.transport;

import static org.junit.Assert.*;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TransportSectionsTest {
    final TransportContext backend = new TransportContext();
    final List<String> calls = new ArrayList<>();
    final List<String> batch = List.of("e1", "e2");

    final EventStore store = new EventStore() {
        public void recordFailure(Iterable events) { calls.add("failure " + events); }
        // Each entry ends with true when the context passed is backend, so the list also proves
        // which context was used.
        public void recordNextCallTime(TransportContext c, long time) { calls.add("next " + time + (c == backend)); }
        public boolean hasPendingEventsFor(TransportContext c) { return c == backend; }
        public Iterable loadBatch(TransportContext c) { return batch; }
    };
    final Uploader uploader = new Uploader(store, (c, attempt) -> calls.add("schedule " + attempt + (c == backend)), () -> 2000L);

    @Test
    public void failuresThenNextCallTimeAndScheduleRecorded() {
        assertNull(new FailureSection(uploader, batch, backend, 300).execute());
        assertNull(new NextCallTimeSection(uploader, backend, 500).execute());
        assertNull(new ScheduleSection(uploader, backend, 2).execute());
        // Worked values: the failure section with delay 300 records next 2000+300=2300, the
        // next-call section adds 500 for 2500, and schedule attempt 2 arrives as 3.
        assertEquals(List.of("failure [e1, e2]", "next 2300true", "next 2500true", "schedule 3true"), calls);
    }

    @Test
    public void checkAnswersPendingForKindZeroElseTheBatch() {
        // Kind 0 asks hasPendingEventsFor, which only backend satisfies. Any other kind returns
        // loadBatch's list itself, hence assertSame.
        assertEquals(true, new UploaderCheckSection(uploader, backend, 0).execute());
        assertEquals(false, new UploaderCheckSection(uploader, new TransportContext(), 0).execute());
        assertSame(batch, new UploaderCheckSection(uploader, backend, -1).execute());
    }
}
