package com.as.myjewishitaly;

import com.as.myjewishitaly.menulist.MenuList;

/**
 * The items of a product category, listed as MenuList lists a category's dishes.
 */
public class ProductListActivity extends MenuList {
}
