/*
 * Keeps an in-memory catalog of purchasable products keyed by lowercased SKU, so lookups ignore
 * case. Initialize seeds one locked placeholder for each SKU in ProductList, while
 * DEBUG_Initialize loads the static sample array, but only into an empty map. A product added
 * under a SKU that is already present replaces the earlier entry. IsAnyProductOwned walks the SKU
 * list through GetProduct, so only SKUs in that list count toward ownership.
 */
package com.dravidor.android.Ascension;

import android.util.Log;

import java.util.HashMap;

public class ProductManager 
{
	/**********************************************************************/
	/** PRIVATE data                                                      */
	/***********************************************************************/
    private static final boolean defaultUnlockedState = false;
    private static final String TAG = "ProductManager";

	/**
	 * Covers the same 14 SKUs as ProductList, in a different order; DEBUG_Initialize stores these
	 * very instances, so unlocking one through any manager changes the shared object.
	 */
	private static final Product[] iapProducts = {
		new Product("ascension.rotf", "rotf", "description", 0.99f, defaultUnlockedState),
		new Product("ascension.sos", "sos", "description", 0.99f, defaultUnlockedState),
		new Product("ascension.ihe", "ihe", "description", 0.99f, defaultUnlockedState),

		new Product("ascension.bundle1", "bundle1", "description", 0.99f, defaultUnlockedState),

		new Product("ascension.promo1", "promo1", "description", 0.99f, defaultUnlockedState),
		new Product("ascension.promo2", "promo2", "description", 0.99f, defaultUnlockedState),
		new Product("ascension.promo3", "promo3", "description", 0.99f, defaultUnlockedState),
		new Product("ascension.promo4", "promo4", "description", 0.99f, defaultUnlockedState),
		new Product("ascension.promo5", "promo5", "description", 0.99f, defaultUnlockedState),

		new Product("ascension.rov", "rov", "description", 0.99f, defaultUnlockedState),
		new Product("ascension.du", "du", "description", 0.99f, defaultUnlockedState),
		new Product("ascension.ru", "ru", "description", 0.99f, defaultUnlockedState),
		new Product("ascension.doc", "doc", "description", 0.99f, defaultUnlockedState),
		new Product("ascension.ds", "ds", "description", 0.99f, defaultUnlockedState),

		};
		
		/**
		 * A raw map from lowercased SKU to Product, so callers must cast what get() returns.
		 */
		HashMap m_pProducts;
	
	/**********************************************************************/
	/** DISPATCH functions                                                */
	/**********************************************************************/
	public boolean IsValidProduct(String identifier)
	{
		identifier = identifier.toLowerCase();
		
		try
		{
			if(m_pProducts.containsKey(identifier))
			{
				return true;
			} else
			{
				Log.i(TAG, String.format("Invalid product name! %s", identifier));
			}
		} catch (Exception e)
		{
			return false;
		}
		return false;
	}
	
	public void AddProduct(Product product)
	{
		// Rewrites the caller's object, so the stored product's SKU matches its lowercase key.
		product.m_sku = product.m_sku.toLowerCase();
		
		try
		{
			m_pProducts.put(product.m_sku, product);
		}catch(Exception e)
		{
			Log.i(TAG, "Failed to put ref.");
		}
	}
	
	public void AddProduct(String sku, String name, String desc, float price, String localPrice)
	{
		sku = sku.toLowerCase();
		
		Product product = new Product(sku, name, desc, price, localPrice);
		m_pProducts.put(sku, product);
	}
	
	public ProductManager()
	{
		// A capacity of 32 holds the 14 catalog SKUs below the 0.75 load threshold of 24, so the
		// map never rehashes for them.
		m_pProducts = new HashMap(32);
	}
	
	public final Product GetProduct(String identifier)
	{
		try
		{
			identifier = identifier.toLowerCase();
			// Returns null when the SKU was never added.
			return (Product)m_pProducts.get(identifier);
		} catch(Exception e)
		{
			Log.i(TAG, "GetProduct failed to get something");
			return null;
		}
	}
	
	public void DEBUG_Initialize()
	{
		// Skips seeding once anything is present, so calling it twice, or after Initialize, adds
		// nothing.
		if(m_pProducts.size() == 0)
		{
			for(Product p : iapProducts)
			{
				AddProduct(p);
			}
		}
	}
	
	public boolean IsAnyProductOwned()
	{
		for(int i=0; i < ProductList.all_sku_list.size(); i++)
		{
			// The lookup lowercases the SKU; entries that are in the map but not in the list are
			// never checked.
			Product p = GetProduct(ProductList.all_sku_list.get(i));
			
			if(p != null && p.m_Unlocked)
			{
				Log.i(TAG, "product is owned; " + p.m_sku);
				return true;
			}
		}
		
		return false;
	}
	
	public void Initialize()
	{
		for(int i=0; i < ProductList.all_sku_list.size(); i++)
		{
			String product_sku = ProductList.all_sku_list.get(i);
			
			/* Insert a default product */
			this.AddProduct(new Product(product_sku, "", "", 9.99f, false));
		}
	}
};
