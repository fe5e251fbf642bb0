/*
 * Filled from JSON by field name. FunnyVoiceItemView shows the picture and the name, and its play
 * button passes voiceurl as the object of message 0 to step 3's PlayVoiceHandler.
 */
package com.quamevex.bean.response;

/**
 * A voice gift: its id, its name, its picture's URL and its voice's URL.
 */
public class GiftVoiceRBean {
    private int id;
    private String name;
    private String picurl;
    private String voiceurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }
}
