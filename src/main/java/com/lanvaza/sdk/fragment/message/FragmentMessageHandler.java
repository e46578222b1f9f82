package com.lanvaza.sdk.fragment.message;

/**
 * Implemented by pages and their owner; SdkPage forwards messages to its owner.
 */
public interface FragmentMessageHandler {
    // / <summary>
    // / handle the message
    // / </summary>
    // / <param name="message">the message</param>
    void handleMsg(Message message);
}
