/*
 * Plain mutable holder describing one recording; each field is set on its own through its setter,
 * so numbers stay 0 and strings null until set.
 */
package com.fenmevel.core.model;

/**
 * A saved screen recording, handed to MYRecordCallback.
 */
public class MYVideo {
    /**
     * This class fixes no unit for the time, size or duration fields; the code that fills them
     * decides.
     */
    private long recordTime;
    private String videoPath;
    private String videoName;
    private long videoSize;
    private long videoDuration;

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }
}
