/*
 * Base activity whose only added behaviour is the toolbar Up button. Selecting android.R.id.home
 * finishes the activity, and every other menu item goes to the default handling.
 */
package com.drarilia.filesharing.ui.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.google.android.gms.ads.InterstitialAd;

public class BaseActivity extends AppCompatActivity {
    private  InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
