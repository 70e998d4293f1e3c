/*
 * Immutable holder for one draw's values, all kept as strings, plus a formatter that joins the
 * primary and secondary parts with the time.
 */
package com.valrotia.eurojackpotgenerator;

public class NumberResult {

    // Stack
    private final String resultId;
    private final String total;
    private final String primary;
    private final String secondary;
    private final String resultTime;

    //
    // Number result
    //
    public NumberResult(String resultId, String total, String primary, String secondary, String resultTime) {
        this.resultId = resultId;
        this.total = total;
        this.primary = primary;
        this.secondary = secondary;
        this.resultTime = resultTime;
    }

    //
    // Get full result formatted
    //
    public String getResultFullString() {
        // With primary "1 2 3 4 5", secondary "6 7" and time "20:00", this returns "1 2 3 4 5+6 7
        // / 20:00".
        return primary + "+" + secondary + " / " + resultTime;
    }

    //
    // Get the pure values of result
    //
    public String getResultId() {
        return resultId;
    }

    public String getTotal() {
        return total;
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getResultTime() {
        return resultTime;
    }

}
