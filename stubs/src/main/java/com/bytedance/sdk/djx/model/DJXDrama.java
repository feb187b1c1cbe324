// Stand-in for the ByteDance drama SDK's drama (com.bytedance.sdk.djx, not served by any
// registry here), as its catalog data file gives it.
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public String title;
    public String coverImage;
    /** 0 finished, 1 still running. */
    public int status;
    /** Episodes. */
    public int total;
    public String type;
    public long typeId;
    public String desc;
    public String scriptAuthor;
    public String scriptName;
    /** Seconds since 1970. */
    public long createTime;
    public String icpNumber;
    /** Seconds that an episode plays. */
    public int videoDuration;
}
