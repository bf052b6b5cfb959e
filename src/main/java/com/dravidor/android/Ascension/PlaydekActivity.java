package com.dravidor.android.Ascension;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * The launcher. It fills the product catalog, starts the store services BuildSettings allows and
 * hands them its lifecycle. The game's own screen is drawn by the native engine, which is not part
 * of this project.
 */
public class PlaydekActivity extends Activity {
	private static final String TAG = "PlaydekActivity";

	ProductManager m_ProductManager;
	PlayStoreServices m_GoogleServices;
	AmazonStoreServices m_AmazonServices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_ProductManager = new ProductManager();
		if (BuildSettings.IAP_NOSERVICE_TESTING_ENALBED) {
			m_ProductManager.DEBUG_Initialize();
		} else {
			m_ProductManager.Initialize();
		}

		if (BuildSettings.ALLOW_PLAYSTORE) {
			m_GoogleServices = new PlayStoreServices();
			// false: the expansion downloader has taken over
			if (!m_GoogleServices.Initialize(this)) {
				finish();
				return;
			}
		}
		if (BuildSettings.ALLOW_AMAZONSTORE) {
			m_AmazonServices = new AmazonStoreServices();
			m_AmazonServices.Initialize(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (m_GoogleServices != null) {
			m_GoogleServices.onResume();
		}
		if (m_AmazonServices != null) {
			m_AmazonServices.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (m_AmazonServices != null) {
			m_AmazonServices.onPaused();
		}
	}

	@Override
	protected void onDestroy() {
		if (m_GoogleServices != null) {
			m_GoogleServices.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (m_GoogleServices == null || !m_GoogleServices.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void IAB_SetLocked(String sku, boolean locked) {
		Product product = m_ProductManager.GetProduct(sku);
		if (product != null) {
			product.SetLocked(locked);
		}
	}

	public boolean IAB_IsValidProduct2(String sku) {
		return m_ProductManager.IsValidProduct(sku);
	}

	public boolean IAB_IsPurchased2(String sku) {
		Product product = m_ProductManager.GetProduct(sku);
		return product != null && product.m_Unlocked;
	}

	public void IAB_AddProductDetails(String sku, String name, String desc, float price, String localPrice) {
		m_ProductManager.AddProduct(sku, name, desc, price, localPrice);
	}

	/**
	 * The push registration ID; the game engine that sends it on is not part of this project.
	 */
	public void onRegistered(String regId) {
		Log.i(TAG, "push registration ID: " + regId);
	}

	public int getAppVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
}
