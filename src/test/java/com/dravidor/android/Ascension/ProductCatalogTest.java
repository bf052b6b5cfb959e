/*
 * Checks ProductManager alone, with no activity. SKU keys are lower-cased on both add and lookup,
 * Initialize adds locked placeholder products that DEBUG_Initialize leaves in place, and
 * IsAnyProductOwned counts only the SKUs on its own list.
 */
package com.dravidor.android.Ascension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductCatalogTest {
    @Test
    public void skuKeysAreLowerCasedOnAddAndLookup() {
        ProductManager manager = new ProductManager();
        manager.AddProduct("Ascension.ROTF", "Rise", "desc", 1.99f, "$1.99");

        assertTrue(manager.IsValidProduct("ASCENSION.rotf"));
        assertEquals("ascension.rotf", manager.GetProduct("ascension.ROTF").m_sku);
        // A null SKU gives null rather than throwing.
        assertNull(manager.GetProduct(null));
    }

    @Test
    public void initializeAddsLockedPlaceholdersAndDebugInitializeThenDoesNothing() {
        ProductManager manager = new ProductManager();
        manager.Initialize();
        Product placeholder = manager.GetProduct("ascension.bundle1");

        assertEquals(9.99f, placeholder.m_price, 0f);
        assertFalse(placeholder.m_Unlocked);
        manager.DEBUG_Initialize();
        // Still the very same object, so DEBUG_Initialize did not replace the placeholder.
        assertSame(placeholder, manager.GetProduct("ascension.bundle1"));
    }

    @Test
    public void onlyListedSkusCountAsOwned() {
        ProductManager manager = new ProductManager();
        manager.Initialize();
        // A product added outside the listed SKUs is not counted, whatever its flag.
        manager.AddProduct(new Product("ascension.other", "other", "", 0.99f, true));
        assertFalse(manager.IsAnyProductOwned());

        manager.GetProduct("ascension.du").SetLocked(false);
        // Unlocking one listed SKU is enough to make the answer true.
        assertTrue(manager.IsAnyProductOwned());
    }
}
