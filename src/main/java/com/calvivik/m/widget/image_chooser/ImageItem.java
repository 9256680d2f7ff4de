/*
 * Holds one image's url and checked flag, and is serializable so lists can travel in intent
 * extras.
 */
package com.calvivik.m.widget.image_chooser;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public  String url;

    public boolean isChecked ;

    public ImageItem(){
      isChecked = false;
    }

}
