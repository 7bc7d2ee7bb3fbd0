package com.xl.rent.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xl.rent.RunProfile;
import com.xl.rent.act.RoomListAct;

/**
 * Home tab of MainActivity: the home web page (RunProfile.Home_Url) in a WebView. A link
 * rent://roomlist?keyword=&province=&city=&region=&priceMin=&priceMax= opens the native room
 * list (RoomListAct) with those values as its filter extras.
 */
public class WebFragment extends Fragment {
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if ("rent".equals(uri.getScheme()) && "roomlist".equals(uri.getHost())) {
                    openRoomList(uri);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        mWebView.loadUrl(RunProfile.Home_Url.getVal());
        return mWebView;
    }

    private void openRoomList(Uri uri) {
        Intent intent = new Intent(getActivity(), RoomListAct.class);
        for (String key : new String[]{"keyword", "province", "city", "region"}) {
            String value = uri.getQueryParameter(key);
            // A missing text parameter is sent as "", so RoomListAct always finds all four extras.
            intent.putExtra(key, value == null ? "" : value);
        }
        for (String key : new String[]{"priceMin", "priceMax"}) {
            // -1 means no price bound. parseInt throws NumberFormatException on null too, so an
            // absent or non-numeric value (priceMin=abc) stays -1.
            int price = -1;
            try {
                price = Integer.parseInt(uri.getQueryParameter(key));
            } catch (NumberFormatException e) {
                // absent or not a number: no bound
            }
            intent.putExtra(key, price);
        }
        startActivity(intent);
    }

    /**
     * Back key on the main screen: steps back in the page history when there is one.
     *
     * @return false when it went back (the key is used up), true when there is nothing to go back
     * to (MainActivity then asks whether to exit)
     */
    public boolean setBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            // false tells MainActivity the key was used up by going back a page.
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            // Cleared after destroy, so setBack sees null and never touches a destroyed view.
            mWebView = null;
        }
        super.onDestroy();
    }
}
