package com.eventbus;

/**
 * What every event posted on the EventBus is: subscribers take a BaseEvent and go on only when it
 * is a BaseJsonEvent, then switch on its type.
 */
public interface BaseJsonEvent {
    int getEventType();
}
