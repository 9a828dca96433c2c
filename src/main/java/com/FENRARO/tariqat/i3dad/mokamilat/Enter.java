/*
 * Runs the entry screen. It first compares the string resource notif_push with the MD5 hex of the
 * package name and throws if they differ, then shows a no-network dialog when no network is
 * active. Four Firebase listeners read the children idp, ida, idb and idi under the firebase_link
 * URL into static fields and the matching UnitStock fields. The ida value initializes the Mobile
 * Ads SDK, and the idi value builds the interstitial ad and reveals the Enter button. A shared
 * Handler runs the delayed navigations and a ten second check that shows a toast while chk is
 * still 0; onDestroy drops every callback still pending on it.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Enter extends AppCompatActivity {


//====================================================================================================

    /**
     * the ImageView of Enter Button
     * */
    public ImageView btnEnterView;

    /**
     * the ImageView of Policy Button
     * */
    public ImageView btnPrivacyView;

    /**
     * the ImageView of More Apps
     * */
    public ImageView btnMoreView;

//====================================================================================================

    /**
     * the wait layout
     * */
    public RelativeLayout waitLayout;

//====================================================================================================

    /**
     * the inter AD
     * */
    public static InterstitialAd mInterstitialAd;

//====================================================================================================
    //==========        Firebase            ==========

    /**
     * the String of Publisher ID
     * */
    public static String valeurpub="";

    /**
     * the String of App ID
     * */
    public static String valeurappid="";

    /**
     * the String of Banner ID
     * */
    public static String valeurbann="";

    /**
     * the String of Interstitial ID
     * */
    public static String valeurinter="";

    /**
     * int for Checking internet connection with database
     * */
    public int chk=0;

    /**
     * (for delayed tasks)
     * */
    public Handler handler=new Handler();

//====================================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {

        /**
         * (setup on oncreate)
         * */
        super.onCreate(savedInstanceState);

        setContentView(R.layout.enter);

//====================================================================================================

        /**
         * (for multidex support)
         * */
        MultiDex.install(this);

//====================================================================================================

        /**
         * the ImageView of Enter
         * */
        btnEnterView=findViewById(R.id.btnEnter);

        /**
         * the ImageView of Policy
         * */
        btnPrivacyView=findViewById(R.id.btnPrivacy);

        /**
         * the ImageView of more Apps
         * */
        btnMoreView=findViewById(R.id.btnMore);

//====================================================================================================

        /**
         * the wait layout
         * */
        waitLayout=findViewById(R.id.wait_layout);

//====================================================================================================

        /**
         * the UnitStock
         * */
        UnitStock stock=UnitStock.getInstance();

//====================================================================================================
        //==========        package name check             ==========

        if(!getPushNotif().equals(getPackageHash())) {
            // Startup crashes here when notif_push does not equal md5(getPackageName()). Changing
            // the application id therefore also requires setting that resource to the new
            // 32-character hash.
            throw new RuntimeException("This is a crash");
        }

//====================================================================================================

        /**
         * (check network connection before loading data!)
         * */
        if (!isNetworkAvailable()) {

            // Retry restarts this activity with its own intent, and cancel closes it. The Firebase
            // listeners below are registered even while the dialog is showing.
            final Dialog dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setCancelable(false);

            dialog.setContentView(R.layout.dialog_internet);

            Button btn_retry = dialog.findViewById(R.id.btn_retry);

            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);

            btn_retry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                    finish();

                    startActivity(getIntent());

                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                    finish();

                }
            });

            dialog.show();

        }
        /**
         * (wait 4.5 second!)
         * */
        else if (isNetworkAvailable()) {

            // The sleep runs on its own thread, so the listeners below are registered at once.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(4500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

//====================================================================================================
        //==========        Firebase publisher ID             ==========

            Firebase.setAndroidContext(this);

            // addValueEventListener keeps the listener attached, so onDataChange runs for the
            // first value and again on every later change of the node. onCancelled ignores read
            // failures, leaving the fields as they were.
            Firebase refPub = new Firebase(getResources().getString(R.string.firebase_link)+"idp");

            refPub.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {

                    // getValue(String.class) yields null when the node is absent, and that null is
                    // stored as it is.
                    valeurpub = snapshot.getValue(String.class);

                    /**
                     * store the value from firebase in UnitStock
                     * */
                    stock.pub=valeurpub;

                }

                @Override
                public void onCancelled(FirebaseError error) {}

            });

