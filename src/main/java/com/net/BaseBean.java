package com.net;

/**
 * The envelope fields of every response: GsonResponseBodyConverter copies the body's info and
 * status onto the bean it parsed from data, and TaskObserver reads them.
 */
public class BaseBean {
    private String info;
    private int status;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
