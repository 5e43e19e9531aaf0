package com.belvito.app.evnetbus;

/**
 * 发往 MAgentWeb 的 EventBus 消息
 */
public class MessageWrapMain {

    public final String message;

    public MessageWrapMain(String message) {
        this.message = message;
    }
}
