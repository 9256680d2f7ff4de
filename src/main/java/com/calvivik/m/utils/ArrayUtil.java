/*
 * Static array helpers. intersect and containsAny compare String arrays by equals, and
 * concatArrays joins several arrays of one type into a new array.
 */
package com.calvivik.m.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ArrayUtil {
	
	/** 
	 * 求交集 
	 */  
	public static String[] intersect(String[] a, String[] b){  
		
		// Each distinct element of a maps to false until it is also seen in b. Duplicates
		// therefore collapse, and the result follows HashMap order, not a's order. For example,
		// a={"x","y","x"} and b={"x","z"} give {"x"}.
		Map<String,Boolean> map = new HashMap<String,Boolean>();
	    LinkedList<String> list = new LinkedList<String>();  
	  
	    for(String str : a){  
	        if(!map.containsKey(str)){  
	            map.put(str, false);  
	        }  
	    }  
	    for(String str : b){  
	        if(map.containsKey(str)){  
	            map.put(str, true);  
	        }  
	    }  
	    for(Iterator<Entry<String, Boolean>> it = map.entrySet().iterator(); it.hasNext();){  
	        Entry<String, Boolean> entry = it.next();  
	        if(entry.getValue()) list.add(entry.getKey());  
	    }  
	    return list.toArray(new String[0]);  
	}
	
	
    /** 
     * 判断第二个数组中是否有任一元素包含在第一个数组中
     */  

    public static boolean containsAny(String[] mArray,String[] earray){
        // This is a linear scan of mArray for each element of earray. It returns on the first
        // match, and an empty earray gives false.
        List<String> mlist = Arrays.asList(mArray);
        for(String string : earray){
            if(mlist.contains(string)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * 数组拼接
     */
    public static <T> T[] concatArrays(T[] first, T[] ... rest){
        // The total length is summed first so the result array is allocated once. Arrays.copyOf
        // keeps first's runtime array type. For first={a} and rest {b,c},{d}, the length is 4 and
        // the copies land at offsets 1 and 3.
        int totalLength = first.length;
        for(T[] array : rest){
            totalLength += array.length;
        }
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for(T[] array : rest){
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

}
