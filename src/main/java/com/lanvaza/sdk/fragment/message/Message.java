package com.lanvaza.sdk.fragment.message;

public class Message {
    private static int sNextId = 1;

    // / <summary>
    // / the message id
    // / </summary>
    public final int id;

    // / <summary>
    // / initialize message object with id
    // / </summary>
    // / <param name="id">the message id</param>
    public Message(int id) {
        this.id = id;
    }

    // / <summary>
    // / get next msg id
    // / </summary>
    public static final int nextId() {
        // Ids start at 1 and grow by one per call; each subclass takes its id once in a static
        // field.
        return sNextId++;
    }
}
