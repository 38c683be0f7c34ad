/*
 * Shows promoted apps from Common.commonAllAppsArrayList when online, as a three-column icon grid
 * and a vertical banner list. Offline, it shows a warning dialog whose button closes the screen
 * and starts SettingService. An "Exit Dialog" extra equal to "Exit" makes ExitMenu visible. Yes
 * just finishes. No, or back without that extra, finishes and reopens StarterActivity with a slide
 * transition.
 */
package com.mivirel.mobilenumber.exit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.activity.StarterActivity;
import com.mivirel.mobilenumber.exit.adapter.AllAppsAdapter1;
import com.mivirel.mobilenumber.exit.adapter.WithoutBannerAdapter;
import com.mivirel.mobilenumber.exit.services.Common;
import com.mivirel.mobilenumber.exit.services.ConnectionDetector;
import com.mivirel.mobilenumber.exit.services.SettingService;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it holds the display width from the most recent onCreate across all instances.
     */
    public static int displayWidth;
    RecyclerView horizontal_recycler_view, AllApps_recycler_view;
    WithoutBannerAdapter horizontalAdapter;
    Display display;
    ConnectionDetector cd;
    LinearLayout ExitMenu;
    TextView btnYes, btnNo;

    /*
     *   No Banner And All Apps
     * */

    private void AllAppsData() {
        horizontal_recycler_view = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        horizontal_recycler_view.setLayoutManager(layoutManager);
        // With an empty list no adapter is set and the grid stays empty.
        if (Common.commonAllAppsArrayList.size() > 0) {
            AllAppsAdapter1 horizontalAdapter = new AllAppsAdapter1(Common.commonAllAppsArrayList, this);
            horizontal_recycler_view.setAdapter(horizontalAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        cd = new ConnectionDetector(SettingActivity.this);

        if (cd.isConnectingToInternet()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 0);
            AllAppWithoutBanner();
            AllAppsData();
            // Finishes the activity held in StarterActivity's static field; that field must be
            // non-null here or this call throws.
            StarterActivity.activity.finish();
        } else {
            // show() returns at once, so the rest of onCreate goes on to wire the exit buttons
            // before the user answers the dialog.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Network / Internet Problem !")
                    .setContentText("Themes might not work properly!")
                    .setConfirmText("Continue!")
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            SettingActivity.this.finish();
                            startService(new Intent(SettingActivity.this, SettingService.class));
                        }
                    })
                    .show();

        }
        // Runs in both branches, so the exit buttons are wired whether or not the lists loaded.
        ExitMenu = (LinearLayout) findViewById(R.id.ExitMenu);
        btnYes = (TextView) findViewById(R.id.btnYes);
        btnNo = (TextView) findViewById(R.id.btnNo);
        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);
        try {
            // getStringExtra returns null when the extra is absent. equals on null then throws,
            // the catch prints it, and ExitMenu stays as the layout sets it.
            String ExitDialog = getIntent().getStringExtra("Exit Dialog");
            if (ExitDialog.equals("Exit")) {
                ExitMenu.setVisibility(View.VISIBLE);
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    private void AllAppWithoutBanner() {
        AllApps_recycler_view = (RecyclerView) findViewById(R.id.AllApps_recycler_view);
        if (Common.commonAllAppsArrayList.size() > 0) {
            horizontalAdapter = new WithoutBannerAdapter(Common.commonAllAppsArrayList, this);
            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(SettingActivity.this, LinearLayoutManager.VERTICAL, false);
            AllApps_recycler_view.setLayoutManager(horizontalLayoutManagaer);
            AllApps_recycler_view.setAdapter(horizontalAdapter);
        }

    }


    @Override
    public void onBackPressed() {

        try {
            String ExitDialog = getIntent().getStringExtra("Exit Dialog");
            // The constant-first equals lets a missing extra fall through to the else branch
            // instead of throwing.
            if ("Exit".equals(ExitDialog)) {
                // The menu is made visible just before finish(), so back with the exit extra
                // closes the screen rather than staying on the prompt.
                ExitMenu.setVisibility(View.VISIBLE);
                finish();
            } else {
                // Finishing first and then starting StarterActivity replaces this screen; the
                // right_in/left_out pair animates the switch.
                finish();
                Intent in = new Intent(SettingActivity.this, StarterActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } catch (Exception E) {
            E.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Yes closes only this screen. No returns to StarterActivity the same way back does
            // without the exit extra.
            case R.id.btnYes:
                finish();
                break;
            case R.id.btnNo:
                finish();
                Intent in = new Intent(SettingActivity.this, StarterActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            default:
                break;
        }
    }
}
