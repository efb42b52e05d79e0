package com.android.jushicloud.model;

import java.io.Serializable;

/**
 * The fields are package-private. name has no setter, so it can only be assigned from inside
 * this package.
 */
public class Profile implements Serializable {
    String name;
    String phone;
    String verifyCode;

    public String getName() {
        return name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}
