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

    public String getName() {
        return firstValue;
    }

    public void setPhone(String secondValue) {
        this.secondValue = secondValue;
    }

    public String getPhone() {
        return secondValue;
    }

    public void setVerifyCode(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public String getVerifyCode() {
        return thirdValue;
    }
}
