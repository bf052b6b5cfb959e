/* Stand-in for Amazon's purchase updates answer: a receipt for each entitled SKU, all in one page. */
package com.amazon.inapp.purchasing;

import java.util.Collections;
import java.util.Set;

public final class PurchaseUpdatesResponse {
    public enum PurchaseUpdatesRequestStatus { SUCCESSFUL, FAILED }

    private final Set<Receipt> mReceipts;

    PurchaseUpdatesResponse(Set<Receipt> receipts) {
        mReceipts = receipts;
    }

    public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
        return PurchaseUpdatesRequestStatus.SUCCESSFUL;
    }

    public Set<String> getRevokedSkus() {
        return Collections.emptySet();
    }

    public Set<Receipt> getReceipts() {
        return mReceipts;
    }

    public Offset getOffset() {
        return Offset.BEGINNING;
    }

    public boolean isMore() {
        return false;
    }
}
