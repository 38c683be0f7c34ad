/*
 * Shows a warning dialog built from an inflated layout whose OK text view closes it. The
 * constructor inflates, attaches the view and then wires the click, so the view must exist before
 * initView runs.
 */
package com.mivirel.mobilenumber.compassmap.myutils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mivirel.mobilenumber.R;

public class DialogNotConnected extends AlertDialog implements View.OnClickListener {
	private View rootView;
	private MyTextView tvOK;

	public DialogNotConnected(Context context) {
		super(context);
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_warning_not_connected,null);
		setView(rootView);
		initView();
	}

	private void initView(){
		tvOK= (MyTextView) rootView.findViewById(R.id.dialog_warning_network__tv_ok);
		tvOK.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Only the OK id is handled; cancel() dismisses the dialog.
		switch (v.getId()){
			case R.id.dialog_warning_network__tv_ok:
				cancel();
				break;
		}
	}
}
