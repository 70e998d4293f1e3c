/*
 * Named constants for the rest of the app: two product identifiers, string keys prefixed SP_ for
 * ad removal, the repetitions view settings, an ad-shown flag and seven win-check numbers, plus a
 * list of ad test device IDs and the results API address.
 */
package com.valrotia.eurojackpotgenerator;

import java.util.Arrays;
import java.util.List;

public class Constants {

    static String ADS_INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    static final String ITEM_SKU_REMOVE_ADS = "removeads";
    static final String ITEM_SKU_DONATE_MEDIUM = "donatemedium";
    static final String SP_BILLING_KEY_ADS_REMOVED = "SP_BILLING_KEY_ADS_REMOVED";

    static final String SP_REPETITIONS_ORDER_BY_REPETITIONS =  "SP_REPETITIONS_ORDER_BY_REPETITIONS";
    static final String SP_REPETITIONS_WEEKS_COUNT = "SP_REPETITIONS_WEEKS_COUNT";
    static final String SP_EURO_MILLIONS_AD_SHOWN = "SP_EURO_MILLIONS_AD_SHOWN";

    /**
     * There are seven keys, numbered 1 to 7, one for each stored win-check number.
     */
    static final String SP_WIN_CHECK_NUM_1 = "SP_WIN_CHECK_NUM_1";
    static final String SP_WIN_CHECK_NUM_2 = "SP_WIN_CHECK_NUM_2";
    static final String SP_WIN_CHECK_NUM_3 = "SP_WIN_CHECK_NUM_3";
    static final String SP_WIN_CHECK_NUM_4 = "SP_WIN_CHECK_NUM_4";
    static final String SP_WIN_CHECK_NUM_5 = "SP_WIN_CHECK_NUM_5";
    static final String SP_WIN_CHECK_NUM_6 = "SP_WIN_CHECK_NUM_6";
    static final String SP_WIN_CHECK_NUM_7 = "SP_WIN_CHECK_NUM_7";

    /**
     * Arrays.asList builds a new fixed-size list on each call, so add or remove on the result
     * throws UnsupportedOperationException.
     */
    static List<String> AdTestDevices() {
        return Arrays.asList(
                "245B74F3938A36A26247EEA78C28745F",
                "5796E092332BA79A1B6ADDCBEDE53C05"
        );
    }

    public static final String API_URL = "https://lottery-api.example/eurojackpot/results";

}
