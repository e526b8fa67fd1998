/*
 * Holds a reward result as two ints, currency_num and state; both read 0 when never set, since
 * primitives get no null check.
 */
package com.briretra.qzzj.bean.signin;

public class RewardCoin {

    private int currency_num;
    private int state;

    public int getCurrency_num() {
        return currency_num;
    }

    public int getState() {
        return state;
    }

    public void setCurrency_num(int currency_num) {
        this.currency_num = currency_num;
    }

    public void setState(int state) {
        this.state = state;
    }
}
