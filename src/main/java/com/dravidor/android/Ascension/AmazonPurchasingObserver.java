/*
 * Turns Amazon in-app purchasing callbacks into catalog and lock state on PlaydekActivity. A
 * successful user-id response resets the receipt offset, requests every receipt from the
 * beginning, then requests item data for the SKUs in ProductList. Item data records each product's
 * details and lock state, and receipts for entitled items unlock their SKU. Purchase responses are
 * handled only for the current user. The saved offset lets later update requests fetch only newer
 * receipts.
 */
package com.dravidor.android.Ascension;

import android.app.Activity;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.GetUserIdResponse.GetUserIdRequestStatus;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseResponse.PurchaseRequestStatus;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AmazonPurchasingObserver extends BasePurchasingObserver 
{
	private static final String TAG = "IAPPurchasingObserver";
	/**
	 * Stays false until onSdkAvailable reports, so isTestMode returns true before the SDK answers.
	 */
	private boolean rvsProductionMode = false;
	/**
	 * Stays null until a user-id request succeeds. While it is null, equals never matches in
	 * onPurchaseResponse, so every purchase response is ignored.
	 */
	private String currentUserID = null;
	private Offset currentOffset = Offset.BEGINNING;

	
	private PlaydekActivity m_pActivity;
	
	public AmazonPurchasingObserver(Activity activity)
	{
		super(activity);
		m_pActivity = (PlaydekActivity) activity;
	}
	
	public boolean isTestMode()
	{
		return !rvsProductionMode;
	}
	
	private void handleReceipt(final Receipt receipt)
	{
	    if (receipt != null)
	    {
	        // Only entitled receipts change activity state. Consumable and subscription receipts
	        // reach methods with empty bodies.
	        switch(receipt.getItemType())
	        {
	            // Unlock their content
	            case ENTITLED:
	                unlockEntitlement(receipt);
	                break;
	        
	            case CONSUMABLE:
	                provideConsumable(receipt);
	                break;

	            case SUBSCRIPTION:
	                informSubscription(receipt);
	                break;

	            default:
	                break;
	        }
	    }
	}
	
	private void unlockEntitlement(final Receipt receipt)
	{
	            Log.i(TAG, String.format("unlockEntitlement: %s", receipt.getSku()));
	            
	            m_pActivity.IAB_SetLocked(receipt.getSku(), false);
	}
	
	private void informSubscription(final Receipt receipt)
	{
	}
	
	private void provideConsumable(final Receipt receipt)
	{
	}
	
	private void updatePurchasable(Item item)
	{
        // The first replace turns a decimal comma into a point, and the second keeps only digits
        // and dots. "€1,99" becomes "1.99". In "$1,299.00" the comma is followed by three digits,
        // so it is kept at first and then stripped, giving "1299.00". A price with no digits
        // leaves "" and parseFloat throws.
        Log.i(TAG, String.format("Purchasable: %s %s %f", item.getSku(), item.getTitle(), Float.parseFloat(item.getPrice().replaceAll(",(\\d{1,2})(?!\\d)", ".$1").replaceAll("[^\\d.]", ""))));
    	
        // Items stay locked unless already known as purchased
    	boolean purchased = m_pActivity.IAB_IsValidProduct2(item.getSku()) ? m_pActivity.IAB_IsPurchased2(item.getSku()) : false;    	
    	m_pActivity.IAB_AddProductDetails(item.getSku(), item.getTitle(), item.getDescription(), Float.parseFloat(item.getPrice().replaceAll(",(\\d{1,2})(?!\\d)", ".$1").replaceAll("[^\\d.]", "")), item.getPrice());
    	m_pActivity.IAB_SetLocked(item.getSku(), !purchased);
	}
	
	public void UpdateProductInventory()
	{
		// The set drops any SKU listed twice in ProductList before the request is made.
		Set<String> productSkus = new HashSet<String>();
		for (int i=0;i<ProductList.all_sku_list.size();++i)
		{
			String key = ProductList.all_sku_list.get(i);
			productSkus.add(key);
			Log.i(TAG, String.format("Requesting info for sku: %s", key));
		}
		PurchasingManager.initiateItemDataRequest(productSkus);					
	}

	public void UpdatePurchases(boolean full)
	{
		// A full request replays all receipts from the start. Otherwise it continues from the
		// offset saved by the last successful updates response.
		if(full)
			currentOffset = Offset.BEGINNING;
		PurchasingManager.initiatePurchaseUpdatesRequest(currentOffset);
	}
	
    @Override
    public void onSdkAvailable(final boolean isTestMode)
    {
        Log.i(TAG, "onSDKAvailable!");
    	rvsProductionMode = !isTestMode;
    }
    
    @Override
    public void onGetUserIdResponse(final GetUserIdResponse response)
    {
        if (response.getUserIdRequestStatus() == GetUserIdRequestStatus.SUCCESSFUL)
        {
            currentUserID = response.getUserId();
            currentOffset = Offset.BEGINNING;
            // All receipts are reloaded for the new user before the catalog is requested, so
            // unlocks do not carry over from a previous user.
            PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
            
            Log.i(TAG, "UserID response!");
            
            UpdateProductInventory();
        }
        else
        {
            // We were unable to fetch the userID.
            currentUserID = null;
        }
    }
    
    @Override
    public void onItemDataResponse(final ItemDataResponse response)
    {
        switch (response.getItemDataRequestStatus())
        {
            case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
                // Skus that can not be purchased will be here; falls through to the available ones.
                for (final String s : response.getUnavailableSkus())
                {
                    Log.v(TAG, "Unavailable SKU:" + s);
                }
            case SUCCESSFUL:
                final Map<String, Item> catalog = response.getItemData();
                for (final String key : catalog.keySet())
                {
                    updatePurchasable(catalog.get(key));
                }
                break;
            case FAILED:
                Log.v(TAG, "ItemDataRequestStatus: FAILED");
                break;
        }
    }

    @Override
    public void onPurchaseResponse(final PurchaseResponse response)
    {
    	Log.i(TAG, "onPurchaseUpdatesResponse");
        final PurchaseRequestStatus status = response.getPurchaseRequestStatus();
        // Responses for any other user, including when no user id has been fetched, skip both
        // receipt handling and the inventory refresh.
        if (response.getUserId().equals(currentUserID))
        {
        	if (status == PurchaseRequestStatus.SUCCESSFUL){
        	         AmazonStoreServices.IAB_SetHasNotification(true);
        		     handleReceipt(response.getReceipt());
        	}
        	else if (status == PurchaseRequestStatus.FAILED){}
        	else if (status == PurchaseRequestStatus.INVALID_SKU){}
        	else if (status == PurchaseRequestStatus.ALREADY_ENTITLED){
        		// ALREADY_ENTITLED is handled like SUCCESSFUL, so buying an owned item again still
        		// unlocks it. FAILED and INVALID_SKU change nothing but still refresh the
        		// inventory below.
        		AmazonStoreServices.IAB_SetHasNotification(true);
                handleReceipt(response.getReceipt());
        	}
        
        	// Re-requesting item data recomputes every SKU's lock from the activity's purchased
        	// state.
        	UpdateProductInventory();
        }
    }
    
   @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response)
    {
        Log.i(TAG, "onPurchaseUpdatesResponse");
        if (response.getPurchaseUpdatesRequestStatus() == PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL)
        {
            for (final String sku : response.getRevokedSkus())
            {
                // Revoked SKUs are not handled.
            }
            final Set<Receipt> receipts = response.getReceipts();
            for (final Receipt r : receipts)
            {
                handleReceipt(r);
            }
            
            final Offset offset = response.getOffset();
            // When more receipts remain, another request is sent from this offset, and this
            // callback runs again for the next page.
            if (response.isMore())
            {
                Log.v(TAG, "Initiating Another Purchase Updates with offset: " + offset.toString());
                PurchasingManager.initiatePurchaseUpdatesRequest(offset);
            }
            // The offset is saved even while more pages are pending, so UpdatePurchases(false)
            // continues from the newest page handled.
            currentOffset = offset;
        }
        else {
        	Log.i(TAG, "onPurchaseUpdatesResponse FAILED TO UPDATE!!");
        }
    }
	
}
