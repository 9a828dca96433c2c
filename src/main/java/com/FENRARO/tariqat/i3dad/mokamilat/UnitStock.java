/*
 * A process-wide holder of six nullable strings, created lazily so every getInstance caller shares
 * one object. Update fills lin from Firebase and btn_gp reads it back.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

public class UnitStock {

    public String pub;
    public String inter;
    public String appid;
    public String bann;
    public String perm;
    public String lin;

    public static UnitStock instance = null;

    public static UnitStock getInstance() {
        if (instance == null) {
            instance = new UnitStock();
        }
        return instance;
    }

    public UnitStock() {

        pub = null;
        inter = null;
        bann = null;
        perm = null;
        lin = null;
        appid = null;

    }

}
