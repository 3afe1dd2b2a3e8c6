/*
 * Shows the language list and records the user's choice for the session. onCreateView inflates the
 * layout, keeps it in rootView and passes it to setV. onScreenLoad reads rootView, so it needs
 * onCreateView to have run first. It fills the list from the title and subtitle arrays and wires
 * the tap handler.
 */
package com.torvalin.wordsearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Language screen: lists the languages; a tap stores the language and returns to the levels.
 */
public class Language extends BaseFragment {
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.language, container, false);
        setV(rootView);
        return rootView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        // Read once and captured by the listener. A tap at position n stores codes[n], so this
        // array must keep the same order and length as language_titles.
        final String[] codes = getResources().getStringArray(R.array.language_codes);
        ListView list = rootView.findViewById(R.id.LIST_VIEW_language);
        list.setAdapter(new GridviewAdapterLanguage(getActivity(),
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.language_titles))),
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.language_subtitles))), null));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", codes[position], false);
                // The center panel is switched to "level" only after the chosen code has been
                // stored.
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "level", false);
            }
        });
    }
}
