/*
 * Shows the about screen. onActivityCreated wires four buttons to onClick. Three of them build a
 * sub-page (software info, the usage-protocol web page, feedback) and pass it to replaceRootPage.
 * The update button instead starts an update check in place and opens no page.
 */
package com.dorlevo.hshare.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.page.WebPage;
import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.UpdateChecker;
import com.lanvaza.sdk.ui.SdkPage;

public class AboutPage extends ContentPage implements View.OnClickListener {

    public static final String TAG = AboutPage.class.getName();

    @Override
    public void onClick(View v) {
        // Stays null for the update button and for any unlisted id, so no page is replaced below.
        SdkPage newPage = null;

        switch (v.getId()) {
        case R.id.btnSoftwareInfo:
            newPage = new SoftwareInfoPage().init(this);
            break;
        case R.id.btnProtocol:
            String url = SdkConfig.getUseProtocolUrl();
            newPage =new WebPage().init(this, url, getString(R.string.use_protocol));
            break;
        case R.id.btnFeedback:
            newPage = new FeedbackPage().init(this);
            break;
        case R.id.btnUpdate:
            // Runs the check with the flag true and leaves newPage null, so the about page stays
            // shown.
            new UpdateChecker(getActivity()).check(true);
            break;
        }

        if (newPage!=null) {
            replaceRootPage(newPage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs_pg_setting2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setPageTitle(getString(R.string.about_software));

      // Every id here must exist in hs_pg_setting2, because each found view is used without a null
      // check.
      int[] viewIds = new int[]{R.id.btnFeedback, R.id.btnUpdate, R.id.btnSoftwareInfo, R.id.btnProtocol };
        for (int i=0; i<viewIds.length; i++) {
            findViewById(viewIds[i]).setOnClickListener(this);
        }
    }
}
