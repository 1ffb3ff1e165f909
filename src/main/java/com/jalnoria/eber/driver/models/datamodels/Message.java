/*
 * Plain chat message holding an id, the text, a time string, an int type and a read flag. Values
 * are set only through the constructor.
 */
package com.jalnoria.eber.driver.models.datamodels;

public class Message {
    private String id;
    private String message;
    private String time;
    private int type;
    private boolean is_read;

    /**
     * Leaves every field at its default: null strings, type 0 and unread.
     */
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

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public boolean isIs_read() {
        return is_read;
    }
}
