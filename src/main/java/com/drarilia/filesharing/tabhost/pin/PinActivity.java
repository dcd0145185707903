/*
 * Shows live battery details and animates a wave gauge up to the charge level. Two receivers are
 * registered in onCreate and removed in onDestroy. The battery-changed receiver copies each
 * broadcast's extras into fields, then getBatteryInfo draws them onto the views. The battery-low
 * receiver only swaps the floating button's icon.
 */
package com.drarilia.filesharing.tabhost.pin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.tabhost.pin.waveview.Validation;
import com.drarilia.filesharing.tabhost.pin.waveview.WaveView;

public class PinActivity extends AppCompatActivity {

    TextView tvBatteryType, tvBatteryTemperature, tvBatteryVoltage, tvBatteryScale, tvBatteryHealth,
            tvPowerSource, tvBatteryLevel;

    AppCompatTextView btncleanbattery;
    FloatingActionButton fabBatteryCharging;
    /**
     * Written by mBatInfoReceiver and read by getBatteryInfo; each broadcast overwrites all of
     * them.
     */
    int level, scale, health, temperature, voltage, icon_small, plugged;
    boolean present;
    int deviceStatus, status;
    String technology;
    WaveView progressBar;

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast. Registering delivers the current state at
     * once, then again on each change.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context c, Intent intent) {

            // deviceStatus and status hold the same value. Only deviceStatus drives the UI.
            deviceStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            // The extra is in tenths of a degree Celsius; integer division drops the fraction, so
            // 325 becomes 32.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

            // A NullPointerException while drawing is only printed. The fields already hold the
            // new values for the next broadcast.
            try {
                getBatteryInfo();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Changes the icon only, not the visibility, so if the button is hidden at that moment the
     * low-battery icon is not seen.
     */
    private BroadcastReceiver mBatLow = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            fabBatteryCharging.setImageResource(R.drawable.ic_low_battery);

        }
    };

    /**
     * The floating button is shown only while charging and hidden for the other four listed
     * statuses. Any other value, such as the -1 default, leaves its visibility unchanged.
     */
    private void getBatteryInfo() {
        if (fabBatteryCharging != null) {
            if (deviceStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                fabBatteryCharging.setVisibility(View.VISIBLE);
                fabBatteryCharging.setImageResource(R.drawable.ic_battery);
            }

            if (deviceStatus == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                fabBatteryCharging.setVisibility(View.GONE);

            }
            if (deviceStatus == BatteryManager.BATTERY_STATUS_FULL) {
                fabBatteryCharging.setVisibility(View.GONE);
            }

            if (deviceStatus == BatteryManager.BATTERY_STATUS_UNKNOWN) {
                fabBatteryCharging.setVisibility(View.GONE);
            }

            if (deviceStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                fabBatteryCharging.setVisibility(View.GONE);
            }
        }
        // Each call posts a new runnable with its own counter starting at 0. The gauge climbs one
        // step every 20 ms until the counter passes level, so level 80 takes 81 steps, about 1.6
        // seconds.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            int counter = 0;

            public void run() {
                try {

                    if (counter <= level) {

                        progressBar.setProgress(counter);
                        progressBar.postDelayed(this, 10000);
                        counter++;

                        handler.postDelayed(this, 20);
                    } else {
                        handler.removeCallbacks(this);
                    }
                } catch (NullPointerException npe) {

                    npe.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 20);
        tvBatteryTemperature.setText("" + String.valueOf(temperature));
        // technology is shown only when Validation.isRequiredField accepts it; otherwise the
        // previous text stays.
        if (Validation.isRequiredField(technology)) {
            tvBatteryType.setText("" + technology);
        }
        tvBatteryVoltage.setText("" + voltage);
        tvBatteryScale.setText("" + String.valueOf(scale));
        // level is shown as received, not divided by scale; 57 shows as "57%".
        tvBatteryLevel.setText("" + String.valueOf(level) + "%");

        // Six health codes have their own strings. Every other value, cold included, falls to the
        // else branch and shows the cold text.
        if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
            tvBatteryHealth.setText(getResources().getString(R.string.unknown));
        } else if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
            tvBatteryHealth.setText(getResources().getString(R.string.good));
        } else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            tvBatteryHealth.setText(getResources().getString(R.string.over_heated));
        } else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
            tvBatteryHealth.setText(getResources().getString(R.string.dead));
        } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            tvBatteryHealth.setText(getResources().getString(R.string.over_voltage));
        } else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            tvBatteryHealth.setText(getResources().getString(R.string.failed));
        } else {
            tvBatteryHealth.setText(getResources().getString(R.string.cold));
        }

        // 0 means running on the battery; any plugged source (AC, USB or wireless) shows the
        // outside-power text.
        if (plugged != 0) {
            tvPowerSource.setText(getResources().getString(R.string.ac_power));
        } else {
            tvPowerSource.setText(getResources().getString(R.string.battery));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        /**progressbar**/
        progressBar = (WaveView) findViewById(R.id.progressBar);
        tvBatteryType = (TextView) findViewById(R.id.tv_battery_type);
        tvPowerSource = (TextView) findViewById(R.id.tv_power_source);
        tvBatteryTemperature = (TextView) findViewById(R.id.tv_battery_temperature);
        tvBatteryVoltage = (TextView) findViewById(R.id.tv_battery_voltage);
        tvBatteryScale = (TextView) findViewById(R.id.tv_battery_scale);
        tvBatteryHealth = (TextView) findViewById(R.id.tv_battery_health);
        tvBatteryLevel = (TextView) findViewById(R.id.tv_battery_level);
        fabBatteryCharging = (FloatingActionButton) findViewById(R.id.fab_battery_charging);


        IntentFilter mBatInfoIntentFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);

        // Registered in onCreate and released in onDestroy, so updates keep arriving while the
        // activity is stopped but not destroyed.
        registerReceiver(mBatInfoReceiver, mBatInfoIntentFilter);


        IntentFilter mBatLowIntentFilter = new IntentFilter(
                Intent.ACTION_BATTERY_LOW);

        registerReceiver(mBatLow, mBatLowIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers must be unregistered here, pairing with onCreate, or the activity's
        // context would stay registered after it is destroyed.
        unregisterReceiver(mBatInfoReceiver);
        unregisterReceiver(mBatLow);
    }


}
