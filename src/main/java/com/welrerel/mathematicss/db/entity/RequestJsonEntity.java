/*
 * Pairs a type string and a JSON string with a user id.
 */
package com.welrerel.mathematicss.db.entity;

public class RequestJsonEntity {
    public int id;
    public String type = "";
    public String json = "1";
    public String userId ;
    /**
     * Overwrites the type and json defaults, and leaves id at zero.
     */
    public RequestJsonEntity(String type,String json,String userId){
        this.type = type;
        this.json = json;
        this.userId = userId;
    }

}
