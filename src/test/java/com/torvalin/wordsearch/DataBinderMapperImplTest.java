/*
 * Checks that the app's data binding mapper, merged the way the framework merges mappers, has no
 * binding or layout id for the permission dialog layout and knows only the default binding
 * resource id.
 */
package com.torvalin.wordsearch;

import static org.junit.Assert.*;

import android.view.View;

import androidx.databinding.MergedDataBinderMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    // Data binding asks the app's mapper (and the adapters' one it names) and gets no bindings.
    @Test
    public void appMapperBindsNothing() {
        MergedDataBinderMapper mapper = new MergedDataBinderMapper();
        mapper.addMapper(new DataBinderMapperImpl());
        View view = new View(RuntimeEnvironment.getApplication());
        assertNull(mapper.getDataBinder(null, view, R.layout.permission_denied_dialog));
        assertEquals(0, mapper.getLayoutId("layout/permission_denied_dialog_0"));
        // Id 0 is the built-in _all entry; any other id has no name.
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertNull(mapper.convertBrIdToString(1));
    }
}
