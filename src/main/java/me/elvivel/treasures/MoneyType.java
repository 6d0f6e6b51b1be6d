/*
 * Currency backends; Main picks one by exact name from the config's currency entry.
 */
package me.elvivel.treasures;

public enum MoneyType {
    VAULT, COINSAPI, TOKENENCHANT, ITEM
}
