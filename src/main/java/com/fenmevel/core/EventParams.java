/*
 * Holds an event's type and progress, and defines consecutive integer event codes running from
 * INIT_SUCCESS = 1 up to FORCE_UPDATE_FINISH = 8, each one more than the code before it.
 */
package com.fenmevel.core;

public class EventParams {
    public int eventType;
    public int progress;

    public static int INIT_SUCCESS = 1;
    /**
     * Each later code is computed once, at class initialisation, from the one before it, so
     * assigning INIT_SUCCESS afterwards does not move the others.
     */
    public static int SHOW_PHONE_LOGIN = INIT_SUCCESS+1;
    public static int REGIST_SUCCESS = SHOW_PHONE_LOGIN + 1;
    public static int LOGIN_SUCCESS = REGIST_SUCCESS + 1;
    public static int SHOW_FCM = LOGIN_SUCCESS + 1;
    public static int FCM_SUCCESS = SHOW_FCM + 1;
    public static int FORCE_UPDATE_START = FCM_SUCCESS + 1;
    public static int FORCE_UPDATE_FINISH = FORCE_UPDATE_START + 1;

    public int getEventType() {
        return eventType;
    }

    public int getProgress() {
        return progress;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
