package com.welrerel.mathematicss.bean;

/**
 * The user's profile as the server answers it. Saved whole with Java serialization ("userinfo").
 */
public class UserInfoEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * VIP while the validity time (ms) is later than now.
     */
    public boolean isVip() {
        return data != null && data.getUserValidityTime() > System.currentTimeMillis();
    }

    /**
     * The user record of a login with the profile's sex and school year.
     */
    public static class DataBean extends UserDoBean {
        // Kotlin callers write the flag as the property userIsDeleted.
        public boolean getUserIsDeleted() {
            return isUserIsDeleted();
        }
    }
}
