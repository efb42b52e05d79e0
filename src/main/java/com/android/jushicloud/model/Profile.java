package com.android.jushicloud.model;

import java.io.Serializable;

/**
 * The fields are package-private. firstValue has no setter, so it can only be assigned from inside
 * this package.
 */
public class Profile implements Serializable {
    String firstValue;
    String secondValue;
    String thirdValue;

    public String getFirstValue() {
        return firstValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }
}
