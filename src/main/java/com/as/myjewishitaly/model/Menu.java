/*
 * Holds one dish as fixed data except for its quantity, which the menu screen and the cart change.
 * It is built from server JSON with quantity 0, and the cart's getAllData returns it with the
 * saved count.
 */
package com.as.myjewishitaly.model;

/**
 * A dish as the cart table holds it, in DBHelper's column order.
 */
public class Menu {
    /**
     * maxDishInCart caps how many of this dish addToCart in MenuList lets into the cart.
     */
    private final int menuId, shopId, category, maxDishInCart;
    /**
     * kCal and timeStamp are kept as the text the server sent.
     */
    private final String name, menuImg, kCal, timeStamp, description;
    private final boolean special, glutenfree, pork, cold;
    /**
     * There is no equals override, so code compares dishes by getMenuId, not by object.
     */
    private int quantity;

    public Menu(int menuId, int shopId, String name, int category, String menuImg, boolean special, boolean glutenfree,
                boolean pork, boolean cold, int maxDishInCart, String kCal, String timeStamp, String description, int quantity) {
        this.menuId = menuId;
        this.shopId = shopId;
        this.name = name;
        this.category = category;
        this.menuImg = menuImg;
        this.special = special;
        this.glutenfree = glutenfree;
        this.pork = pork;
        this.cold = cold;
        this.maxDishInCart = maxDishInCart;
        this.kCal = kCal;
        this.timeStamp = timeStamp;
        this.description = description;
        this.quantity = quantity;
    }

    public int getMenuId() { return menuId; }
    public int getShopId() { return shopId; }
    public String getName() { return name; }
    public int getCategory() { return category; }
    public String getMenuImg() { return menuImg; }
    public boolean isSpecial() { return special; }
    public boolean isGlutenfree() { return glutenfree; }
    public boolean isPork() { return pork; }
    public boolean isCold() { return cold; }
    public int getMaxDishInCart() { return maxDishInCart; }
    public String getkCal() { return kCal; }
    public String getTimeStamp() { return timeStamp; }
    public String getDescription() { return description; }
    public int getQuantity() { return quantity; }

    /**
     * There is no range check here; MenuList only ever sets 1 or one more than a count below
     * maxDishInCart.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