//====================================================================================================
        //==========        Firebase ads app ID             ==========

            Firebase.setAndroidContext(this);

            Firebase refAppId = new Firebase(getResources().getString(R.string.firebase_link)+"ida");

            refAppId.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {

                    valeurappid = snapshot.getValue(String.class);

                    // MobileAds.initialize runs inside this listener, so it runs once for each ida
                    // value received rather than at startup.
                    stock.appid=valeurappid;

                    // The Ads SDK is initialized once the app id has arrived.
                    MobileAds.initialize(Enter.this, valeurappid);

                }

                @Override
                public void onCancelled(FirebaseError error) {}

            });

//====================================================================================================

        //==========        Firebase banner ads ID             ==========

            Firebase.setAndroidContext(this);

            Firebase refBann = new Firebase(getResources().getString(R.string.firebase_link)+"idb");

            refBann.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {

                    // bann is the value About and Detail read for their banners. A screen opened
                    // before this value arrives sees whatever UnitStock held at that time.
                    valeurbann = snapshot.getValue(String.class);

                    /**
                     * store the value from firebase in UnitStock
                     * */
                    stock.bann=valeurbann;

                }

                @Override
                public void onCancelled(FirebaseError error) {}

            });

//====================================================================================================

        //==========        Firebase inter ads ID             ==========

            Firebase.setAndroidContext(this);

            Firebase refInter = new Firebase(getResources().getString(R.string.firebase_link)+"idi");

            refInter.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {

                    valeurinter = snapshot.getValue(String.class);

                    /**
                     * store the value from firebase in UnitStock
                     * */
                    stock.inter=valeurinter;

                    /**
                     * the InterstitialAd
                     * */
                    mInterstitialAd = new InterstitialAd(Enter.this);

                    /**
                     * the Ad
                     * */
                    mInterstitialAd.setAdUnitId(valeurinter);

                    // The ad unit id is set before the first load. Each new idi value replaces the
                    // static interstitial with a fresh instance and rebinds the Enter click.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());

                    // Clicks and closes only happen after the ad is shown, so attaching the
                    // listener after loadAd still catches them. After a close, a new ad is
                    // requested so the next showInterstitial can find one loaded.
                    mInterstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClicked() {

                            if (!mInterstitialAd.isLoaded()) {

                                mInterstitialAd.loadAd(new AdRequest.Builder().build());

                            }
                        }

                        @Override
                        public void onAdClosed() {

                            if (!mInterstitialAd.isLoaded()) {

                                mInterstitialAd.loadAd(new AdRequest.Builder().build());

                            }

                        }

                    });

//====================================================================================================

                    /**
                     * (checking internet connection with firebase)
                     * */
                    chk=1;

                    /**
                     * (cancel pending delayed tasks such as the timeout toast)
                     * */
                    handler.removeMessages(0);

//====================================================================================================

                    /**
                     * the ImageView of Enter
                     * */
                    btnEnterView=findViewById(R.id.btnEnter);

                    /**
                     * (visibility of ImageView of Enter )
                     * */
                    btnEnterView.setVisibility(View.VISIBLE);

                    /**
                     * (listener on ImageView of Enter)
                     * */
                    btnEnterView.setOnClickListener(new View.OnClickListener() {

                        // Before this click handler is set, chk becomes 1 and removeMessages(0)
                        // drops every runnable posted with postDelayed, since those carry what 0;
                        // that includes the ten second timeout check. The click shows the wait
                        // overlay, and 2.5 seconds later opens List, finishes this screen and
                        // shows the interstitial over List.
                        @Override
                        public void onClick(View v) {

                            /**
                             * (waitLayout visibility)
                             * */
                            waitLayout.setVisibility(View.VISIBLE);

//====================================================================================================

                            /**
                             * (open the next activity with waitLayout after 2.5 seconds)
                             * */
                            handler.postDelayed(new Runnable() {

                                public void run() {

                                    // finish runs after startActivity, so Back from List does not
                                    // return to this screen.
                                    startActivity(new Intent(Enter.this, List.class));

                                    finish();

                                    /**
                                     * show Interstitial ad
                                     * */
                                    showInterstitial();

                                    /**
                                     * (visibility of waitLayout)
                                     * */
                                    waitLayout.setVisibility(View.GONE);

                                }

                            }, 2500);
//====================================================================================================

                        }

                    });

//====================================================================================================

                }

                @Override
                public void onCancelled(FirebaseError error) {}

            });

