package com.calvivik.m.utils.msghandler;

import android.content.Context;
import android.os.Handler;

/**
 * Delivers the results of worker threads on the main thread of the given context.
 */
public class MessageHandler extends Handler {

    public MessageHandler(Context context) {
        // Messages run on the context's main looper, whatever thread builds the handler.
        super(context.getMainLooper());
    }
}
