/*
 * Mutable record of one album video's study progress; studyProcess and the two times start null or
 * zero.
 */
package com.welrerel.mathematicss.db.entity;

public class StudyProcessEntity {
    public int uid;
    public String gradeId = "";
    public String albumId = "1";
    public String albumName = "专辑";
    public String studyProcess;
    public String videoUrl = "";
    public long totalTime;
    public long studyTime;
}
