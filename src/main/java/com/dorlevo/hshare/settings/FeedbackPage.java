/*
 * Collects feedback text. The page's confirm button triggers onClick, which checks the text with
 * InputValidator.checkContent. If the text is accepted, it is sent through a FeedbackTask, which
 * closes this page on success.
 */
package com.dorlevo.hshare.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.InputValidator;

public class FeedbackPage extends ContentPage implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        EditText txt = (EditText)findViewById(R.id.txtContent);
        String content = txt.getText().toString();
        // When checkContent returns false, no task starts and the page stays open.
        if (InputValidator.checkContent(getActivity(), content)) {
            FeedbackTask task = new FeedbackTask(this);
            task.execute(new String[]{content});
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs_pg_feedback, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageTitle(getString(R.string.advice_feedback));

        // This page is registered as the confirm handler, so onClick fires from the page's confirm
        // button.
        setPageConfirmButton(this);
    }
}
