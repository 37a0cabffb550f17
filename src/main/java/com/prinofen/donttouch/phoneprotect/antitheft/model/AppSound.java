package com.prinofen.donttouch.phoneprotect.antitheft.model;

/**
 * One row of the alarm-sound list: its title, its raw resource id, whether it is the applied
 * sound and whether its preview is playing.
 */
public class AppSound {

    private String title;
    private int resID;
    private boolean active;
    private boolean playing;

    public AppSound(String title, int resID, boolean active) {
        this.title = title;
        this.resID = resID;
        this.active = active;
    }

    public String getTitle() {
        return title;
    }

    public int getResID() {
        return resID;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
