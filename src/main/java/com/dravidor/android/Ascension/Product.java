package com.dravidor.android.Ascension;

public class Product 
{
	/**
	 * Starts locked. Use SetLocked(false) or set m_Unlocked to unlock it.
	 */
	public Product(String m_sku, String m_name, String m_desc, float m_price, String m_localPrice)
	{
		this.m_sku = m_sku;
		this.m_name = m_name;
		this.m_desc = m_desc;
		this.m_price = m_price;
		this.m_localPrice = m_localPrice;
		
		m_Unlocked = false;
	}
	
	/**
	 * Leaves m_localPrice null, and the caller picks the initial unlocked state.
	 */
	public Product(String m_sku, String m_name, String m_desc, float m_price, boolean m_Unlocked)
	{
		this.m_sku = m_sku;
		this.m_name = m_name;
		this.m_desc = m_desc;
		this.m_price = m_price;
		this.m_Unlocked = m_Unlocked;
	}

	public String m_sku;            /* The product sku */
	public String m_name;           /* Name of the product */
	public String m_desc;           /* Detailed description for the product */
	public String m_localPrice;     /* Price (as a string) displayed in localized currency */
	public float m_price;        /* Price (as a real number) */
	public boolean m_Unlocked;      /* Is this product unlocked? */
	
	/**
	 * Takes the locked sense, so SetLocked(true) clears m_Unlocked.
	 */
	void SetLocked(boolean yes)
	{
		m_Unlocked = !yes;
	}
}
