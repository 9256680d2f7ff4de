/*
 * Static helpers that animate views. toggleSlide shows or hides a container with a half-second
 * vertical slide, and animateHorizontalOvershoot moves a view sideways with a bounce. flipTo and
 * showChildWithAnimation change a ViewFlipper's displayed child using paired in and out animation
 * resources. flipTo also attaches a listener to the flipper's in-animation. That listener writes 0
 * when the animation starts and 1 when it ends into the flipper's animationEnd tag, and
 * isAnimationEnded reads this tag back. showChildWithAnimation leaves the tag untouched.
 */
package com.calvivik.m.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.calvivik.m.R;

public class AnimationHelper {

    /**
     * SLIDE_UP_TYPE shows a view by sliding it down from one own-height above and hides it by
     * sliding it up; SLIDE_DOWN_TYPE does the same from and towards one own-height below.
     */
    public static final int SLIDE_UP_TYPE = 1;
    public static final int SLIDE_DOWN_TYPE = 2;
    
    /**
     * Current visibility picks the direction: GONE becomes VISIBLE, while VISIBLE or INVISIBLE
     * becomes GONE. slideType must be one of the two constants, since only they create an
     * animation.
     */
    public static void toggleSlide(ViewGroup subject, int slideType) {
        TranslateAnimation translate=null;
        
        switch(slideType){
            case SLIDE_UP_TYPE:
                if(subject.getVisibility() == View.GONE){
                    // Y offsets are fractions of the view's own height, so a 200px view starts
                    // 200px above its place and ends at 0.
                    translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f); 
                }else{
                    // Hiding runs the reverse path, from its place to one own-height above.
                    translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f); 
                }
                break;
            case SLIDE_DOWN_TYPE:
                if(subject.getVisibility() == View.GONE){
                    // Y starts at +1.0, one own-height below, and the view slides up into place.
                    translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 1.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f); 
                }else{
                    translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, 1.0f); 
                }
                break;
        }


        //永远保证以相同的时间结束动画
        translate.setDuration(500);   
        // Visibility is read again before it is changed, so this branch matches the one the switch
        // chose.
        if(subject.getVisibility() == View.GONE){
            subject.startAnimation(translate);  
            subject.setVisibility(View.VISIBLE);  
        }else{  
            subject.startAnimation(translate);  
            subject.setVisibility(View.GONE);  
        }
    }

    /**
     * Both X values are pixel offsets from the view's laid-out position, with no vertical
     * movement. Fill-after keeps the view drawn at toXDelta once the animation ends, but its
     * layout position does not move. The overshoot interpolator carries the view past toXDelta
     * before it settles back.
     */
    public static void animateHorizontalOvershoot(View subject, float fromXValue, float toXDelta){
        Animation anim = new TranslateAnimation(fromXValue, toXDelta, 0.0f, 0.0f);
        anim.setInterpolator(new OvershootInterpolator());
        anim.setDuration(500);
        anim.setStartOffset(0);
        anim.setFillAfter(true);
        subject.startAnimation(anim); 
    }

    
    
    /**
     * The NEXT variants animate only the incoming child, because their out-animation is
     * flipper_none. The PREVIOUS variants animate only the outgoing child.
     */
    public static final int FLIP_NEXT_LEFT = 1;
    public static final int FLIP_PREVIOUS_LEFT = 2;

    public static final int FLIP_NEXT_RIGHT = 3;
    public static final int FLIP_PREVIOUS_RIGHT = 4;
    
    /**
     * A type outside the four constants changes nothing. In every case, trackAnimationEnd runs
     * after setInAnimation because it reads getInAnimation(). It also runs before showNext or
     * showPrevious, so the listener is in place when the animation starts. For the PREVIOUS cases,
     * the tracked in-animation is flipper_none.
     */
    public static void flipTo(Context ctx, final ViewFlipper flipper, int type){
        switch(type){
            case FLIP_NEXT_LEFT:
                flipper.setInAnimation(ctx, R.anim.flipper_left_in);
                flipper.setOutAnimation(ctx, R.anim.flipper_none);
                AnimationHelper.trackAnimationEnd(flipper);
                flipper.showNext();
                break;
            case FLIP_PREVIOUS_LEFT:
                flipper.setInAnimation(ctx,  R.anim.flipper_none);
                flipper.setOutAnimation(ctx,  R.anim.flipper_left_out);
                AnimationHelper.trackAnimationEnd(flipper);
                flipper.showPrevious();
                break;
            case FLIP_NEXT_RIGHT:
                flipper.setInAnimation(ctx, R.anim.flipper_right_in);
                flipper.setOutAnimation(ctx, R.anim.flipper_none);
                AnimationHelper.trackAnimationEnd(flipper);
                flipper.showNext();
                break;
            case FLIP_PREVIOUS_RIGHT:
                flipper.setInAnimation(ctx, R.anim.flipper_none);
                flipper.setOutAnimation(ctx,  R.anim.flipper_right_out);
                AnimationHelper.trackAnimationEnd(flipper);
                flipper.showPrevious();
                break;
        }
    }

    /**
     * Returns true only when the tag holds 1, which the end listener stores once the in-animation
     * has ended; the start listener stores 0 while it runs. An untagged flipper is tagged 0; a
     * tag already there is left as it is.
     */
    public static boolean isAnimationEnded(ViewFlipper v){
        boolean ended = false;
        Object obj = v.getTag(R.id.animationEnd);

        if(obj == null){
            // The first check on an untagged flipper returns false and leaves 0 behind.
            v.setTag(R.id.animationEnd, 0);
        }else{
            // Comparing through toString means that an Integer 1 or a String "1" both count as
            // ended.
            ended = obj.toString().equalsIgnoreCase("1");
        }

        return ended;
    }


    /**
     * If the flipper has no in-animation, no listener is set and the tag keeps its previous value.
     */
    private static void trackAnimationEnd(final ViewFlipper flipper){
        Animation anim = flipper.getInAnimation();
        if(anim != null){
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Resetting to 0 at start makes isAnimationEnded return false while the flip
                    // is running.
                    flipper.setTag(R.id.animationEnd, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    flipper.setTag(R.id.animationEnd, 1);
                }
            });
        }
    }


    /**
     * The direction comes from comparing indexes. With child 1 displayed and childIndex 3, the new
     * child enters from the right and the old one leaves to the left. An equal or lower index uses
     * the opposite pair.
     */
    public static void showChildWithAnimation(Context ctx, final ViewFlipper flipper, int childIndex){
        boolean isRtl = childIndex > flipper.getDisplayedChild();

        if(isRtl){
            flipper.setInAnimation(ctx, R.anim.flipper_right_in);
            flipper.setOutAnimation(ctx, R.anim.flipper_left_out);
        }else{
            flipper.setInAnimation(ctx,  R.anim.flipper_left_in);
            flipper.setOutAnimation(ctx,  R.anim.flipper_right_out);
        }

        flipper.setDisplayedChild(childIndex);
    }

}
