package com.dramerio.model.university.model;

import java.io.Serializable;

/**
 * 一个课程视频的下载记录（随下载列表一起序列化保存）。
 */
public class SingleDownLoad implements Serializable {
    public int downloadId;// FileDownloader 的任务 id
    public String courseId;
    public String courseTitle;
    public String courseTeacher;
    public String courseIntro;
    public String coverUrl;
    public String videoName;
    public String videoUrl;
    public String videoPath;// 本地保存路径
    public long soFarBytes;
    public long totalBytes;
}
