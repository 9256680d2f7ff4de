package com.calvivik.m.customer.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapDecoder {
	/**
	 * Compute sample size
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */	
	public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // no requested size, no sampling
	    if (reqHeight == 0 || reqWidth == 0)
	        return 1;

	    // Raw height and width of image
	    int width = options.outWidth;
	    int height = options.outHeight;
	    int inSampleSize = 1;
	
	    if (width > reqWidth || height > reqHeight) {
	
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;
	
	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((halfHeight / inSampleSize) >= reqHeight
	                && (halfWidth / inSampleSize) >= reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	    return inSampleSize;
	}	
	
	public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight){
		FileDescriptor fd = openFileDescriptor(pathName);
		if(fd == null)
			return null;
		
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only reads bounds; both passes use the same descriptor without rewinding,
        // so the second decode starts wherever the first left the file position.
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
	}
	
	/**
	 * The FileInputStream is never closed here; the descriptor stays open until that stream is
	 * finalized.
	 */
	private static FileDescriptor openFileDescriptor(String pathName){
		if(TextUtils.isEmpty(pathName))
			return null;
		
		FileInputStream fin;
		try{
			File file = new File(pathName);
			fin = new FileInputStream(file);
			return fin.getFD();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
