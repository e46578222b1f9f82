/*
 * Shows a version label made of the current_version string, a full-width colon, "Android " and the
 * version name from HttpHelper.getAppVersionName.
 */
package com.dorlevo.hshare.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.HttpHelper;

public class SoftwareInfoPage extends ContentPage {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs_pg_about_software, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // lblVersion must exist in hs_pg_about_software, since the view is used without a null
        // check.
        TextView view = (TextView) findViewById(R.id.lblVersion);
        view.setText(getString(R.string.current_version)+"："+"Android "+HttpHelper.getAppVersionName());

        setPageTitle(getString(R.string.software_info));
    }

}
