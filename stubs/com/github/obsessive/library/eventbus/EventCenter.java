// Stand-in for EventCenter of the obsessive library (com.github.obsessive.library, a local module of the
// original project that no registry serves): an event code with an optional payload, posted on EventBus.
package com.github.obsessive.library.eventbus;

public class EventCenter<T> {

    private int eventCode;
    private T data;

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
