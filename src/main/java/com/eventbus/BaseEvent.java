package com.eventbus;

/**
 * An EventBus event: its type, and what it carries (text in content, anything else in object).
 */
public class BaseEvent implements BaseJsonEvent {
    private int eventType;
    private String content;
    private Object object;

    public BaseEvent(int eventType) {
        this.eventType = eventType;
    }

    public BaseEvent(String content, int eventType) {
        this.content = content;
        this.object = content;
        this.eventType = eventType;
    }

    public BaseEvent(Object object, int eventType) {
        this.object = object;
        this.eventType = eventType;
    }

    @Override
    public int getEventType() {
        return eventType;
    }

    public String getContent() {
        return content;
    }

    public Object getObject() {
        return object;
    }
}
