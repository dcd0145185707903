/*
 * Checks that PinActivity shows the battery state it reads from ACTION_BATTERY_CHANGED broadcasts.
 * The battery helper sends a sticky broadcast, so it reaches both a screen opened afterwards and
 * one already open. Each test sends one broadcast before opening the screen and more after it,
 * then reads the view texts.
 */
package com.drarilia.filesharing.tabhost.pin;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.drarilia.filesharing.AppTest;
import com.drarilia.filesharing.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class PinActivityTest extends AppTest {

    /**
     * Level 80 of scale 100 is expected to show as 80%. Temperature 287 is in tenths of a degree,
     * and the screen is expected to show 28, so the fraction of 28.7 is dropped rather than
     * rounded up.
     */
    private static void battery(int health, int status, int plugged) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_TEMPERATURE, 287)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_PRESENT, true));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chargingBroadcastShowsLevelAndChargingButton() {
        battery(BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // Because the broadcast is sticky, the screen opened after it still gets these values when
        // it registers its receiver.
        Activity pin = fromHome(R.id.btnBattery);
        assertEquals("80%", text(pin, R.id.tv_battery_level));
        assertEquals(View.VISIBLE, pin.findViewById(R.id.fab_battery_charging).getVisibility());
        assertEquals("28", text(pin, R.id.tv_battery_temperature));
        assertEquals("4100", text(pin, R.id.tv_battery_voltage));
        assertEquals("Li-ion", text(pin, R.id.tv_battery_type));
        assertEquals("Good", text(pin, R.id.tv_battery_health));
        assertEquals("AC power", text(pin, R.id.tv_power_source));

        // Plugged 0 means no power source, so the screen is expected to hide the charging button
        // and name Battery as the source.
        battery(BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        idle();
        assertEquals(View.GONE, pin.findViewById(R.id.fab_battery_charging).getVisibility());
        assertEquals("Battery", text(pin, R.id.tv_power_source));
    }

    @Test
    public void eachHealthShowsItsText() {
        battery(BatteryManager.BATTERY_HEALTH_UNKNOWN, BatteryManager.BATTERY_STATUS_FULL, 0);
        Activity pin = fromHome(R.id.btnBattery);
        // Pairs each health constant with the string resource the screen must show. Comparing with
        // getString keeps the check independent of each string's wording.
        Object[][] healths = {{BatteryManager.BATTERY_HEALTH_UNKNOWN, R.string.unknown},
                {BatteryManager.BATTERY_HEALTH_GOOD, R.string.good}, {BatteryManager.BATTERY_HEALTH_OVERHEAT, R.string.over_heated},
                {BatteryManager.BATTERY_HEALTH_DEAD, R.string.dead}, {BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, R.string.over_voltage},
                {BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, R.string.failed}, {BatteryManager.BATTERY_HEALTH_COLD, R.string.cold}};
        for (Object[] health : healths) {
            // Status stays FULL and plugged stays 0, so only the health changes between
            // broadcasts.
            battery((Integer) health[0], BatteryManager.BATTERY_STATUS_FULL, 0);
            idle();
            assertEquals(pin.getString((Integer) health[1]), text(pin, R.id.tv_battery_health));
        }
    }
}
