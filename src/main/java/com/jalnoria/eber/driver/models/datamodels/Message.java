package com.jalnoria.eber.driver.models.datamodels;

/** A chat message as the realtime database stores it (type 10 received, 11 sent; is_read). */
public class Message {
    private String id;
    private String message;
    private String time;
    private int type;
    private boolean is_read;

    public Message() {
    }

    public Message(String id, String message, String time, int type, boolean isRead) {
        this.id = id;
        this.message = message;
        this.time = time;
        this.type = type;
        this.is_read = isRead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }
}
