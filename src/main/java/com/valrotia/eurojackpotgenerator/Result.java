/*
 * Holds one draw as a date string and an int array. Each of the seven numbers can be read by
 * position, either as an int or as a decimal string. Positions 1–5 are the main numbers and 6–7
 * the extra numbers, and both DatabaseHelper and HTTPGetResults build the array in that order.
 */
package com.valrotia.eurojackpotgenerator;

/**
 * One draw: its date and seven numbers, the five main numbers ascending, then the two extra
 * numbers ascending.
 */
public class Result {

    private final String resultTime;
    /**
     * Kept as passed, not copied, so the caller must not change the array afterwards. It needs at
     * least seven entries, or the higher getters throw.
     */
    private final int[] numbers;

    public Result(String resultTime, int[] numbers) {
        this.resultTime = resultTime;
        this.numbers = numbers;
    }

    public String getResultTime() {
        return resultTime;
    }

    public int getResultNumber1() {
        return numbers[0];
    }

    public int getResultNumber2() {
        return numbers[1];
    }

    public int getResultNumber3() {
        return numbers[2];
    }

    public int getResultNumber4() {
        return numbers[3];
    }

    public int getResultNumber5() {
        return numbers[4];
    }

    public int getResultNumber6() {
        return numbers[5];
    }

    public int getResultNumber7() {
        return numbers[6];
    }

    public String getResultNumber1ToString() {
        return String.valueOf(numbers[0]);
    }

    public String getResultNumber2ToString() {
        return String.valueOf(numbers[1]);
    }

    public String getResultNumber3ToString() {
        return String.valueOf(numbers[2]);
    }

    public String getResultNumber4ToString() {
        return String.valueOf(numbers[3]);
    }

    public String getResultNumber5ToString() {
        return String.valueOf(numbers[4]);
    }

    public String getResultNumber6ToString() {
        return String.valueOf(numbers[5]);
    }

    public String getResultNumber7ToString() {
        return String.valueOf(numbers[6]);
    }
}
