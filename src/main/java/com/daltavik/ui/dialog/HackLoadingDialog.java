/*
 * Shows the dialog_loading layout in the shared frame. Once the activity exists it turns
 * cancelable off, overriding the cancelable AlertDialog so back presses and outside taps no longer
 * close it.
 */
package com.daltavik.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltavik.R;

public class HackLoadingDialog extends AbstractHackDialog {

    @Override
    protected View getContentView(ViewGroup customContainer) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, customContainer, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCancelable(false);
    }
}
