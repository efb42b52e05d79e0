package com.android.jushicloud.model;

import java.io.Serializable;

/**
 * One task as the parsers in base/JsonParser read it. limittime is the seconds left to bid and
 * taskPubtime the publish time that the new-task poll sends back as max_time.
 */
public class Task implements Serializable {
    /**
     * Serializable lets a Task be put whole into an Intent or Bundle extra.
     */
    public String bided;
    public String adminId;
    public String catId;
    public String fastsearchNo;
    public String isInterest;
    public String taskImg1;
    public String taskEnvprotection;
    public String taskMaxprice;
    public String taskMembernum;
    public String taskMetarial;
    public String taskNumber;
    public String itemId;
    /**
     * This is text in seconds as parsed. Nothing here counts it down.
     */
    public String limittime;
    public String taskTitle;
    public String taskStatus;
    public String taskUnit;
    public String taskType;
    public String taskSn;
    public String taskSize;
    public String taskDays;
    public String taskDesc;
    public String taskAreaId;
    public String taskJoinnum;
    public String taskCommission;
    public String taskId;
    public String taskPubtime;
    public String isSelect;
    public String isWin;
    /**
     * This is the only int field. Every other field keeps the text as read.
     */
    public int kind;
}
