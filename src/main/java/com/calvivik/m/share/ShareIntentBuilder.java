/*
 * Collects an activity, a MIME type, an image Uri and a chooser title through Builder. build turns
 * these into an ACTION_SEND intent with the image as its stream extra. share opens the system
 * chooser for that intent from the activity.
 */
package com.calvivik.m.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The system share sheet (ACTION_SEND) for one picture.
 */
public class ShareIntentBuilder {

    private final Activity activity;
    private final Intent intent;
    private final String title;

    private ShareIntentBuilder(Builder builder) {
        this.activity = builder.activity;
        this.title = builder.title;
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType(builder.type);
        intent.putExtra(Intent.EXTRA_STREAM, builder.image);
        // Lets the receiving app read the image when the Uri is a content Uri that this app
        // controls.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public void share() {
        // The chooser is always shown, even when only one app can handle the intent; a null title
        // gives the chooser's default heading.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Any builder field left unset stays null and is passed into the intent as null.
         */
        private String type;
        private Uri image;
        private String title;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder addImage(Uri image) {
            this.image = image;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareIntentBuilder build() {
            return new ShareIntentBuilder(this);
        }
    }
}
