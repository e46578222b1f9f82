/*
 * Receives the event, target and target type of a successful vote.
 */
package com.lanvaza.sdk.ui;

public interface SubmitCallback2 {
    void onSubmitted(String eventId, String targetId, String targetType);
}
