// Stand-in for com.google.android.vending.licensing.ResponseData (Play licensing library, LVL): the
// fields the app reads; signedData and signature are the app's additions to the stock class.
package com.google.android.vending.licensing;

public class ResponseData {

    public String userId;
    public String signedData;
    public String signature;
}
