/*
 * Holds one user's record as public mutable fields with no logic; the times are longs, while
 * userIsDeleted and userSex are boxed and may be null.
 */
package com.welrerel.mathematicss.db.entity;

public class PermissionUserEntitiy {

    public String userId;
    public long userCreateTime;
    public long userUpdateTime;
    public String userPhone;
    public String wxUnionId;
    public long userValidityTime;
    public String userPortraitUrl;
    public String userNickName;
    public Boolean userIsDeleted;
    public Integer userSex;
    public String userApplicationId;
    public String userSchoolYear;
    public boolean isConvertCoupon;
    public boolean isConvertVip;
}
