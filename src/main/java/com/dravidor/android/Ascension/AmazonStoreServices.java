/*
 * Connects PlaydekActivity to Amazon purchasing and GameCircle achievements. Initialize must run
 * first: it stores the activity in a static field, registers a purchasing observer, then runs
 * onResume. onResume requests the user id and item data and starts the games client, which arrives
 * later through the callback object setting agsClient. Static fields for the activity, the
 * registration id and the notification flag are shared with the push handler and the observer,
 * which reach them through static methods.
 */
package com.dravidor.android.Ascension;

import android.content.Intent;
import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class AmazonStoreServices {
	
	/**
	 * Null until the games service reports ready, and set back to null if it fails. Achievement
	 * calls do nothing while it is null.
	 */
	AmazonGamesClient agsClient = null;
	
	private AmazonGamesCallback m_AmazonGamesCallback = new AmazonStoreServicesCallback(this);
	private EnumSet m_amazonGamesFeatures = EnumSet.of(AmazonGamesFeature.Achievements);
	   
	private static String m_LastNotification;
	private static boolean m_bHasNotification = false;
	private static List m_pProductCatelog = new LinkedList();
	private static PlaydekActivity m_pActivity;
	
	private static final String TAG = "Playdek_AmazonStoreServices";
	private boolean m_bStarted = false, m_bSupported = false;

	
	 private AmazonPurchasingObserver m_pPurchasingObserver;

	 
	public AmazonStoreServices(){
		
	}
	
	public void onPaused(){
		
		if (agsClient != null) {
            AmazonGamesClient.release();
        }
	}
	
	public void onResume(){
		Log.i(TAG, "onResume()");  
		RequestProductInfo();
		 
		// Initialization runs on every resume, and the client arrives asynchronously, so
		// achievements may be unavailable just after resuming.
		AmazonGamesClient.initialize(m_pActivity, m_AmazonGamesCallback, m_amazonGamesFeatures);
		
	}
	public boolean IAB_IsAvailable(){
		// CheckIsAvailable always returns true, so this simply reports whether Initialize has
		// finished.
		return m_bStarted && CheckIsAvailable(m_pActivity);
	}
	
	 public void ACH_ShowAchievements(){
		 if (agsClient != null) {
			 agsClient.getAchievementsClient().showAchievementsOverlay();
		 }
	 
	 }
	 
	 public boolean ACH_UnlockAchievement(String id){		
		 
		 try
		 {
			 // "com.game.ach.first_win" is sent as "first_win". An id with no dot gives
			 // lastIndexOf -1, so substring(0) keeps the whole id.
			 String shortId = id.substring(id.lastIndexOf('.')+1); // only the part after the last dot is sent
			 Log.i(TAG, String.format("Unlock achievement(%s,%s)",id, shortId));
			 
			 if (agsClient != null){
				 	// Progress 100 marks the achievement complete. The result is not checked, so
				 	// true means only that the request was sent.
				 	agsClient.getAchievementsClient().updateProgress(shortId, 100.0f).setCallback(new AGResponseCallback<UpdateProgressResponse>(){
					 @Override
					 public void onComplete(final UpdateProgressResponse result){
					
						if (result.isError()){
							return;		
						}
					}
				});
			
				 return true;
			 }
	 	}
	 	catch (Exception e)
	 	{
	 		// Any exception, such as a NullPointerException from a null id, gives false.
	 		return false;
	 	}
		 
		// Also reached when agsClient is not ready yet.
		return false;
	}
	 
	 private void RequestProductInfo(){
			// The observer's user-id response also requests purchase updates and item data again,
			// so item data is requested twice per resume.
			PurchasingManager.initiateGetUserIdRequest();
		 
			Set<String> productSkus = new HashSet<String>();
			for (int i=0;i<ProductList.all_sku_list.size();++i)
			{
				String key = ProductList.all_sku_list.get(i);
				productSkus.add(key);
				Log.i(TAG, String.format("Requesting info for sku: %s", key));
			}
			PurchasingManager.initiateItemDataRequest(productSkus);					
		}
		
	  public boolean Initialize(PlaydekActivity activity){
		  m_pActivity = activity;
		  m_pPurchasingObserver = new AmazonPurchasingObserver(m_pActivity);
		  // The observer is registered before onResume sends requests, so their responses have
		  // somewhere to go.
		  PurchasingManager.registerObserver(m_pPurchasingObserver);
		  
		  onResume();
		  m_bStarted = true;
		  return true;
	  }
		
	  public String IAB_GetLastNotification(){
		  return m_LastNotification;
	  }

	  public static boolean IAB_IsNotificationAvailable(){
		  return m_bHasNotification;
	  }
	 	
	public static boolean CheckIsAvailable(PlaydekActivity activity){
		return true;
	}

	public static void IAB_SetHasNotification(boolean hn){
		 m_bHasNotification = hn;
	}
	
	public void IAB_SetLastNotification(String notification){
		m_LastNotification = notification;     
	}

	public boolean IAB_BuyProduct(String ProductID){
		 
		PurchasingManager.initiatePurchaseRequest(ProductID);
		return true;
	}
	
	public boolean IAB_RestorePurchases(){
		// Throws NullPointerException if Initialize has not run. A full update replays every
		// receipt from the start.
		m_pPurchasingObserver.UpdatePurchases(true);
		
		return true;
	}
	 
    public boolean IAB_ReloadStore(){
    	m_pPurchasingObserver.UpdateProductInventory();     
    	
        return true;
    }
	
    public boolean onActivityResult(int request, int response, Intent data){
    	return false;
    }
 
    public static void onRegistered(String regId)
    {
    	mRegid = regId;
    	// m_pActivity is set only by Initialize, so a registration that arrives before it runs
    	// throws NullPointerException here.
    	m_pActivity.onRegistered(regId);
    }
    /**
     * Reads "unregistered" until push registration succeeds, and again after unregistration.
     */
    static private String mRegid = "unregistered";
    public String getRegID(){
    	return mRegid;
    }
    
    public static void onUnregistered(final String registrationId)
    {

    	mRegid = "unregistered";
    }
  	
}
