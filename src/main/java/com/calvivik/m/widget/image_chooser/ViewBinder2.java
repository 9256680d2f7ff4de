/*
 * Static helpers that put a value into a view or load an image path with Glide, using the context
 * returned by AppContext.getInstance2() rather than a view's own context.
 */
package com.calvivik.m.widget.image_chooser;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvivik.m.AppContext;

public class ViewBinder2 {

    public static void bindValue(View view, Object value) {
        // A null view or value is a no-op.
        if(view == null || value == null){
            return ;
        }

        if(view instanceof TextView){
            // Non-text values are shown through toString, so an Integer 5 becomes the text "5",
            // not a string resource.
            if(value instanceof CharSequence){
                ((TextView) view).setText((CharSequence) value);
            } else {
                ((TextView) view).setText(value.toString());
            }
        }

        // An Integer is taken as a drawable resource id. Values of any other type leave the
        // ImageView unchanged.
        if(view instanceof ImageView){
            if(value instanceof String){
                Glide.with(AppContext.getInstance2()).load((String) value)
                        .centerCrop().crossFade().into((ImageView)view);
            } else if(value instanceof Drawable){
                ((ImageView) view).setImageDrawable((Drawable) value);
            } else if(value instanceof Bitmap){
                ((ImageView) view).setImageBitmap((Bitmap) value);
            } else if(value instanceof Integer){
                ((ImageView) view).setImageResource((Integer) value);
            }
        }

    }

    /**
     * Only m_CirImagew changes the request. When true it adds centerCrop before the cross-fade;
     * when false it loads without cropping. playGif gives the same request either way.
     */
    public static void loadImage(ImageView imageView, String path,boolean playGif,boolean m_CirImagew){

        if(playGif && m_CirImagew){
            Glide.with(AppContext.getInstance2()).load(path)
                    .centerCrop().crossFade().into(imageView);
        }

        if(!playGif && m_CirImagew){
            Glide.with(AppContext.getInstance2()).load(path)
                    .centerCrop().crossFade().into(imageView);

        }

        if(!m_CirImagew && playGif){
            Glide.with(AppContext.getInstance2()).load(path)
                    .crossFade().into(imageView);

        }

        if(!m_CirImagew && !playGif){
            Glide.with(AppContext.getInstance2()).load(path)
                    .crossFade().into(imageView);

        }

    }

}
