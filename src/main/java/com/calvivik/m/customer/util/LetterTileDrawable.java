/*
 * Draws a round coloured tile with the upper-case first letter of a contact name. The colour comes
 * from a resource array picked by hashing the contact identifier, so the same identifier always
 * gets the same colour. The letter's size and vertical position follow the scale and offset
 * settings. The colour array, font colour, letter ratio and shared Paint setup are loaded into
 * static fields by the first instance and reused by later ones. createDrawable builds and
 * configures an instance from a DefaultImageRequest.
 */
package com.calvivik.m.customer.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;


public class LetterTileDrawable extends Drawable {
    public final static int TYPE_PERSON = 1;
    public final static int TYPE_GROUP = 2;
    public final static int TYPE_OTHER = 3;

    public static final int TYPE_DEFAULT = TYPE_PERSON;
    public static final float SCALE_DEFAULT = 0.75f;

    /**
     * Moves the letter up by 12% of the tile height, since originY adds height * offset.
     */
    public static final float OFFSET_DEFAULT = -0.12f;

    private final String TAG = "LetterTileDrawable";


    private static Bitmap bitmapPerson;
    private static Bitmap bitmapGroup;
    private static Bitmap bitmapOther;

    /**
     * Only the first eight entries of the colour array can be picked.
     */
    private static final int COLOR_COUNT = 8;

    private static int defaultColor;
    /**
     * Doubles as the "already initialised" flag: the constructor loads the static resources only
     * while it is null.
     */
    private static TypedArray colorArray;

    private static int fontColor;

    private static float letterToTileRatio;

    /**
     * Written during drawing, where it is trimmed, as well as by setContact.
     */
    private volatile String contactLetters;
    private String contactIdentifier;
    private int contactType = TYPE_DEFAULT;
    private float scale = 1.0f;
    private float offset = 0f;


    /**
     * Shared by every instance; colour and text size are set again on each draw before use.
     */
    private static final Paint textPaint = new Paint();
    private static final Rect textBounds = new Rect();

    public LetterTileDrawable(final Resources res) {

        // Resources loaded by the first instance stay in static fields, so later instances ignore
        // the Resources passed to them.
        if (colorArray == null) {




            colorArray = res.obtainTypedArray(R.array.letter_tile_colors);
            defaultColor = res.getColor(R.color.letter_tile_default_color);
            fontColor = res.getColor(R.color.letter_tile_font_color);
            // getFraction with base 1 returns the dimen as a plain fraction, later multiplied by
            // scale and the tile's shorter edge.
            letterToTileRatio = res.getFraction(R.dimen.letter_to_tile_ratio, 1, 1);

            bitmapPerson = BitmapFactory.decodeResource(res, R.drawable.button_blue_circle);
            bitmapGroup = BitmapFactory.decodeResource(res, R.drawable.button_blue_circle);
            bitmapOther = BitmapFactory.decodeResource(res, R.drawable.button_blue_circle);


            textPaint.setTypeface(Typeface.create(res.getString(R.string.letter_tile_letter_font_family), Typeface.NORMAL));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        final Rect bounds = getBounds();
        // Skips drawing while hidden or before bounds are set.
        if (!isVisible() || bounds.isEmpty()) {
            return;
        }
        drawLetterTile(canvas);

    }

    private synchronized void drawLetterTile(final Canvas canvas) {


        // The circle and the letter use the same shared paint, first with the tile colour and then
        // with the font colour.
        textPaint.setColor(pickColor(contactIdentifier));


        // The radius is centerY, which is half the height when the bounds start at the top edge.
        canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), getBounds().centerY(), textPaint);