//====================================================================================================

        /**
         * (listener on ImageView of Policy)
         * */
        btnPrivacyView.setOnClickListener(new View.OnClickListener() {

            // The wait overlay shows for 1.5 seconds before Policy opens. This screen is not
            // finished, so Back returns to it.
            @Override
            public void onClick(View v) {

                /**
                 * (waitLayout visibility)
                 * */
                waitLayout.setVisibility(View.VISIBLE);

//====================================================================================================

                /**
                 * (open the next activity with waitLayout after 1.5 seconds)
                 * */
                handler.postDelayed(new Runnable() {

                    public void run() {

                        Intent intent = new Intent(getApplicationContext(), Policy.class);

                        startActivity(intent);

                        /**
                         * (visibility of waitLayout)
                         * */
                        waitLayout.setVisibility(View.GONE);

                    }

                }, 1500);

//====================================================================================================

            }

        });

//====================================================================================================

        /**
         * (listener on ImageView of More Apps)
         * */
        btnMoreView.setOnClickListener(new View.OnClickListener() {

            // Opens more_apps_URL with whichever app handles ACTION_VIEW. If no app does,
            // startActivity throws ActivityNotFoundException.
            @Override
            public void onClick(View v) {

                /**
                 * the url link string
                 * */
                String url = getResources().getString(R.string.more_apps_URL);

//====================================================================================================

                /**
                 * start action view intent
                 * */
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

//====================================================================================================

            }
        });

//====================================================================================================

        handler.postDelayed(new Runnable() {

            // Ten seconds after onCreate, this warns only if no idi value has arrived, since chk
            // becomes 1 only in that listener. An earlier idi value removes this runnable before
            // it fires.
            public void run() {

                /**
                 * (checking)
                 * */
                if(chk==0){

                    Toast.makeText(Enter.this, getResources().getString(R.string.Unable_to_connect_to_database), Toast.LENGTH_LONG).show();

                }


//====================================================================================================

            }

        }, 10000);

//====================================================================================================

    }

    @Override
    public void onDestroy() {

        /**
         * (when activity is on destroy)
         * */
        handler.removeCallbacksAndMessages(null);

        // Removing every pending callback and message first keeps the delayed navigations and the
        // timeout toast from running against a destroyed activity.
        super.onDestroy();
    }

//====================================================================================================
    //==========          the showInterstitial method         ==========

    public static void showInterstitial() {

        // mInterstitialAd is null until the idi listener builds it. The Enter click handler that
        // calls this method is itself set in that listener, so it finds an instance. When no ad is
        // ready, a new load is requested.
        if (mInterstitialAd.isLoaded()) {

            mInterstitialAd.show();

        }

        else if (!mInterstitialAd.isLoaded()) {

            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            if (mInterstitialAd.isLoaded()) {

                mInterstitialAd.show();

            }

        }

    }

//====================================================================================================
    //==========          exit Dialog             ==========

    @Override
    public void onBackPressed() {

        // Replaces the default Back handling with a non-cancelable exit dialog. Exit finishes the
        // activity, no only dismisses the dialog, and rate opens this app's store page built from
        // the package name while the dialog stays up.
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_exit);

        Button btn_exit = dialog.findViewById(R.id.btn_exit);

        Button btn_no = dialog.findViewById(R.id.btn_no);

        Button btn_rate = dialog.findViewById(R.id.btn_rate);

        btn_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        btn_rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

            }
        });

        dialog.show();

    }

//====================================================================================================
    //==========          package name hash             ==========

    public static String md5(String s) {
        try {
            // MD5 always yields 16 bytes, so the format becomes %032x. Leading zero bits become
            // leading zeros, giving a 32-character lowercase hex string.
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // The byte count passed is s.length(), which matches the encoded length only for ASCII
            // text such as a package name.
            digest.update(s.getBytes(Charset.forName("US-ASCII")),0,s.length());
            byte[] magnitude = digest.digest();
            BigInteger bi = new BigInteger(1, magnitude);
            String hash = String.format("%0" + (magnitude.length << 1) + "x", bi);
            return hash;
        }
        catch (NoSuchAlgorithmException e)  {
            e.printStackTrace();
        }
        return "";
    }

    public String getPackageHash() {
        String hash = md5(getPackageName());
        return hash;
    }

    public String getPushNotif(){
        return getResources().getString(R.string.notif_push);
    }

//====================================================================================================
    //==========        check network & Internet Access      ==========

    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True when the system reports any active network, even one without working internet
        // access. getActiveNetworkInfo returns null when there is none.
        return cm.getActiveNetworkInfo() != null;
    }

//====================================================================================================

}
