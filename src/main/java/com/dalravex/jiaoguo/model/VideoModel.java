package com.dalravex.jiaoguo.model;

/**
 * One recommended drama as the "recommend" call hands it to Dart, serialised by Gson.
 */
public class VideoModel {
    private long vid;
    private String name;
    private String cover;
    /** 1 for a finished drama, 2 for one still running. */
    private int endStatus;
    private int totalNum;
    private String type;
    private long typeId;
    private String desc;
    private String scriptAuthor;
    private String scriptName;
    /** yyyy-MM-dd HH:mm:ss */
    private String createTime;
    /** Where the drama comes from; 2 is the drama SDK. */
    private int souce;
    private String icpNumber;

    public void setVid(long vid) {
        this.vid = vid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEndStatus(int endStatus) {
        this.endStatus = endStatus;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setScriptAuthor(String scriptAuthor) {
        this.scriptAuthor = scriptAuthor;
    }

    public void setScriptName(String scriptName) {
        this.scriptName = scriptName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSouce(int souce) {
        this.souce = souce;
    }

    public void setIcpNumber(String icpNumber) {
        this.icpNumber = icpNumber;
    }
}
