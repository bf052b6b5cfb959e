/*
 * Connects the game activity to Google Play services: it checks that they are available, makes
 * sure the expansion files are in place, connects a Play Games client for achievements, sets up
 * in-app billing and registers for cloud messaging. Initialize must run first, because it stores
 * the activity and context that the other methods use. Billing is gated by m_bIABSetup, which only
 * onIabSetupFinished sets to true and onDestroy clears, and every purchase, restore and inventory
 * call checks it first. Inventory results from both the blocking query and the async callback pass
 * through UpdateProductManager, which pushes prices and unlock state to the activity. Purchase
 * notification state is kept in static fields, so it is shared by every instance.
 */
package com.dravidor.android.Ascension;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.b.a_2;
import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.games.e;
import com.google.android.vending.expansion.downloader.l;
import com.dravidor.android.Ascension.util.IabException;
import com.dravidor.android.Ascension.util.IabHelper;
import com.dravidor.android.Ascension.util.IabResult;
import com.dravidor.android.Ascension.util.Inventory;
import com.dravidor.android.Ascension.util.Purchase;
import com.dravidor.android.Ascension.util.SkuDetails;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayStoreServices implements c, d, IabHelper.OnIabPurchaseFinishedListener, IabHelper.OnIabSetupFinishedListener,
		IabHelper.QueryInventoryFinishedListener  {
	/**
	 * Public entry point for the availability check; like the private version, it can finish the
	 * activity as a side effect.
	 */
	public static boolean CheckIsAvailable(PlaydekActivity activity)
	{
		return checkPlayServices(activity);
	}
	/**
	 * Returns true only when the status code is 0. For any other code the result is false, and the
	 * activity may also show a dialog and finish. If the Play services classes are missing at
	 * runtime, the NoClassDefFoundError is caught and the result is false instead of a crash.
	 */
	private static boolean checkPlayServices(PlaydekActivity activity) {
		int resultCode;
		boolean isAvailable = true;
		try{
			resultCode = com.google.android.gms.common.e.a(activity);
			// 0 means Play Services are available
			if (resultCode != 0) {
				if (com.google.android.gms.common.e.a(resultCode))  {
					Log.i(TAG, "Show error dialog");
					com.google.android.gms.common.e.a(resultCode, activity).show();
					
					activity.finish();
				}
				isAvailable = false;
			}
		}
		catch(NoClassDefFoundError error)
		{
			Log.i(TAG, "NoClassDefFoundError.");
			isAvailable = false;
		}
		
		return isAvailable;
	}
	public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private static final String TAG = "Playdek_PlayStoreServices";

	/**
	 * Handed to IabHelper when billing is set up in Initialize.
	 */
	private static final String RSA_PUBLIK_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuv8GZ5nE8homfD1LdnvyvEXg4zqapA1BALo+zmiziiq88fs4hZ2JRXyJ2Puz5/P2ers+whehIQ6eIGB4S7V3JlNN06EHTJP5vHFsZV76fvZE1IZtSeUeqsgYujBdnt1hAXuX8TRFdwEKC+9OWB48VpifBQtK7h3Zy0YXzOBeVXDNhyeJ8x4zG41AhGDD71uZbeBTSQaeNaSrc//zD5MRLdkZ2cGqUQ4IvTh1573SnaE03ZQrPOhuY553SoLHyBAHEr6JIq52/jX7pK86IioOUnf9CvLwHarQ0Veu8XXyIc8NDqDli5srjiNwlJv8Igr/8TKKhwIamzSEZRDC+HlthwIDAQAB";

	/**
	 * Sender ID used for Google Cloud Messaging registration.
	 */
	public static final String SENDER_ID = "YOUR_SENDER_ID";

	/**
	 * Preference keys for the stored registration ID and for the app version it was stored under;
	 * getRegistrationId and storeRegistrationId both use them.
	 */
	public static final String PROPERTY_REG_ID = "ascension_reg_id";
	public static final String PROPERTY_APP_VERSION = "ascension_appVersion";

	// iab set up
	private boolean m_bIABSetup = false;

	// last inventory update
	private static final float SMOOTHING_FACTOR = 0.005f;
	/**
	 * Epoch milliseconds, kept as a float, of the last timed requery;
	 * CheckIfNeedToRequeryInventory compares it with NowMillis.
	 */
	private float m_LastInventoryUpdate = 0.0f;
	
	PlaydekActivity	m_pActivity;
	/**
	 * Set by onConnected and cleared by onDisconnected or onConnectionFailed; the achievement
	 * calls do nothing while it is false.
	 */
	boolean mbGamesConnected = false;

	/**
	 * RegistrationID for google cloud messaging.
	 */
	public static String regid = new String();
	a_2 gcm;
	com.google.android.gms.games.c mGamesClient;
	private e mGamesClientBuilder;
	IabHelper mIABHelper;
	private IabResult m_PurchaseResult;
	private Purchase m_PurchaseInfo;
	/**
	 * Static, so the last purchased SKU and the notification flag are shared by all instances and
	 * can be read through static accessors.
	 */
	private static String m_LastNotification;
	private static boolean m_bHasPurchaseNotification = false;
	
	AtomicInteger msgId = new AtomicInteger();

	Context context;

	private AsyncTask mOurTask;

	/**
	 * Paired by index with m_AndroidAchievementIDs: entry i here maps to entry i there. Both
	 * arrays must keep the same order and length, because the lookup loop indexes the second array
	 * with a count taken from this one.
	 */
	private static final String[] m_GameAchievementIDs = {
								"com.dravidor.ascension.OnYourWay",
								"com.dravidor.ascension.FirstBeatdown",
								"com.dravidor.ascension.TheBenjamin",
								"com.dravidor.ascension.HaveEverythingCoG",
								"com.dravidor.ascension.HaveEverythingRotF",
								"com.dravidor.ascension.HaveEverythingSoS",
								"com.dravidor.ascension.HotStreak",
								"com.dravidor.ascension.CultFriendly",
								"com.dravidor.ascension.Yoink",
								"com.dravidor.ascension.LuckyGodslayer",
								"com.dravidor.ascension.YoumustbeAaron",
								"com.dravidor.ascension.DontmindifAdayu",
								"com.dravidor.ascension.DreamBig",
								"com.dravidor.ascension.LivinontheEdge",
								"com.dravidor.ascension.Assassin",
								"com.dravidor.ascension.CultKiller",
								"com.dravidor.ascension.Recruiter",
								"com.dravidor.ascension.Builder",
								"com.dravidor.ascension.Vanquisher",
								"com.dravidor.ascension.Over9000",
								"com.dravidor.ascension.WeaponX",
								"com.dravidor.ascension.TimeMachine",
								"com.dravidor.ascension.TrophyRoom",
								"com.dravidor.ascension.TimeTraveler",
								"com.dravidor.ascension.MonsterMash",
								"com.dravidor.ascension.UnitedWeStand",
								"com.dravidor.ascension.Catchemall",
								"com.dravidor.ascension.BeastlyStaff",
								"com.dravidor.ascension.SoulCollector",
								"com.dravidor.ascension.SoulFire",
								"com.dravidor.ascension.TagTeam",
								"com.dravidor.ascension.TreasureTrove",
								"com.dravidor.ascension.EnergizerBunny",
								"com.dravidor.ascension.HarbingerOfWinning",
								"com.dravidor.ascension.BFSword",
								"com.dravidor.ascension.Freebee",
								"com.dravidor.ascension.MoreThanMeetsTheEye",
								"com.dravidor.ascension.YoloTwice",
								"com.dravidor.ascension.GreedyTreasureHunter",
								"com.dravidor.ascension.CobraKingMidas",
								"com.dravidor.ascension.SerenityNow",
								"com.dravidor.ascension.StayFocused",
								"com.dravidor.ascension.FollowTheLeader",
								"com.dravidor.ascension.CanonCannon",
								"com.dravidor.ascension.MultiUnited",
								"com.dravidor.ascension.RallyOn",
								"com.dravidor.ascension.OuchThatStings",
								"com.dravidor.ascension.GluttonForPunishment",
								"com.dravidor.ascension.ThreeCannonSalute",
								"com.dravidor.ascension.ChampionOfChampions",
								"com.dravidor.ascension.DreamOn",
								"com.dravidor.ascension.LivingTheDream",
								"com.dravidor.ascension.WickedGame",
								"com.dravidor.ascension.PasytheaGo",
								"com.dravidor.ascension.BornAgain",
								"com.dravidor.ascension.YouDontNeedMonsters",

	};
	
	private static final String[] m_AndroidAchievementIDs = {
								"CgkIt-KM5skYEAIQAQ", // OnYourWay
								"CgkIt-KM5skYEAIQAg", // FirstBeatdown
								"CgkIt-KM5skYEAIQAw", // TheBenjamin
								"CgkIt-KM5skYEAIQBA", // HaveEverythingCoG
								"CgkIt-KM5skYEAIQBQ", // HaveEverythingRotF
								"CgkIt-KM5skYEAIQBg", // HaveEverythingSoS
								"CgkIt-KM5skYEAIQBw", // HotStreak
								"CgkIt-KM5skYEAIQCA", // CultFriendly
								"CgkIt-KM5skYEAIQCQ", // Yoink
								"CgkIt-KM5skYEAIQCg", // LuckyGodslayer
								"CgkIt-KM5skYEAIQCw", // YoumustbeAaron
								"CgkIt-KM5skYEAIQDA", // DontmindifAdayu
								"CgkIt-KM5skYEAIQDQ", // DreamBig
								"CgkIt-KM5skYEAIQDg", // LivinontheEdge
								"CgkIt-KM5skYEAIQDw", // Assassin
								"CgkIt-KM5skYEAIQEA", // CultKiller
								"CgkIt-KM5skYEAIQEQ", // Recruiter
								"CgkIt-KM5skYEAIQEg", // Builder
								"CgkIt-KM5skYEAIQEw", // Vanquisher
								"CgkIt-KM5skYEAIQFA", // Over9000
								"CgkIt-KM5skYEAIQFQ", // WeaponX
								"CgkIt-KM5skYEAIQFg", // TimeMachine
								"CgkIt-KM5skYEAIQFw", // TrophyRoom
								"CgkIt-KM5skYEAIQGA", // TimeTraveler
								"CgkIt-KM5skYEAIQGQ", // MonsterMash
								"CgkIt-KM5skYEAIQGg", // UnitedWeStand
								"CgkIt-KM5skYEAIQGw", // Catchemall
								"CgkIt-KM5skYEAIQHA", // BeastlyStaff
								"CgkIt-KM5skYEAIQHQ", // SoulCollector
								"CgkIt-KM5skYEAIQHg", // SoulFire
								"CgkIt-KM5skYEAIQHw", // TagTeam
								"CgkIt-KM5skYEAIQIA", // TreasureTrove
								"CgkIt-KM5skYEAIQIQ", // EnergizerBunny
								"CgkIt-KM5skYEAIQIg", // HarbingerOfWinning
								"CgkIt-KM5skYEAIQIw", // BFSword
								"CgkIt-KM5skYEAIQJA", // Freebee
								"CgkIt-KM5skYEAIQJQ", // MoreThanMeetsTheEye
								"CgkIt-KM5skYEAIQJg", // YoloTwice
								"CgkIt-KM5skYEAIQJw", // GreedyTreasureHunter
								"CgkIt-KM5skYEAIQKA", // CobraKingMidas
								"CgkIt-KM5skYEAIQKQ", // SerenityNow
								"CgkIt-KM5skYEAIQKg", // StayFocused
								"CgkIt-KM5skYEAIQKw", // FollowTheLeader
								"CgkIt-KM5skYEAIQLA", // CanonCannon
								"CgkIt-KM5skYEAIQLQ", // MultiUnited
								"CgkIt-KM5skYEAIQLg", // RallyOn
								"CgkIt-KM5skYEAIQLw", // OuchThatStings
								"CgkIt-KM5skYEAIQMA", // GluttonForPunishment
								"CgkIt-KM5skYEAIQMQ", // ThreeCannonSalute
								"CgkIt-KM5skYEAIQMg", // ChampionOfChampions
								"CgkIt-KM5skYEAIQMw", // DreamOn
								"CgkIt-KM5skYEAIQNA", // LivingTheDream
								"CgkIt-KM5skYEAIQNQ", // WickedGame
								"CgkIt-KM5skYEAIQNg", // PasytheaGo
								"CgkIt-KM5skYEAIQNw", // BornAgain
								"CgkIt-KM5skYEAIQOA", // YouDontNeedMonsters
 };
	
	/**
	 * Loop bound for getPlaystoreAchievementID, taken from the game-side array.
	 */
	private static final int m_numAchievements = m_GameAchievementIDs.length; 
	
	/**
	 * Runs a blocking query with SKU details only when more than 10,000 ms have passed since the
	 * stored time. Because the field starts at 0, the first call always queries.
	 */
	private void CheckIfNeedToRequeryInventory()
	{
		if(m_LastInventoryUpdate + 10000.0f < NowMillis())
		{
			QueryInventory(true);
			m_LastInventoryUpdate = NowMillis();
		}
	}

	/**
	 * Starts the achievements screen with request code 0; when not connected the call is ignored.
	 */
	public void ACH_ShowAchievements() {
		if (mbGamesConnected) {

			m_pActivity.startActivityForResult(
					mGamesClient.a.j(),
					0);
		}
	}

	/**
	 * Returns true whether or not the unlock was sent; while disconnected the unlock is skipped
	 * with no error.
	 */
	public boolean ACH_UnlockAchievement(String achievementID) {
		if (mbGamesConnected) {
			mGamesClient.a.a(getPlaystoreAchievementID(achievementID));
		}

		return true;
	}

	/**
	 * Quantity/request code 1 is passed with this object as the listener, so the outcome arrives
	 * in onIabPurchaseFinished once the activity forwards its result through onActivityResult.
	 * Returns false before setup has finished or after onDestroy.
	 */
	public boolean IAB_BuyProduct(final String itemID) {
		boolean bSuccess = true;

		if (mIABHelper != null && m_bIABSetup) {
			mIABHelper.launchPurchaseFlow(m_pActivity, itemID, 1, this);
		} else {
			bSuccess = false;
		}

		return bSuccess;
	}

	public String IAB_GetLastNotification() {
		return m_LastNotification;
	}

	public boolean IAB_IsAvailable() {
		return m_bIABSetup;
	}
	
	/**
	 * Current epoch time in milliseconds, converted to float.
	 */
	private float NowMillis()
	{
		return Calendar.getInstance().getTimeInMillis();
	}
	
	/**
	 * Returns true as soon as the async query has been scheduled, not when it has finished. After
	 * a failed async query, the next one asks for purchases only, with no SKU details.
	 */
	public boolean IAB_ReloadStore() {
		if (m_bIABSetup) {

			// only request sku details if the last async query did not fail
			boolean bQuerySkuDetails = !m_bLastQueryInventoryAsyncFailed;
			if(m_bIABSetup)
			{
				return QueryInventoryAsync(bQuerySkuDetails);
			}
		}

		return false;
	}
	
	/**
	 * A restore is the same async inventory reload, so restored purchases are unlocked through
	 * UpdateProductManager.
	 */
	public boolean IAB_RestorePurchases() {
		if (m_bIABSetup) {
			return IAB_ReloadStore();
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Written only by onQueryInventoryFinished, and read by IAB_ReloadStore to decide whether to
	 * request SKU details.
	 */
	boolean m_bLastQueryInventoryAsyncFailed = false;
	/**
	 * The query is posted to the UI thread, and its result goes to the listener
	 * m_pActivity.m_GoogleServices. Returning true means only that the runnable was posted.
	 */
	private boolean QueryInventoryAsync(boolean bQuerySkuDetails) {
		boolean bSuccess = false;
		if (m_bIABSetup) {

			Log.i(TAG, String.format("(PlayStore)QueryInventoryAsync() ->queryInventoryAsync"));
			m_pActivity.runOnUiThread(new Runnable() {
				public void run() {
					mIABHelper.queryInventoryAsync(bQuerySkuDetails, ProductList.all_sku_list,
							m_pActivity.m_GoogleServices);
				}
			});

			bSuccess = true;
		}

		return bSuccess;
	}
	

	// passes sku details and purchase state from the inventory to the activity
	private void UpdateProductManager(Inventory inventory) {

		 // A null inventory is ignored, so neither prices nor unlock state change.
		 if ( inventory != null ) {

                // Goes through every SKU in ProductList.all_sku_list. Details and purchases are
                // checked separately, so a purchased SKU is unlocked even when its details are
                // missing.
                for(String sku : ProductList.all_sku_list)
                {
                	// Get sku details here and set the localized price in product manager.
                    if(inventory.hasDetails(sku)) 
                    {
                        SkuDetails skuDetails = inventory.getSkuDetails(sku);
                        if(null != skuDetails)
                        {
                    		float price = 0.00f;
                    		try
                    		{
                        		// A decimal comma becomes a dot, then only digits and dots are kept,
                        		// e.g. "$4.99" and "4,99" parse to 4.99. If nothing parses, the price
                        		// stays 0, and the raw price string is still passed on as display text.
                        		price = Float.parseFloat(skuDetails.getPrice().replaceAll(",(\\d{1,2})(?!\\d)", ".$1").replaceAll("[^\\d.]",""));
                    		}
                    		catch(NumberFormatException e)
                    		{
                    		}
                            // Passes the parsed numeric price and the raw localized price string
                            // together.
                            m_pActivity.IAB_AddProductDetails(sku, skuDetails.getTitle(), skuDetails.getDescription(), price,  skuDetails.getPrice());
                    		
                     	}
                    }
                    // Each owned SKU is unlocked in the activity; SKUs that are not owned are left
                    // as they are, never locked here.
                    if(inventory.hasPurchase(sku))
                    {
    					Log.i(TAG, "we have purchased: " + sku);
    					m_pActivity.IAB_SetLocked(sku, false);
                     }
                 }
        }
	}

	public void IAB_SetLastNotification(String lastNotification) {
		PlayStoreServices.m_LastNotification = lastNotification;
	}

	/**
	 * Steps run in a fixed order: availability, expansion files, games client, billing, then
	 * messaging. When Play services are unavailable it returns true without setting anything else
	 * up, so the billing and achievement calls later stay inactive. It returns false only after
	 * handing off to the asset download activity.
	 */
	public boolean Initialize(PlaydekActivity activity) {
		m_pActivity = activity;
		context = m_pActivity.getApplicationContext(); 
		
		if (!checkPlayServices(activity)) {
			return true;
		}

		// Unpacking is checked only after every expansion file is confirmed present.
		if(!expansionFilesDelivered() || !AssetDownloaderActivity.expansionFilesUnpacked(AssetDownloaderActivity.getInstallPath(context)))
		{
			Intent downloadIntent = new Intent(m_pActivity,AssetDownloaderActivity.class);
			m_pActivity.startActivity(downloadIntent);
			m_pActivity.finishActivity(0);
			return false;
			
		}
		
		mGamesClientBuilder = new e(context, this, this);
		mGamesClient = new com.google.android.gms.games.c(mGamesClientBuilder.a, mGamesClientBuilder.b,
				mGamesClientBuilder.c, mGamesClientBuilder.d, mGamesClientBuilder.e, mGamesClientBuilder.f,
				mGamesClientBuilder.g, mGamesClientBuilder.h, (byte) 0);
		if (mGamesClient != null) {
			mGamesClient.a.c();
		} else {
			Log.e(TAG, "Error creating games client");
		}

		// IAB initialize
		mIABHelper = new IabHelper(context, RSA_PUBLIK_KEY);
		mIABHelper.startSetup(this);

		// GCM registration
		gcm = a_2.a(m_pActivity);
		// Empty when nothing is stored or the stored ID belongs to another app version; in that
		// case a background registration is started.
		regid = getRegistrationId(context);

		if (regid.isEmpty()) {
			registerInBackground();
		}

		return true;
	}
	
	/**
	 * Checks each entry of BuildSettings.XAPKOBB_FILE by name and expected size, and returns false
	 * at the first one that fails the check. An empty list returns true.
	 */
	boolean expansionFilesDelivered() {
		for (AssetDownloaderActivity.XAPKFile xf : BuildSettings.XAPKOBB_FILE) {
			String fileName = l.a(m_pActivity, xf.mIsBase,  xf.mFileVersion); 
			Log.i(TAG, "expansion file: " + fileName);
			boolean fileCheck = l.a(m_pActivity, fileName, xf.mFileSize, false);
			if (!fileCheck) {
				Log.i(TAG, "expansion file doesn't exist!");
				return false;
			}
		}
		Log.i(TAG, "all expansion files exist");
		return true;
	}

	// converts ID to android expected format
	String getPlaystoreAchievementID(String achievementID) {
		achievementID = achievementID.toLowerCase();
		for (int i = 0; i < m_numAchievements;i++) {
			if (achievementID.equalsIgnoreCase(m_GameAchievementIDs[i])) {
				return m_AndroidAchievementIDs[i];
			}
		}

		Log.i(TAG, "Couldn't find achievement : '" + achievementID + "'");
		return "doh";
	}

	public String getRegID() {
		return regid;
	}

	public static boolean IAB_IsNotificationAvailable() {
		return m_bHasPurchaseNotification;
	}

	public static void IAB_SetHasNotification(
			boolean hasNotification) {
		m_bHasPurchaseNotification = hasNotification;
	}

	/**
	 * Returns true only when IabHelper handled the result, which lets the caller route other
	 * request codes elsewhere. Before setup, or after onDestroy, it always returns false.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mIABHelper != null && m_bIABSetup) {
			if (mIABHelper.handleActivityResult(requestCode,
					resultCode, data)) {
				return true;
			}
		}

		return false;
	}

	@Override
	// Call Back method, if Play Games connected
	public void onConnected(Bundle arg0) {
		Log.i(TAG, "play games connected");
		mbGamesConnected = true;

	}

	@Override
	// Call Back method, If Play Games connection got failed
	public void onConnectionFailed(@SuppressWarnings("deprecation") com.google.android.gms.common.a_2 result) {
		Log.e(TAG, "Connection failed: " + result);
		mbGamesConnected = false;

		final boolean gamesClientConnectionFailed = (0 != result.c);
		// A resolution is started only when both checks hold; otherwise the failure is logged and
		// the connected flag simply stays false.
		if (gamesClientConnectionFailed && result.a()) {
			try {
				m_pActivity.startIntentSenderForResult(result.b
						.getIntentSender(), 0, null, 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The helper is disposed and nulled, and the flag cleared, so later billing calls return false
	 * instead of using a disposed helper.
	 */
	public void onDestroy() {
		if (mIABHelper != null) {
			mIABHelper.dispose();
		}
		mIABHelper = null;

		m_bIABSetup = false;
		if (mGamesClient != null) {
			mGamesClient.a.d();
		}
	}

	@Override
	// Call Back method, If Play Games disconnected
	public void onDisconnected() {
		Log.i(TAG, "play games disconnected");
		mbGamesConnected = false;

	}

	/**
	 * The notification flag is set even when the purchase failed, and the last SKU is updated only
	 * when purchase info exists.
	 */
	@Override
	public void onIabPurchaseFinished(IabResult result,
			Purchase info) {
		m_PurchaseResult = result;
		m_PurchaseInfo = info;

		if (info != null) {
			IAB_SetLastNotification(info.getSku());
		}

		IAB_SetHasNotification(true);
		
		// A blocking requery without SKU details refreshes the activity's unlock state from the
		// store.
		QueryInventory(false);

		if (result.isSuccess()) {
			m_pActivity.IAB_SetLocked(info.getSku(), false);
		}
	}

	/**
	 * The only place m_bIABSetup becomes true. On success it runs a blocking query with SKU
	 * details so that prices and owned items reach the activity.
	 */
	@Override
	public void onIabSetupFinished(IabResult result) {
		if (!result.isSuccess()) {
			Log.e(TAG, String.format("onIabSetupFinished Failed! %s",
					result.getMessage()));
			m_bIABSetup = false;
		} else {
			m_bIABSetup = true;
			
			boolean bQuerySkuDetails = true;
			QueryInventory(bQuerySkuDetails);
		}
	}

	/**
	 * Runs a blocking query on the calling thread. If an IabException occurs while details were
	 * requested, it retries once without details. The retry passes false, so recursion is never
	 * more than two calls deep. Does nothing before setup.
	 */
	private void QueryInventory(boolean bQuerySkuDetails)
	{
		if(m_bIABSetup)
		{
			boolean queryFailed = true;
			try {
				Inventory inventory  = mIABHelper.queryInventory(bQuerySkuDetails, ProductList.all_sku_list);
				UpdateProductManager(inventory);
				queryFailed = false;
			} catch (IabException e) {
				Log.e(TAG,"QueryInventory FAIL! Message: " + e.getLocalizedMessage());
				queryFailed = true;
			}
			if(queryFailed && bQuerySkuDetails) {
				Log.i(TAG,"QueryInventory() - Trying query without requesting sku details");
				QueryInventory(false);
			}
		}
	}
	/**
	 * Callback for the async query: on failure it only sets m_bLastQueryInventoryAsyncFailed, and
	 * on success it updates products and clears the flag.
	 */
	@Override
	public void onQueryInventoryFinished(IabResult result,
			Inventory inventory) {

		if (result.isFailure()) {
			Log.e(TAG, "QueryInventoryAsync FAIL! Message: " + result.getMessage());
			m_bLastQueryInventoryAsyncFailed = true;
		 }
		else
		{
			Log.i(TAG, String.format("onQueryInventoryFinished: (result:%b)",result.isSuccess()));
			UpdateProductManager(inventory);
			m_bLastQueryInventoryAsyncFailed = false;
		}
	}

	/**
	 * Rechecks Play services, which may finish the activity, then runs a blocking inventory query
	 * with details; the query is skipped while billing is not set up.
	 */
	public void onResume() {
		checkPlayServices(m_pActivity);
		boolean bQuerySkuDetails = true;
		QueryInventory(bQuerySkuDetails);
	}

	/**
	 * Reads and writes use the same private preferences file, named after the activity class's
	 * simple name.
	 */
	private SharedPreferences getGcmPreferences(Context context) {
		// The registration ID is persisted in shared preferences.
		return m_pActivity.getSharedPreferences(
				PlaydekActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * Gets the current registration id for application on GCM service.
	 * <p>
	 * If result is empty, the registration has failed.
	 * 
	 * @return registration id, or empty string if the registration is not
	 *         complete.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGcmPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration id is empty, failing.");
			return "";
		}

		// A stored ID from another app version is treated as missing,
		// since it is not guaranteed to work with the new app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		// An entry that was never stored reads as Integer.MIN_VALUE, so for any real app version a
		// missing version counts as a mismatch.
		int currentVersion = m_pActivity.getAppVersion();
		if (registeredVersion != currentVersion) {
			Log.i(TAG,
					"Registered version doesn't match current version, failing.");
			return "";
		}

		return registrationId;
	}

	/**
	 * Registration runs on the AsyncTask worker thread and writes the static regid there. It is
	 * persisted only when registration succeeds, and doInBackground always returns an empty
	 * string.
	 */
	private void registerInBackground() {
		mOurTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(Void... params) {

				String msg = "";
				try {
					Log.i(TAG, "GCM Register in background");
					// Normally gcm is already set by Initialize; if not, it is created here from
					// the application context.
					if (gcm == null) {
						Log.i(TAG, "about to getinstance");
						gcm = a_2.a(context);
						Log.i(TAG, "GCM getInstance");
					}

					Log.i(TAG, "GCM about to register with " + SENDER_ID);
					regid = gcm.a(SENDER_ID);
					Log.i(TAG, "Registration id received");

					// Persist the regID - no need to register again.
					storeRegistrationId(context, regid);
				} catch (UnknownHostException e) {
				} catch (IOException ex) {
					msg = "IOException trying to register googlecloudmessaging, failing. :"
							+ ex.toString();
					Log.i(TAG, msg);
				}
				return "";
			}
		};

		// The task is kept in mOurTask and started with no parameters.
		mOurTask.execute(new Void[0]);
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	final void storeRegistrationId(Context context, String regId) {
		// The app version is stored next to the ID so that getRegistrationId can reject it after
		// an update; commit writes synchronously before this method returns.
		final SharedPreferences prefs = getGcmPreferences(context);
		int appVersion = m_pActivity.getAppVersion();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

}
