/*
 * Decides whether more products may be added locally by comparing stored counts, plus the shared
 * static pendingCount, against maximum values. Every maximum method here returns
 * Integer.MAX_VALUE. Each count opens a new WikiProvider or CorpCompanyProvider on the stored
 * Context. getProductCounts splits the local total into two numbers according to which limit is
 * reached.
 */
package com.calvivik.m.wiki.service;

import android.content.Context;
import android.util.Log;

import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.provider.CorpCompanyProvider;
import com.calvivik.m.data.provider.WikiProvider;

public class WikiService {

    private Context context;

    public WikiService(Context context){
        this.context = context;
    }

    /**
     * Returns true once companies plus pending reach the limit. For example, 5 companies with 2
     * pending against a limit of 7 gives true.
     */
    public boolean isAtLimit() {
        int companyCount = getCompanyCount();
        int limit = getMaxWikiProducts();
        if ((companyCount + pendingCount) >= limit) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The sum is computed as a long here, so adding pendingCount cannot overflow.
     */
    public boolean isRegisteredAtLimit(int corpId) {
        long cnt = getWikiRegisteredCount(corpId);
        int limit = getMaxWikiProducts();
        if ((cnt + pendingCount) >= limit) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAuthCorpAtLimit(int corpId){
        long cnt = getAuthCorpCount(corpId);
        long limit = getMaxCorpProducts(corpId);
        if ((cnt + pendingCount) >= limit) {
            return true;
        } else {
            return false;
        }
    }

    public int getMaxWikiProducts(){
        return Integer.MAX_VALUE;
    }

    public long getMaxCorpProducts(int corpId){
        Log.i("--corpId--", "corpId is " + corpId);
        return 2147483647L;
    }

    public int getCompanyCount(){
        return CompanyInfo.getSum(new WikiProvider(context).getCompanyList(false, true, true));
    }

    public long getWikiRegisteredCount(int corpId){
        return new WikiProvider(context).getLocalProductCountOfWikiRegistered(corpId);
    }

    public long getOnlyCorpCount(int corpId){
        return new WikiProvider(context).getLocalProductCountOfOnlyBelongToCorp(corpId);
    }

    public long getSharedCount(int corpId){
        return new WikiProvider(context).getLocalProductCountOfSharedBetweenWikiAndCorp(corpId);
    }

    public long getAuthCorpCount(int corpId){
        return new CorpCompanyProvider(context).getLocalProductCountOfAuthCorpCompany(corpId);
    }
    /**
     * Has three cases. If registered reaches the wiki limit, the result is [total minus limit,
     * limit]. Otherwise, if the authorized corp count is at its limit, the result is [corp limit
     * minus corp-only count, total minus that]. Otherwise it is [shared count, registered count].
     * With the current maximums and, say, 3 registered and 4 authorized, the last case applies.
     */
    public long [] getProductCounts(int corpId){
        long [] array = new long[2];
        long wikiCount = getCompanyCount();
        long registeredWikiCount = getWikiRegisteredCount(corpId);
        long limitWikiCount = getMaxWikiProducts();

        if (registeredWikiCount >= limitWikiCount){
            array[0] = wikiCount - limitWikiCount;
            array[1] = limitWikiCount;
        } else {
            if (isAuthCorpAtLimit(corpId)) {
                long limitCorpCount = getMaxCorpProducts(corpId);

                long corpCount = getOnlyCorpCount(corpId);
                array[0] = limitCorpCount - corpCount;
                array[1] = wikiCount - array[0];
            } else {
                array[0] = getSharedCount(corpId);
                array[1] = registeredWikiCount;

            }
        }
        return array;
    }

    // Added to the local counts when they are checked against the limits
    public static int pendingCount = 0;

    /**
     * Static and shared across all instances. The check keeps the value from dropping below zero.
     */
    public static void decrementPending() {
        if (pendingCount > 0) pendingCount--;
    }

    public int getLimitForWiki(boolean vip){
        return Integer.MAX_VALUE;
    }

    public int getLimitForCorp(boolean vip){
        return Integer.MAX_VALUE;
    }
}
