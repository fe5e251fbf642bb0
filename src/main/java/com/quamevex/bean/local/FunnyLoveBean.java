/*
 * Plain getters and setters. FunnyLoveParentFragment keeps one static instance that every step
 * reads and writes, so a value set in one step is there in the next.
 */
package com.quamevex.bean.local;

/**
 * What the funny-love steps gather: Ta's name and phone number, the picture and the voice.
 */
public class FunnyLoveBean {
    private String name;
    private String tel;
    /**
     * Both ids stay 0 until a step sets them.
     */
    private int imageId;
    private int voiceId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }
}
