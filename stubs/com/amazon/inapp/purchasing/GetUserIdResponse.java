/* Stand-in for Amazon's user ID answer. */
package com.amazon.inapp.purchasing;

public final class GetUserIdResponse {
    public enum GetUserIdRequestStatus { SUCCESSFUL, FAILED }

    private final String mUserId;

    GetUserIdResponse(String userId) {
        mUserId = userId;
    }

    public GetUserIdRequestStatus getUserIdRequestStatus() {
        // This stub derives the status from a null ID alone; in the Amazon SDK the store reports
        // it.
        return mUserId == null ? GetUserIdRequestStatus.FAILED : GetUserIdRequestStatus.SUCCESSFUL;
    }

    public String getUserId() {
        return mUserId;
    }
}
