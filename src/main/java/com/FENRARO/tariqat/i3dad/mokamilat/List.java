/*
 * Lists recipes from a bundled database, lets the user search them, and opens Detail for the
 * tapped recipe. onCreate prepares and opens the database, then starts getDataTask, which fills
 * the static arrays recipeIds, recipeNames and recipeImages from rows matching searchQuery;
 * RecipeAdapter reads those arrays to draw each row. If notif_push differs from the MD5 of the
 * package name, the activity throws. Otherwise it loads a banner, listens to a Firebase
 * "Permissions" node that can open Update, and runs a consent check that picks personalized or
 * non-personalized ad requests. A drawer menu handles navigation, search, sharing and the consent
 * form, and dialogs handle exit and the offline case.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.multidex.MultiDex;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class List extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static so the static nested RecipeAdapter can read them. getDataFromDatabase replaces these
     * arrays together with recipeIds, so index i names the same row in each.
     */
    public static String[] recipeNames, recipeImages;

    /**
     * The item click listener reads recipeIds[position] to pass the chosen row's id to Detail.
     */
    public static int[] recipeIds;

    /**
     * Last value read from the Firebase Permissions node; it becomes null when that node has no
     * value.
     */
    public static String valeurperm = "";

    public DrawerLayout drawerLayout;
    /**
     * Raw rows from DBHelper.getAllData. Columns 0, 1 and 2 are read as id, name and image name.
     */
    public ArrayList<ArrayList<Object>> recipeRows;
    public ConsentForm consentForm;
    public ImageView aboutImage, searchNavImage;
    public Button searchButton, homeButton;
    public Toolbar toolbar;
    public TextView alertText, titleText;
    public EditText searchEdit;
    public ListView recipeList;
    public NavigationView navigationView;
    public ImageView headerImage;
    public RelativeLayout waitLayout, adLayout;
    public LinearLayout searchForm;
    /**
     * Filter passed to DBHelper.getAllData. It is empty for the first load, then set from
     * searchEdit each time the search button is pressed.
     */
    public String searchQuery = "";
    public static final String TAG = List.class.getSimpleName();
    public RecipeAdapter adapter;
    public AdView adView;
    public Firebase refPerm;
    public ValueEventListener permListener;
    /**
     * Built on the thread that creates the activity, so posted runnables run on the UI thread.
     * onDestroy removes every pending one.
     */
    public android.os.Handler handler = new android.os.Handler();

    /**
     * Shared holder of the ad ids, the publisher id and the perm value.
     */
    public final UnitStock unitStock = UnitStock.getInstance();

    /**
     * Opened in onCreate and again before each search. getDataTask.onPostExecute closes it after
     * every load.
     */
    public static DBHelper dbHelper;

    /**
     * Returns the lowercase hex MD5 of s, or an empty string if no MD5 provider exists.
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashes the first s.length() bytes of the US-ASCII encoding, which for an ASCII
            // string is the whole string.
            digest.update(s.getBytes(Charset.forName("US-ASCII")), 0, s.length());
            byte[] magnitude = digest.digest();
            BigInteger bi = new BigInteger(1, magnitude);
            // BigInteger drops leading zero bytes, so the width pads them back. For MD5 that is 16
            // << 1 = 32 digits, so a digest starting 0x0a prints as "0a…" rather than "a…".
            String hash = String.format("%0" + (magnitude.length << 1) + "x", bi);
            return hash;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These four static helpers forward to the matching instance method. The consent callbacks
     * call them with List.this.
     */
    public static void showPersonalizedAds(List activity) {
        activity.loadPersonalizedAds();
    }

    public static void showNonPersonalizedAds(List activity) {
        activity.loadNonPersonalizedAds();
    }

    public static void requestConsent(List activity) {
        activity.loadConsentForm();
    }

    public static void showConsentForm(List activity) {
        activity.displayConsentForm();
    }

    /**
     * Inner class, so it uses searchQuery, the views and the adapter of the activity that started
     * it. Each search starts a fresh instance, because an AsyncTask runs only once.
     */
    public class getDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            // Hidden while doInBackground replaces the arrays the adapter reads. onPostExecute
            // shows it again, with the adapter set anew, only when rows were found.
            recipeList.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Runs on a background thread while the list is hidden, and writes the static arrays
            // that the adapter reads.
            getDataFromDatabase(searchQuery);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // An empty result leaves recipeIds with length 0, so only alertText appears. The
            // search button hides alertText again before the next load.
            if (recipeIds.length > 0) {
                recipeList.setVisibility(View.VISIBLE);
                // Setting the adapter again makes the ListView re-read getCount and the rows from
                // the new arrays.
                recipeList.setAdapter(adapter);
            } else {
                alertText.setVisibility(View.VISIBLE);
            }
            // Closing here pairs with the openDataBase call the search button makes before each
            // new task.
            dbHelper.close();
        }
    }

    /**
     * Rebuilds recipeRows and the three arrays from the rows matching query, each array sized to
     * the row count. For example, a row holding 12, "Soup" and " soup_img " gives id 12, name
     * "Soup" and image "soup_img".
     */
    public void getDataFromDatabase(String query) {

        recipeRows = dbHelper.getAllData(query);
        recipeIds = new int[recipeRows.size()];
        recipeNames = new String[recipeRows.size()];
        recipeImages = new String[recipeRows.size()];
        for (int i = 0; i < recipeRows.size(); i++) {
            ArrayList<Object> row = recipeRows.get(i);
            // Column 0 must hold integer text, or parseInt throws NumberFormatException.
            recipeIds[i] = Integer.parseInt(row.get(0).toString());
            recipeNames[i] = row.get(1).toString();
            // Trimmed because getView uses it as a drawable resource name.
            recipeImages[i] = row.get(2).toString().trim();
        }
    }

    /**
     * Holds no data of its own. Its count and rows always follow whatever getDataFromDatabase last
     * stored in the static arrays.
     */
    public static class RecipeAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public Context context;

        public RecipeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        public int getCount() {
            return recipeNames.length;
        }

        /**
         * Returns the position, not row data; the row's id is read from recipeIds[position].
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated only when convertView is null. Recycled rows get their ViewHolder
         * back from the tag, which saves the findViewById calls.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row, null);
                holder = new ViewHolder();
                holder.nameText = convertView.findViewById(R.id.txtRecipeName);
                holder.previewImage = convertView.findViewById(R.id.imgPreview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(recipeNames[position]);
            // Resolves the drawable by its name at run time; getIdentifier returns 0 when no
            // drawable has that name.
            int image = context.getResources().getIdentifier(recipeImages[position], "drawable", context.getPackageName());
            holder.previewImage.setImageResource(image);
            // The fade-in plays each time a row is bound, including recycled rows while scrolling.
            convertView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            return convertView;
        }

        public static class ViewHolder {
            public TextView nameText;
            public ImageView previewImage;
        }
    }

    /**
     * An "npa" extra of "1" marks an AdMob request as non-personalized.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Returns true when any active network is reported, without checking that it is connected;
     * getActiveNetworkInfo returns null when there is none.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Asks the consent SDK for the status of the publisher id in unitStock.pub. PERSONALIZED and
     * NON_PERSONALIZED load the matching ad request. UNKNOWN requests the consent form only when
     * the request location is in the EEA or unknown, and loads personalized ads otherwise.
     */
    public final void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {unitStock.pub};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(getTag(), "Showing Personalized ads");
                        showPersonalizedAds(List.this);
                        break;
                    case NON_PERSONALIZED:
                        Log.d(getTag(), "Showing Non-Personalized ads");
                        showNonPersonalizedAds(List.this);
                        break;
                    case UNKNOWN:
                        Log.d(getTag(), "Requesting Consent");
                        if (ConsentInformation.getInstance(getBaseContext())
                                .isRequestLocationInEeaOrUnknown()) {
                            requestConsent(List.this);
                        } else {
                            showPersonalizedAds(List.this);
                        }
                        break;
                }
            }

            // On failure no ad request is made here; the banner request sent in onCreate still
            // stands.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });
    }

    /**
     * This method and loadNonPersonalizedAds both reload the banner made in onCreate. That banner
     * exists whenever the consent flow runs, because onCreate throws before reaching
     * requestConsentInfo when the hash check fails.
     */
    public final void loadPersonalizedAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    public final void loadNonPersonalizedAds() {
        Bundle extras = getNonPersonalizedAdsBundle();
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Builds a form offering both ad options with the privacy URL from resources, then loads it;
     * onConsentFormLoaded shows it once loading ends. If the URL is malformed, privacyUrl stays
     * null and is passed to the builder as is.
     */
    public final void loadConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getResources().getString(R.string.Privacy_Policy_URL));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(List.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(getTag(), "Requesting Consent: onConsentFormLoaded");
                        showConsentForm(List.this);
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d(getTag(), "Requesting Consent: onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(getTag(), "Requesting Consent: onConsentFormClosed");
                        if (userPrefersAdFree) {
                            Log.d(getTag(), "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d(getTag(), "Requesting Consent: Requesting consent again");
                            // A form closed with its status still UNKNOWN falls back to
                            // non-personalized ads.
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    showPersonalizedAds(List.this);
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds(List.this);
                                    break;
                                case UNKNOWN:
                                    showNonPersonalizedAds(List.this);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d(getTag(), "Requesting Consent: onConsentFormError. Error - " + errorDescription);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    /**
     * Shows the form built by loadConsentForm. Before any such call consentForm is null and only
     * log lines are written.
     */
    public final void displayConsentForm() {

        if (consentForm == null) {
            Log.d(TAG, "Consent form is null");
        }

        if (consentForm != null) {
            Log.d(TAG, "Showing consent form");
            consentForm.show();
        } else {
            Log.d(TAG, "Not Showing consent form");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; the exit dialog appears only when the drawer is
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            final Dialog dialogexit = new Dialog(this);
            dialogexit.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogexit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so only the buttons close it: btn_no dismisses it, btn_exit finishes
            // the activity, and btn_rate opens the store page for this package while leaving the
            // dialog open.
            dialogexit.setCancelable(false);
            dialogexit.setContentView(R.layout.dialog_exit);

            Button btn_exit = dialogexit.findViewById(R.id.btn_exit);
            Button btn_no = dialogexit.findViewById(R.id.btn_no);
            Button btn_rate = dialogexit.findViewById(R.id.btn_rate);

            btn_exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            btn_no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogexit.dismiss();
                }
            });

            btn_rate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            });

            dialogexit.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // setContentView must come first, because toolBar and the findViewById calls look up views
        // in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        toolBar();
        MultiDex.install(this);
        MobileAds.initialize(this, unitStock.appid);
        dbHelper = new DBHelper(this);
        adapter = new RecipeAdapter(this);
        waitLayout = findViewById(R.id.wait_layout);
        aboutImage = findViewById(R.id.About);
        searchNavImage = findViewById(R.id.imgSearchNav);
        searchButton = findViewById(R.id.btnSearch);
        homeButton = findViewById(R.id.Home);
        searchEdit = findViewById(R.id.edtSearch);
        searchForm = findViewById(R.id.lytSearchForm);
        recipeList = findViewById(R.id.listRecipes);
        alertText = findViewById(R.id.txtAlert);
        adLayout = findViewById(R.id.LayoutadView);

        // The database is created if needed and opened before getDataTask starts, because
        // doInBackground queries it at once.
        try {
            dbHelper.createDataBase();
        } catch (IOException ioe) {
            // A failure to create the database ends startup with an Error instead of showing an
            // empty list.
            throw new Error("Unable to create database");
        }
        dbHelper.openDataBase();


        // The first load runs with an empty searchQuery.
        new getDataTask().execute();

        // Crash when the configured key does not match the hash of the package name
        if (!getNotifPushKey().equals(this.getPackageHash())) {

            // The key is compared with the lowercase hex MD5 of getPackageName, so notif_push must
            // hold exactly that 32-character string for the ad, listener and Firebase setup below
            // to run.
            throw new RuntimeException("This is a crash");

        } else {

            // The banner is made in code and added to adLayout. A first request is sent before
            // consent is known, and requestConsentInfo may load it again later.
            adView = new AdView(this);
            adView.setAdUnitId(unitStock.bann);
            adLayout.addView(adView);
            adView.setAdSize(AdSize.SMART_BANNER);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);


            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each search uses the raw text of searchEdit, reopens the database closed by
                    // the last load, and starts a new task.
                    searchQuery = searchEdit.getText().toString();
                    dbHelper.openDataBase();
                    new getDataTask().execute();
                    alertText.setVisibility(View.INVISIBLE);
                }
            });

            recipeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    // The wait overlay covers the 2.5 second delay. The runnable reads
                    // recipeIds[position] when it runs, then opens Detail, shows the interstitial
                    // and hides the overlay.
                    waitLayout.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Intent goToNextActivity = new Intent(List.this, Detail.class);
                            goToNextActivity.putExtra("id_for_detail", recipeIds[position]);
                            startActivity(goToNextActivity);
                            // show interstitial ad
                            Enter.showInterstitial();
                            waitLayout.setVisibility(View.GONE);
                        }
                    }, 2500); // wait for 2.5 seconds
                }
            });


            ////Start of Firebase Permissions


            Firebase.setAndroidContext(this);
            // Listens on the "Permissions" child under the firebase_link string. The listener is
            // kept so onDestroy can remove it.
            refPerm = new Firebase(getResources().getString(R.string.firebase_link) + "Permissions");
            permListener = refPerm.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {


                    // getValue returns null if the node is absent. Only the exact string "enable"
                    // opens Update, after a one-second delay.
                    valeurperm = snapshot.getValue(String.class);
                    // Copied into the shared UnitStock so that other screens can read it.
                    unitStock.perm = valeurperm;
                    if ("enable".equals(valeurperm)) {

                        // The listener fires on every change to the node, so each new "enable"
                        // value posts another start of Update.
                        handler.postDelayed(
                                new Runnable() {
                                    public void run() {

                                        startActivity(new Intent(List.this, Update.class));


                                    }
                                }, 1000);

                    }

                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });

            ///End of Firebase Permissions
        }


        // check if there no internet

        if (!isNetworkAvailable()) {


            // Offline, a dialog that only its buttons can close offers retry, which finishes this
            // activity and starts it again with the same intent, or cancel, which just finishes
            // it.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

        } else if (isNetworkAvailable()) {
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


        // Started last; its callbacks use the adView set in the branch above.
        requestConsentInfo();

    }

    @Override
    public void onDestroy() {
        // Removing pending runnables stops a delayed start of Detail, About or Update after the
        // activity is gone. Removing the listener stops further Permissions updates.
        handler.removeCallbacksAndMessages(null);
        refPerm.removeEventListener(permListener);
        adView.destroy();
        super.onDestroy();
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // After every branch the drawer is closed below.
        switch (item.getItemId()) {

            case R.id.Home:

                // Home first hides an open search form; otherwise it restarts this activity with
                // its current intent.
                if (searchForm.getVisibility() == View.VISIBLE) {
                    searchForm.setVisibility(View.GONE);

                } else {
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
                break;

            case R.id.About:
                waitLayout.setVisibility(View.VISIBLE);
                // About uses the same 2.5 second overlay, activity start and interstitial as a row
                // tap.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        startActivity(new Intent(List.this, About.class));
                        // show interstitial ad
                        Enter.showInterstitial();

                        waitLayout.setVisibility(View.GONE);
                    }
                }, 2500); // wait for 2.5 seconds


                break;

            case R.id.joinus:

                String joinUsUrl = getResources().getString(R.string.join_us_URL);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(joinUsUrl)));
                break;

            case R.id.gdprmode:

                // The consent form can be reopened from the menu only when the request location is
                // in the EEA or unknown; elsewhere a toast is shown.
                if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                    loadConsentForm();
                } else {
                    Toast.makeText(this, R.string.GDPR_text, Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.moreapps:
                String moreAppsUrl = getResources().getString(R.string.more_apps_URL);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsUrl)));
                break;

            case R.id.aboutdev:
                Toast.makeText(this, R.string.Developed_By_text, Toast.LENGTH_SHORT).show();
                break;

            case R.id.shareapps:

                // Shares the app name and its store link as plain text with an empty subject,
                // through a chooser.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "حمل تطبيق " + getString(R.string.app_name) + " من هدا الرابط http://play.google.com/store/apps/details?id=" + getPackageName();
                String shareSub = "";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share"));
                break;

            case R.id.rateapps:

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                break;

            case R.id.imgSearchNav:

                // Toggles the search form between GONE and VISIBLE.
                if (searchForm.getVisibility() == View.GONE) {
                    searchForm.setVisibility(View.VISIBLE);
                } else {
                    searchForm.setVisibility(View.GONE);
                }
                break;

            default:
        }

        drawerLayout.closeDrawer(GravityCompat.START);

        // Returning true marks the item as handled, so the drawer shows it as selected.
        return true;
    }

    /**
     * Builds a new drawer toggle on each call and lets it handle the item first; anything it does
     * not handle goes to the superclass.
     */
    public boolean onOptionsItemSelected(Menu menu) {

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        MenuItem item = (MenuItem) menu;
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);


    }


    /**
     * Compared in onCreate with getNotifPushKey; md5 gives the 32-digit lowercase hex form.
     */
    public String getPackageHash() {
        return md5(getPackageName());
    }


    /**
     * Makes the toolbar the action bar and links a toggle to drawerLayout, so the toolbar button
     * opens and closes the drawer. Drawer item selections come back to onNavigationItemSelected.
     * It must run after setContentView.
     */
    public void toolBar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        titleText = findViewById(R.id.titleheader);
        headerImage = findViewById(R.id.imageheader);
        // Brought to the front so the navigation view draws above the other children and receives
        // their touches.
        navigationView.bringToFront();
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.home);
    }

    /**
     * Read from resources and compared in onCreate with getPackageHash.
     */
    public String getNotifPushKey() {
        return getResources().getString(R.string.notif_push);
    }

}
