/*
 * Holds the fixed, ordered set of product SKUs that ProductManager walks when it seeds default
 * products and checks ownership.
 */
package com.dravidor.android.Ascension;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProductList {
	private static final String all_product_identifiers [] = 
		{
			"ascension.rotf",
			"ascension.sos",
			"ascension.ihe",
			"ascension.rov",
			"ascension.du",
			"ascension.ru",
			"ascension.doc",
			"ascension.ds",
	
			"ascension.promo1",
			"ascension.promo2",
			"ascension.promo3",
			"ascension.promo4",
			"ascension.promo5",
			
			"ascension.bundle1"
		};
	
	/**
	 * A read-only view, so add() or set() on it throws UnsupportedOperationException.
	 */
	public static final List<String> all_sku_list = Collections.unmodifiableList(Arrays.asList(all_product_identifiers));
}
