/*
 * Wraps one CourseDo as the data of a BaseEntity subclass, with no other logic.
 */
package com.welrerel.mathematicss.bean;

public class CourseEntity extends BaseEntity {
    private CourseDo data;

    public CourseDo getData() {
        return data;
    }

    public void setData(CourseDo data) {
        this.data = data;
    }
}
