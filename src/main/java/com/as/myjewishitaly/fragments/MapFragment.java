/*
 * Shows an external events-calendar web page inside a WebView, with JavaScript enabled for that
 * page.
 */
package com.as.myjewishitaly.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.as.myjewishitaly.R;

public class MapFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebView wvCal = view.findViewById(R.id.cal_webview);
        wvCal.getSettings().setJavaScriptEnabled(true);
        // The page is fetched again each time the fragment's view is created.
        wvCal.loadUrl("https://events-calendar.example/eventi-app/");
    }
}