        if (contactLetters != null && TextUtils.getTrimmedLength(contactLetters) > 0) {
            // Null or blank skips the letter. Otherwise the first character after the trim
            // is drawn.
            contactLetters = contactLetters.trim();
            char contactLetter = Character.toUpperCase(contactLetters.charAt(0));
            char contactLetterArray[] = new char[1];
            contactLetterArray[0] = contactLetter;


            // With a 100 by 100 tile, scale 0.75 and a ratio of 0.6, the text size is 0.45 * 100 =
            // 45 px.
            int minEdge = Math.min(getBounds().width(), getBounds().height());
            final float ratio = scale * letterToTileRatio;


            textPaint.setTextSize(ratio * minEdge);

            textPaint.getTextBounds(contactLetterArray, 0, 1, textBounds);

            textPaint.setColor(fontColor);

            Rect bounds = getBounds();
            // minEdge / 2 is integer division, so a 101 px edge gives an x origin of 50.
            float originX = minEdge / 2;
            // For a 100 px tall tile at the top with offset -0.12, originY = 50 - 12 = 38. A 40 px
            // high letter then gets a baseline at 38 + (100 - 40) / 2 = 68.
            float originY = bounds.centerY() + bounds.height() * offset;
            float textOriginY = originY + (bounds.height() - textBounds.height()) / 2;

            canvas.drawText(contactLetterArray, 0, 1, originX, textOriginY, textPaint);
        }
    }


    /**
     * A null identifier gives the default colour. Otherwise the absolute hash modulo 8 picks an
     * index, so hash 13 picks index 5, and a missing entry falls back to the default colour.
     */
    private int pickColor(final String letters) {
        if (letters == null) {
            return defaultColor;
        }
        int color = Math.abs(letters.hashCode()) % COLOR_COUNT;

        return colorArray.getColor(color, defaultColor);
    }

    private static Bitmap getBitmapForType(int type) {
        Bitmap bitmap;
        switch (type) {
            case TYPE_PERSON:
                bitmap = bitmapPerson;
                break;

            case TYPE_GROUP:
                bitmap = bitmapGroup;
                break;

            case TYPE_OTHER:
                bitmap = bitmapOther;
                break;

            default:
                bitmap = bitmapPerson;
        }
        return bitmap;
    }

    @Override
    public void setAlpha(final int alpha) {
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
    }

    /**
     * Reported as opaque; the setAlpha and setColorFilter overrides above have no effect on
     * drawing.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }


    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setContact(String contactLetters, String identifier) {
        this.contactLetters = contactLetters;
        this.contactIdentifier = identifier;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setOffset(float offset) {
        // Offsets outside -0.5 to 0.5 fail the assertion and throw.
        if (!(offset >= -0.5f && offset <= 0.5f)) {
            throw new AssertionError();
        }
        this.offset = offset;
    }

    /**
     * Resources come from the application context unless the given context is already an
     * AppContext. A null request gives a tile in the default colour with no letter; otherwise
     * setOffset throws AssertionError for offsets outside -0.5 to 0.5.
     */
    public static Drawable createDrawable(final Context requestContext, final DefaultImageRequest defaultImageRequest) {
        Context context = requestContext;
        if (!(context instanceof AppContext)) {

            context = context.getApplicationContext();
        }
        final LetterTileDrawable defaultImg = new LetterTileDrawable(context.getResources());

        if (defaultImageRequest != null) {

            // An empty identifier is stored as null, so pickColor returns the default colour for
            // it.
            if (TextUtils.isEmpty(defaultImageRequest.identifier)) {
                defaultImg.setContact(defaultImageRequest.displayName, null);
            } else {
                defaultImg.setContact(defaultImageRequest.displayName, defaultImageRequest.identifier);
            }

            defaultImg.setContactType(defaultImageRequest.contactType);

            defaultImg.setScale(defaultImageRequest.scale);
            defaultImg.setOffset(defaultImageRequest.offset);
        }
        return defaultImg;
    }



    /**
     * The defaults give a person tile at scale 0.75, with the letter shifted up by offset -0.12.
     */
    public static class DefaultImageRequest {
        public String displayName;

        public String identifier;

        public int contactType = TYPE_PERSON;

        public float scale = SCALE_DEFAULT;


        public float offset = OFFSET_DEFAULT;

        public DefaultImageRequest() {
        }

        public DefaultImageRequest(String displayName, String identifier, int contactType, float scale, float offset){
            this.displayName = displayName;
            this.identifier = identifier;
            this.contactType = contactType;
            this.scale = scale;
            this.offset = offset;
        }

        public DefaultImageRequest(String displayName, String identifier) {
            this(displayName,identifier,TYPE_DEFAULT,SCALE_DEFAULT,OFFSET_DEFAULT);
        }

        public DefaultImageRequest(String displayName, String identifier, int contactType) {
            this(displayName,identifier,contactType,SCALE_DEFAULT,OFFSET_DEFAULT);
        }
    }
}
