/*
 * Shows the about screen: the HTML string resource About_Content is rendered into a TextView, and
 * a smart banner ad is added under it at runtime. The banner's unit id is read from the bann field
 * of UnitStock.getInstance(), which is the field Enter fills when its Firebase value arrives.
 * onDestroy releases the AdView that onCreate built.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import android.os.Bundle;
import android.text.Html;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class About extends AppCompatActivity {

    /**
     * the TextView
     * */
    public TextView aboutText;

    /**
     * the banner Ad
     * */
    public AdView adView;

    /**
     * the banner AdLayout
     * */
    public RelativeLayout adLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        /**
         * (setup on oncreate)
         * */
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);

//====================================================================================================

        /**
         * (for multidex support)
         * */
        MultiDex.install(this);

//====================================================================================================

        /**
         * (for banner Ad)
         * */
        adLayout=findViewById(R.id.LayoutadView);

//====================================================================================================

        /**
         * text view of about section
         * */
        aboutText=findViewById(R.id.txtAbout);

        /**
         * about content
         * */
        aboutText.setText(Html.fromHtml(getResources().getString(R.string.About_Content)));

//====================================================================================================

        /**
         * the UnitStock
         * */
        UnitStock stock=UnitStock.getInstance();

//====================================================================================================

        /**
         * (for banner Ad)
         * */
        adView = new AdView(this);

        // The unit id and the ad size must both be set before loadAd is called. The view is added
        // to LayoutadView before loading, so it is already in the page when the ad arrives.
        adView.setAdUnitId(stock.bann);

        adLayout.addView(adView);

        adView.setAdSize(AdSize.SMART_BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

    }

    @Override
    public void onDestroy() {

        /**
         * (when activity is on destroy)
         * */
        adView.destroy();

        // adView is created on every pass through onCreate, so it is non-null here. It is
        // destroyed before the superclass tears the activity down.
        super.onDestroy();
    }

}
